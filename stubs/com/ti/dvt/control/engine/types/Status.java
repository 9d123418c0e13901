/* Stand-in for TI's DVT plug-ins (control engine, control GUI, core): only what this plug-in calls. */
package com.ti.dvt.control.engine.types;

import java.util.ArrayList;

/** The widgets that show an activity's status */
public class Status {
	private final ArrayList<ConfigWidget> widgets = new ArrayList<ConfigWidget>();

	public ArrayList<ConfigWidget> getWidgets() {
		return widgets;
	}
}
