/* Stand-in for TI's DVT plug-ins (control engine, control GUI, core): only what this plug-in calls. */
package com.ti.dvt.control.gui.controls;

import com.ti.dvt.control.engine.types.AnalysisTable;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;

/** The rows of an analysis table, and the rows under each row */
public class TableViewerContentProvider implements ITreeContentProvider {
	private TableTreeSorter tableTreeSorter;

	/** Sorts by a column (an index of the table's items) in a direction (SWT.UP or SWT.DOWN) */
	@SuppressWarnings("deprecation")
	public abstract static class TableTreeSorter extends ViewerSorter {
		protected int column;
		protected int direction;
	}

	public TableTreeSorter getTableTreeSorter() {
		return tableTreeSorter;
	}

	public void setTableTreeSorter(TableTreeSorter tableTreeSorter) {
		this.tableTreeSorter = tableTreeSorter;
	}

	public Object[] getElements(Object input) {
		return ((AnalysisTable) input).getRows().toArray();
	}

	public Object[] getChildren(Object element) {
		return ((AnalysisTable.AnalysisRow) element).getChildren().toArray();
	}

	public Object getParent(Object element) {
		return null;
	}

	public boolean hasChildren(Object element) {
		return !((AnalysisTable.AnalysisRow) element).getChildren().isEmpty();
	}

	public void dispose() {
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}
}
