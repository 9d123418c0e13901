/* Stand-in for TI's debug engine (a device and its debug server): only what this plug-in calls. */
package com.ti.debug.engine;

public interface IBreakpoint {
	IBreakpointProperties getProperties();

	void setProperties(IBreakpointProperties properties);

	IBreakpoint getClone();

	String getType();
}
