/* Stand-in for TI's DVT plug-ins (control engine, control GUI, core): only what this plug-in calls. */
package com.ti.dvt.control.gui.toolbars;

import org.eclipse.jface.action.IToolBarManager;

public interface IToolBarProvider {
	void create(IToolBarManager manager);
}
