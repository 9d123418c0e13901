/*
 * Builds the tree of trace and receiver entries, where each node holds a label, type, icon,
 * breakpoint and job file name. Both static Populate methods create a new root with an empty label
 * and attach nodes through AddTrace. They also store that root in the shared static field, so the
 * latest call replaces the earlier tree. AddTrace links both ways, setting the child's parent and
 * adding it to the parent's list.
 */
package com.ti.dvt.analysis.suite.properties;

import com.ti.debug.engine.IBreakpoint;
import com.ti.dvt.analysis.suite.usecasehelpers.TraceInfo;
import com.ti.dvt.control.gui.ControlGUIPlugin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import org.eclipse.swt.graphics.Image;

public class TreeNode
{
    /**
     * Shared by all nodes; it holds the root from the most recent PopulateTree or
     * PopulateTraceTree call.
     */
    static TreeNode root = null;
    TreeNode parent = null;
    public Image image;
    public String label;

    public TraceInfo.Type type;
    public IBreakpoint iBreakPoint;
    public String jobFilename;

    public boolean changed = false;
    ArrayList<TreeNode> children = new ArrayList<TreeNode>();
    /**
     * Holds inactive TraceInfo entries; PopulateTraceTree keeps them here on the root and makes no
     * node for them.
     */
    ArrayList<TraceInfo> inactives = new ArrayList<TraceInfo>();

    public TreeNode(String label)
    {
	this.label = label;
    }

    public void addChild(TreeNode child)
    {
	children.add(child);
    }

    public void removeChild(TreeNode child)
    {
	children.remove(child);
    }

    public ArrayList<TreeNode> getChildren()
    {
	return children;
    }

    public Image getImage()
    {
	return image;
    }

    public void setImage(Image image)
    {
	this.image = image;
    }

    public static TreeNode PopulateTree(ArrayList<IBreakpoint> breakPoints)
    {
	TreeNode rootNode = new TreeNode("");
	rootNode.parent = null;

	// With no list, two placeholder nodes named Receiver and Trace are added. Otherwise each
	// breakpoint gets one node labeled Trace, and all of these nodes are of Trace type.
	if (breakPoints != null)
	{
	    Iterator<IBreakpoint> iterator = breakPoints.iterator();
	    while (iterator.hasNext())
	    {
		IBreakpoint trace = iterator.next();
		AddTrace(rootNode, "Trace", TraceInfo.Type.Trace, trace, "");
	    }
	}
	else
	{
	    AddTrace(rootNode, "Receiver", TraceInfo.Type.Receiver, null, "");
	    AddTrace(rootNode, "Trace", TraceInfo.Type.Trace, null, "");
	}

	root = rootNode;
	return rootNode;
    }

    public static TreeNode PopulateTraceTree(ArrayList<TraceInfo> breakPoints)
    {
	TreeNode rootNode = new TreeNode("");
	rootNode.parent = null;
	root = rootNode;

	if (breakPoints != null)
	{
	    // Sorts the caller's own list in place by name, ignoring case, so children are
	    // alphabetical within each type group.
	    Collections.sort(breakPoints, new Comparator<TraceInfo>()
	    {
		@Override
		public int compare(TraceInfo o1, TraceInfo o2)
		{
		    return o1.getName().compareToIgnoreCase(o2.getName());
		}
	    });

	    for (TraceInfo trace : breakPoints)
	    {
		// Runs for every entry, Trace ones included, so the second loop also sees the cloned
		// breakpoints.
		trace.setIBreakpoint(trace.getIBreakpoint().getClone());
		if (trace.getType().ordinal() == TraceInfo.Type.Receiver.ordinal())
		{
		    if (trace.isActive())
		    {
			AddTrace(rootNode, trace.getName(), trace.getType(), trace.getIBreakpoint(), trace.getJobFileName());
		    }
		    else
		    {
			rootNode.inactives.add(trace);
		    }
		}
	    }

	    // This second pass puts all Trace nodes after all Receiver nodes. For example, sorted
	    // entries alpha (Trace), Beta (Receiver) and gamma (inactive Receiver) give children Beta
	    // then alpha, with gamma kept in inactives.
	    for (TraceInfo trace : breakPoints)
	    {
		if (trace.getType().ordinal() == TraceInfo.Type.Trace.ordinal())
		{
		    if (trace.isActive())
		    {
			AddTrace(rootNode, trace.getName(), trace.getType(), trace.getIBreakpoint(), trace.getJobFileName());
		    }
		    else
		    {
			rootNode.inactives.add(trace);
		    }
		}
	    }
	}
	else
	{
	    AddTrace(rootNode, "Receiver", TraceInfo.Type.Receiver, null, "");
	    AddTrace(rootNode, "Trace", TraceInfo.Type.Trace, null, "");
	}

	return rootNode;
    }

    /**
     * Counts direct children only, comparing type ordinals.
     */
    public int nodeTypeCount(TraceInfo.Type type)
    {
	int count = 0;
	for (TreeNode child : children)
	{
	    if (child.type.ordinal() == type.ordinal())
		count++;
	}
	return count;
    }

    public static TreeNode AddTrace(TreeNode parent, String label, TraceInfo.Type type, IBreakpoint ibreakPoint, String jobFilename)
    {
	TreeNode nodeTrace = new TreeNode(label);
	nodeTrace.type = type;
	nodeTrace.iBreakPoint = ibreakPoint;
	nodeTrace.jobFilename = jobFilename;

	// Receiver and Trace nodes each get a newly created icon; any other type leaves the image
	// null.
	switch (type)
	{
	case Receiver:
	    nodeTrace.setImage(ControlGUIPlugin.getImageDescriptor("platform:/plugin/com.ti.dvt.analysis.suite.gui/icons/receiver.gif").createImage());
	    break;

	case Trace:
	    nodeTrace.setImage(ControlGUIPlugin.getImageDescriptor("platform:/plugin/com.ti.dvt.analysis.suite.gui/icons/trace.gif").createImage());
	    break;

	default:
	    break;
	}

	nodeTrace.parent = parent;
	parent.addChild(nodeTrace);
	return nodeTrace;
    }

}
