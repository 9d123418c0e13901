/* Stand-in for TI's Code Composer Studio plug-ins: only what this plug-in calls. */
package com.ti.ccstudio.core.properties;

public class FileProperty extends Property {
	public FileProperty(String parent, String name, String value, String[] wildcards, String description,
			boolean editable, boolean disabled) {
		super(parent, name, value, description, editable, disabled);
	}
}
