/* Stand-in for TI's DVT plug-ins (control engine, control GUI, core): only what this plug-in calls. */
package com.ti.dvt.control.gui.toolbars;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IToolBarManager;

/** The global session tool bar: its Add Activity action (the DVT activity wizard is not stood in) */
public class SessionToolbarProvider implements IToolBarProvider {
	public void create(IToolBarManager manager) {
		Action addActivity = new Action("Add Activity") {
		};
		addActivity.setId(SessionToolbarProvider.class.getName() + ".AddActivity");
		manager.add(addActivity);
	}
}
