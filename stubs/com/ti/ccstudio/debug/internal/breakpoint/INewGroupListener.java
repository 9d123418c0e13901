/* Stand-in for TI's Code Composer Studio plug-ins: only what this plug-in calls. */
package com.ti.ccstudio.debug.internal.breakpoint;

/** The breakpoint group dialog that the debugger registers */
public interface INewGroupListener {
	/** @return the groups after the dialog; newSelection[0] is the group chosen */
	String[] openDialog(String[] existingGroup, String selection, String[] newSelection);
}
