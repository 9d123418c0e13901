/*
 * A modal dialog lets the user edit a list of COM port names and mark one of them as the selected
 * port. openDialog builds a MyDialog on the active workbench shell and opens it. After the dialog
 * closes, it writes the marked name into newSelection[0] and returns the edited list. MyDialog
 * loads the names into a MyContentProvider, which holds the working list and the marked name. The
 * tree viewer, the cell modifier that handles in-place renaming and the label provider that puts
 * an icon on the marked name all share that provider. Edits are copied back only when the dialog
 * closes with OK.
 */
package com.ti.dvt.analysis.suite.properties;

import com.ti.dvt.control.gui.ControlGUIPlugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PlatformUI;

public class NewComPortDialog {

	/**
	 * newSelection is an out-parameter and needs at least one slot. open() blocks by default until
	 * the dialog is closed, so both results are read after the user has finished.
	 */
	public String[] openDialog(String[] existingGroup, String selection, String[] newSelection) {
		MyDialog dialog = createDialog(existingGroup, selection);
		dialog.open();
		newSelection[0] = dialog.getSelectedGroup();
		return dialog.getNewGroup();
	}

	public MyDialog createDialog(String[] existingGroup, String selection) {
		Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		MyDialog dialog = new MyDialog(shell, existingGroup,selection);
		return dialog;
	}

	class MyDialog extends Dialog {
		protected MyContentProvider fContentProvider;
		protected TreeViewer fTreeViewer;
		protected String[] fGroup;
		protected String fSelection;
		/**
		 * Counter for generated names. It starts at 0, so the first new entry is comport_1, and it
		 * keeps counting across clicks within one dialog.
		 */
		protected int fNextGroup = 0;
		/**
		 * Each descriptor maps to a single Image, so the toolbar, the label provider and close()
		 * all work on the same instances.
		 */
		protected HashMap<ImageDescriptor, Image> fImageCache = new HashMap<ImageDescriptor, Image>();
		protected ImageDescriptor fNewEnabledEntryDesc,
								  fSelectEnabledEntryDesc;
								  
		ToolItem
				fNewEntry,
				fSelectEntry;

		public MyDialog(Shell parent, String [] group,String selection) {
			super(parent);
			this.fSelection = selection;
			// The clone leaves the caller's array untouched, and it is what getNewGroup returns if
			// the dialog is cancelled.
			this.fGroup = group.clone();
			fNewEnabledEntryDesc = ControlGUIPlugin.getImageDescriptor("platform:/plugin/com.ti.dvt.analysis.suite.gui/icons/receiver_add.gif");
			fSelectEnabledEntryDesc = ControlGUIPlugin.getImageDescriptor("platform:/plugin/com.ti.dvt.analysis.suite.gui/icons/selection.gif");
		}

		protected boolean isResizable() {
			return true;
		}

		public String[] getNewGroup() {
			return this.fGroup;
		}

		public String getSelectedGroup() {
			return this.fSelection;
		}

		public boolean close() {
			// Only an OK close copies the provider's list and marked name back, so a cancel
			// returns the values passed to the constructor.
			if (this.getReturnCode() == OK) {
				fSelection = fContentProvider.getSelection();
				fGroup = fContentProvider.getElements();
			}
			//destroy the images that were created by the dialog;
			getImageFromCache(fNewEnabledEntryDesc).dispose();
			getImageFromCache(fSelectEnabledEntryDesc).dispose();
			return super.close();
		}

		protected Control createDialogArea(Composite p) {
			Composite composite = (Composite) super.createDialogArea(p);

			// Create tree/groupbox that will contain all the child entries
			GridData gridData = new GridData(GridData.FILL_BOTH);
			gridData.widthHint = 250;
			gridData.heightHint = 250;
			p.setLayoutData(new GridData(GridData.FILL_BOTH));
			
			// create tool bar
			ToolBar toolbar = new ToolBar(composite, SWT.HORIZONTAL);
			createNewButton(toolbar);
			createSelectButton(toolbar);
			
			// create tree
			createTree(composite, gridData);

			return composite;
		}

		protected void configureShell(Shell shell) {
			super.configureShell(shell);
			shell.setText("Add New COM Port");
		}

		/**
		 * Creates the image on first request and reuses it afterwards. The lookups in close()
		 * therefore dispose exactly the images the widgets were given.
		 */
		Image getImageFromCache(ImageDescriptor desc) {
			Image image = fImageCache.get(desc);
			if (image == null) {
				image = desc.createImage();
				fImageCache.put(desc, image);
			}
			return image;
		}

		protected void createTree(Composite composite, GridData gridData) {
			fTreeViewer = new TreeViewer(composite, SWT.MULTI | SWT.BORDER);
			Tree tree = fTreeViewer.getTree();
			tree.setLayoutData(gridData);

			fContentProvider = new MyContentProvider();
			// The provider is filled before setInput, so the viewer's first getElements call sees
			// every name.
			for (String group : this.fGroup) {
				fContentProvider.add(group);
			}
			// The label provider compares each element against this stored name to decide which
			// entry gets the selection icon.
			fContentProvider.setSelection(this.fSelection);

			// Provide tree with content
			fTreeViewer.setContentProvider(fContentProvider);
			fTreeViewer.setLabelProvider(new MyLabelProvider(fContentProvider,
					getImageFromCache(fSelectEnabledEntryDesc)));

			TextCellEditor e = new TextCellEditor(tree);

			fTreeViewer.setCellEditors(new CellEditor[] { e });
			// There is one column property. MyCellModifier ignores the property value and edits
			// the whole element.
			fTreeViewer.setColumnProperties(new String[] { "properties" }); //$NON-NLS-1$
			fTreeViewer.setCellModifier(new MyCellModifier(fContentProvider));

			// Keep the tool bar state in sync with the selection
			fTreeViewer
					.addSelectionChangedListener(new ISelectionChangedListener() {
						public void selectionChanged(
								SelectionChangedEvent event) {
							updateToolbar();
						}
					});

			// The input is a placeholder that the content provider ignores. Setting it triggers
			// inputChanged, which stores the viewer that MyContentProvider.modify later refreshes.
			fTreeViewer.setInput(new Object());
			// Highlights the currently marked name. A name that is not in the list selects
			// nothing.
			fTreeViewer.setSelection(new StructuredSelection(this.fSelection));

			updateToolbar();
		}

		protected void createNewButton(ToolBar toolbar) {
			fNewEntry = new ToolItem(toolbar, SWT.PUSH);
			fNewEntry.setToolTipText("New COM Port");
			fNewEntry.setImage(getImageFromCache(fNewEnabledEntryDesc));
			fNewEntry.addSelectionListener(new SelectionListener() {
				public void widgetDefaultSelected(SelectionEvent e) {
				}

				public void widgetSelected(SelectionEvent e) {
					newGroupHandler();
				}
			});
		}

		protected void createSelectButton(ToolBar toolbar) {
			fSelectEntry = new ToolItem(toolbar, SWT.PUSH);
			fSelectEntry.setToolTipText("Select COM Port");
			fSelectEntry.setImage(getImageFromCache(fSelectEnabledEntryDesc));
			fSelectEntry.addSelectionListener(new SelectionListener() {
				public void widgetDefaultSelected(SelectionEvent e) {
				}

				public void widgetSelected(SelectionEvent e) {
					setSelectionHandler();
				}
			});
		}
		
		/**
		 * The Select button is enabled only when exactly one item is selected. For example, two
		 * selected items disable it, and so does an empty selection.
		 */
		protected void updateToolbar() {
			ISelection selection = fTreeViewer.getSelection();
			if (selection instanceof IStructuredSelection) {
				Object[] objectSelection = ((IStructuredSelection) selection)
						.toArray();

				boolean isSelected = false;
				for (int i=0; (i<objectSelection.length) && !isSelected; i++) {
					String object = objectSelection[i].toString();
					isSelected = object.equals("Default COM Port");
				}

				//set enabled flags
				fSelectEntry.setEnabled(objectSelection.length == 1);
			} else
				fSelectEntry.setEnabled(false);
		}

		protected void newGroupHandler() {
			// Pre-increments, then keeps trying higher numbers while the name already exists,
			// giving up after 10000 tries. Example: with comport_1 and comport_2 present and the
			// counter at 0, it tries 1, then 2, then adds comport_3.
			String nextGroupName = "comport_" + (++fNextGroup);
			int count = 0;
			while ((count++ < 10000) && fContentProvider.exist(nextGroupName))
				nextGroupName = "comport_" + (++fNextGroup);
			fContentProvider.add(nextGroupName);
			// Ends any in-place edit before the list is redrawn with the new entry, which is then
			// selected.
			fTreeViewer.cancelEditing();
			fTreeViewer.refresh();
			fTreeViewer.setSelection(new StructuredSelection(nextGroupName));

			updateToolbar();
		}
		
		/**
		 * Removes every selected name. If a removed name was the marked one, the mark falls back
		 * to "Default COM Port".
		 */
		protected void removeGroupHandler() {
			ISelection selection = fTreeViewer.getSelection();

			if (selection instanceof IStructuredSelection) {
				Object[] objectSelection = ((IStructuredSelection) selection).toArray();
				for (int i = 0; i < objectSelection.length; i++) {
					String selected = (String) objectSelection[i];
					fContentProvider.remove(selected);
					if (selected.equals(fContentProvider.getSelection()))
						fContentProvider.setSelection("Default COM Port");
				}
			}

			fTreeViewer.refresh();
			updateToolbar();
		}

		/**
		 * Marks the first selected element, which is the only one when the button is enabled. The
		 * refresh redraws the labels so the icon moves to the new mark.
		 */
		protected void setSelectionHandler() {
			ISelection selection = fTreeViewer.getSelection();
			if (selection instanceof IStructuredSelection) {
				String selected = (String) ((IStructuredSelection) selection)
						.getFirstElement();
				fContentProvider.setSelection(selected);

				fTreeViewer.refresh();
			}
			updateToolbar();
		}
	}


	/**
	 * Supplies a flat list: no element has children, and the viewer input is ignored.
	 */
	class MyContentProvider implements ITreeContentProvider {
		private List<String> fContents = new ArrayList<String>();
		private String fSelection;
		private Viewer fViewer;

		public void add(String element) {
			fContents.add(element);
		}

		public void remove(String element) {
			fContents.remove(element);
		}

		public String[] getElements() {
			return fContents.toArray(new String[fContents.size()]);
		}

		/**
		 * Linear scan using String.equals, so the match is exact and case-sensitive.
		 */
		public boolean exist(String element) {
			for (String content : fContents)
				if (content.equals(element))
					return true;
			return false;
		}

		public void dispose() {
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			this.fViewer = viewer;
		}

		public Object[] getChildren(Object parentElement) {
			return null;
		}

		public Object getParent(Object element) {
			return null;
		}

		public boolean hasChildren(Object element) {
			return false;
		}

		public Object[] getElements(Object inputElement) {
			return fContents.toArray();
		}

		public void setSelection(String element) {
			this.fSelection = element;
		}

		public String getSelection() {
			return this.fSelection;
		}

		/**
		 * Renames the first matching entry and moves the mark with it if that entry was marked. It
		 * refreshes through the viewer captured in inputChanged, so it relies on setInput having
		 * run. With no match, nothing changes.
		 */
		public void modify(String oldElement, String newElement) {
			for (int i = 0; i < fContents.size(); i++) {
				if (fContents.get(i).equals(oldElement)) {
					fContents.set(i, newElement);
					if (oldElement.equals(fSelection))
						fSelection = newElement;
					fViewer.refresh();
					break;
				}
			}
		}
	}
	
	class MyCellModifier implements ICellModifier {
		MyContentProvider fProvider;

		public MyCellModifier(MyContentProvider provider) {
			this.fProvider = provider;
		}

		public boolean canModify(Object element, String property) {
			// The default port entry is locked against in-place renaming, while every other entry
			// can be edited.
			if ((element != null) && element.equals("Default COM Port"))
				return false;
			return true;
		}

		public Object getValue(Object element, String property) {
			return element;
		}

		public void modify(Object element, String property, Object value) {
			// JFace passes the TreeItem here rather than the model element, so the old name comes
			// from the item's text.
			fProvider.modify(((TreeItem) element).getText(), (String) value);
		}
	}

	class MyLabelProvider extends LabelProvider {
		MyContentProvider fProvider;
		Image fSelectedImage;

		public MyLabelProvider(MyContentProvider provider, Image selectedImage) {
			this.fProvider = provider;
			this.fSelectedImage = selectedImage;
		}

		/**
		 * Only the marked name gets an icon. Every other element falls back to LabelProvider's
		 * default image, and the label text comes from toString.
		 */
		public Image getImage(Object element) {
			if (element.equals(fProvider.getSelection())) {
				return fSelectedImage;
			}
			return super.getImage(element);
		}
	}

}
