/*
 * Holds a trace configuration as plain fields: a label, the TraceInfo list, a helper typed as
 * Object, the CPU name, and a finished flag that starts false. The setters store exactly what they
 * are given, so the caller's list stays shared with this object.
 */
package com.ti.dvt.analysis.suite;

import com.ti.dvt.analysis.suite.usecasehelpers.TraceInfo;

import java.util.ArrayList;

/**
 * 
 * Configure properties: the control element that the engine hands to
 * ConfigPropertyDialog; it carries the trace infos in and the result out
 *
 */
public class ConfigProperty {
	
	private String text;
	private ArrayList<TraceInfo> traceInfos;
	/**
	 * Typed Object; the example host stores a TraceUseCaseHelper for the listed trigger here.
	 */
	private Object helperInstance;
	private String cpuName;
	private boolean finished = false;
	
	public String getText() {
		return text;
	}
	
	public void setText(String text) {
		this.text = text;
	}
	
	public ArrayList<TraceInfo> getTraceInfos() {
		return traceInfos;
	}
	
	public void setTraceInfos(ArrayList<TraceInfo> traceInfos) {
		this.traceInfos = traceInfos;
	}
	
	public Object getHelperInstance() {
		return helperInstance;
	}
	
	public void setHelperInstance(Object helperInstance) {
		this.helperInstance = helperInstance;
	}
	
	public String getCPUName() {
		return cpuName;
	}
	
	public void setCPUName(String cpuName) {
		this.cpuName = cpuName;
	}
	
	public boolean isFinished() {
		return finished;
	}
	
	public void setFinished(boolean finished) {
		this.finished = finished;
	}

}
