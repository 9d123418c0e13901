/* Stand-in for TI's DVT plug-ins (control engine, control GUI, core): only what this plug-in calls. */
package com.ti.dvt.control.engine.types;

import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.Workbench;

/** Shows or hides a view of the workbench */
public class ViewShow {
	private boolean show = true;
	private String view;

	public void setShow(boolean show) {
		this.show = show;
	}

	public void setView(String view) {
		this.view = view;
	}

	public void execute() throws ReflectiveOperationException {
		Workbench workbench = (Workbench) PlatformUI.getWorkbench();
		if (show) {
			workbench.showView(view);
		} else {
			workbench.hideView(view);
		}
	}
}
