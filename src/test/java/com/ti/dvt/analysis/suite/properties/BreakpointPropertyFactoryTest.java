/*
 * Checks BreakpointPropertyFactory in both directions on the example breakpoints.
 * createDebuggerProperties turns a breakpoint's property list into a Property tree with location
 * text, display formats, valid values and editability. setDebuggerProperties writes edited values
 * back into the same breakpoint properties through a BreakpointModifier. The last test covers the
 * group dialog listener behind the "<< Create/Modify Group >>" choice.
 */
package com.ti.dvt.analysis.suite.properties;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ti.ccstudio.core.properties.BooleanProperty;
import com.ti.ccstudio.core.properties.FileProperty;
import com.ti.ccstudio.core.properties.LongProperty;
import com.ti.ccstudio.core.properties.Property;
import com.ti.debug.engine.BreakpointLocation;
import com.ti.debug.engine.BreakpointModifier;
import com.ti.debug.engine.BreakpointProperty;
import com.ti.debug.engine.BreakpointProperty.LocationItem;
import com.ti.debug.engine.IBreakpointBooleanProperty;
import com.ti.debug.engine.IBreakpointFileProperty;
import com.ti.debug.engine.IBreakpointIntegerProperty;
import com.ti.debug.engine.IBreakpointLocation;
import com.ti.debug.engine.IBreakpointLocationProperty;
import com.ti.debug.engine.IBreakpointProperties;
import com.ti.debug.engine.IBreakpointStringProperty;
import com.ti.dvt.analysis.suite.example.ExampleHost;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class BreakpointPropertyFactoryTest {
	/**
	 * Field initialisers run for each test instance, so every test edits a fresh trigger and
	 * modifier.
	 */
	final IBreakpointProperties trigger = ExampleHost.trigger("Trigger1").getProperties();
	final BreakpointModifier modifier = new BreakpointModifier();

	/**
	 * Follows an index path, so child(root, 1, 0) is the first child of the root's second child.
	 */
	static Property child(Property parent, int... path) {
		for (int index : path) {
			parent = parent.getChildren()[index];
		}
		return parent;
	}

	static String[] names(Property property) {
		return Arrays.stream(property.getChildren()).map(Property::getName).toArray(String[]::new);
	}

	static String location(BreakpointLocation location) {
		// Wraps the location in a one-item property list and returns the text the factory renders
		// for it.
		IBreakpointProperties properties = new BreakpointProperty("").add(new LocationItem("Location", location, 0));
		return (String) child(BreakpointPropertyFactory.createDebuggerProperties(properties, true, null), 0).getValue();
	}

	@Test
	void debuggerPropertiesBecomePropertiesOfEachKind() {
		Property root = BreakpointPropertyFactory.createDebuggerProperties(trigger, true, null);
		assertArrayEquals(new String[] { "Location", "Hardware Configuration", "Stop On Trigger", "Export File", "Miscellaneous" },
				names(root));
		// A source location reads "file, line N", with Source, Symbolic, Address and Page below it
		// and the address shown in hex.
		assertEquals("main.c, line 42", child(root, 0).getValue());
		assertArrayEquals(new String[] { "Source", "Symbolic", "Address", "Page" }, names(child(root, 0)));
		assertEquals("0x0", child(root, 0, 2).getValue());
		LongProperty comparator = (LongProperty) child(root, 1, 0);
		// The first hardware value is shown in decimal and limited to 0 to 3, while the second is
		// shown in hex.
		assertEquals(LongProperty.DisplayFormat.DEC, comparator.getDisplayFormat());
		assertArrayEquals(new Long[] { 0L, 1L, 2L, 3L }, comparator.getValidValues());
		assertEquals(LongProperty.DisplayFormat.HEX, ((LongProperty) child(root, 1, 1)).getDisplayFormat());
		assertTrue(child(root, 2) instanceof BooleanProperty && child(root, 3) instanceof FileProperty);
		assertArrayEquals(new String[] { "<< Create/Modify Group >>", "Default Group", "Trace Group" },
				child(root, 4, 1).getValidValues());

		BreakpointLocation symbolic = new BreakpointLocation();
		symbolic.setSymbolicLocation("my_func");
		BreakpointLocation address = new BreakpointLocation();
		address.setAddressLocation(0x1000);
		// A symbolic location renders as its symbol, and an address location as 0x hex.
		assertEquals("my_func", location(symbolic));
		assertEquals("0x1000", location(address));

		Property receiver = BreakpointPropertyFactory.createDebuggerProperties(ExampleHost.receiver().getProperties(), true, null);
		// The receiver's COM Port is editable only when the second argument is true, while its
		// Receiver field never is.
		assertArrayEquals(new String[] { "<< Add New COM Port >>", "COM1", "COM2" }, child(receiver, 1, 0).getValidValues());
		assertTrue(child(receiver, 1, 0).isEditable());
		assertFalse(child(receiver, 0, 0).isEditable(), "Receiver Settings.Receiver is never editable");
		Property locked = BreakpointPropertyFactory.createDebuggerProperties(ExampleHost.receiver().getProperties(), false, null);
		assertFalse(child(locked, 1, 0).isEditable());
	}

	@Test
	void changedValuesAreWrittenBack() {
		Property root = BreakpointPropertyFactory.createDebuggerProperties(trigger, true, null);
		// Values are set in the forms the sheet produces: an int, hex text, "true", a file name
		// and "file, line N" location text.
		child(root, 1, 0).setValue(2);
		child(root, 1, 1).setValue("0x20");
		child(root, 2).setValue("true");
		child(root, 3).setValue("other.csv");
		child(root, 0).setValue("util.c, line 7");
		BreakpointPropertyFactory.setDebuggerProperties(root.getChildren(), trigger, modifier);
		IBreakpointProperties hardware = trigger.getItem(1).getSubProperties();
		assertEquals(2, ((IBreakpointIntegerProperty) hardware.getItem(0)).getValue());
		assertEquals(0x20, ((IBreakpointIntegerProperty) hardware.getItem(1)).getValue());
		assertTrue(((IBreakpointBooleanProperty) trigger.getItem(2)).getValue());
		assertEquals("other.csv", ((IBreakpointFileProperty) trigger.getItem(3)).getValue());
		IBreakpointLocation location = ((IBreakpointLocationProperty) trigger.getItem(0)).getValue();
		int[] line = new int[1];
		// getSourceLocation returns the file name and fills the line into the one-element array.
		assertEquals("util.c", location.getSourceLocation(line, new String[1]));
		assertEquals(7, line[0]);

		root = BreakpointPropertyFactory.createDebuggerProperties(trigger, true, null);
		// Text that is not a number leaves the stored 0x20 unchanged.
		child(root, 1, 1).setValue("not a number");
		// "0x100" becomes a symbolic location with that text whose address is also 0x100.
		child(root, 0).setValue("0x100");
		BreakpointPropertyFactory.setDebuggerProperties(root.getChildren(), trigger, modifier);
		assertEquals(0x20, ((IBreakpointIntegerProperty) hardware.getItem(1)).getValue());
		assertTrue(location.isSymbolicBased());
		assertEquals("0x100", location.getSymbolicLocation());
		assertEquals(0x100, location.getAddressLocation());
		child(root, 0).setValue("my_func");
		BreakpointPropertyFactory.setDebuggerProperties(root.getChildren(), trigger, modifier);
		assertEquals("my_func", location.getSymbolicLocation());
		child(root, 0).setValue("util.c, line");
		BreakpointPropertyFactory.setDebuggerProperties(root.getChildren(), trigger, modifier);
		assertEquals("util.c, line", location.getSymbolicLocation(), "no line number: a symbol");
	}

	@Test
	void createModifyGroupGoesThroughTheRegisteredDialog() {
		modifier.createGroup("Default Group");
		modifier.createGroup("Trace Group");
		IBreakpointStringProperty group = (IBreakpointStringProperty) trigger.getItem(4).getSubProperties().getItem(1);
		BreakpointPropertyFactory.addNewGroupDialogListener((groups, selection, newSelection) -> {
			assertArrayEquals(new String[] { "Default Group", "Trace Group" }, groups);
			assertEquals("Default Group", selection);
			newSelection[0] = "New Group";
			return new String[] { "Trace Group", "New Group" };
		});
		try {
			Property root = BreakpointPropertyFactory.createDebuggerProperties(trigger, true, null);
			// Index 0 is the create/modify entry, which routes the write-back through the
			// registered listener.
			child(root, 4, 1).setValue(0);
			BreakpointPropertyFactory.setDebuggerProperties(root.getChildren(), trigger, modifier);
			assertEquals("New Group", group.getValue());
			assertEquals(Arrays.asList("Trace Group", "New Group"), modifier.groups);
		} finally {
			// The listener is static, so it is cleared even on failure to keep it away from other
			// tests.
			BreakpointPropertyFactory.addNewGroupDialogListener(null);
		}
		// With no listener registered, choosing index 0 leaves the group at "New Group".
		Property root = BreakpointPropertyFactory.createDebuggerProperties(trigger, true, null);
		child(root, 4, 1).setValue(0);
		BreakpointPropertyFactory.setDebuggerProperties(root.getChildren(), trigger, modifier);
		assertEquals("New Group", group.getValue());
	}
}
