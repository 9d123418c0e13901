/* Stand-in for TI's debug engine (a device and its debug server): only what this plug-in calls. */
package com.ti.debug.engine;

public interface IBreakpointLocation {
	boolean isSourceBased();

	boolean isSymbolicBased();

	boolean hasSourceLocation();

	boolean hasSymbolicLocation();

	boolean hasAddressLocation();

	String getSourceLocation(int[] lineNo, String[] symbolFile);

	String getSymbolicLocation();

	long getAddressLocation();

	long getPage();

	void setSourceLocation(int lineNo, String sourceFile);

	void setSymbolicLocation(String symbol);

	void setSymbolicLocation(String symbol, ILValue lValue);
}
