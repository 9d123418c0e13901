/* Stand-in for TI's Code Composer Studio plug-ins: only what this plug-in calls. */
package com.ti.ccstudio.core.properties;

public class StringProperty extends Property {
	private final String[] validValues;

	public StringProperty(String parent, String name, String value, String[] validValues, String description,
			boolean editable, boolean disabled) {
		super(parent, name, value, description, editable, disabled);
		this.validValues = validValues;
	}

	@Override
	public String[] getValidValues() {
		return validValues;
	}
}
