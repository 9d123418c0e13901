/* Stand-in for TI's debug engine (a device and its debug server): only what this plug-in calls. */
package com.ti.debug.engine;

public class BreakpointLocation implements IBreakpointLocation, Cloneable {
	private String sourceFile;
	private int lineNo;
	private String symbol;
	private Long address;
	private long page;
	private boolean sourceBased;

	public boolean isSourceBased() {
		return sourceBased;
	}

	public boolean isSymbolicBased() {
		return !sourceBased && symbol != null;
	}

	public boolean hasSourceLocation() {
		return sourceFile != null;
	}

	public boolean hasSymbolicLocation() {
		return symbol != null;
	}

	public boolean hasAddressLocation() {
		return address != null;
	}

	public String getSourceLocation(int[] lineNo, String[] symbolFile) {
		lineNo[0] = this.lineNo;
		return sourceFile;
	}

	public String getSymbolicLocation() {
		return symbol;
	}

	public long getAddressLocation() {
		return address;
	}

	public long getPage() {
		return page;
	}

	public void setPage(long page) {
		this.page = page;
	}

	public void setAddressLocation(long address) {
		this.address = address;
		sourceBased = false;
		symbol = null;
	}

	public void setSourceLocation(int lineNo, String sourceFile) {
		this.lineNo = lineNo;
		this.sourceFile = sourceFile;
		sourceBased = true;
	}

	public void setSymbolicLocation(String symbol) {
		this.symbol = symbol;
		sourceBased = false;
	}

	public void setSymbolicLocation(String symbol, ILValue lValue) {
		setSymbolicLocation(symbol);
		address = lValue.getValue().getDspValue().toLongLong();
	}

	BreakpointLocation copy() {
		try {
			return (BreakpointLocation) clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
}
