/* Stand-in for the Eclipse workbench (the host program of this plug-in): only what this plug-in calls. */
package org.eclipse.ui;

import org.eclipse.ui.help.IWorkbenchHelpSystem;

public interface IWorkbench {
	void addWorkbenchListener(IWorkbenchListener listener);

	void removeWorkbenchListener(IWorkbenchListener listener);

	IWorkbenchWindow getActiveWorkbenchWindow();

	IWorkbenchHelpSystem getHelpSystem();
}
