/*
 * An Eclipse view that lists Use Case analyzer activities in a tree viewer. Its toolbar holds a
 * "New Analysis" drop-down, whose entries are built from button widgets in the analyzer
 * activities' statuses, plus Remove All, Expand All and Collapse All. The constructor registers a
 * workbench listener that hides the view before shutdown, and dispose unregisters it.
 * createPartControl builds the viewer through createCentre before the toolbar, which the actions
 * rely on to find useCaseViewer.
 */
package com.ti.dvt.analysis.suite;

import com.ti.dvt.control.engine.activities.ActivityManager;
import com.ti.dvt.control.engine.activities.IActivity;
import com.ti.dvt.control.engine.core.ControlEngine;
import com.ti.dvt.control.engine.types.ConfigButton;
import com.ti.dvt.control.engine.types.ConfigWidget;
import com.ti.dvt.control.engine.types.Configure;
import com.ti.dvt.control.engine.types.Status;
import com.ti.dvt.control.engine.types.ViewShow;
import com.ti.dvt.control.gui.ControlGUIPlugin;
import com.ti.dvt.control.gui.controls.IControlProvider;
import com.ti.dvt.control.gui.toolbars.IToolBarProvider;
import com.ti.dvt.control.gui.views.AnalysisDashboard;
import com.ti.dvt.ui.internal.DropDownAction;

import java.util.ArrayList;
import java.util.TreeSet;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchListener;
import org.eclipse.ui.PlatformUI;

public class UseCaseDashboard extends AnalysisDashboard {

	private static final String USE_CASE_DASHBOARD = "Analysis Dashboard"; //$NON-NLS-1$
	/**
	 * Also used by the shutdown listener to name the view it hides.
	 */
	public static final String ID = "com.ti.dvt.analysis.suite.UseCaseDashboard"; //$NON-NLS-1$
	
	Action useCaseDropDown;
	Action collapseAction;
	Action expandAction;
	Action removeAllAction;
	UseCaseViewer useCaseViewer;
	/**
	 * Kept so dispose can unregister the same listener instance.
	 */
	IWorkbenchListener workbenchListener;
	
	public UseCaseDashboard() {
		setPartName(USE_CASE_DASHBOARD);
		/*
		 * catch and remove dashboard when workbench closes
		 */
		workbenchListener = new IWorkbenchListener() {
			// Always returns true, so shutdown is never vetoed, even when hiding fails. Such a
			// failure goes to ControlEngine.handleException instead.
			public boolean preShutdown(IWorkbench workbench, boolean forced) {
				/*
				 * Hide the view before the workbench shuts down
				 */
				ViewShow viewShow = new ViewShow();
				/*
				 * Set to hide
				 */
				viewShow.setShow(false);
				viewShow.setView(ID);
				try {
					viewShow.execute();
				} catch (Exception e) {
					ControlEngine.handleException("Could not remove Use Case Dashboard", e); //$NON-NLS-1$
				}
				return true;
			}

			public void postShutdown(IWorkbench workbench) {
			}
		};
		PlatformUI.getWorkbench().addWorkbenchListener(workbenchListener);
	}
	
	public void dispose() {
		// Unregistered so the workbench holds no listener for a disposed view.
		PlatformUI.getWorkbench().removeWorkbenchListener(workbenchListener);
		super.dispose();
	}
	
	public void createPartControl(Composite parent) {
        // createCentre also sets useCaseViewer as a side effect. Each returned control is made to
        // fill its space both ways.
        IControlProvider centre = createCentre(parent);
        for (Control control : centre.getControls()) {
            control.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
        }
        m_controlProviders.add(centre);
        createActions();
        initializeMenu();
        initializeToolBar();
    }
	
	protected void initializeToolBar() {
        IToolBarManager toolBarManager = getViewSite().getActionBars().getToolBarManager();
        // The actions are built once and reused on later calls.
        if (useCaseDropDown == null) {
        	useCaseDropDown = new UseCaseDropDown();
        	/*
        	 * Local toolbar
        	 */
			expandAction = new Action() {
				public void run() {
					// Guards cover a press before the viewer or its tree viewer exists.
					if (useCaseViewer == null) {
						return;
					}
					if (useCaseViewer.treeViewer == null) {
						return;
					}
					useCaseViewer.treeViewer.expandAll();
					/*
					 * Repaint to force straight away
					 */
					Display.getDefault().asyncExec(new Runnable() {
						public void run() {
							useCaseViewer.treeViewer.getTree().redraw();
						}
					});
				}
			};
			expandAction.setText("Expand All"); //$NON-NLS-1$
			expandAction.setToolTipText("Expand All"); //$NON-NLS-1$
			expandAction.setImageDescriptor(ControlGUIPlugin.getImageDescriptor("platform:/plugin/com.ti.dvt.analysis.suite.gui/icons/expand.gif")); //$NON-NLS-1$

			collapseAction = new Action() {
				public void run() {
					if (useCaseViewer == null) {
						return;
					}
					if (useCaseViewer.treeViewer == null) {
						return;
					}
					useCaseViewer.treeViewer.collapseAll();
					/*
					 * Repaint to force straight away
					 */
					Display.getDefault().asyncExec(new Runnable() {
						public void run() {
							useCaseViewer.treeViewer.getTree().redraw();
						}
					});
				}
			};
			collapseAction.setText("Collapse All"); //$NON-NLS-1$
			collapseAction.setToolTipText("Collapse All"); //$NON-NLS-1$
			collapseAction.setImageDescriptor(ControlGUIPlugin.getImageDescriptor("platform:/plugin/com.ti.dvt.analysis.suite.gui/icons/collapse.gif")); //$NON-NLS-1$

			removeAllAction = new Action() {
				public void run() {
					if (useCaseViewer == null) {
						return;
					}
					// Walks two levels: each session activity's children. For each
					// UseCaseAnalyzerActivity child, it removes that child's hosted activities
					// from the session, leaving the analyzer itself. A null or empty set does
					// nothing.
					TreeSet<IActivity> activities = ActivityManager.get().getSessionActivities();
					if (activities == null || activities.size() == 0) {
						return;
					}
					for (IActivity activity : activities) {
						/*
						 * Loop over Use Case activities
						 */
						TreeSet<IActivity> children = activity.getChildren();
						for (IActivity cactivity : children) {
							if (cactivity instanceof UseCaseAnalyzerActivity) {
								/*
								 * Remove the activities hosted by the Use Case activity
								 */
								for (IActivity c : cactivity.getActivityChildren()) {
									c.removeFromSession();
								}
							}
						}
					}
				}
			};
			removeAllAction.setText("Remove All"); //$NON-NLS-1$
			removeAllAction.setToolTipText("Remove All"); //$NON-NLS-1$
			removeAllAction.setImageDescriptor(ControlGUIPlugin.getImageDescriptor("platform:/plugin/com.ti.dvt.analysis.suite.gui/icons/delete_all.gif")); //$NON-NLS-1$
        }
        // Order on the bar: drop-down, separator, global items, then Remove All, separator,
        // Expand, Collapse.
        toolBarManager.add(useCaseDropDown);
        toolBarManager.add(new Separator());
    	/* 
        * Add all global toolbars to view
        */
        for (IToolBarProvider toolbarProvider : m_toolbarProviders) {
        	// The global add-activity item is removed right after this loop, so it must come after
        	// the providers have added it.
        	toolbarProvider.create(toolBarManager);
        }
	    /*
	     * Remove global add activity action
	     */
	    toolBarManager.remove("com.ti.dvt.control.gui.toolbars.SessionToolbarProvider.AddActivity"); //$NON-NLS-1$

	    /*
	     * Add other local
	     */
		toolBarManager.add(removeAllAction);
	   	toolBarManager.add(new Separator());
		toolBarManager.add(expandAction);
		toolBarManager.add(collapseAction);
        /*
         * Update
         */
		getViewSite().getActionBars().updateActionBars();
    }
	
	/**
	 * Toolbar drop-down with a fixed id and icon; its entries are rebuilt from the current session
	 * each time it opens.
	 */
	public static class UseCaseDropDown extends DropDownAction {
		public UseCaseDropDown() {
			super(null, true, false);
			setId("com.ti.dvt.analysis.suite.UseCaseActivity"); //$NON-NLS-1$
			setToolTipText("New Analysis"); //$NON-NLS-1$
			setImageDescriptor(ControlGUIPlugin.getImageDescriptor("platform:/plugin/com.ti.dvt.analysis.suite.gui/icons/view.gif")); //$NON-NLS-1$
		}

		@Override
		public Menu getMenu(Control parent) {
			// The previous menu is disposed before a new one is built, so each opening reflects
			// the current activities without leaking menus.
			if (controlMenu != null) {
				controlMenu.dispose();
			}
			controlMenu = new Menu(parent);
			fillMenu(controlMenu);
			return controlMenu;
		}

		/**
		 * Returns null for any widget that is not a ConfigButton. Otherwise it returns an action
		 * labelled with the button text that calls the button's run, with the widget's icon.
		 */
		protected Action getButtonAction(final ConfigWidget widget) {
			if (!(widget instanceof ConfigButton)) {
				return null;
			}
			final ConfigButton configButton = (ConfigButton)widget;
			Action buttonAction = new Action(configButton.getText()) {
				public void run() {
					configButton.run(); 
				}
			};
			buttonAction.setImageDescriptor(ControlGUIPlugin.getImageDescriptor(widget.getIcon()));
			return buttonAction;
		}
		
		/**
		 * Collects buttons that sit directly in a status, and buttons one level inside a Configure
		 * widget; deeper nesting is not searched. For example, a status holding [button "Start",
		 * Configure{button "Stop", text field}] yields two entries, Start then Stop. Entries
		 * follow the TreeSet order and then list order.
		 */
		@Override
		protected Action[] getItemActions() {
			ArrayList<Action> actions = new ArrayList<Action>();
			TreeSet<IActivity> activities = ActivityManager.get().getSessionActivities();
			/*
			 * Collect button actions from the statuses
			 * of the Use Case Analyzer activities
			 */
			for (IActivity activity : activities) {
				TreeSet<IActivity> children = activity.getChildren();
				for (IActivity cactivity : children) {
					if (cactivity instanceof UseCaseAnalyzerActivity) {
						/*
						 * Add found action(s) to drop down
						 * from the status widgets, including
						 * those nested in configurations
						 */
						ArrayList<Status> statuses = cactivity.getStatuses();
						for (Status status : statuses) {
							ArrayList<ConfigWidget> widgets = status.getWidgets();
							for (ConfigWidget widget : widgets) {
								if (widget instanceof ConfigButton) {
									Action buttonAction = getButtonAction(widget);
									// The instanceof test above means this is never null, so no
									// null check is needed.
									actions.add(buttonAction);
								}
								else if (widget instanceof Configure) {
									ArrayList<ConfigWidget> ws = ((Configure)widget).getWidgets();
									for (ConfigWidget w : ws) {
										Action buttonAction = getButtonAction(w);
										if (buttonAction != null) {
											actions.add(buttonAction);
										}
									}
								}
							}
						}
					}
				}
			}
			/*
			 * Convert to array
			 */
			return actions.toArray(new Action[actions.size()]);
		}
	}

	/**
	 * Sets useCaseViewer, which the toolbar actions depend on. The table input is named after the
	 * part name.
	 */
	@Override
    protected IControlProvider createCentre(Composite parent) {
        /*
         * Hosts viewer
         */
        useCaseViewer = new UseCaseViewer(parent);
        useCaseViewer.setInput(new UseCaseViewer.UseCaseTable(getPartName()));
        return useCaseViewer;
    }
	   
}
