/* Stand-in for TI's debug engine (a device and its debug server): only what this plug-in calls. */
package com.ti.debug.engine;

public class Breakpoint implements IBreakpoint {
	private final String type;
	private BreakpointProperty properties;

	/** @param properties the root whose sub-properties are the breakpoint's properties */
	public Breakpoint(String type, BreakpointProperty properties) {
		this.type = type;
		this.properties = properties;
	}

	public IBreakpointProperties getProperties() {
		return properties.copy(null);
	}

	public void setProperties(IBreakpointProperties properties) {
		this.properties = (BreakpointProperty) properties;
	}

	public IBreakpoint getClone() {
		return new Breakpoint(type, properties.copy(null));
	}

	public String getType() {
		return type;
	}
}
