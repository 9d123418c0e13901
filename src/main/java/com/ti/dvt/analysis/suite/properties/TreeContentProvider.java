/*
 * Supplies a JFace tree viewer with TreeNode content by reading each node's children list and
 * parent link directly. The top-level rows are the children of the input node, so the input node
 * is never shown itself.
 */
package com.ti.dvt.analysis.suite.properties;

import java.util.ArrayList;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class TreeContentProvider implements ITreeContentProvider
{
    TreeNode root;

    TreeContentProvider(TreeNode root)
    {
	this.root = root;
    }

    public void dispose()
    {

    }

    public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
    {

    }

    /**
     * Copies the children into a new array, so later edits to the node's list leave the returned
     * array unchanged. Every element passed in must be a TreeNode, or the cast fails.
     */
    public Object[] getChildren(Object parentElement)
    {

	ArrayList<TreeNode> list = ((TreeNode) parentElement).children;
	TreeNode[] arr = new TreeNode[list.size()];
	list.toArray(arr);

	return arr;
    }

    public Object getParent(Object element)
    {

	return ((TreeNode) element).parent;
    }

    public boolean hasChildren(Object element)
    {

	if (((TreeNode) element).children.size() > 0)
	    return true;

	return false;
    }

    public Object[] getElements(Object element)
    {

	ArrayList<TreeNode> list = ((TreeNode) element).children;
	TreeNode[] arr = new TreeNode[list.size()];
	list.toArray(arr);
	return arr;
    }

}
