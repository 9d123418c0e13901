/*
 * Exercises the use case dashboard view against an example session. Before each test, the
 * session's activities are cleared, a fresh session with a UseCaseAnalyzerActivity is built, and
 * the view is shown through a ViewShow; after each test, the workbench shell is closed. Tests add
 * analyses as children of that analyzer and check that the view's tree follows with its rows,
 * columns, sorting, tool bar, context menu, enable check boxes, Properties button and lifetime.
 */
package com.ti.dvt.analysis.suite;

import static com.ti.dvt.analysis.suite.GuiTestSupport.button;
import static com.ti.dvt.analysis.suite.GuiTestSupport.click;
import static com.ti.dvt.analysis.suite.GuiTestSupport.pump;
import static com.ti.dvt.analysis.suite.GuiTestSupport.toolItem;
import static com.ti.dvt.analysis.suite.GuiTestSupport.waitUntil;
import static com.ti.dvt.analysis.suite.GuiTestSupport.whenOpen;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ti.dvt.analysis.suite.example.ExampleHost;
import com.ti.dvt.control.engine.activities.Activity;
import com.ti.dvt.control.engine.activities.ActivityManager;
import com.ti.dvt.control.engine.types.ConfigButton;
import com.ti.dvt.control.engine.types.ConfigCheck;
import com.ti.dvt.control.engine.types.Configure;
import com.ti.dvt.control.engine.types.ViewShow;

import java.lang.ref.WeakReference;
import java.util.Arrays;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.Workbench;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.osgi.framework.launch.Framework;

class UseCaseDashboardTest {
	static Framework framework;
	Workbench workbench;
	UseCaseAnalyzerActivity analyzer;
	UseCaseDashboard dashboard;
	/**
	 * The viewer's tree for the current view; a test clears it so the view can be collected.
	 */
	Tree tree;

	@BeforeAll
	static void startPlugin() throws Exception {
		framework = ExampleHost.startPlugin();
	}

	@AfterAll
	static void stopPlugin() throws Exception {
		framework.stop();
	}

	@BeforeEach
	void openDashboard() throws Exception {
		// Clearing keeps analyses from earlier tests out of the rows.
		ActivityManager.get().getSessionActivities().clear();
		analyzer = ExampleHost.buildSession();
		workbench = (Workbench) PlatformUI.getWorkbench();
		ViewShow viewShow = new ViewShow();
		viewShow.setView(UseCaseDashboard.ID);
		viewShow.execute();
		dashboard = (UseCaseDashboard) workbench.findView(UseCaseDashboard.ID);
		tree = dashboard.useCaseViewer.treeViewer.getTree();
	}

	@AfterEach
	void closeWorkbench() {
		// A test may already have closed the workbench shell itself.
		if (!workbench.getShell().isDisposed()) {
			workbench.getShell().close();
		}
	}

	Activity addAnalysis(String name) {
		Activity analysis = ExampleHost.newAnalysis(name);
		analyzer.addChild(analysis);
		// Pumping lets the view refresh from the new child before anything is asserted.
		pump();
		return analysis;
	}

	String[] column(int index) {
		return Arrays.stream(tree.getItems()).map(i -> i.getText(index)).toArray(String[]::new);
	}

	@Test
	void rowsShowTheHostedAnalysesAndFollowTheSession() {
		assertArrayEquals(new String[] { "Analysis", "Enable", "Resource", "Properties" },
				Arrays.stream(tree.getColumns()).map(TreeColumn::getText).toArray());
		Activity profiling = addAnalysis("Statistical Function Profiling_C66xx_0 (0)");
		addAnalysis("Trace CSV Export_C66xx_0 (1)");

		// The Analysis column shows "[DVT] " plus the name without its CPU and index suffix, while
		// Resource shows the full activity name.
		assertArrayEquals(new String[] { "[DVT] Statistical Function Profiling", "[DVT] Trace CSV Export" }, column(0));
		// The CSV export row's resource has "C66xx_0" appended, while the profiling row's does
		// not.
		assertArrayEquals(new String[] { "Statistical Function Profiling_C66xx_0 (0)", "Trace CSV Export_C66xx_0 (1)C66xx_0" },
				column(2));
		UseCaseViewer.UseCaseRow csvRow = (UseCaseViewer.UseCaseRow) tree.getItem(1).getData();
		assertTrue(csvRow.getActivityInfo().getIcon().endsWith("/icons/folder.gif"));
		UseCaseViewer.UseCaseRow profilingRow = (UseCaseViewer.UseCaseRow) tree.getItem(0).getData();
		assertTrue(profilingRow.getActivityInfo().getIcon().endsWith("/icons/view.gif"));
		dashboard.useCaseViewer.treeViewer.expandAll();
		assertArrayEquals(new String[] { "Function Profile Summary", "Trace Viewer" },
				Arrays.stream(tree.getItem(0).getItems()).map(TreeItem::getText).toArray());

		// Removing an analysis from the session drops its row after the view refreshes.
		profiling.removeFromSession();
		pump();
		assertArrayEquals(new String[] { "[DVT] Trace CSV Export" }, column(0));
	}

	@Test
	void headerClickSortsAndASecondClickReverses() {
		addAnalysis("B_C66xx_0 (0)");
		addAnalysis("A_C66xx_0 (1)");
		addAnalysis("C_C66xx_0 (2)");
		TreeColumn resource = tree.getColumn(2);
		// The first header click sorts by resource text ascending, and the second reverses it: A,
		// B, C, then C, B, A.
		click(resource);
		assertArrayEquals(new String[] { "A_C66xx_0 (1)", "B_C66xx_0 (0)", "C_C66xx_0 (2)" }, column(2));
		click(resource);
		assertArrayEquals(new String[] { "C_C66xx_0 (2)", "B_C66xx_0 (0)", "A_C66xx_0 (1)" }, column(2));
	}

	@Test
	void toolBarRunsNewAnalysisButtonsAndRemovesExpandsAndCollapses() {
		// A Configure nested in the analyzer's first status adds its ConfigButton's text as a
		// third menu entry, while the ConfigCheck adds none.
		Configure nested = new Configure();
		ConfigButton nestedButton = new ConfigButton();
		nestedButton.setText("Nested Analysis");
		nested.getWidgets().add(nestedButton);
		nested.getWidgets().add(new ConfigCheck());
		analyzer.getStatuses().get(0).getWidgets().add(nested);
		ToolBar toolBar = GuiTestSupport.find(workbench.getShell(), ToolBar.class, t -> true);
		// The session tool bar's Add Activity contribution must not appear in this view's tool
		// bar.
		assertNull(dashboard.getViewSite().getActionBars().getToolBarManager()
				.find("com.ti.dvt.control.gui.toolbars.SessionToolbarProvider.AddActivity"));

		Menu menu = dashboard.useCaseDropDown.getMenuCreator().getMenu(toolBar);
		assertArrayEquals(new String[] { "Statistical Function Profiling", "Trace CSV Export", "Nested Analysis" },
				Arrays.stream(menu.getItems()).map(MenuItem::getText).toArray());
		// The new analysis's row may appear only after later events, hence waitUntil instead of a
		// single pump.
		click(menu.getItem(1));
		waitUntil(() -> tree.getItemCount() == 1);
		assertArrayEquals(new String[] { "[DVT] Trace CSV Export" }, column(0));
		addAnalysis("Statistical Function Profiling_C66xx_0 (1)");

		click(toolItem(toolBar, "Expand All"));
		assertTrue(tree.getItem(0).getExpanded() && tree.getItem(1).getExpanded());
		click(toolItem(toolBar, "Collapse All"));
		assertFalse(tree.getItem(0).getExpanded() || tree.getItem(1).getExpanded());
		// Remove All empties both the tree and the analyzer's children.
		click(toolItem(toolBar, "Remove All"));
		assertEquals(0, tree.getItemCount());
		assertTrue(analyzer.getChildren().isEmpty());
	}

	@Test
	void rightClickOnAnAnalysisRemovesIt() {
		addAnalysis("A_C66xx_0 (0)");
		Activity b = addAnalysis("B_C66xx_0 (1)");
		// Each right-click builds a fresh context menu for the row under the point and disposes
		// the one before it.
		GuiTestSupport.mouse(tree, SWT.MenuDetect, tree.getItem(0).getBounds());
		Menu first = tree.getMenu();
		GuiTestSupport.mouse(tree, SWT.MenuDetect, tree.getItem(1).getBounds());
		MenuItem remove = tree.getMenu().getItem(0);
		assertEquals("Remove", remove.getText());
		assertTrue(first.isDisposed(), "a right-click on another row disposes the old menu");
		click(remove);
		assertArrayEquals(new String[] { "[DVT] A" }, column(0));
		assertFalse(analyzer.getChildren().contains(b));
	}

	@Test
	void enableCheckBoxStopsAndRunsTheAnalysis() {
		Activity analysis = addAnalysis("A_C66xx_0 (0)");
		// The check box is a Button embedded in the tree, and a newly added analysis starts
		// checked and running.
		Button enable = GuiTestSupport.find(tree, Button.class, b -> (b.getStyle() & SWT.CHECK) != 0);
		assertTrue(enable.getSelection());
		click(enable);
		assertFalse(analysis.isRunning());
		addAnalysis("B_C66xx_0 (1)");
		// Adding B rebuilds the rows, so the check box is looked up again; the first one found is
		// still expected to show A as stopped.
		enable = GuiTestSupport.find(tree, Button.class, b -> (b.getStyle() & SWT.CHECK) != 0);
		assertFalse(enable.getSelection(), "the rebuilt row keeps the analysis stopped");
		click(enable);
		assertTrue(analysis.isRunning());
	}

	@Test
	void propertiesButtonRunsTheConfigurationThroughTheEngine() {
		Activity analysis = addAnalysis("A_C66xx_0 (0)");
		// The ConfigProperty is the first action of the first widget, a ConfigButton, in the
		// analysis's first configure; finished is set first so false afterwards shows the dialog
		// ran and was cancelled.
		ConfigProperty configProperty = (ConfigProperty) ((ConfigButton) analysis.getConfigures().get(0).getWidgets().get(0))
				.getActions().get(0);
		configProperty.setFinished(true);
		Button properties = button(tree, "Properties");
		assertTrue(properties.getImage() != null);
		// The driver is registered before the click because the click opens the modal dialog.
		whenOpen("Trace Properties", shell -> click(button(shell, "Cancel")));
		click(properties);
		assertFalse(configProperty.isFinished());
	}

	@Test
	void closingTheWorkbenchHidesTheView() {
		workbench.getShell().close();
		assertNull(workbench.findView(UseCaseDashboard.ID));
		assertTrue(tree.isDisposed());
	}

	@Test
	void aHiddenViewIsNotKeptAlive() throws Exception {
		// After the view is hidden and the test drops its fields, up to 20 rounds of gc and
		// pumping must let the view be collected.
		ViewShow hide = new ViewShow();
		hide.setShow(false);
		hide.setView(UseCaseDashboard.ID);
		hide.execute();
		WeakReference<UseCaseDashboard> hidden = new WeakReference<UseCaseDashboard>(dashboard);
		dashboard = null;
		tree = null;
		for (int i = 0; i < 20 && hidden.get() != null; i++) {
			System.gc();
			pump();
		}
		assertNull(hidden.get());
	}

	@Test
	void activityNameDropsTheCpuAndPartSuffixes() {
		UseCaseViewer.UseCaseRow row = new UseCaseViewer.UseCaseRow();
		// "_SGX (0)" and "[2/2]" suffixes are dropped, and a name without a suffix is unchanged.
		for (String[] names : new String[][] { { "[DVT] xyz_SGX (0)", "[DVT] xyz" }, { "[DVT] xyz[2/2]", "[DVT] xyz" },
				{ "[DVT] xyz", "[DVT] xyz" } }) {
			row.setActivity(names[0]);
			assertEquals(names[1], row.getActivity());
		}
	}
}
