/*
 * Registers a handler with the control engine for ConfigProperty configurations. On execute it
 * opens a PropertyDialog on the active window's shell, titled with the configuration's text. It
 * records on the configuration whether the user confirmed.
 */
package com.ti.dvt.analysis.suite;

import com.ti.dvt.analysis.suite.properties.PropertyDialog;
import com.ti.dvt.control.engine.core.ControlEngine;
import com.ti.dvt.control.gui.tools.ViewUtil;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * 
 * Configure properties
 *
 */
public class ConfigPropertyDialog {
	
	ConfigProperty m_configProperty;
	static final int serial = 1;
	
	public static void init() {
		try {
			// Keyed by the configuration class name. The catch falls back to the same name as a
			// literal.
			ControlEngine.get().addConfigDialogClass(ConfigProperty.class.getName(), ConfigPropertyDialog.class);
		} catch (NoClassDefFoundError e) {
			/*
			 * Class could not be loaded - use specific class name
			 */
			System.err.println("Use Case Activity Provider / extension point load problem!"); //$NON-NLS-1$
			ControlEngine.get().addConfigDialogClass("com.ti.dvt.analysis.suite.ConfigProperty", ConfigPropertyDialog.class); //$NON-NLS-1$
		}
	}
	
	public void execute(ConfigProperty configProperty) throws ControlEngine.ControlEngineException {
		m_configProperty = configProperty;
		// syncExec blocks the caller until the dialog closes and the finished flag is set.
		Display.getDefault().syncExec(new Runnable() {
			
			public void run() {
				Shell shell = ViewUtil.getActiveWindow().getShell();
				PropertyDialog pd = new PropertyDialog(shell, m_configProperty.getText());
				pd.setConfigProperty(m_configProperty);
				// Finished is true only for OK; Cancel or closing the window records false.
				m_configProperty.setFinished(pd.open() == Window.OK);
			}
		});
	}

}
