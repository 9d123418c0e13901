/* Stand-in for TI's DVT plug-ins (control engine, control GUI, core): only what this plug-in calls. */
package com.ti.dvt.ui.views;

import org.eclipse.jface.action.Action;

public interface IActionProvider {
	String getProviderID();

	Action[] getActions(IPane pane);

	int getOperation();

	int getMenuType();

	String getInsertBefore();

	String getInsertAfter();

	String getSubMenu();
}
