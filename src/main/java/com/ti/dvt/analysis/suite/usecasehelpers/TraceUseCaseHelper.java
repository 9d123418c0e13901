/*
 * Keeps one trace job breakpoint as the template that getNewBkptJob clones. It reads and writes a
 * trigger's name through getNameProperty, which finds the Name item inside a top-level
 * Miscellaneous group.
 */
package com.ti.dvt.analysis.suite.usecasehelpers;

import com.ti.debug.engine.IBreakpoint;
import com.ti.debug.engine.IBreakpointProperties;
import com.ti.debug.engine.IBreakpointProperty;
import com.ti.debug.engine.IBreakpointStringProperty;

/**
 * Makes new trace triggers from a trace job's breakpoint, and keeps
 * a trigger's name in its breakpoint's Miscellaneous.Name property
 */
public class TraceUseCaseHelper {
	
	private final IBreakpoint traceJob;
	
	public TraceUseCaseHelper(IBreakpoint traceJob) {
		this.traceJob = traceJob;
	}
	
	public IBreakpoint getNewBkptJob() {
		return traceJob.getClone();
	}
	
	/**
	 * After the value changes, the properties are written back with setProperties; a breakpoint
	 * with no such item is left untouched.
	 */
	public void setTriggerName(IBreakpoint breakpoint, String name) {
		IBreakpointProperties properties = breakpoint.getProperties();
		IBreakpointStringProperty nameProperty = getNameProperty(properties);
		if (nameProperty != null) {
			nameProperty.setValue(name);
			breakpoint.setProperties(properties);
		}
	}
	
	/**
	 * Returns null when no Name item exists; for trigger("Trigger1") in the example host it
	 * returns Trigger1.
	 */
	public String getTriggerName(IBreakpoint breakpoint) {
		IBreakpointStringProperty nameProperty = getNameProperty(breakpoint.getProperties());
		return (nameProperty != null) ? nameProperty.getValue() : null;
	}
	
	/**
	 * Looks only at top-level groups and one level under each group named Miscellaneous, and
	 * returns the first Name found. The cast throws ClassCastException if that item is not a
	 * string property.
	 */
	private static IBreakpointStringProperty getNameProperty(IBreakpointProperties properties) {
		for (int i = 0; i < properties.getCount(); i++) {
			IBreakpointProperty property = properties.getItem(i);
			if ("Miscellaneous".equals(property.getName())) {
				IBreakpointProperties subProperties = property.getSubProperties();
				for (int j = 0; j < subProperties.getCount(); j++) {
					if ("Name".equals(subProperties.getItem(j).getName())) {
						return (IBreakpointStringProperty) subProperties.getItem(j);
					}
				}
			}
		}
		return null;
	}

}
