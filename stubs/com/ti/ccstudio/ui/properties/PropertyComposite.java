/* Stand-in for TI's Code Composer Studio plug-ins: only what this plug-in calls. */
package com.ti.ccstudio.ui.properties;

import com.ti.ccstudio.core.properties.LongProperty;
import com.ti.ccstudio.core.properties.Property;

import java.util.Arrays;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * A name/value property sheet of the input provider's root: a value is edited with a
 * combo where the property has valid values, else with text.
 */
public class PropertyComposite extends Composite {
	private final IPropertyViewerInputProvider inputProvider;
	private final TreeViewer viewer;

	public PropertyComposite(Composite parent, IPropertyViewerInputProvider inputProvider) {
		super(parent, SWT.NONE);
		this.inputProvider = inputProvider;
		setLayout(new FillLayout());
		viewer = new TreeViewer(this, SWT.BORDER | SWT.FULL_SELECTION);
		viewer.getTree().setHeaderVisible(true);
		viewer.setContentProvider(new ITreeContentProvider() {
			public Object[] getElements(Object input) {
				return ((Property) input).getChildren();
			}

			public Object[] getChildren(Object element) {
				return ((Property) element).getChildren();
			}

			public Object getParent(Object element) {
				return null;
			}

			public boolean hasChildren(Object element) {
				return ((Property) element).getChildren().length > 0;
			}

			public void dispose() {
			}

			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			}
		});
		TreeViewerColumn name = new TreeViewerColumn(viewer, SWT.NONE);
		name.getColumn().setText("Property");
		name.getColumn().setWidth(150);
		name.setLabelProvider(new ColumnLabelProvider() {
			public String getText(Object element) {
				return ((Property) element).getName();
			}
		});
		TreeViewerColumn value = new TreeViewerColumn(viewer, SWT.NONE);
		value.getColumn().setText("Value");
		value.getColumn().setWidth(200);
		value.setLabelProvider(new ColumnLabelProvider() {
			public String getText(Object element) {
				return text(((Property) element).getValue(), element);
			}
		});
		value.setEditingSupport(new EditingSupport(viewer) {
			protected boolean canEdit(Object element) {
				return ((Property) element).isEditable();
			}

			protected CellEditor getCellEditor(Object element) {
				Object[] validValues = ((Property) element).getValidValues();
				if (validValues == null || validValues.length == 0) {
					return new TextCellEditor(viewer.getTree());
				}
				String[] items = new String[validValues.length];
				for (int i = 0; i < items.length; i++) {
					items[i] = text(validValues[i], element);
				}
				return new ComboBoxCellEditor(viewer.getTree(), items, SWT.READ_ONLY);
			}

			protected Object getValue(Object element) {
				Property property = (Property) element;
				Object[] validValues = property.getValidValues();
				if (validValues == null || validValues.length == 0) {
					return text(property.getValue(), element);
				}
				return Arrays.asList(validValues).indexOf(property.getValue());
			}

			protected void setValue(Object element, Object value) {
				Property property = (Property) element;
				property.setValue(value);
				PropertyComposite.this.inputProvider.propertyChanged(property, value);
				doSetInput();
			}
		});
		doSetInput();
	}

	/** Shows the provider's current root */
	public void doSetInput() {
		viewer.setInput(inputProvider.getRoot());
		viewer.expandAll();
		for (org.eclipse.swt.widgets.TreeColumn column : viewer.getTree().getColumns()) {
			column.pack();
		}
	}

	private static String text(Object value, Object property) {
		if (value instanceof Long && property instanceof LongProperty
				&& ((LongProperty) property).getDisplayFormat() == LongProperty.DisplayFormat.HEX) {
			return "0x" + Long.toHexString((Long) value);
		}
		return value == null ? "" : String.valueOf(value);
	}
}
