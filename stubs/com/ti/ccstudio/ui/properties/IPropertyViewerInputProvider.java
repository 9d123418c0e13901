/* Stand-in for TI's Code Composer Studio plug-ins: only what this plug-in calls. */
package com.ti.ccstudio.ui.properties;

import com.ti.ccstudio.core.properties.Property;

public interface IPropertyViewerInputProvider {
	Property getRoot();

	void propertyChanged(Property property, Object value);

	String submit();
}
