/* Stand-in for the Eclipse workbench (the host program of this plug-in): only what this plug-in calls. */
package org.eclipse.ui;

import org.eclipse.jface.action.IToolBarManager;

public interface IActionBars {
	IToolBarManager getToolBarManager();

	void updateActionBars();
}
