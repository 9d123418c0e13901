/*
 * Limits in-place editing of a tree viewer's first column to double-clicks. It wraps the viewer's
 * existing cell modifier and refuses edits unless a double-click has just asked for one.
 */
package com.ti.dvt.analysis.suite.properties;

import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TreeItem;

public class TreeNodeRenameSupport implements Listener, ICellModifier
{

    private final TreeViewer viewer;

    private final ICellModifier modifier;

    private boolean isEditingEnabled = false;

    public static void enableDoubleClickEditing(TreeViewer viewer)
    {
	new TreeNodeRenameSupport(viewer);
    }

    /**
     * The viewer must already have a cell modifier, because it is captured here and every call is
     * passed on to it.
     */
    private TreeNodeRenameSupport(TreeViewer viewer)
    {
	this.viewer = viewer;
	this.modifier = viewer.getCellModifier();

	viewer.setCellModifier(this);
	viewer.getTree().addListener(SWT.MouseDoubleClick, this);
    }

    public void handleEvent(Event event)
    {
	Point pt = new Point(event.x, event.y);
	TreeItem item = viewer.getTree().getItem(pt);

	if (item != null)
	{
	    Rectangle rect = item.getBounds(0);

	    // Only a double-click inside the first column's cell starts an edit. The flag is true only
	    // around editElement, so the canModify check passes during that call and fails at other
	    // times.
	    if (rect.contains(pt))
	    {
		isEditingEnabled = true; // enable editing
		viewer.editElement(item.getData(), 0);
		isEditingEnabled = false;
	    }
	}
    }

    public boolean canModify(Object element, String property)
    {
	return isEditingEnabled && modifier.canModify(element, property);
    }

    public Object getValue(Object element, String property)
    {
	return modifier.getValue(element, property);
    }

    public void modify(Object element, String property, Object value)
    {
	modifier.modify(element, property, value);
    }

}
