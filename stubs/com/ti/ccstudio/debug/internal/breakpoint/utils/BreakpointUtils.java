/* Stand-in for TI's Code Composer Studio plug-ins: only what this plug-in calls. */
package com.ti.ccstudio.debug.internal.breakpoint.utils;

import com.ti.debug.engine.ILValue;
import com.ti.debug.engine.LValue;

public class BreakpointUtils {
	/** Evaluates a decimal or 0x hexadecimal number; null for anything else (no symbols here) */
	public static ILValue evaluateExpression(String expression) {
		String text = expression.trim();
		try {
			return new LValue(text.toLowerCase().startsWith("0x") ? Long.parseLong(text.substring(2), 16) : Long.parseLong(text));
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
