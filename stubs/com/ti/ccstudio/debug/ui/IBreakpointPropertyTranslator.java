/* Stand-in for TI's Code Composer Studio plug-ins: only what this plug-in calls. */
package com.ti.ccstudio.debug.ui;

import com.ti.debug.engine.IBreakpointProperty;

public interface IBreakpointPropertyTranslator {
	interface IPropertyModifier {
		boolean editable(IBreakpointProperty property);

		boolean disabled(IBreakpointProperty property);
	}
}
