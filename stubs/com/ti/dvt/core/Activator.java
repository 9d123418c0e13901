/* Stand-in for TI's DVT plug-ins (control engine, control GUI, core): only what this plug-in calls. */
package com.ti.dvt.core;

/** The DVT core plug-in */
public class Activator {
	private static final Activator plugin = new Activator();

	public static Activator getDefault() {
		return plugin;
	}
}
