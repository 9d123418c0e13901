/* Stand-in for TI's debug engine (a device and its debug server): only what this plug-in calls. */
package com.ti.debug.engine;

import java.util.ArrayList;
import java.util.HashSet;

public class BreakpointModifier implements IBreakpointModifier {
	public final ArrayList<String> groups = new ArrayList<String>();
	/** The breakpoint types that the user may modify */
	public final HashSet<String> modifiableTypes = new HashSet<String>();

	public boolean allowUserToModify(String breakpointType) {
		return modifiableTypes.contains(breakpointType);
	}

	public int getNumGroups() {
		return groups.size();
	}

	public String getGroup(int index) {
		return groups.get(index);
	}

	public void createGroup(String group) {
		if (!groups.contains(group)) {
			groups.add(group);
		}
	}

	public void deleteGroup(String group) {
		groups.remove(group);
	}
}
