/*
 * Pairs a breakpoint with its job file name, display name, type and active flag. All of these
 * except the breakpoint are fixed at construction, and the changed flag starts false and moves
 * only through setChanged.
 */
package com.ti.dvt.analysis.suite.usecasehelpers;

import com.ti.debug.engine.IBreakpoint;

/**
 * One receiver or trigger of a trace configuration
 */
public class TraceInfo {
	
	/**
	 * The example host pairs Receiver with a breakpoint of type Receiver and Trace with one of
	 * type Trace.
	 */
	public enum Type { Receiver, Trace }
	
	private final String jobFileName;
	private final String name;
	private IBreakpoint iBreakpoint;
	private final Type type;
	private final boolean active;
	private boolean changed = false;
	
	public TraceInfo(String jobFileName, String name, IBreakpoint iBreakpoint, Type type, boolean active) {
		this.jobFileName = jobFileName;
		this.name = name;
		this.iBreakpoint = iBreakpoint;
		this.type = type;
		this.active = active;
	}
	
	public String getJobFileName() {
		return jobFileName;
	}
	
	public String getName() {
		return name;
	}
	
	public IBreakpoint getIBreakpoint() {
		return iBreakpoint;
	}
	
	public void setIBreakpoint(IBreakpoint iBreakpoint) {
		this.iBreakpoint = iBreakpoint;
	}
	
	public Type getType() {
		return type;
	}
	
	public boolean isActive() {
		return active;
	}
	
	public boolean isChanged() {
		return changed;
	}
	
	public void setChanged(boolean changed) {
		this.changed = changed;
	}

}
