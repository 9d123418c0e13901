/* Stand-in for TI's debug engine (a device and its debug server): only what this plug-in calls. */
package com.ti.debug.engine;

import java.util.ArrayList;

/**
 * A breakpoint property with its sub-properties; the nameless root of a breakpoint's
 * tree is one too. The nested classes are the property kinds.
 */
public class BreakpointProperty implements IBreakpointProperty, IBreakpointProperties, Cloneable {
	private final String name;
	public boolean editable = true;
	public boolean disabled = false;
	private BreakpointProperty parent;
	private ArrayList<BreakpointProperty> children = new ArrayList<BreakpointProperty>();

	public BreakpointProperty(String name) {
		this.name = name;
	}

	/** Adds a sub-property and returns this property */
	public BreakpointProperty add(BreakpointProperty child) {
		child.parent = this;
		children.add(child);
		return this;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return name;
	}

	public boolean editable() {
		return editable;
	}

	public boolean disabled() {
		return disabled;
	}

	public IBreakpointProperty getParentProperty() {
		return parent;
	}

	public IBreakpointProperties getSubProperties() {
		return this;
	}

	public int getCount() {
		return children.size();
	}

	public IBreakpointProperty getItem(int index) {
		return children.get(index);
	}

	/** A deep copy under the given parent */
	BreakpointProperty copy(BreakpointProperty parent) {
		try {
			BreakpointProperty copy = (BreakpointProperty) clone();
			copy.parent = parent;
			copy.children = new ArrayList<BreakpointProperty>();
			for (BreakpointProperty child : children) {
				copy.children.add(child.copy(copy));
			}
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	public static class StringItem extends BreakpointProperty implements IBreakpointStringProperty {
		private String value;
		private final String[] allowedValues;

		public StringItem(String name, String value, String... allowedValues) {
			super(name);
			this.value = value;
			this.allowedValues = allowedValues;
		}

		public String getValue() {
			return value;
		}

		public String[] getAllowedValues() {
			return allowedValues;
		}

		public void setValue(String value) {
			this.value = value;
		}
	}

	public static class IntegerItem extends BreakpointProperty implements IBreakpointIntegerProperty {
		private long value;
		private final DisplaySuggestion displaySuggestion;
		private final long[] allowedValues;

		public IntegerItem(String name, DisplaySuggestion displaySuggestion, long value, long... allowedValues) {
			super(name);
			this.displaySuggestion = displaySuggestion;
			this.value = value;
			this.allowedValues = allowedValues;
		}

		public long getValue() {
			return value;
		}

		public long[] getAllowedValues() {
			return allowedValues;
		}

		public DisplaySuggestion getDisplaySuggestion() {
			return displaySuggestion;
		}

		public void setValue(long value) {
			this.value = value;
		}
	}

	public static class BooleanItem extends BreakpointProperty implements IBreakpointBooleanProperty {
		private boolean value;

		public BooleanItem(String name, boolean value) {
			super(name);
			this.value = value;
		}

		public boolean getValue() {
			return value;
		}

		public void setValue(boolean value) {
			this.value = value;
		}
	}

	public static class FileItem extends BreakpointProperty implements IBreakpointFileProperty {
		private String value;
		private final String[] wildcards;

		public FileItem(String name, String value, String... wildcards) {
			super(name);
			this.value = value;
			this.wildcards = wildcards;
		}

		public String getValue() {
			return value;
		}

		public String[] getWildcards() {
			return wildcards;
		}

		public void setValue(String value) {
			this.value = value;
		}
	}

	public static class LocationItem extends BreakpointProperty implements IBreakpointLocationProperty {
		private BreakpointLocation value;
		private final int[] allowedPages;

		public LocationItem(String name, BreakpointLocation value, int... allowedPages) {
			super(name);
			this.value = value;
			this.allowedPages = allowedPages;
		}

		public IBreakpointLocation getValue() {
			return value;
		}

		public int[] getAllowedPages() {
			return allowedPages;
		}

		public void setValue(IBreakpointLocation location) {
			value = (BreakpointLocation) location;
		}

		@Override
		BreakpointProperty copy(BreakpointProperty parent) {
			LocationItem copy = (LocationItem) super.copy(parent);
			copy.value = value.copy();
			return copy;
		}
	}
}
