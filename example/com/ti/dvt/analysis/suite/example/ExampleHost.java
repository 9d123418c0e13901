/*
 * Example host: does Code Composer Studio's part for this plug-in, and no more. It starts the
 * bundle in Equinox, opens the workbench stand-in's window with the Analysis Dashboard, and builds
 * one session as CCS's use cases would. Tests use the same start.
 */
package com.ti.dvt.analysis.suite.example;

import com.ti.debug.engine.Breakpoint;
import com.ti.debug.engine.BreakpointLocation;
import com.ti.debug.engine.BreakpointModifier;
import com.ti.debug.engine.BreakpointProperty;
import com.ti.debug.engine.BreakpointProperty.BooleanItem;
import com.ti.debug.engine.BreakpointProperty.FileItem;
import com.ti.debug.engine.BreakpointProperty.IntegerItem;
import com.ti.debug.engine.BreakpointProperty.LocationItem;
import com.ti.debug.engine.BreakpointProperty.StringItem;
import com.ti.debug.engine.DspTask;
import com.ti.debug.engine.IBreakpointIntegerProperty.DisplaySuggestion;
import com.ti.dvt.analysis.suite.ConfigBusyProgress;
import com.ti.dvt.analysis.suite.ConfigProperty;
import com.ti.dvt.analysis.suite.UseCaseAnalyzerActivity;
import com.ti.dvt.analysis.suite.UseCaseDashboard;
import com.ti.dvt.analysis.suite.properties.BreakpointPropertyFactory;
import com.ti.dvt.analysis.suite.usecasehelpers.TraceInfo;
import com.ti.dvt.analysis.suite.usecasehelpers.TraceUseCaseHelper;
import com.ti.dvt.ccstudioideadapter.CCStudioIDECPUAdapter;
import com.ti.dvt.control.engine.activities.Activity;
import com.ti.dvt.control.engine.activities.ActivityManager;
import com.ti.dvt.control.engine.activities.controlxml.AnalysisFeatureActivityProvider;
import com.ti.dvt.control.engine.activities.controlxml.DataProviderActivityProvider;
import com.ti.dvt.control.engine.core.ControlEngine;
import com.ti.dvt.control.engine.types.ConfigButton;
import com.ti.dvt.control.engine.types.Configure;
import com.ti.dvt.control.engine.types.IRun;
import com.ti.dvt.control.engine.types.Status;
import com.ti.dvt.control.engine.types.ViewShow;
import com.ti.dvt.ideadapter.IDEAdapterManager;
import com.ti.dvt.ideadapter.IDECPU;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.ServiceLoader;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;

/**
 * Every member is static, so startPlugin, buildSession and the builders can each be called alone;
 * main calls them in the order a running host would.
 */
public class ExampleHost {
	/**
	 * Key under which the CPU is registered with the IDE adapter, and the CPU part of each
	 * analysis name and property.
	 */
	public static final String CPU_NAME = "C66xx_0";
	/**
	 * Static and filled by buildSession, so its modifiable types and groups belong to the whole
	 * process rather than to one session.
	 */
	public static final BreakpointModifier breakpointModifier = new BreakpointModifier();

	/**
	 * Steps run in this order: create the display, start the bundle, build the session, register
	 * the group dialog listener, and show the dashboard. The loop then keeps this thread as the UI
	 * thread until the window closes, and only after that are the framework and display shut down.
	 */
	public static void main(String[] args) throws Exception {
		// Display.getDefault makes this thread the SWT user-interface thread, so the event loop
		// below must run on it.
		Display display = Display.getDefault();
		Framework framework = startPlugin();
		buildSession();
		// CCS's debugger registers its breakpoint group dialog: here, a new group is asked for by name
		BreakpointPropertyFactory.addNewGroupDialogListener((groups, selection, newSelection) -> {
			InputDialog dialog = new InputDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
					"Create Group", "New group name:", selection, null);
			// The chosen name goes out through newSelection[0]; Cancel keeps the current
			// selection.
			newSelection[0] = dialog.open() == Window.OK ? dialog.getValue() : selection;
			ArrayList<String> result = new ArrayList<String>(Arrays.asList(groups));
			// A name already present is not added twice: with groups Default Group and Trace
			// Group, entering Trace Group returns the same two, and entering Timing returns three.
			if (!result.contains(newSelection[0])) {
				result.add(newSelection[0]);
			}
			return result.toArray(new String[result.size()]);
		});
		ViewShow viewShow = new ViewShow();
		viewShow.setView(UseCaseDashboard.ID);
		viewShow.execute();
		// Fetched after the dashboard is shown, so it is the window that holds it; closing that
		// window ends the loop.
		Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		while (!shell.isDisposed()) {
			// When no event is waiting, sleep blocks until one arrives instead of spinning.
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		framework.stop();
		// Waits at most ten seconds for the framework to stop before the display is disposed.
		framework.waitForStop(10000);
		display.dispose();
	}

	/** Starts Equinox with this plug-in's bundle, installed from target/classes, and starts the bundle */
	public static Framework startPlugin() throws Exception {
		Map<String, String> config = new HashMap<String, String>();
		// Delegating every package to the parent, with the framework's loader as that parent, lets
		// the bundle load classes from the host's class path, such as SWT and the engine types
		// imported here.
		config.put("org.osgi.framework.bootdelegation", "*");
		config.put("org.osgi.framework.bundle.parent", "framework");
		// A new temporary storage directory on each start, so no bundle state carries over between
		// runs.
		config.put("org.osgi.framework.storage", Files.createTempDirectory("osgi").toString());
		// Takes the first FrameworkFactory found on the class path; if none is found, next()
		// throws NoSuchElementException.
		Framework framework = ServiceLoader.load(FrameworkFactory.class).iterator().next().newFramework(config);
		framework.start();
		// The reference: prefix installs the directory in place. So target/classes, resolved
		// against the working directory, must already hold the compiled bundle.
		framework.getBundleContext().installBundle("reference:" + new File("target/classes").toURI()).start();
		return framework;
	}

	/** A CPU with its breakpoint groups, and a top activity holding the Use Case Analyzer with its New Analysis buttons */
	public static UseCaseAnalyzerActivity buildSession() {
		// These match the type names given to the breakpoints that trigger and receiver build.
		breakpointModifier.modifiableTypes.add("Trace");
		breakpointModifier.modifiableTypes.add("Receiver");
		// The same two names are the choices of the Group item in trigger.
		breakpointModifier.createGroup("Default Group");
		breakpointModifier.createGroup("Trace Group");
		IDEAdapterManager.getCurrentIDE().addCPU(CPU_NAME,
				new IDECPU(new CCStudioIDECPUAdapter(new DspTask(breakpointModifier))));
		// Container with no provider; the analyzer is its child, and the New Analysis buttons hang
		// off the analyzer's status.
		Activity useCases = new Activity("[DVT] Use Cases", null);
		UseCaseAnalyzerActivity analyzer = new UseCaseAnalyzerActivity("Use Case Analyzer");
		useCases.addChild(analyzer);
		Status status = new Status();
		status.getWidgets().add(newAnalysisButton(analyzer, "Statistical Function Profiling"));
		status.getWidgets().add(newAnalysisButton(analyzer, "Trace CSV Export"));
		analyzer.getStatuses().add(status);
		// Added to the session last, once its children and status are complete.
		ActivityManager.get().addToSession(useCases);
		return analyzer;
	}

	/** A button that adds an analysis while a new ConfigBusyProgress shows */
	static ConfigButton newAnalysisButton(final UseCaseAnalyzerActivity analyzer, final String name) {
		ConfigButton button = new ConfigButton();
		button.setText(name);
		button.getActions().add((IRun) () -> {
			ConfigBusyProgress progress = new ConfigBusyProgress();
			progress.setText("Configuring " + name);
			progress.getActions().add((IRun) () -> {
				try {
					Thread.sleep(1000); // configuring the target takes a moment
				} catch (InterruptedException e) {
					// Keeps the interrupt flag set; the analysis is still added.
					Thread.currentThread().interrupt();
				}
				// The child count is read after the pause, on the worker thread. The first
				// analysis of an empty analyzer becomes "[DVT] Trace CSV Export_C66xx_0 (0)", and
				// its activity name becomes C66xx_0/Trace CSV Export_C66xx_0 (0).
				analyzer.addChild(newAnalysis(name + "_" + CPU_NAME + " (" + analyzer.getChildren().size() + ")"));
			});
			try {
				ControlEngine.get().execute(progress);
			} catch (ControlEngine.ControlEngineException e) {
				ControlEngine.handleException(name, e);
			}
		});
		return button;
	}

	/** An analysis with a data-provider level of two features, and a Properties button for its trace */
	public static Activity newAnalysis(String name) {
		Activity analysis = new Activity("[DVT] " + name, null);
		analysis.setProperty("dvt.cpu.names", CPU_NAME);
		analysis.setProperty("dvt.activity.name", CPU_NAME + "/" + name);
		Activity dataProvider = new Activity("Data Provider " + CPU_NAME, new DataProviderActivityProvider());
		analysis.addChild(dataProvider);
		dataProvider.addChild(new Activity("Function Profile Summary", new AnalysisFeatureActivityProvider()));
		dataProvider.addChild(new Activity("Trace Viewer", new AnalysisFeatureActivityProvider()));
		ConfigProperty configProperty = new ConfigProperty();
		configProperty.setText("Trace Properties");
		// The same trigger object goes into the TraceInfo and into the helper, so the helper
		// clones the very trigger that is listed.
		Breakpoint trigger = trigger("Trigger1");
		// Receiver first, then the trigger; both start active.
		configProperty.setTraceInfos(new ArrayList<TraceInfo>(Arrays.asList(
				new TraceInfo("receiver.xml", "Receiver", receiver(), TraceInfo.Type.Receiver, true),
				new TraceInfo("trace.xml", "Trigger1", trigger, TraceInfo.Type.Trace, true))));
		configProperty.setHelperInstance(new TraceUseCaseHelper(trigger));
		configProperty.setCPUName(CPU_NAME);
		ConfigButton properties = new ConfigButton();
		properties.setText("Properties");
		properties.getActions().add(configProperty);
		Configure configure = new Configure();
		configure.getWidgets().add(properties);
		analysis.getConfigures().add(configure);
		return analysis;
	}

	/**
	 * Its Miscellaneous.Name is Receiver, the value TraceUseCaseHelper.getTriggerName would read
	 * back from it.
	 */
	public static Breakpoint receiver() {
		return new Breakpoint("Receiver", new BreakpointProperty("")
				.add(new BreakpointProperty("Receiver Settings").add(new StringItem("Receiver", "ETB")))
				.add(new BreakpointProperty("UART Options").add(new StringItem("COM Port", "COM1", "COM1", "COM2")))
				.add(new BreakpointProperty("Miscellaneous").add(new StringItem("Name", "Receiver"))));
	}

	public static Breakpoint trigger(String name) {
		BreakpointLocation location = new BreakpointLocation();
		location.setSourceLocation(42, "main.c");
		return new Breakpoint("Trace", new BreakpointProperty("")
				.add(new LocationItem("Location", location, 0, 1))
				.add(new BreakpointProperty("Hardware Configuration")
						.add(new IntegerItem("Comparator", DisplaySuggestion.DEC, 0, 0, 1, 2, 3))
						.add(new IntegerItem("Count", DisplaySuggestion.HEX, 16)))
				.add(new BooleanItem("Stop On Trigger", false))
				.add(new FileItem("Export File", "trace.csv", "*.csv"))
				.add(new BreakpointProperty("Miscellaneous")
						.add(new StringItem("Name", name))
						.add(new StringItem("Group", "Default Group", "Default Group", "Trace Group"))));
	}
}
