/* Stand-in for TI's DVT plug-ins (control engine, control GUI, core): only what this plug-in calls. */
package com.ti.dvt.control.gui;

import org.eclipse.jface.resource.ImageDescriptor;

public class ControlGUIPlugin {
	/** @param path "platform:/plugin/<plug-in id>/<path>": the class path resource /<path>, or null for none */
	public static ImageDescriptor getImageDescriptor(String path) {
		if (path == null) {
			return null;
		}
		return ImageDescriptor.createFromURL(ControlGUIPlugin.class.getResource(path.replaceFirst("^platform:/plugin/[^/]+", "")));
	}
}
