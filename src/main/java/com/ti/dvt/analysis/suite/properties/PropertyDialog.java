/*
 * Shows a resizable modal dialog for editing trace triggers: a tree of trigger and receiver nodes
 * on the left and the selected node's breakpoint properties on the right. setConfigProperty must
 * run before the dialog opens, because it supplies the trace infos that seed the static TreeNode
 * tree, the helper that names and creates breakpoints, and the CPU name used to look up the
 * breakpoint modifier. Selecting, adding or renaming a node reloads one shared
 * TracePropertyViewerInputProvider with that node's breakpoint and redraws the property panel.
 * Edits in the panel are written back to the breakpoint through the translator, and OK copies
 * every top-level node plus the inactive entries back into the config property. PropertyModifier
 * locks the receiver field and adds an entry for adding new COM ports to the COM port drop-down.
 */
package com.ti.dvt.analysis.suite.properties;

import com.ti.ccstudio.core.properties.Property;
import com.ti.ccstudio.debug.ui.BreakpointPropertyTranslator;
import com.ti.ccstudio.debug.ui.IBreakpointPropertyTranslator;
import com.ti.ccstudio.ui.properties.IPropertyViewerInputProvider;
import com.ti.ccstudio.ui.properties.PropertyComposite;
import com.ti.debug.engine.IBreakpoint;
import com.ti.debug.engine.IBreakpointModifier;
import com.ti.debug.engine.IBreakpointProperties;
import com.ti.debug.engine.IBreakpointProperty;
import com.ti.debug.engine.IBreakpointStringProperty;
import com.ti.dvt.analysis.suite.ActivatorGUI;
import com.ti.dvt.analysis.suite.ConfigProperty;
import com.ti.dvt.analysis.suite.usecasehelpers.TraceInfo;
import com.ti.dvt.analysis.suite.usecasehelpers.TraceUseCaseHelper;
import com.ti.dvt.ccstudioideadapter.CCStudioIDECPUAdapter;
import com.ti.dvt.control.gui.ControlGUIPlugin;
import com.ti.dvt.ideadapter.IDEAdapterManager;
import com.ti.dvt.ideadapter.IDECPU;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PlatformUI;

public class PropertyDialog extends TrayDialog {
	String title;
	ArrayList<TraceInfo> breakpoints = null;
	TracePropertyViewerInputProvider propertyViewerInputProvider = null;
	TracePropertyComposite propertyComposite;
	/**
	 * Static, so the last selected row is remembered across dialog instances; createDialogArea
	 * falls back to 0 when the remembered index is past the end of the current tree.
	 */
	private static int selectionIndex = 0;
	
	public PropertyDialog(Shell shell, String title) {
		super(shell);
		this.setHelpAvailable(false);
		this.setBlockOnOpen(true);
		
		this.title = title;
		setShellStyle(getShellStyle() | SWT.RESIZE);
		// Binds the help context, built from this plugin's bundle symbolic name plus
		// ".advancedProperties", to the parent shell passed in.
		PlatformUI.getWorkbench().getHelpSystem().setHelp(shell, ActivatorGUI.getDefault().getBundle().getSymbolicName() + ".advancedProperties");
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		if(title != null)
			newShell.setText(title);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		// Rebuilds the shared static tree from the trace infos given to setConfigProperty, so the
		// trigger count and all later lookups use TreeNode.root.
		TreeNode.PopulateTraceTree(breakpoints);
		int numTriggers = TreeNode.root.nodeTypeCount(TraceInfo.Type.Trace);
		
		// Clamps the stored index, e.g. a remembered index of 4 with 3 top-level nodes gives 0.
		int sIndex = selectionIndex < TreeNode.root.getChildren().size() ? selectionIndex : 0;
		Composite composite = (Composite) super.createDialogArea(parent);
		
		sashForm = new SashForm(composite, SWT.NONE);
		sashForm.setLayout(new GridLayout());
		sashForm.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		leftComposite = new Composite(sashForm, SWT.SHADOW_IN);
		GridLayout leftCompositeLayout = new GridLayout();
		leftCompositeLayout.numColumns = 2;
		leftCompositeLayout.horizontalSpacing = 0;
		leftCompositeLayout.marginHeight = 0;
		leftCompositeLayout.marginWidth = 0;
		leftCompositeLayout.verticalSpacing = 0;
		leftComposite.setLayout(leftCompositeLayout);
		
		Composite loadComposite = new Composite(leftComposite, SWT.NONE);
		RowLayout loadCompositeLayout = new RowLayout(SWT.VERTICAL);
		loadCompositeLayout.type = SWT.VERTICAL;
		GridData loadCompositeLData = new GridData();
		loadCompositeLData.horizontalAlignment = GridData.FILL;
		loadCompositeLData.verticalAlignment = GridData.FILL;
		loadComposite.setLayoutData(loadCompositeLData);
		loadComposite.setLayout(loadCompositeLayout);
		
		ToolBar toolBar = new ToolBar(loadComposite, SWT.VERTICAL);
		ToolItem newTraceItem = new ToolItem(toolBar, SWT.NONE);
		newTraceItem.setToolTipText("New Trace Trigger");
		// createImage allocates an image that the caller owns; the toolbar's dispose listener
		// below releases it and the remove icon.
		newTraceItem.setImage(ControlGUIPlugin.getImageDescriptor("platform:/plugin/com.ti.dvt.analysis.suite.gui/icons/trigger_add.gif").createImage());
		newTraceItem.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// Both counts are taken before the new node is added, e.g. 2 triggers and 1
				// receiver give the name "Trigger3" and a stored selection index of 3.
				int numTriggers = TreeNode.root.nodeTypeCount(TraceInfo.Type.Trace) ;
				int numReceivers = TreeNode.root.nodeTypeCount(TraceInfo.Type.Receiver) ;
				String newName = "Trigger"+(numTriggers+1);
				TreeNode node = TreeNode.AddTrace(TreeNode.root, newName, TraceInfo.Type.Trace, null, "");
				// The new node gets a fresh breakpoint from the helper and is flagged changed, so
				// okPressed passes that flag on in its TraceInfo.
				node.iBreakPoint=traceUseCaseHelper.getNewBkptJob();
				node.changed=true;
				
				ISelection selectedNode = PropertyDialog.this.treeViewer.getSelection();
				if(selectedNode != null)
				{
					// Remove stays disabled while any receiver is part of the current selection.
					Object selectedNodes[] = ((TreeSelection)selectedNode).toArray();
					boolean receiverSelected = false;
					for( Object selected : selectedNodes)
					{
						final TreeNode treeNode = (TreeNode)selected;
						if(treeNode.type.ordinal() == TraceInfo.Type.Receiver.ordinal())
						{
							receiverSelected = true;
							break;
						}
					}
					removeToolItem.setEnabled(!receiverSelected & numTriggers> 0);
				}
				else
				{
					removeToolItem.setEnabled(numTriggers> 0);
				}
				treeViewer.refresh();
				traceUseCaseHelper.setTriggerName(node.iBreakPoint, newName);
				// Loads the new breakpoint into the shared provider, binds it to the new node and
				// redraws the property panel so it shows the new trigger.
				propertyViewerInputProvider = propertyViewerInputProvider(node.iBreakPoint);
				propertyViewerInputProvider.setNode(node);
				propertyComposite.doSetInput();
				propertyComposite.redraw();
				rightComposite.redraw();
				treeViewer.getTree().deselectAll();
				// Remembers the new row as the current selection for this and later dialog
				// openings.
				PropertyDialog.selectionIndex = numTriggers + numReceivers;
				treeViewer.getTree().select(treeViewer.getTree().getItem(PropertyDialog.selectionIndex));
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				// Intentionally do nothing
			}
			});
	
	
		removeToolItem = new ToolItem(toolBar, SWT.NONE);
		// Starting state only; the end of createDialogArea sets the final enabled state from the
		// trigger count and the initial selection.
		removeToolItem.setEnabled(numTriggers> 1);
		removeToolItem.setToolTipText("Remove Selected Receiver/Trigger");
		removeToolItem.setImage(ControlGUIPlugin.getImageDescriptor("platform:/plugin/com.ti.dvt.control.gui/icons/delete_config.gif").createImage());
		toolBar.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				newTraceItem.getImage().dispose();
				removeToolItem.getImage().dispose();
			}
		});
		removeToolItem.addSelectionListener(new SelectionListener() {


			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				// Intentionally do nothing
			}

			@Override
			public void widgetSelected(SelectionEvent e) {
				ISelection selectedNode = PropertyDialog.this.treeViewer.getSelection();
				if(selectedNode == null )
				{
					return;
				}
				// Receivers in a multi-selection are skipped, so only trigger nodes are removed
				// from the root.
				Object selectedNodes[] = ((TreeSelection)selectedNode).toArray();
				for( Object node : selectedNodes)
				{
					final TreeNode treeNode = (TreeNode)node;
					if(treeNode.type.ordinal() == TraceInfo.Type.Receiver.ordinal())
					{
						continue;
					}
					TreeNode.root.removeChild(treeNode);
				}
				int numTriggers = TreeNode.root.nodeTypeCount(TraceInfo.Type.Trace) ;
				// The index is reset to 0, so the condition below is false and remove stays
				// disabled until the selection changes again.
				PropertyDialog.selectionIndex = 0;
				removeToolItem.setEnabled(numTriggers> 1 && PropertyDialog.selectionIndex > 0);
				treeViewer.refresh();
			}
		});
		
		GridData leftLayoutData = new GridData();
		leftLayoutData.grabExcessHorizontalSpace = true;
		leftLayoutData.grabExcessVerticalSpace = true;
		leftLayoutData.horizontalAlignment = SWT.FILL;
		leftComposite.setLayoutData(leftLayoutData);
		
		Composite treeHolder = new Composite(leftComposite, SWT.NONE);
		FillLayout fillLayout = new FillLayout(SWT.HORIZONTAL);
		fillLayout.type = SWT.HORIZONTAL;
		GridData treeHolderLayoutData = new GridData();
		treeHolderLayoutData.grabExcessHorizontalSpace = true;
		treeHolderLayoutData.grabExcessVerticalSpace = true;
		treeHolderLayoutData.verticalAlignment = GridData.FILL;
		treeHolderLayoutData.horizontalAlignment = GridData.FILL;
		treeHolder.setLayoutData(treeHolderLayoutData);
		treeHolder.setLayout(fillLayout);
		
		// SWT.MULTI allows several nodes to be selected, which is why the listeners walk the whole
		// selection.
		treeViewer = new TreeViewer(treeHolder, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER | SWT.FULL_SELECTION);
		TreeContentProvider contentProvider = new TreeContentProvider(TreeNode.root) ;
		treeViewer.setContentProvider(contentProvider);
				
		//set up TreeViewer
		treeViewer.setLabelProvider(new TreeLabelProvider());
		//editor
		CellEditor[] cellEditors = new CellEditor[1];
		cellEditors[0] = new TextCellEditor(treeViewer.getTree(), SWT.BORDER);
		treeViewer.setCellEditors(cellEditors);
		// The single column property matches the one text cell editor; the cell modifier ignores
		// the property name.
		treeViewer.setColumnProperties(new String[]{"label"});  //$NON-NLS-0$
		treeViewer.setCellModifier(new ICellModifier() {
			@Override
			public boolean canModify(Object element, String property) {
				return true;
			}
			@Override
			public Object getValue(Object element, String property) {
				// getValue receives the TreeNode, while modify below receives the TreeItem and
				// must unwrap it with getData.
				return ((TreeNode)element).label;
			}
			@Override
			public void modify(Object element, String property, Object value) {
				((TreeNode)((TreeItem)element).getData()).label = (String)value;
				if (traceUseCaseHelper != null) {
					// Passes the new label to the helper as the trigger name, then reloads the
					// property panel so it reflects that name.
					traceUseCaseHelper.setTriggerName(((TreeNode)((TreeItem)element).getData()).iBreakPoint, (String)value) ;
					propertyViewerInputProvider = propertyViewerInputProvider(((TreeNode)((TreeItem)element).getData()).iBreakPoint);
					propertyViewerInputProvider.setNode((TreeNode)((TreeItem)element).getData());
					propertyComposite.doSetInput();
					propertyComposite.redraw();
					rightComposite.redraw();
				}
				treeViewer.refresh();
			}
		});
		// Starts in-place editing on double-click, which feeds the cell modifier above.
		TreeNodeRenameSupport.enableDoubleClickEditing(treeViewer);
		treeViewer.addSelectionChangedListener(new ISelectionChangedListener() {

			@Override
			public void selectionChanged(SelectionChangedEvent event) {

				ISelection selectedNode = PropertyDialog.this.treeViewer.getSelection();
				if(selectedNode == null )
				{
					return;
				}
				// A non-empty selection updates the remove button and stored index; an empty one
				// falls through to reselect the stored row.
				Object node = ((TreeSelection)selectedNode).getFirstElement();
				if (node != null)
				{
					Object selectedNodes[] = ((TreeSelection)selectedNode).toArray();
					boolean receiverSelected = false;
					for( Object selected : selectedNodes)
					{
						final TreeNode treeNode = (TreeNode)selected;
						if(treeNode.type.ordinal() == TraceInfo.Type.Receiver.ordinal())
						{
							receiverSelected = true;
							break;
						}
					}
					// Unlike the add handler, this does not look at the trigger count: any
					// selection without a receiver enables remove.
					removeToolItem.setEnabled(!receiverSelected);
					
					ArrayList<TreeNode> children = TreeNode.root.getChildren();
					// The stored index is set only when the first selected node is a direct child
					// of the root.
					for (int i = 0; i<children.size(); ++i)
					{
						if (children.get(i).equals(node))
						{
							selectionIndex = i;
							break ;
						}
					}
				}
				else
				{
					ArrayList<TreeNode> children = TreeNode.root.getChildren();
					if (children.size() == 0)
						return ;
					// With nothing selected, the stored row (clamped to 0 when out of range) is
					// selected again and its breakpoint is shown.
					int sIndex = selectionIndex < children.size() ? selectionIndex : 0;
					node = children.get(sIndex);
					TreeItem toSelect = treeViewer.getTree().getItems()[sIndex];
					treeViewer.getTree().select(toSelect);
				}
				
				// setNode writes the provider's breakpoint back into the node, which here is the
				// same breakpoint just loaded.
				propertyViewerInputProvider = propertyViewerInputProvider(((TreeNode)node).iBreakPoint);
				propertyViewerInputProvider.setNode((TreeNode)node);
				propertyComposite.doSetInput();
				propertyComposite.redraw();
				rightComposite.redraw();
			}
		});
		
		
		rightComposite = new Composite(sashForm, SWT.NONE);
		GridLayout rightCompositeLayout = new GridLayout();
		rightCompositeLayout.numColumns = 2;
		rightCompositeLayout.horizontalSpacing = 0;
		rightCompositeLayout.marginHeight = 0;
		rightCompositeLayout.marginWidth = 0;
		rightCompositeLayout.verticalSpacing = 0;
		rightComposite.setLayout(rightCompositeLayout);
		
		GridData rightLayoutData = new GridData();
		rightLayoutData.grabExcessHorizontalSpace = true;
		rightLayoutData.grabExcessVerticalSpace = true;
		rightLayoutData.horizontalAlignment = SWT.FILL;
		rightComposite.setLayoutData(rightLayoutData);
		// The property panel is built only when the node at the initial index has a breakpoint;
		// its provider is the one shared instance that later selections reload.
		if(TreeNode.root.getChildren() != null && TreeNode.root.getChildren().get(sIndex).iBreakPoint != null)
		{
			propertyViewerInputProvider = propertyViewerInputProvider(TreeNode.root.getChildren().get(sIndex).iBreakPoint);
			propertyViewerInputProvider.setNode(TreeNode.root.getChildren().get(sIndex));
			// Calling the accessor again returns the same shared provider, reloaded with the same
			// breakpoint.
			propertyComposite = new TracePropertyComposite(rightComposite, propertyViewerInputProvider(TreeNode.root.getChildren().get(sIndex).iBreakPoint));
			GridData propertyLayoutData = new GridData(GridData.FILL_BOTH);
			// Minimum size in pixels for the property panel inside the right-hand grid.
			propertyLayoutData.minimumHeight = 350;
			propertyLayoutData.minimumWidth = 250;
			propertyLayoutData.horizontalSpan = 2;
			propertyComposite.setLayoutData(propertyLayoutData);
			propertyComposite.setFocus();
		}
		
		// Splits the sash 30/70 between the tree and the property panel.
		sashForm.setWeights(weights);
		// Input is set only after the static tree is populated, so the content provider sees the
		// current children.
		treeViewer.setInput(TreeNode.root);
		// Remove starts enabled only when at least one trigger exists and the initial row is not
		// the first one.
		removeToolItem.setEnabled(numTriggers > 0 && sIndex > 0);
		TreeItem selectedItem = treeViewer.getTree().getItem(sIndex);
		if (selectedItem != null) {
			treeViewer.getTree().select(selectedItem);
			treeViewer.getTree().setFocus();
		}
		return composite;
	}
	
	
	/**
	 * Relative sash weights for the left and right panes.
	 */
	private int[] weights = new int[]{30,70};
	private SashForm sashForm;
	private Composite leftComposite;
	private Composite rightComposite;
	public class TracePropertyComposite extends PropertyComposite
	{
		public TracePropertyComposite(Composite parent,
				IPropertyViewerInputProvider inputProvider) {
			super(parent, inputProvider);
		}
		
		/**
		 * Delegates to PropertyComposite.doSetInput; the dialog calls this after the shared
		 * provider has been given a new breakpoint.
		 */
		public void doSetInput()
		{
			super.doSetInput();
		}
	}
	
	/**
	 * Adapts one breakpoint to the property viewer; the dialog keeps a single instance and swaps
	 * its breakpoint with setNewData.
	 */
	public class TracePropertyViewerInputProvider implements IPropertyViewerInputProvider {
		private Property fRootProperty;
		private IBreakpointProperties fDsProperties;
		private IBreakpoint fCloneDsBp;
		
		/**
		 * The tree node whose label and changed flag are updated when a property edit is applied.
		 */
		private TreeNode node;
		
		
		public void setNode(TreeNode node) {
			this.node = node;
			// Points the node at this provider's working breakpoint, so later edits and okPressed
			// use the same object.
			this.node.iBreakPoint = fCloneDsBp;
		}

		
		public TracePropertyViewerInputProvider(IBreakpoint data) {
			this.setNewData(data);
		}
		/**
		 * Reads the breakpoint's properties and builds the root Property through the translator,
		 * marked editable only when the CPU's breakpoint modifier allows the user to change this
		 * breakpoint type. cpuName must already be set by setConfigProperty.
		 */
		public void setNewData(IBreakpoint data) {
			fCloneDsBp = data;
			fDsProperties = data.getProperties();
			IDECPU cpu = IDEAdapterManager.getCurrentIDE().getCPUByName(cpuName); 
			IBreakpointModifier bpModifier = ((CCStudioIDECPUAdapter)cpu.getIDECPUAdapter()).getDspTask().getBreakpointModifier();
			boolean modifiable = bpModifier.allowUserToModify(data.getType());
			fRootProperty = BreakpointPropertyTranslator.instance.getProperties(fDsProperties, modifiable, propertyModifier);
		}

		/**
		 * Returns the breakpoint this provider edits, which setNewData set to the argument it was
		 * given.
		 */
		protected IBreakpoint getResultBreakpoint() {
			return fCloneDsBp;
		}

		public Property getRoot() {
			return fRootProperty;
		}

		// Applies the edited property tree to the breakpoint's DS properties
		// and rebuilds the tree from the result.
		public void propertyChanged(Property property, Object value) {
			// The modifier comes from the same CPU lookup as in setNewData and is passed to the
			// translator when the edits are written back.
			IDECPU cpu = IDEAdapterManager.getCurrentIDE().getCPUByName(cpuName); 
			IBreakpointModifier bpModifier = ((CCStudioIDECPUAdapter)cpu.getIDECPUAdapter()).getDspTask().getBreakpointModifier();
			
			// Count the setProperties overloads and look up the 4-argument one by reflection
			int setPropertiesCount = 0;
			Method setPropertiesMethod = null;
			// Counts the public setProperties methods on the translator's runtime class; one means
			// the 3-argument form is used, two with a 4-argument form means that form is invoked
			// by reflection with the property modifier. Any other result calls neither.
			for (Method method : BreakpointPropertyTranslator.instance.getClass().getMethods()) {
				if (method.getName().equals("setProperties")) {
					setPropertiesCount++;
					Class<?> params[] = method.getParameterTypes();
					if(params.length == 4)
					{
						setPropertiesMethod = method;
					}
				}
			}
			if (setPropertiesCount == 1) {
				// Only the 3-argument overload is available
				BreakpointPropertyTranslator.instance.setProperties(fRootProperty.getChildren(),
					fDsProperties, bpModifier);
				
			} else if (setPropertiesCount == 2 && setPropertiesMethod != null) {
				// Invoke the 4-argument overload with the property modifier
				try {
					setPropertiesMethod.invoke(BreakpointPropertyTranslator.instance, fRootProperty.getChildren(),
							fDsProperties, bpModifier, propertyModifier);
				} catch (IllegalArgumentException e) {
					BreakpointPropertyTranslator.instance.setProperties(fRootProperty.getChildren(),
							fDsProperties, bpModifier);
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					BreakpointPropertyTranslator.instance.setProperties(fRootProperty.getChildren(),
							fDsProperties, bpModifier);
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					BreakpointPropertyTranslator.instance.setProperties(fRootProperty.getChildren(),
							fDsProperties, bpModifier);
					e.printStackTrace();
				}
			}
			
			// Stores the updated properties on the breakpoint, reads them back and rebuilds the
			// root from the result, so the viewer shows what the breakpoint now holds.
			fCloneDsBp.setProperties(fDsProperties);
			fDsProperties = fCloneDsBp.getProperties();	
			fRootProperty = BreakpointPropertyFactory.createDebuggerProperties(
					fDsProperties, true, propertyModifier);
			
			node.changed = true;
			if(node != null && PropertyDialog.this.traceUseCaseHelper != null) 
			{
				// The label is refreshed from the helper's trigger name for the breakpoint,
				// keeping the tree in step with a renamed trigger.
				node.label = traceUseCaseHelper.getTriggerName(fCloneDsBp);
				PropertyDialog.this.treeViewer.refresh();
			}
			
		}

		/**
		 * Returns null; this dialog saves its data through okPressed.
		 */
		public String submit() {
			return null;
		}
	}
	private TreeViewer treeViewer;
	private ToolItem removeToolItem;
	
	private TraceUseCaseHelper traceUseCaseHelper ;
	private ConfigProperty configProperty ;
	/**
	 * Null arguments, or null trace infos or helper, leave the matching fields unchanged.
	 */
	public void setConfigProperty(ConfigProperty configProperty) {
		this.configProperty = configProperty ;
		
		if (this.configProperty != null && this.configProperty.getTraceInfos() != null) {
			breakpoints = this.configProperty.getTraceInfos() ;
		}
		if (this.configProperty != null && this.configProperty.getHelperInstance() != null) {
			// The helper instance is cast to TraceUseCaseHelper, so the config property must hold
			// one.
			traceUseCaseHelper = (TraceUseCaseHelper)this.configProperty.getHelperInstance() ;
		}
		if (this.configProperty != null) 
		{
			this.cpuName = this.configProperty.getCPUName();
		}
	}
	private String cpuName;

	/**
	 *  Save data to configProperty
	 */
	@Override
	public void okPressed() {
		// Without a config property there is nothing to save, so the dialog just closes with OK.
		if (this.configProperty == null) {
			super.okPressed();
			return ;
		}
		
		ArrayList<TreeNode> nodes = TreeNode.root.getChildren();
		// Builds one TraceInfo per top-level node from its job file, label, breakpoint and type,
		// passing true for the last constructor argument and copying each node's changed flag;
		// inactive entries are appended after them as they are.
		ArrayList<TraceInfo> breakpoints = new ArrayList<TraceInfo>(nodes.size());
		for (TreeNode node : nodes) {
			final TraceInfo ti = new TraceInfo(node.jobFilename, node.label, node.iBreakPoint, node.type, true);
			ti.setChanged(node.changed);
			breakpoints.add(ti);
		}
		for (TraceInfo ti : TreeNode.root.inactives) {
			breakpoints.add(ti);
		}
		// Replaces the config property's whole list, so triggers removed from the tree are dropped
		// from it.
		this.configProperty.setTraceInfos(breakpoints) ;
		
		super.okPressed();
	}
	
	
	
	/**
	 * Creates / refreshes the TracePropertyViewerInputProvider for data from the
	 * current trigger selection.
	 * 
	 * @param data - IBreakpoint associated with the currently selected trigger.
	 * @return TracePropertyViewerInputProvider
	 */
	public TracePropertyViewerInputProvider propertyViewerInputProvider(IBreakpoint data) {
		// Creates the shared provider on first use and reloads it with new data after that, so the
		// property composite built around it keeps showing the current node.
		if (propertyViewerInputProvider == null) {
			propertyViewerInputProvider = new TracePropertyViewerInputProvider(data);
		} else {
			propertyViewerInputProvider.setNewData(data);
		}
		return propertyViewerInputProvider;
	}
	
	
	
	// Controls which properties are editable and supplies the COM port
	// drop-down values, including the entry for adding a new port.
	PropertyModifier propertyModifier = new PropertyModifier();
	
	/**
	 * Full name, parent property name then child name joined by a dot, of the only property whose
	 * drop-down this modifier changes.
	 */
	static String ParentChild = "UART Options.COM Port";
	/**
	 * Drop-down entry that, when chosen, opens the dialog for adding a new COM port.
	 */
	static String AddNew = "<< Add New COM Port >>";

	/**
	 * Passed to the translator when the property tree is built and when edits are written back;
	 * options caches COM ports across calls for this dialog.
	 */
	class PropertyModifier implements IBreakpointPropertyTranslator.IPropertyModifier
	{
		@Override
		public boolean editable(IBreakpointProperty dsProperty) {
			String name = dsProperty.getName();
			boolean editable = dsProperty.editable();
			
			if (editable == false) {
				return false; // If not editable nothing else matters.
			}
			
			String parent = "";
			
			// Sometimes a property does not have a parent
			try {
				// Any exception while reading the parent leaves parent as the empty string, so the
				// property is judged on its own flag.
				IBreakpointProperty dsParentProperty = dsProperty.getParentProperty();
				if (dsParentProperty != null) {
					parent = dsParentProperty.getName();
				}
			} catch (Exception e) {
			}
			
			// The Receiver entry under Receiver Settings is always read-only in this dialog.
			if ("Receiver".equals(name) && "Receiver Settings".equals(parent)) {
				return false;
			}
			
			return editable;
		}

		@Override
		public boolean disabled(IBreakpointProperty property) {
			return property.disabled();
		}

		/**
		 * Returns null unless the property is a string property whose parent-dot-child name
		 * matches ParentChild, e.g. parent "UART Options" with child "COM Port".
		 */
		public String[] getAllowedValues(IBreakpointProperty property) {
			if (property == null) { 
				return null;
			}
			
			if (!(property instanceof IBreakpointStringProperty)) {
				return null;
			}
			
			IBreakpointStringProperty  stringProperty = (IBreakpointStringProperty)property;
			
			IBreakpointProperty parentProperty = stringProperty.getParentProperty(); 
			
			if (parentProperty == null) { 
				return null;
			}
			
			String parentChildName = parentProperty.getName() + "." + stringProperty.getName();
			
			if (!ParentChild.equals(parentChildName)) {
				return null;
			}
			
			String[] allowedValues = stringProperty.getAllowedValues();
			ArrayList<String> result = new ArrayList<String>();
			
			// The add-new entry is always first, followed by the property's own values and then
			// any cached ports not already listed.
			result.add(AddNew);
			
			if (allowedValues != null) {
				for (String allowedValue : allowedValues) {
					result.add(allowedValue);
				}
			}
			
			// Append cached ports that are not already listed
			for (String option : options) {
				if (!result.contains(option)) {
					result.add(option);
				}
			}
			
			return result.toArray(new String[result.size()]);
		}

		/**
		 * Returns null for every property except the COM port, and for every drop-down value
		 * except the add-new entry (compared ignoring case).
		 */
		public String getValue(String dropDownValue, IBreakpointProperty property) {
			if (property == null) {
				return null;
			}
			if (!(property instanceof IBreakpointStringProperty)) {
				return null;
			}
			
			IBreakpointStringProperty  stringProperty = (IBreakpointStringProperty)property;
			
			IBreakpointProperty parentProperty = stringProperty.getParentProperty(); 
			
			if (parentProperty == null) { 
				return null;
			}
			
			String parentChildName = parentProperty.getName() + "." + stringProperty.getName();		
			
			if (!ParentChild.equals(parentChildName)) {
				return null;
			}
			
			if (!dropDownValue.equalsIgnoreCase(AddNew)) {
				return null;
			}
			
			// Passes the property's current value as the initial selection for the new-port
			// dialog.
			return handleCreateComPortSelection(property, stringProperty.getValue()); 
		}

		private ArrayList<String> options = new ArrayList<String>();
		private String handleCreateComPortSelection(IBreakpointProperty dsProperty, String selection) {
			// The cache is seeded only once: from the current value when the property is not
			// editable, otherwise from its allowed values.
			if (options.size() == 0) {
				String[] dsOptions = null;
				if (IBreakpointStringProperty.class.isAssignableFrom(dsProperty.getClass())) {
					if (!dsProperty.editable()) {
						// No options as it is not editable
						dsOptions = new String[]{((IBreakpointStringProperty)dsProperty).getValue()};
					
					} else
						dsOptions = ((IBreakpointStringProperty)dsProperty).getAllowedValues();
					
				}
				if (dsOptions != null) {
					for (String dsOption : dsOptions) {
						options.add(dsOption);
					}
				}
			}

			// One-element array that the new-port dialog can fill with the value to select; its
			// content is what this method returns.
			String[] newSelection = new String[1];
			NewComPortDialog newComPortDialog = new NewComPortDialog();
			String[] newComPort = newComPortDialog.openDialog(options.toArray(new String[options.size()]), selection, newSelection );
			
			// Each returned port is set on the property in turn, so the last one that sets without
			// error is left as its value; it is cached if new, and exceptions are ignored.
			for (int i = 0; i < newComPort.length; i++) {
				try {
					((IBreakpointStringProperty)dsProperty).setValue(newComPort[i]);
					if (!options.contains(newComPort[i])) {
						options.add(newComPort[i]); // Add selected, but missing option to cache.
					}
				} catch (Exception e) {
				}
			}
			
			return newSelection[0];
		}
		
	}

}
