/*
 * Implements the action-provider interface with fixed results: an empty provider ID, zero for
 * operation and menu type, and null for actions and every menu placement.
 */
package com.ti.dvt.analysis.suite;

import com.ti.dvt.ui.views.IActionProvider;
import com.ti.dvt.ui.views.IPane;

import org.eclipse.jface.action.Action;

public class ActionProvider implements IActionProvider {

	public ActionProvider() {
	}

	public String getProviderID() {
		return ""; //$NON-NLS-1$
	}

	public Action[] getActions(IPane pane) {
		// Callers get null here, not an empty array.
		return null;
	}

	public int getOperation() {
		return 0;
	}

	public int getMenuType() {
		return 0;
	}

	public String getInsertBefore() {
		return null;
	}

	public String getInsertAfter() {
		return null;
	}

	public String getSubMenu() {
		return null;
	}

}
