/* Stand-in for TI's debug engine (a device and its debug server): only what this plug-in calls. */
package com.ti.debug.engine;

public class DspTask {
	private final IBreakpointModifier breakpointModifier;

	public DspTask(IBreakpointModifier breakpointModifier) {
		this.breakpointModifier = breakpointModifier;
	}

	public IBreakpointModifier getBreakpointModifier() {
		return breakpointModifier;
	}
}
