/* Stand-in for TI's Code Composer Studio plug-ins: only what this plug-in calls. */
package com.ti.ccstudio.debug.ui;

import com.ti.ccstudio.core.properties.Property;
import com.ti.debug.engine.IBreakpointModifier;
import com.ti.debug.engine.IBreakpointProperties;
import com.ti.dvt.analysis.suite.properties.BreakpointPropertyFactory;

/** Translates between breakpoint properties and property sheets through the plug-in's factory */
public class BreakpointPropertyTranslator implements IBreakpointPropertyTranslator {
	public static final BreakpointPropertyTranslator instance = new BreakpointPropertyTranslator();

	public Property getProperties(IBreakpointProperties dsProperties, boolean modifiable, IPropertyModifier modifier) {
		return BreakpointPropertyFactory.createDebuggerProperties(dsProperties, modifiable, modifier);
	}

	public void setProperties(Property[] properties, IBreakpointProperties dsProperties, IBreakpointModifier modifier) {
		BreakpointPropertyFactory.setDebuggerProperties(properties, dsProperties, modifier);
	}
}
