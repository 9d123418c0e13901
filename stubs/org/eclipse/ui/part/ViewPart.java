/* Stand-in for the Eclipse workbench (the host program of this plug-in): only what this plug-in calls. */
package org.eclipse.ui.part;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IViewSite;

public abstract class ViewPart {
	private String partName = "";
	private IViewSite site;

	/**
	 * Unlike Eclipse's ViewPart, init declares no PartInitException.
	 */
	public void init(IViewSite site) {
		this.site = site;
	}

	public IViewSite getViewSite() {
		return site;
	}

	public String getPartName() {
		return partName;
	}

	protected void setPartName(String partName) {
		this.partName = partName;
	}

	public abstract void createPartControl(Composite parent);

	public void dispose() {
	}
}
