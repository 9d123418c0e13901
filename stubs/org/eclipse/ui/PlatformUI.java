/* Stand-in for the Eclipse workbench (the host program of this plug-in): only what this plug-in calls. */
package org.eclipse.ui;

public class PlatformUI {
	private static Workbench workbench;

	/** The running workbench; a new one once the last has closed */
	public static IWorkbench getWorkbench() {
		if (workbench == null || workbench.getShell().isDisposed()) {
			workbench = new Workbench();
		}
		return workbench;
	}
}
