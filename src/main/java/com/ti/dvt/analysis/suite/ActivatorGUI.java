/*
 * Lifecycle class for the GUI plugin: the constructor calls the core activator, start stores this
 * instance as the static default before initializing two dialog classes, and stop clears that
 * default.
 */
package com.ti.dvt.analysis.suite;

import com.ti.dvt.core.Activator;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

public class ActivatorGUI extends Plugin {

	public static final String PLUGIN_ID = "com.ti.dvt.analysis.suite.gui"; //$NON-NLS-1$
	private static ActivatorGUI plugin;
	
	public ActivatorGUI() {
		super();
		/*
		 * Forces activation of
		 * the core plugin
		 */
		Activator.getDefault();
	}
	
	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
		/*
		 * Register dialog classes
		 */
		ConfigPropertyDialog.init();
		ConfigBusyProgressDialog.init();
	}
	
	@Override
	public void stop(BundleContext context) throws Exception {
		// Cleared before the superclass stops, so getDefault returns null from then on.
		plugin = null;
		super.stop(context);
	}
	
	public static ActivatorGUI getDefault() {
		return plugin;
	}

	
}
