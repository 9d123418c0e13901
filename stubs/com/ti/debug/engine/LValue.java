/* Stand-in for TI's debug engine (a device and its debug server): only what this plug-in calls. */
package com.ti.debug.engine;

/** An evaluated expression: its value as the target holds it */
public class LValue implements ILValue, IValue, IDspValue {
	private final long value;

	public LValue(long value) {
		this.value = value;
	}

	public boolean hasValue() {
		return true;
	}

	public IValue getValue() {
		return this;
	}

	public IDspValue getDspValue() {
		return this;
	}

	public long toLongLong() {
		return value;
	}
}
