package com.ti.dvt.analysis.suite;

import com.ti.dvt.control.engine.activities.ActivityManager;
import com.ti.dvt.control.engine.activities.IActivity;
import com.ti.dvt.control.engine.activities.IActivityProvider;
import com.ti.dvt.control.engine.activities.controlxml.AnalysisFeatureActivityProvider;
import com.ti.dvt.control.engine.activities.controlxml.DataProviderActivityProvider;
import com.ti.dvt.control.engine.types.AnalysisTable;
import com.ti.dvt.control.engine.types.ConfigButton;
import com.ti.dvt.control.engine.types.ConfigCheck;
import com.ti.dvt.control.engine.types.ConfigWidget;
import com.ti.dvt.control.engine.types.Configure;
import com.ti.dvt.control.engine.types.TableCellInfo;
import com.ti.dvt.control.gui.ControlGUIPlugin;
import com.ti.dvt.control.gui.controls.AnalysisViewer;
import com.ti.dvt.control.gui.controls.TableCellInfoGUI;
import com.ti.dvt.control.gui.controls.TableViewerContentProvider;

import java.util.Map;
import java.util.TreeSet;
import java.util.WeakHashMap;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.TreeItem;

/**
 * This class is the Use Case Viewer.
 */
public class UseCaseViewer extends AnalysisViewer {

	/**
	 * Creates the viewer.
	 * 
	 * @param parent The parent.
	 */
	public UseCaseViewer(Composite parent) {
		super(parent);
	}

	/**
	 * Object Destructor
	 */
	@Override
	protected void finalize() {
		// Disposes the viewer if it is collected without an explicit dispose call.
		dispose();
	}

	/**
	 * This method disposes of all allocated resources.
	 */
	public void dispose() {
		super.dispose();
	}

	// ---------------------------------------------------------------------
	// INPUT

	private AnalysisTable m_table;

	/**
	 * This method sets the input for the panel.
	 * 
	 * @param input The input.
	 */
	public void setInput(Object input) {
		m_table = (AnalysisTable)input;
		super.setInput(input);
	}

	/**
	 * This method rebuilds the table rows from the session activities and
	 * returns the table.
	 */
	public Object getInput() {

		if (m_table == null) {
			return null;
		}

		// Remove all rows from the table
		m_table.clearRows();

		// For each top level activity for the Use Case Analyzer
		TreeSet<IActivity> activities = ActivityManager.get().getSessionActivities();
		// Only the children of a UseCaseAnalyzerActivity under each session activity become rows,
		// one per child.
		for (IActivity activity : activities) {

			TreeSet<IActivity> children = activity.getChildren();
			for (IActivity cactivity : children) {

				// If this is the Use Case Analyzer
				if (cactivity instanceof UseCaseAnalyzerActivity) {

					TreeSet<IActivity> gchildren = cactivity.getChildren();
					for (IActivity gactivity : gchildren) {

						UseCaseRow useCaseRow = new UseCaseRow();
						useCaseRow.setActivity(gactivity);
						m_table.addRow(useCaseRow);
					}
				}
			}
		}

		return m_table;
	}

	/**
	 * This method creates the viewer content provider.
	 * 
	 * @param treeViewer The TreeViewer instance.
	 */
	protected TableViewerContentProvider createTableViewerContentProvider(TreeViewer treeViewer) {
		TableViewerContentProvider analysisViewerContentProvider = new TableViewerContentProvider();

		analysisViewerContentProvider.setTableTreeSorter(new TableViewerContentProvider.TableTreeSorter() {

			@Override
			public int compare(Viewer viewer, Object e1, Object e2) {
				if ((e1 instanceof UseCaseRow) && (e2 instanceof UseCaseRow)) {

					UseCaseRow r1 = (UseCaseRow)e1;
					UseCaseRow r2 = (UseCaseRow)e2;

					// Cells are compared by their string form, so numeric values sort as text,
					// e.g. "10" before "9".
					int rc = r1.getValue(r1.getItems()[column]).toString().compareTo(r2.getValue(r2.getItems()[column]).toString());
					// Any direction other than SWT.UP or SWT.DOWN leaves the rows in their current
					// order.
					if (direction == SWT.UP) {
						return rc;
					}
					if (direction == SWT.DOWN) {
						return -rc;
					}
				}
				// Rows of any other type compare as equal.
				return 0;
			}

		});

		treeViewer.setContentProvider(analysisViewerContentProvider);
		treeViewer.setSorter(analysisViewerContentProvider.getTableTreeSorter());

		return analysisViewerContentProvider;
	}

	/**
	 * This action removes an activity from the session.
	 */
	public static class RemoveAction extends Action {
		
		/**
		 * Must be set before run is called.
		 */
		IActivity activity;
		
		public void run() {		
			activity.removeFromSession();
		}
	}
	
	TreeViewer treeViewer;
	Action removeAction;

	/**
	 * This method creates the control tree viewer.
	 */
	protected TreeViewer createTreeViewer(Composite composite) {
		treeViewer = new TreeViewer(composite, SWT.HIDE_SELECTION | SWT.V_SCROLL | SWT.H_SCROLL | SWT.FULL_SELECTION);

		treeViewer.getTree().addListener(SWT.MenuDetect, new Listener() {
			public void handleEvent(Event event) {
				// MenuDetect reports display coordinates, which getItem needs relative to the
				// tree.
				Point point = treeViewer.getTree().toControl(event.x, event.y);

				// Look up the item under the cursor
				TreeItem item = treeViewer.getTree().getItem(point);
				if (item == null)
					return;

				if (item.getData() instanceof UseCaseRow) {
					// A new menu is built on each right-click, so the previous one is disposed
					// first to release its native resources.
					if (treeViewer.getTree().getMenu() != null)
						treeViewer.getTree().getMenu().dispose();
					Menu contextMenu = new Menu(treeViewer.getTree());
					treeViewer.getTree().setMenu(contextMenu);
					contextMenu.setData(item);

					// Create a remove menu item
					RemoveAction removeAction = new RemoveAction();
					// The row's activity is captured now so Remove acts on the row under the
					// cursor, not on the selection.
					removeAction.activity = ((UseCaseRow)item.getData()).getIActivity();
					removeAction.setText("Remove");
					removeAction.setToolTipText("Remove");
					removeAction.setImageDescriptor(ControlGUIPlugin.getImageDescriptor("platform:/plugin/com.ti.dvt.control.gui/icons/delete_config.gif")); //$NON-NLS-1$

					ActionContributionItem contributionItem = new ActionContributionItem(removeAction);
					// An index of -1 appends the item at the end of the menu.
					contributionItem.fill(contextMenu, -1);
				}
			}
		});

		return treeViewer;
	}

	/**
	 * This class defines the UseCaseTable in terms of the List values used as column
	 * headers.
	 */
	public static class UseCaseTable extends AnalysisTable {

		protected final static String ANALYSIS = "Analysis";
		protected final static String STATE = "State";
		protected final static String STOP_RUN = "Enable";
		protected final static String CONTEXT = "Context";
		protected final static String CONFIGURATION = "Configuration";
		protected final static String PROGRESS = "Progress";

		public UseCaseTable(String label) {
			super(label);
			// Only these four headers become columns; the other constants are not listed here.
			setItems(new String[] { "Activity", STATE, CONTEXT, CONFIGURATION});
			setRow(new UseCaseRow());
		}
	}

	/**
	 * This class defines a row in the UseCaseTable - each cell info method
	 * returns a TableCellInfo object mapped to a column header defined in the
	 * UseCaseTable.
	 */
	public static class UseCaseRow extends AnalysisTable.AnalysisRow {

		/**
		 * This method overrides the method in the parent class to parse out the
		 * activity name.
		 * 
		 * - [DVT] xyz_SGX (0) -> [DVT] xyz - [DVT] xyz[2/2] -> [DVT] xyz
		 */
		public String getActivity() {

			// Cuts the name at the earliest of the first "_", the last "(" and the last "[", e.g.
			// "[DVT] xyz_SGX (0)" is cut at index 9 to "[DVT] xyz", and "[DVT] xyz[2/2]" at index
			// 9 to the same.
			String activityName = super.getActivity();
			if (activityName == null) {
				return null;
			}
			int sepIndex = activityName.indexOf("_"); //$NON-NLS-1$
			int parenIndex = activityName.lastIndexOf("("); //$NON-NLS-1$
			if ((sepIndex != -1) && (parenIndex != -1)) {
				sepIndex = Math.min(sepIndex, parenIndex);
			}
			else if (sepIndex == -1) {
				sepIndex = parenIndex;
			}
			// A "[" at index 0 is ignored so a leading tag such as "[DVT]" is kept and never cut
			// down to an empty name.
			int bracketIndex = (activityName.lastIndexOf("[") > 0) ? activityName.lastIndexOf("[") : -1; //$NON-NLS-1$
			if ((sepIndex != -1) && (bracketIndex != -1)) {
				sepIndex = Math.min(sepIndex, bracketIndex);
			}
			else if (sepIndex == -1) {
				sepIndex = bracketIndex;
			}

			if (sepIndex != -1) {
				activityName = activityName.substring(0, sepIndex);
			}
			return activityName;
		}

		/**
		 * This method initializes the row with the corresponding IActivity.
		 */
		public void setActivity(IActivity activity) {
			this.m_activity = activity;
			// Rows are rebuilt on every getInput, so the running state is read back from
			// s_running; an activity with no entry counts as running.
			m_bRunning = !Boolean.FALSE.equals(s_running.get(activity));
			setActivity((m_activity != null) ? m_activity.getName() : ""); //$NON-NLS-1$

			for (IActivity child : activity.getChildren()) {

				// Data provider and analysis feature levels are skipped: their children are added instead
				IActivityProvider activityProvider = child.getParentActivityProvider();
				if ((activityProvider instanceof DataProviderActivityProvider) ||
					(activityProvider instanceof AnalysisFeatureActivityProvider)) {
					for (IActivity grandChild : child.getChildren()) {
						AnalysisTable.AnalysisRow row = new AnalysisTable.AnalysisRow();
						row.setActivity(grandChild);
						addChild(row);
					}
				}
				else {
					AnalysisTable.AnalysisRow row = new AnalysisTable.AnalysisRow();
					row.setActivity(child);
					addChild(row);
				}
			}
		}		
		
		/**
		 * This method returns the Info for the Activity column.
		 */
		public TableCellInfo getActivityInfo() {
			TableCellInfo info = new TableCellInfo(this);
			info.setLabel(UseCaseTable.ANALYSIS);
			info.setCanHaveIcon(true);

			// Activities whose name contains "CSV" get a folder icon, all others a view icon.
			if (getIActivity() != null && getIActivity().getName().contains("CSV")) {
				info.setIcon("platform:/plugin/com.ti.dvt.analysis.suite.gui/icons/folder.gif");
			} else {
				info.setIcon("platform:/plugin/com.ti.dvt.analysis.suite.gui/icons/view.gif");	
			}
			return info;
		}
		
		/**
		 * The value used to engage/disengage the stop run checkbox 
		 */
		private boolean m_bRunning = true;

		/**
		 * The running state of each activity, kept while its rows are rebuilt
		 */
		private static final Map<IActivity, Boolean> s_running = new WeakHashMap<IActivity, Boolean>();
		
		/**
		 * This method returns the Info for the State column.
		 */
		public TableCellInfo getStateInfo() {
			TableCellInfo info = new TableCellInfo(this);
			info.setDescription(UseCaseTable.STOP_RUN);

			if (getIActivity() != null) {
				
				// The checkbox is shown only when the activity has a non-empty "dvt.cpu.names"
				// property.
				String context = getIActivity().getProperty("dvt.cpu.names").toString();
				
				if (context != null && context.length() > 0) {

					// Specify the CheckBox Mode
					info.setMode(TableCellInfo.Mode.CHECKBOX);
					// This string matches the name of the runStateAction method below.
					info.setAction("runStateAction");

					TableCellInfoGUI.setAlignment(info, SWT.CENTER);
					ConfigCheck check = new ConfigCheck();
					check.setText("");
					check.setCheck(m_bRunning);
					info.addActionWidget(check);
				}
			}
			else {	
				info.setLabel(UseCaseTable.STOP_RUN);
			}
			
			return info;
		}
		
		/**
		 * This callback method handles the Stop Run Action events 
		 */
		public void runStateAction(ConfigWidget actionWidget, TableCellInfo info) {

			// Start/Stop the activity
			if (m_bRunning) {
				// The flag is read before it is flipped: a running activity is stopped, a stopped
				// one is run.
				getIActivity().stop();
			}
			else {
				getIActivity().run();
			}
			
			// Update the m_bRunning boolean
			m_bRunning = !m_bRunning;
			// Stored by activity so the checkbox keeps its state when getInput rebuilds the rows.
			s_running.put(getIActivity(), m_bRunning);
		}
		
		/**
		 * The context for this use case Row 
		 */
		private String context = "";

		/**
		 * This method returns the context attached to the use case. 
		 */
		public String getContext() {
			return context;
		}

		/**
		 * This method updates the context value. 
		 */
		public void setContext(String context) {
			this.context = context;
		}
		
		/**
		 * This method returns the Info for the Context column.
		 */
		public TableCellInfo getContextInfo() {
			TableCellInfo info = new TableCellInfo(null, TableCellInfo.Mode.CHECKBOX);
			info.setLabel("Resource");
			info.setReadOnly(false);

			if (getIActivity() != null) {
				// Concatenating with "" turns a missing property into the text "null".
				context = getIActivity().getProperty("dvt.activity.name") + "";

				int slashIndex = context.lastIndexOf('/');
				// Keeps only the part after the last '/', e.g. "a/b/core0" gives "core0".
				if (slashIndex >= 0) {
					context = context.substring(slashIndex + 1, context.length());
				}				
			}

			if ((getIActivity() != null) && (getIActivity().getChildren() != null) &&
					(getIActivity().getChildren().size() > 0)) {
				IActivity firstChild = getIActivity().getChildren().first();
				// For CSV activities, the last space-separated word of the first child's name is
				// appended with no separator, e.g. "core0" and "Trace 3" give "core03".
				if (firstChild.getName() != null && getIActivity().getName().contains("CSV")) {
					int spaceIndex = firstChild.getName().lastIndexOf(' ');
					if (spaceIndex != -1) {						
						context += firstChild.getName().substring(spaceIndex + 1);
					}
				}
			}			

			return info;

		}
		
		/**
		 * The configuration for this use case Row 
		 */
		private String configuration = "";

		/**
		 * This method returns the configuration attached to the use case. 
		 */
		public String getConfiguration() {
			return configuration;
		}

		/**
		 * This method sets the configuration attached to the use case. 
		 */
		public void setConfiguration(String configuration) {
			this.configuration = configuration;
		}
		
		/**
		 * This method returns the Info for the Configuration column.
		 */
		public TableCellInfo getConfigurationInfo() {
			TableCellInfo info = new TableCellInfo(this);
			info.setLabel("Properties");
			info.setReadOnly(false);

			if (getIActivity() != null) {

				// Return the Table Cell Info for this Widget
				for (Configure configure : getIActivity().getConfigures()) {

					// Create the Configure components for this Item
					for (ConfigWidget widget : configure.getWidgets()) {

						if (widget instanceof ConfigButton) {
							// The cell is in button mode if any widget of any Configure is a
							// ConfigButton; every widget is still added.
							info.setMode(TableCellInfo.Mode.BUTTON);
							widget.setIcon("platform:/plugin/com.ti.dvt.analysis.suite.gui/icons/properties.gif");
						}

						info.setAction("configure");
						info.addActionWidget(widget);
					}
				}
			}
			
			return info;
		}
		
		/**
		 * The progress for this use case Row 
		 */
		private String progress = "";

		/**
		 * This method returns the progress attached to the use case. 
		 */
		public String getProgress() {
			return progress;
		}

		/**
		 * This method sets the progress attached to the use case. 
		 */
		public void setProgress(String progress) {
			this.progress = progress;
		}
		
		/**
		 * This method returns the Info for the Progress column.
		 */
		public TableCellInfo getProgressInfo() {
			TableCellInfo info = new TableCellInfo(this);
			info.setCanHaveIcon(false);
			info.setLabel("");
			info.setReadOnly(false);
			return info;
		}
	}		
}
