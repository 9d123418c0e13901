/* Stand-in for TI's DVT IDE adapter plug-ins: only what this plug-in calls. */
package com.ti.dvt.ideadapter;

import java.util.HashMap;

/** The IDE that the DVT runs in, with the CPUs of its debug session */
public class IDEAdapterManager {
	private static final IDEAdapterManager currentIDE = new IDEAdapterManager();
	private final HashMap<String, IDECPU> cpus = new HashMap<String, IDECPU>();

	public static IDEAdapterManager getCurrentIDE() {
		return currentIDE;
	}

	public void addCPU(String name, IDECPU cpu) {
		cpus.put(name, cpu);
	}

	public IDECPU getCPUByName(String name) {
		return cpus.get(name);
	}
}
