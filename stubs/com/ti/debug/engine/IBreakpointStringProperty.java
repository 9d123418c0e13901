/* Stand-in for TI's debug engine (a device and its debug server): only what this plug-in calls. */
package com.ti.debug.engine;

public interface IBreakpointStringProperty extends IBreakpointProperty {
	String getValue();

	String[] getAllowedValues();

	void setValue(String value);
}
