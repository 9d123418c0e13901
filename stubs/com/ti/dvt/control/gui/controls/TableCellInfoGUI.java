/* Stand-in for TI's DVT plug-ins (control engine, control GUI, core): only what this plug-in calls. */
package com.ti.dvt.control.gui.controls;

import com.ti.dvt.control.engine.types.TableCellInfo;

import java.util.Map;
import java.util.WeakHashMap;

import org.eclipse.swt.SWT;

/** The SWT side of a cell info: how its widgets align */
public class TableCellInfoGUI {
	private static final Map<TableCellInfo, Integer> alignments = new WeakHashMap<TableCellInfo, Integer>();

	public static void setAlignment(TableCellInfo info, int alignment) {
		alignments.put(info, alignment);
	}

	public static int getAlignment(TableCellInfo info) {
		Integer alignment = alignments.get(info);
		return alignment == null ? SWT.LEFT : alignment;
	}
}
