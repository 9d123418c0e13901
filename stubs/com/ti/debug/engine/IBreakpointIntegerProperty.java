/* Stand-in for TI's debug engine (a device and its debug server): only what this plug-in calls. */
package com.ti.debug.engine;

public interface IBreakpointIntegerProperty extends IBreakpointProperty {
	enum DisplaySuggestion { DEC, HEX }

	long getValue();

	long[] getAllowedValues();

	DisplaySuggestion getDisplaySuggestion();

	void setValue(long value);
}
