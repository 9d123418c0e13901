/* Stand-in for TI's Code Composer Studio plug-ins: only what this plug-in calls. */
package com.ti.ccstudio.core.properties;

import java.util.ArrayList;

/** A named value of a property sheet, with its child properties */
public class Property {
	private final String name;
	private Object value;
	private final boolean editable;
	private final boolean disabled;
	private final ArrayList<Property> children = new ArrayList<Property>();

	/** @param parent the parent's name; the tree is made with addChild */
	public Property(String parent, String name, Object value, String description, boolean editable, boolean disabled) {
		this.name = name;
		this.value = value;
		this.editable = editable;
		this.disabled = disabled;
	}

	public void addChild(Property child) {
		children.add(child);
	}

	public Property[] getChildren() {
		return children.toArray(new Property[children.size()]);
	}

	public String getName() {
		return name;
	}

	public Object getValue() {
		return value;
	}

	/** A typed value, or the Integer index of a valid value chosen from a list */
	public void setValue(Object value) {
		this.value = value;
	}

	public boolean isEditable() {
		return editable && !disabled;
	}

	/** The values to choose from, or null where any may be typed */
	public Object[] getValidValues() {
		return null;
	}
}
