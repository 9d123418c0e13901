/* Stand-in for TI's Code Composer Studio plug-ins: only what this plug-in calls. */
package com.ti.ccstudio.core.properties;

public class BooleanProperty extends Property {
	public BooleanProperty(String parent, String name, boolean value, String description, boolean editable,
			boolean disabled) {
		super(parent, name, value, description, editable, disabled);
	}
}
