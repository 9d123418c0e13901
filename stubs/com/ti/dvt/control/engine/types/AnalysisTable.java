/* Stand-in for TI's DVT plug-ins (control engine, control GUI, core): only what this plug-in calls. */
package com.ti.dvt.control.engine.types;

import com.ti.dvt.control.engine.activities.IActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;

/** A table of analysis rows; its items name the columns, each read from a row as get<Item>() */
public class AnalysisTable {
	private final String label;
	private String[] items = new String[0];
	private AnalysisRow row;
	private final ArrayList<AnalysisRow> rows = new ArrayList<AnalysisRow>();

	public AnalysisTable(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	public String[] getItems() {
		return items;
	}

	public void setItems(String[] items) {
		this.items = items;
	}

	/** The template row: its cell infos head the columns */
	public AnalysisRow getRow() {
		return row;
	}

	public void setRow(AnalysisRow row) {
		row.useItems(items);
		this.row = row;
	}

	public ArrayList<AnalysisRow> getRows() {
		return rows;
	}

	public void clearRows() {
		rows.clear();
	}

	public void addRow(AnalysisRow row) {
		row.useItems(items);
		rows.add(row);
	}

	public static class AnalysisRow {
		protected IActivity m_activity;
		private String activity;
		private String[] items = new String[0];
		private final ArrayList<AnalysisRow> children = new ArrayList<AnalysisRow>();

		public IActivity getIActivity() {
			return m_activity;
		}

		public void setActivity(IActivity activity) {
			m_activity = activity;
			setActivity(activity.getName());
		}

		public String getActivity() {
			return activity;
		}

		public void setActivity(String activity) {
			this.activity = activity;
		}

		public void addChild(AnalysisRow child) {
			children.add(child);
		}

		private void useItems(String[] items) {
			this.items = items;
			for (AnalysisRow child : children) {
				child.useItems(items);
			}
		}

		public ArrayList<AnalysisRow> getChildren() {
			return children;
		}

		/** The columns of the table that holds this row */
		public String[] getItems() {
			return items;
		}

		/** get<Item>(), or "" where the row has none */
		public Object getValue(String item) {
			Object value = invoke("get" + item);
			return value == null ? "" : value;
		}

		/** get<Item>Info(), or null where the row has none */
		public TableCellInfo getInfo(String item) {
			return (TableCellInfo) invoke("get" + item + "Info");
		}

		private Object invoke(String methodName) {
			try {
				Method method = getClass().getMethod(methodName);
				return method.invoke(this);
			} catch (NoSuchMethodException e) {
				return null;
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}

		/** Runs a widget of a cell */
		public void configure(ConfigWidget widget, TableCellInfo info) {
			if (widget instanceof ConfigButton) {
				((ConfigButton) widget).run();
			}
		}
	}
}
