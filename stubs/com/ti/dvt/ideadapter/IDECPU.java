/* Stand-in for TI's DVT IDE adapter plug-ins: only what this plug-in calls. */
package com.ti.dvt.ideadapter;

public class IDECPU {
	private final Object adapter;

	public IDECPU(Object adapter) {
		this.adapter = adapter;
	}

	public Object getIDECPUAdapter() {
		return adapter;
	}
}
