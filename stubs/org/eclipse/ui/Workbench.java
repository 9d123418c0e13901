/* Stand-in for the Eclipse workbench (the host program of this plug-in): only what this plug-in calls. */
package org.eclipse.ui;

import java.util.ArrayList;
import java.util.HashMap;

import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.help.IWorkbenchHelpSystem;
import org.eclipse.ui.part.ViewPart;

/** The workbench: one window on a shell, showing views under their ids */
public class Workbench implements IWorkbench, IWorkbenchWindow, IWorkbenchHelpSystem {
	private final Shell shell;
	private final ArrayList<IWorkbenchListener> listeners = new ArrayList<IWorkbenchListener>();
	private final HashMap<String, ViewPart> views = new HashMap<String, ViewPart>();

	Workbench() {
		shell = new Shell(Display.getDefault());
		shell.setText("Code Composer Studio");
		shell.setLayout(new FillLayout());
		shell.setSize(900, 500);
		shell.addListener(SWT.Close, e -> e.doit = close());
		shell.open();
	}

	public void addWorkbenchListener(IWorkbenchListener listener) {
		listeners.add(listener);
	}

	public void removeWorkbenchListener(IWorkbenchListener listener) {
		listeners.remove(listener);
	}

	/**
	 * The workbench is its own window here, while in Eclipse the workbench and its windows are
	 * separate objects.
	 */
	public IWorkbenchWindow getActiveWorkbenchWindow() {
		return this;
	}

	public IWorkbenchHelpSystem getHelpSystem() {
		return this;
	}

	public Shell getShell() {
		return shell;
	}

	/**
	 * This only stores the context id, while Eclipse's help system also adds a help listener so
	 * that F1 opens that context.
	 */
	public void setHelp(Control control, String contextId) {
		control.setData("org.eclipse.ui.help", contextId);
	}

	/** Shows the view with that id; a view's id names its class, as this plug-in's views declare */
	public ViewPart showView(String id) throws ReflectiveOperationException {
		ViewPart part = views.get(id);
		if (part == null) {
			part = (ViewPart) Class.forName(id).getDeclaredConstructor().newInstance();
			Composite pane = new Composite(shell, SWT.NONE);
			pane.setLayout(new GridLayout());
			new Label(pane, SWT.NONE).setText(part.getPartName());
			ToolBarManager toolBar = new ToolBarManager(SWT.FLAT);
			toolBar.createControl(pane);
			Composite area = new Composite(pane, SWT.NONE);
			area.setLayoutData(new GridData(GridData.FILL_BOTH));
			area.setLayout(new GridLayout());
			part.init(new ViewSite(pane, toolBar));
			part.createPartControl(area);
			views.put(id, part);
			shell.layout(true, true);
		}
		return part;
	}

	/**
	 * This takes a view id, while Eclipse's IWorkbenchPage.hideView takes the view part or its
	 * reference.
	 */
	public void hideView(String id) {
		ViewPart part = views.remove(id);
		if (part != null) {
			part.dispose();
			((ViewSite) part.getViewSite()).pane.dispose();
		}
	}

	public ViewPart findView(String id) {
		return views.get(id);
	}

	/** Asks the listeners, then closes the window; false where a listener vetoes */
	public boolean close() {
		for (IWorkbenchListener listener : new ArrayList<IWorkbenchListener>(listeners)) {
			if (!listener.preShutdown(this, false)) {
				return false;
			}
		}
		for (IWorkbenchListener listener : new ArrayList<IWorkbenchListener>(listeners)) {
			listener.postShutdown(this);
		}
		shell.dispose();
		return true;
	}

	private static class ViewSite implements IViewSite, IActionBars {
		final Composite pane;
		final ToolBarManager toolBar;

		ViewSite(Composite pane, ToolBarManager toolBar) {
			this.pane = pane;
			this.toolBar = toolBar;
		}

		public IActionBars getActionBars() {
			return this;
		}

		public IToolBarManager getToolBarManager() {
			return toolBar;
		}

		public void updateActionBars() {
			toolBar.update(true);
			pane.layout(true, true);
		}
	}
}
