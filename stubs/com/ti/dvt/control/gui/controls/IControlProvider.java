/* Stand-in for TI's DVT plug-ins (control engine, control GUI, core): only what this plug-in calls. */
package com.ti.dvt.control.gui.controls;

import org.eclipse.swt.widgets.Control;

public interface IControlProvider {
	Control[] getControls();
}
