/*
 * Registers a handler with the control engine for ConfigBusyProgress configurations. When
 * executed, it runs the configuration on the UI thread. If the configuration was not already done,
 * it then shows a modal busy dialog that polls the done flag every 500 ms until it turns true.
 * init must run first so the engine knows this handler. execute stores the configuration in a
 * field that the nested runnables read.
 */
package com.ti.dvt.analysis.suite;

import com.ti.dvt.control.engine.core.ControlEngine;
import com.ti.dvt.control.engine.types.IRun;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

/**
 * 
 * Shows busy progress until the configuration is done
 *
 */
public class ConfigBusyProgressDialog {
	
	ConfigBusyProgress m_configBusyProgress;
	static final int serial = 1;
	
	public static void init() {
		try {
			// The engine looks up this dialog class by the configuration class name, so the key
			// must match the name of the configuration type.
			ControlEngine.get().addConfigDialogClass(ConfigBusyProgress.class.getName(), ConfigBusyProgressDialog.class);
		} catch (NoClassDefFoundError e) {
			/*
			 * Class could not be loaded - use specific class name
			 */
			System.err.println("Use Case Activity Provider / extension point load problem!"); //$NON-NLS-1$
			ControlEngine.get().addConfigDialogClass("com.ti.dvt.analysis.suite.ConfigBusyProgress", ConfigBusyProgressDialog.class); //$NON-NLS-1$
		}
	}
	
	public void execute(ConfigBusyProgress configBusyProgress) throws ControlEngine.ControlEngineException {
		m_configBusyProgress = configBusyProgress;
		// syncExec makes execute return only after the configuration has run and any progress
		// dialog has closed.
		Display.getDefault().syncExec(new Runnable() {
			
			public void run() {
				// The done flag is read before running, so a dialog appears whenever the flag was
				// false at that moment. If run finishes the work synchronously, the poll loop sees
				// done at once and the dialog closes straight away.
				boolean doneBeforeRun = m_configBusyProgress.getDone();
				
				IRun.Run.run(m_configBusyProgress);
				if (!doneBeforeRun) {
					/*
					 * If not done before running,
					 * show progress until done
					 */
					IRunnableWithProgress op = new IRunnableWithProgress() {
						public void run(IProgressMonitor monitor) {
							try {
								// UNKNOWN gives an indeterminate busy bar, labelled with the
								// configuration's text.
								monitor.beginTask(m_configBusyProgress.getText(), IProgressMonitor.UNKNOWN);
								boolean done = m_configBusyProgress.getDone();
								while (!done) {
									try {
										// An interrupt is only printed, so the loop keeps polling;
										// only the done flag ends it.
										Thread.sleep(500);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									done = m_configBusyProgress.getDone();
								}
							} finally {
								// In finally, so the monitor is closed even if getDone throws.
								monitor.done();
							}
						}
					};
					try {
						// fork=true runs the poll on a worker thread so the UI keeps painting.
						// cancelable=false shows no cancel button.
						new ProgressMonitorDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell()).run(true, false, op);
					} catch (InvocationTargetException e) {
						e.printStackTrace();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	
}
