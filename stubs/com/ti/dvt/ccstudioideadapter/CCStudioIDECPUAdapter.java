/* Stand-in for TI's DVT IDE adapter plug-ins: only what this plug-in calls. */
package com.ti.dvt.ccstudioideadapter;

import com.ti.debug.engine.DspTask;

/** A CPU of Code Composer Studio's debug session */
public class CCStudioIDECPUAdapter {
	private final DspTask dspTask;

	public CCStudioIDECPUAdapter(DspTask dspTask) {
		this.dspTask = dspTask;
	}

	public DspTask getDspTask() {
		return dspTask;
	}
}
