/* Stand-in for TI's DVT plug-ins (control engine, control GUI, core): only what this plug-in calls. */
package com.ti.dvt.control.engine.types;

import com.ti.dvt.control.engine.core.ControlEngine;

import java.util.ArrayList;

/** A button whose actions run through the control engine when it is pressed */
public class ConfigButton extends ConfigWidget {
	private String text;
	private final ArrayList<Object> actions = new ArrayList<Object>();

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public ArrayList<Object> getActions() {
		return actions;
	}

	public void run() {
		for (Object action : actions) {
			try {
				ControlEngine.get().execute(action);
			} catch (ControlEngine.ControlEngineException e) {
				ControlEngine.handleException(text, e);
			}
		}
	}
}
