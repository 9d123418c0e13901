/* Stand-in for TI's DVT plug-ins (control engine, control GUI, core): only what this plug-in calls. */
package com.ti.dvt.control.gui.controls;

import com.ti.dvt.control.engine.activities.ActivityManager;
import com.ti.dvt.control.engine.types.AnalysisTable;
import com.ti.dvt.control.engine.types.ConfigButton;
import com.ti.dvt.control.engine.types.ConfigCheck;
import com.ti.dvt.control.engine.types.ConfigWidget;
import com.ti.dvt.control.engine.types.TableCellInfo;
import com.ti.dvt.control.gui.ControlGUIPlugin;

import java.util.ArrayList;
import java.util.HashMap;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TreeEditor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;

/**
 * A tree table of an analysis table: a column per item, rows from getInput() again
 * on every session change, and the cells' action widgets as check boxes and buttons.
 */
public class AnalysisViewer implements IControlProvider {
	private final TreeViewer viewer;
	private final TableViewerContentProvider contentProvider;
	private AnalysisTable table;
	private final ArrayList<TreeEditor> editors = new ArrayList<TreeEditor>();
	private final HashMap<String, Image> images = new HashMap<String, Image>();
	private final Runnable sessionListener = new Runnable() {
		public void run() {
			Display.getDefault().asyncExec(new Runnable() {
				public void run() {
					refresh();
				}
			});
		}
	};

	public AnalysisViewer(Composite parent) {
		viewer = createTreeViewer(parent);
		contentProvider = createTableViewerContentProvider(viewer);
		viewer.setLabelProvider(new CellLabelProvider());
		viewer.getTree().setHeaderVisible(true);
		viewer.getTree().setLinesVisible(true);
		// rows high enough for the cells' buttons
		Button probe = new Button(viewer.getTree(), SWT.PUSH);
		probe.setText("X");
		int rowHeight = probe.computeSize(SWT.DEFAULT, SWT.DEFAULT).y;
		probe.dispose();
		viewer.getTree().addListener(SWT.MeasureItem, e -> e.height = Math.max(e.height, rowHeight));
		viewer.getTree().addListener(SWT.Paint, e -> editors.forEach(TreeEditor::layout));
		ActivityManager.get().addChangeListener(sessionListener);
		viewer.getTree().addListener(SWT.Dispose, e -> {
			disposeCells(); // the cells go before the tree's items and columns, so focus leaves them first
			dispose();
			for (Image image : images.values()) {
				image.dispose();
			}
		});
	}

	protected TreeViewer createTreeViewer(Composite parent) {
		return new TreeViewer(parent, SWT.FULL_SELECTION);
	}

	protected TableViewerContentProvider createTableViewerContentProvider(TreeViewer treeViewer) {
		TableViewerContentProvider provider = new TableViewerContentProvider();
		treeViewer.setContentProvider(provider);
		return provider;
	}

	public Control[] getControls() {
		return new Control[] { viewer.getTree() };
	}

	/** Makes a column per item of the table, headed by its template row's cell labels */
	public void setInput(Object input) {
		table = (AnalysisTable) input;
		Tree tree = viewer.getTree();
		String[] items = table.getItems();
		for (int i = 0; i < items.length; i++) {
			final TreeColumn column = new TreeColumn(tree, SWT.LEFT);
			TableCellInfo info = table.getRow().getInfo(items[i]);
			column.setText(info == null || info.getLabel() == null ? items[i] : info.getLabel());
			column.setWidth(150);
			final int index = i;
			column.addListener(SWT.Selection, e -> {
				TableViewerContentProvider.TableTreeSorter sorter = contentProvider.getTableTreeSorter();
				sorter.direction = (sorter.column == index && sorter.direction == SWT.UP) ? SWT.DOWN : SWT.UP;
				sorter.column = index;
				tree.setSortColumn(column);
				tree.setSortDirection(sorter.direction);
				viewer.refresh();
				createCellControls();
			});
		}
		refresh();
	}

	public Object getInput() {
		return table;
	}

	/** Rebuilds the rows from getInput() */
	public void refresh() {
		if (viewer.getTree().isDisposed()) {
			return;
		}
		viewer.setInput(getInput());
		createCellControls();
	}

	private void disposeCells() {
		for (TreeEditor editor : new ArrayList<TreeEditor>(editors)) {
			editor.getEditor().dispose();
		}
	}

	private void createCellControls() {
		disposeCells();
		String[] items = table.getItems();
		for (TreeItem item : viewer.getTree().getItems()) {
			AnalysisTable.AnalysisRow row = (AnalysisTable.AnalysisRow) item.getData();
			for (int i = 0; i < items.length; i++) {
				TableCellInfo info = row.getInfo(items[i]);
				if (info != null && !info.getActionWidgets().isEmpty()) {
					Composite cell = new Composite(viewer.getTree(), SWT.NONE);
					cell.setLayout(new FillLayout());
					for (ConfigWidget widget : info.getActionWidgets()) {
						createWidget(cell, row, widget, info);
					}
					cell.pack();
					TreeEditor editor = new TreeEditor(viewer.getTree());
					editor.horizontalAlignment = TableCellInfoGUI.getAlignment(info);
					editor.minimumWidth = cell.getSize().x;
					editor.setEditor(cell, item, i);
					cell.addListener(SWT.Dispose, e -> {
						editors.remove(editor);
						editor.dispose();
					});
					editors.add(editor);
				}
			}
		}
	}

	private void createWidget(Composite cell, AnalysisTable.AnalysisRow row, ConfigWidget widget, TableCellInfo info) {
		Button button;
		if (widget instanceof ConfigCheck) {
			button = new Button(cell, SWT.CHECK);
			button.setSelection(((ConfigCheck) widget).getCheck());
		} else {
			button = new Button(cell, SWT.PUSH);
			if (widget instanceof ConfigButton) {
				button.setText(((ConfigButton) widget).getText());
			}
		}
		button.setImage(image(widget.getIcon()));
		button.addListener(SWT.Selection, e -> {
			if (widget instanceof ConfigCheck) {
				((ConfigCheck) widget).setCheck(button.getSelection());
			}
			try {
				row.getClass().getMethod(info.getAction(), ConfigWidget.class, TableCellInfo.class).invoke(row, widget, info);
			} catch (ReflectiveOperationException ex) {
				throw new IllegalStateException(ex);
			}
		});
	}

	private Image image(String icon) {
		if (icon == null) {
			return null;
		}
		return images.computeIfAbsent(icon, i -> ControlGUIPlugin.getImageDescriptor(i).createImage());
	}

	public void dispose() {
		ActivityManager.get().removeChangeListener(sessionListener);
	}

	private class CellLabelProvider extends LabelProvider implements ITableLabelProvider {
		public String getColumnText(Object element, int columnIndex) {
			AnalysisTable.AnalysisRow row = (AnalysisTable.AnalysisRow) element;
			String item = table.getItems()[columnIndex];
			row.getInfo(item); // a row may work out its value as it makes the cell's info
			return String.valueOf(row.getValue(item));
		}

		public Image getColumnImage(Object element, int columnIndex) {
			TableCellInfo info = ((AnalysisTable.AnalysisRow) element).getInfo(table.getItems()[columnIndex]);
			return info != null && info.getCanHaveIcon() ? image(info.getIcon()) : null;
		}
	}
}
