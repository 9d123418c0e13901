/* Stand-in for TI's debug engine (a device and its debug server): only what this plug-in calls. */
package com.ti.debug.engine;

public interface IBreakpointModifier {
	boolean allowUserToModify(String breakpointType);

	int getNumGroups();

	String getGroup(int index);

	void createGroup(String group);

	void deleteGroup(String group);
}
