/* Stand-in for TI's Code Composer Studio plug-ins: only what this plug-in calls. */
package com.ti.ccstudio.core.properties;

public class LongProperty extends Property {
	public enum DisplayFormat { DEC, HEX }

	private final DisplayFormat displayFormat;
	private final Long[] validValues;

	public LongProperty(String parent, String name, DisplayFormat displayFormat, long value, Long[] validValues,
			String description, boolean editable, boolean disabled) {
		super(parent, name, value, description, editable, disabled);
		this.displayFormat = displayFormat;
		this.validValues = validValues;
	}

	public DisplayFormat getDisplayFormat() {
		return displayFormat;
	}

	@Override
	public Long[] getValidValues() {
		return validValues;
	}
}
