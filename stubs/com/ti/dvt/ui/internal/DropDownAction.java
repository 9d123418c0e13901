/* Stand-in for TI's DVT plug-ins (control engine, control GUI, core): only what this plug-in calls. */
package com.ti.dvt.ui.internal;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;

/** A drop-down action whose menu lists its item actions */
public class DropDownAction extends Action implements IMenuCreator {
	protected Menu controlMenu;

	/** The two flags of the DVT class are not used by this stand-in */
	public DropDownAction(String text, boolean flag1, boolean flag2) {
		super(text, IAction.AS_DROP_DOWN_MENU);
		setMenuCreator(this);
	}

	public Menu getMenu(Control parent) {
		dispose();
		controlMenu = new Menu(parent);
		fillMenu(controlMenu);
		return controlMenu;
	}

	public Menu getMenu(Menu parent) {
		return null;
	}

	public void dispose() {
		if (controlMenu != null) {
			controlMenu.dispose();
			controlMenu = null;
		}
	}

	protected void fillMenu(Menu menu) {
		for (Action action : getItemActions()) {
			new ActionContributionItem(action).fill(menu, -1);
		}
	}

	protected Action[] getItemActions() {
		return new Action[0];
	}
}
