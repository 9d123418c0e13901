/*
 * Labels tree viewer elements by casting each one to TreeNode and taking its label field as the
 * text and its getImage result as the icon; any other element type throws ClassCastException.
 */
package com.ti.dvt.analysis.suite.properties;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public class TreeLabelProvider extends LabelProvider
{
    public String getText(Object element)
    {
	return ((TreeNode) element).label;
    }

    public Image getImage(Object element)
    {
	return ((TreeNode) element).getImage();
    }
}
