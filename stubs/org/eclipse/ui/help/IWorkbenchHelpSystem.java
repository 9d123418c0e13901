/* Stand-in for the Eclipse workbench (the host program of this plug-in): only what this plug-in calls. */
package org.eclipse.ui.help;

import org.eclipse.swt.widgets.Control;

public interface IWorkbenchHelpSystem {
	void setHelp(Control control, String contextId);
}
