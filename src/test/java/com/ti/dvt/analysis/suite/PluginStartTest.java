/*
 * Starts the plug-in through the example host and executes a busy-progress configuration whose
 * single action sleeps 1.5 s. It checks that a shell showing the progress text existed while that
 * action was still running, and that the dialog is gone once execute returns. Finally it checks
 * that stopping the OSGi framework clears the GUI activator's default instance.
 */
package com.ti.dvt.analysis.suite;

import static com.ti.dvt.analysis.suite.GuiTestSupport.display;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ti.dvt.analysis.suite.example.ExampleHost;
import com.ti.dvt.control.engine.core.ControlEngine;
import com.ti.dvt.control.engine.types.IRun;

import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;
import org.osgi.framework.launch.Framework;

class PluginStartTest {

	@Test
	void pluginStartsAndBusyProgressShowsUntilItsActionEnds() throws Exception {
		Framework framework = ExampleHost.startPlugin();
		assertEquals("com.ti.dvt.analysis.suite.gui", ActivatorGUI.getDefault().getBundle().getSymbolicName());

		ConfigBusyProgress progress = new ConfigBusyProgress();
		progress.setText("Configuring trace");
		AtomicBoolean actionEnded = new AtomicBoolean();
		AtomicBoolean shownWhileRunning = new AtomicBoolean();
		progress.getActions().add((IRun) () -> {
			try {
				Thread.sleep(1500);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			actionEnded.set(true);
		});
		// The 700 ms timer falls inside the 1500 ms sleep, so it can only fire if execute keeps
		// the display's loop running meanwhile. compareAndSet from false lets one shell that shows
		// the label fix the result at true.
		display.timerExec(700, () -> {
			for (Shell shell : display.getShells()) {
				shownWhileRunning.compareAndSet(false, !actionEnded.get()
						&& GuiTestSupport.find(shell, Label.class, l -> "Configuring trace".equals(l.getText())) != null);
			}
		});
		// The assertions that follow expect execute to return only after the action has finished
		// and the progress is done.
		ControlEngine.get().execute(progress);

		assertTrue(shownWhileRunning.get());
		assertTrue(actionEnded.get());
		assertTrue(progress.getDone());
		// Pumping first lets the dialog's closing events finish before the shells are counted; at
		// most one shell may remain.
		GuiTestSupport.pump();
		assertFalse(display.getShells().length > 1, "the progress dialog has closed");

		framework.stop();
		// The wait is bounded at 10 seconds; the activator must be cleared once the framework has
		// stopped.
		framework.waitForStop(10000);
		assertNull(ActivatorGUI.getDefault());
	}
}
