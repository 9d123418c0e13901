/*
 * Drives the trace properties dialog end to end. The plug-in and an example session start once per
 * class, and each test builds a ConfigProperty holding three TraceInfos: an active trigger, an
 * active receiver and an inactive old trigger. open registers a whenOpen driver before executing
 * that configuration through the control engine, because execute blocks in the dialog's event
 * loop. The driver works the node tree and the property sheet with the helpers below, and the
 * assertions afterwards read what OK or Cancel stored.
 */
package com.ti.dvt.analysis.suite;

import static com.ti.dvt.analysis.suite.GuiTestSupport.button;
import static com.ti.dvt.analysis.suite.GuiTestSupport.click;
import static com.ti.dvt.analysis.suite.GuiTestSupport.find;
import static com.ti.dvt.analysis.suite.GuiTestSupport.mouse;
import static com.ti.dvt.analysis.suite.GuiTestSupport.pump;
import static com.ti.dvt.analysis.suite.GuiTestSupport.toolItem;
import static com.ti.dvt.analysis.suite.GuiTestSupport.whenOpen;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ti.dvt.analysis.suite.example.ExampleHost;
import com.ti.dvt.analysis.suite.properties.TreeNode;
import com.ti.dvt.analysis.suite.usecasehelpers.TraceInfo;
import com.ti.dvt.analysis.suite.usecasehelpers.TraceUseCaseHelper;
import com.ti.debug.engine.Breakpoint;
import com.ti.debug.engine.IBreakpointIntegerProperty;
import com.ti.debug.engine.IBreakpointStringProperty;
import com.ti.dvt.control.engine.core.ControlEngine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.osgi.framework.launch.Framework;

/** The trace properties dialog, opened through the engine as the plug-in registered it */
class PropertyDialogTest {
	/**
	 * Static because it is shared by the whole class, whereas JUnit builds a new instance, and so
	 * reruns the constructor, for each test.
	 */
	static Framework framework;
	ConfigProperty configProperty = new ConfigProperty();
	TraceUseCaseHelper helper;

	@BeforeAll
	static void startPlugin() throws Exception {
		framework = ExampleHost.startPlugin();
		ExampleHost.buildSession();
	}

	@AfterAll
	static void stopPlugin() throws Exception {
		framework.stop();
	}

	PropertyDialogTest() {
		// The modifier lives in ExampleHost and is shared, so each constructor re-adds Receiver
		// after a test has removed it.
		ExampleHost.breakpointModifier.modifiableTypes.add("Receiver");
		Breakpoint trigger = ExampleHost.trigger("Trigger1");
		helper = new TraceUseCaseHelper(trigger);
		configProperty.setText("Trace Properties");
		// List order matters: the node tree shows only active infos, but the inactive old trigger
		// must survive, last, in what OK stores.
		configProperty.setTraceInfos(new ArrayList<TraceInfo>(List.of(
				new TraceInfo("trace.xml", "Trigger1", trigger, TraceInfo.Type.Trace, true),
				new TraceInfo("receiver.xml", "Receiver", ExampleHost.receiver(), TraceInfo.Type.Receiver, true),
				new TraceInfo("old.xml", "Old Trigger", ExampleHost.trigger("Old Trigger"), TraceInfo.Type.Trace, false))));
		configProperty.setHelperInstance(helper);
		configProperty.setCPUName(ExampleHost.CPU_NAME);
	}

	/** Opens the dialog through the engine; the driver works it from inside its event loop */
	void open(java.util.function.Consumer<Shell> driver) throws Exception {
		AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
		whenOpen("Trace Properties", shell -> {
			try {
				// The dialog must be parented by the active workbench window's shell.
				assertSame(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), shell.getParent());
				driver.accept(shell);
			} catch (Throwable t) {
				failure.set(t);
				shell.close();
			}
		});
		ControlEngine.get().execute(configProperty);
		if (failure.get() != null) {
			throw new AssertionError(failure.get());
		}
	}

	static Tree nodes(Shell shell) {
		// The first tree in depth-first order is taken as the node tree, and the sheet is the
		// first tree that is not it, so both depend on the dialog's widget order.
		return find(shell, Tree.class, t -> true);
	}

	static Tree sheet(Shell shell) {
		return find(shell, Tree.class, t -> t != nodes(shell));
	}

	static String[] texts(TreeItem[] items) {
		return Arrays.stream(items).map(TreeItem::getText).toArray(String[]::new);
	}

	/**
	 * A breadth-first search over all levels: each checked item appends its children to the
	 * growing list. A missing text fails with an AssertionError.
	 */
	static TreeItem item(Tree tree, String text) {
		List<TreeItem> all = new ArrayList<TreeItem>(List.of(tree.getItems()));
		for (int i = 0; i < all.size(); i++) {
			if (all.get(i).getText().equals(text)) {
				return all.get(i);
			}
			all.addAll(List.of(all.get(i).getItems()));
		}
		throw new AssertionError("no item " + text);
	}

	static void select(Tree tree, TreeItem item) {
		// setSelection fires no event, so a Selection event carrying the item is sent as a user's
		// click would, then pumped.
		tree.setSelection(item);
		Event event = new Event();
		event.item = item;
		tree.notifyListeners(SWT.Selection, event);
		pump();
	}

	/** Clicks the value cell of a property in the sheet; the editor control, or null where it is not editable */
	static <T extends org.eclipse.swt.widgets.Control> T editValue(Shell shell, String property, Class<T> editor) {
		Tree sheet = sheet(shell);
		TreeItem item = item(sheet, property);
		select(sheet, item);
		// Column 1 is the value column; a MouseDown in its centre is what opens that property's
		// cell editor, and only a visible editor is returned.
		mouse(sheet, SWT.MouseDown, item.getBounds(1));
		pump();
		return find(sheet, editor, c -> c.isVisible());
	}

	static void apply(org.eclipse.swt.widgets.Control editor) {
		// DefaultSelection, the event for Enter, commits the editor's text.
		editor.notifyListeners(SWT.DefaultSelection, new Event());
		pump();
	}

	@Test
	void addRemoveRenameAndEditThenOkStoresTheTraceInfos() throws Exception {
		// With Receiver no longer modifiable, the receiver's COM Port must show no editor.
		ExampleHost.breakpointModifier.modifiableTypes.remove("Receiver");
		open(shell -> {
			Tree nodes = nodes(shell);
			// The receiver is listed before Trigger1, and the inactive old trigger gets no node.
			assertArrayEquals(new String[] { "Receiver", "Trigger1" }, texts(nodes.getItems()));
			select(nodes, nodes.getItem(0));
			assertNull(editValue(shell, "COM Port", CCombo.class), "the CPU's modifier does not let receivers be modified");

			// A new trigger is named Trigger2, appended and selected, and its breakpoint carries
			// that name.
			click(toolItem(shell, "New Trace Trigger"));
			assertArrayEquals(new String[] { "Receiver", "Trigger1", "Trigger2" }, texts(nodes.getItems()));
			assertArrayEquals(new String[] { "Trigger2" }, texts(nodes.getSelection()));
			assertEquals("Trigger2", helper.getTriggerName(((TreeNode) nodes.getItem(2).getData()).iBreakPoint));

			ToolItem remove = toolItem(shell, "Remove Selected Receiver/Trigger");
			select(nodes, nodes.getItem(0));
			// Remove is disabled for the receiver; the click is still sent, and the receiver
			// surviving it shows the handler does not remove receivers.
			assertFalse(remove.isEnabled());
			click(remove);
			select(nodes, nodes.getItem(1));
			click(remove);
			assertArrayEquals(new String[] { "Receiver", "Trigger2" }, texts(nodes.getItems()));

			// A double-click on a node opens an inline Text editor over it, and Enter renames the
			// node.
			mouse(nodes, SWT.MouseDoubleClick, nodes.getItem(1).getBounds());
			Text name = find(nodes, Text.class, Text::isVisible);
			name.setText("Start Trigger");
			apply(name);
			assertArrayEquals(new String[] { "Receiver", "Start Trigger" }, texts(nodes.getItems()));

			select(nodes, nodes.getItem(1));
			// The sheet's Name mirrors the node, and editing it renames the node as well.
			assertEquals("Start Trigger", item(sheet(shell), "Name").getText(1));
			Text value = editValue(shell, "Name", Text.class);
			value.setText("Stop Trigger");
			apply(value);
			assertArrayEquals(new String[] { "Receiver", "Stop Trigger" }, texts(nodes.getItems()));
			Text count = editValue(shell, "Count", Text.class);
			// Count takes hex text and shows it as typed; OK stores it as the integer 0x20.
			count.setText("0x20");
			apply(count);
			assertEquals("0x20", item(sheet(shell), "Count").getText(1));
			click(button(shell, "OK"));
		});

		// After OK, order is kept with the inactive trigger last. Only the renamed new trigger is
		// marked changed, and only the old trigger is inactive.
		assertTrue(configProperty.isFinished());
		List<TraceInfo> infos = configProperty.getTraceInfos();
		assertEquals(List.of("Receiver", "Stop Trigger", "Old Trigger"), infos.stream().map(TraceInfo::getName).toList());
		assertEquals(List.of(false, true, false), infos.stream().map(TraceInfo::isChanged).toList());
		assertEquals(List.of(true, true, false), infos.stream().map(TraceInfo::isActive).toList());
		assertEquals("Stop Trigger", helper.getTriggerName(infos.get(1).getIBreakpoint()));
		assertEquals(TraceInfo.Type.Trace, infos.get(1).getType());
		// The count sits at sub-item 1 of the breakpoint's property item 1, the same path the
		// property factory reads as hardware configuration.
		assertEquals(0x20, ((IBreakpointIntegerProperty) infos.get(1).getIBreakpoint().getProperties().getItem(1)
				.getSubProperties().getItem(1)).getValue());
	}

	@Test
	void cancelStoresNothing() throws Exception {
		List<TraceInfo> before = configProperty.getTraceInfos();
		// Setting finished beforehand makes the later false show that Cancel reset it.
		configProperty.setFinished(true);
		List<Image> images = new ArrayList<Image>();
		open(shell -> {
			// Images are collected while the dialog is open so their disposal can be checked after
			// it closes.
			images.add(toolItem(shell, "New Trace Trigger").getImage());
			images.add(toolItem(shell, "Remove Selected Receiver/Trigger").getImage());
			click(toolItem(shell, "New Trace Trigger"));
			click(button(shell, "Cancel"));
		});
		assertTrue(images.get(0).isDisposed() && images.get(1).isDisposed(), "closing the dialog disposes its tool bar images");
		assertFalse(configProperty.isFinished());
		// Cancel leaves the very same list, with its three infos, despite the trigger added in the
		// dialog.
		assertSame(before, configProperty.getTraceInfos());
		assertEquals(3, before.size());
	}

	@Test
	void addNewComPortSetsTheChosenPortAndCancelKeepsIt() throws Exception {
		open(shell -> {
			select(nodes(shell), nodes(shell).getItem(0));
			CCombo combo = editValue(shell, "COM Port", CCombo.class);
			// Entry 0 of the COM Port combo is the action that opens the port dialog, not a port.
			assertEquals("<< Add New COM Port >>", combo.getItem(0));
			// The port dialog runs its own event loop once combo entry 0 is applied below, so its
			// driver is registered first.
			whenOpen("Add New COM Port", ports -> {
				assertSame(shell.getParent(), ports.getParent());
				Tree tree = find(ports, Tree.class, t -> true);
				assertTrue(tree.getSize().y >= 250, "the port list gets its own height");
				// Two clicks add two ports to COM1 and COM2; the third shows the default name
				// comport_1, and the fourth is renamed COM9 by clicking it while it is selected.
				click(toolItem(ports, "New COM Port"));
				click(toolItem(ports, "New COM Port"));
				select(tree, tree.getItem(3));
				mouse(tree, SWT.MouseDown, tree.getItem(3).getBounds());
				Text name = find(tree, Text.class, Text::isVisible);
				name.setText("COM9");
				apply(name);
				assertArrayEquals(new String[] { "COM1", "COM2", "comport_1", "COM9" }, texts(tree.getItems()));
				select(tree, tree.getItem(2));
				// Select COM Port marks item 2 as the chosen port, shown by its image; renaming it
				// to COM7 keeps that mark, and OK hands COM7 back to the sheet.
				click(toolItem(ports, "Select COM Port"));
				mouse(tree, SWT.MouseDown, tree.getItem(2).getBounds());
				name = find(tree, Text.class, Text::isVisible);
				name.setText("COM7");
				apply(name);
				assertNotNull(tree.getItem(2).getImage(), "the renamed port stays the selected one");
				click(button(ports, "OK"));
			});
			combo.select(0);
			apply(combo);
			assertEquals("COM7", item(sheet(shell), "COM Port").getText(1));

			combo = editValue(shell, "COM Port", CCombo.class);
			// A second pass through the port dialog, cancelled this time, must leave COM7 in
			// place.
			whenOpen("Add New COM Port", ports -> click(button(ports, "Cancel")));
			combo.select(0);
			apply(combo);
			assertEquals("COM7", item(sheet(shell), "COM Port").getText(1));
			click(button(shell, "OK"));
		});
		assertEquals("COM7", comPort((Breakpoint) configProperty.getTraceInfos().get(0).getIBreakpoint()));
	}

	/**
	 * Reads the COM Port text at sub-item 0 of property item 1 of the receiver breakpoint.
	 */
	static String comPort(Breakpoint receiver) {
		return ((IBreakpointStringProperty) receiver.getProperties().getItem(1).getSubProperties().getItem(0)).getValue();
	}
}
