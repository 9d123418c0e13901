/* Stand-in for the Eclipse workbench (the host program of this plug-in): only what this plug-in calls. */
package org.eclipse.ui;

public interface IViewSite {
	IActionBars getActionBars();
}
