/* Stand-in for TI's DVT plug-ins (control engine, control GUI, core): only what this plug-in calls. */
package com.ti.dvt.control.engine.types;

import java.util.ArrayList;

/** What a cell of an analysis table shows: label, icon, and the widgets that act on its row */
public class TableCellInfo {
	public enum Mode { CHECKBOX, BUTTON }

	private final Object row;
	private Mode mode;
	private String label;
	private String description;
	private boolean canHaveIcon;
	private String icon;
	private String action;
	private boolean readOnly = true;
	private final ArrayList<ConfigWidget> actionWidgets = new ArrayList<ConfigWidget>();

	public TableCellInfo(Object row) {
		this.row = row;
	}

	public TableCellInfo(Object row, Mode mode) {
		this(row);
		this.mode = mode;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean getCanHaveIcon() {
		return canHaveIcon;
	}

	public void setCanHaveIcon(boolean canHaveIcon) {
		this.canHaveIcon = canHaveIcon;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	/** The name of the row method that a widget of this cell calls with (ConfigWidget, TableCellInfo) */
	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	public ArrayList<ConfigWidget> getActionWidgets() {
		return actionWidgets;
	}

	public void addActionWidget(ConfigWidget widget) {
		actionWidgets.add(widget);
	}
}
