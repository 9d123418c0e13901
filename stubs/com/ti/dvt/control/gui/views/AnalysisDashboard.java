/* Stand-in for TI's DVT plug-ins (control engine, control GUI, core): only what this plug-in calls. */
package com.ti.dvt.control.gui.views;

import com.ti.dvt.control.gui.controls.IControlProvider;
import com.ti.dvt.control.gui.toolbars.IToolBarProvider;
import com.ti.dvt.control.gui.toolbars.SessionToolbarProvider;

import java.util.ArrayList;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.ViewPart;

/** A view whose centre control shows the session, with the global tool bars */
public abstract class AnalysisDashboard extends ViewPart {
	protected ArrayList<IControlProvider> m_controlProviders = new ArrayList<IControlProvider>();
	protected ArrayList<IToolBarProvider> m_toolbarProviders = new ArrayList<IToolBarProvider>();

	public AnalysisDashboard() {
		m_toolbarProviders.add(new SessionToolbarProvider());
	}

	protected abstract IControlProvider createCentre(Composite parent);

	protected void createActions() {
	}

	protected void initializeMenu() {
	}

	protected void initializeToolBar() {
	}
}
