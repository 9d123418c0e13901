/* Stand-in for TI's DVT plug-ins (control engine, control GUI, core): only what this plug-in calls. */
package com.ti.dvt.control.engine.types;

public interface IRun {
	void run();

	class Run {
		public static void run(IRun run) {
			run.run();
		}
	}
}
