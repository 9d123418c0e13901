/* Stand-in for TI's Code Composer Studio plug-ins: only what this plug-in calls. */
package com.ti.ccstudio.debug.ui;

public class CCSDebugUIPlugin {
	public static void log(Throwable t) {
		t.printStackTrace();
	}
}
