/* Stand-in for TI's DVT plug-ins (control engine, control GUI, core): only what this plug-in calls. */
package com.ti.dvt.control.engine.types;

public class ConfigCheck extends ConfigWidget {
	private String text;
	private boolean check;

	public void setText(String text) {
		this.text = text;
	}

	public boolean getCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
