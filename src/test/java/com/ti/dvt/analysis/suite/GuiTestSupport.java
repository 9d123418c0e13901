/*
 * Drives SWT from test code on the display's own thread, the way a user would. waitUntil and pump
 * spin the shared display's event queue. shell and whenOpen find a visible shell by its title;
 * whenOpen polls on a timer so that a driver can run inside a modal dialog's nested event loop.
 * find walks a widget tree depth-first, and click and mouse fire synthetic events through
 * notifyListeners.
 */
package com.ti.dvt.analysis.suite;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Predicate;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Widget;

/** Drives SWT as a user would: waits for shells, finds widgets, clicks them */
class GuiTestSupport {
	/**
	 * Display.getDefault creates the display on the thread that first loads this class, so that
	 * thread becomes the UI thread for every helper here.
	 */
	static final Display display = Display.getDefault();

	static {
		// a failure inside a dialog's event loop ends the test instead of being printed
		Window.setExceptionHandler(t -> {
			// Errors, including assertion failures, are rethrown unchanged so they fail the test;
			// other throwables are wrapped.
			if (t instanceof Error) {
				throw (Error) t;
			}
			throw new RuntimeException(t);
		});
	}

	static void waitUntil(BooleanSupplier condition) {
		// The deadline is 20 seconds; a condition still false after that fails with "timed out".
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// When the queue is empty, a 20 ms no-op timer makes sure sleep wakes up, so the
			// condition is rechecked even if no other event arrives.
			if (!display.readAndDispatch()) {
				display.timerExec(20, () -> { });
				display.sleep();
			}
		}
	}

	static void pump() {
		// The loop dispatches until the queue is empty, but stops after 1000 events so handlers
		// that keep posting new work cannot keep it looping forever.
		for (int i = 0; i < 1000 && display.readAndDispatch(); i++) {
		}
	}

	static Shell shell(String title) {
		for (Shell shell : display.getShells()) {
			// Only visible shells with exactly this title match, and the first in display order
			// wins.
			if (shell.isVisible() && title.equals(shell.getText())) {
				return shell;
			}
		}
		return null;
	}

	/** Runs the driver on the shell with that title once it is open, from inside its event loop */
	static void whenOpen(String title, Consumer<Shell> driver) {
		// A timer is used instead of a direct call because the caller then opens the dialog, which
		// blocks in its own loop. The timers keep firing there until the shell appears, and then
		// the driver runs once. If the shell never opens, polling never stops.
		display.timerExec(50, new Runnable() {
			public void run() {
				Shell shell = shell(title);
				if (shell == null) {
					display.timerExec(50, this);
				} else {
					driver.accept(shell);
				}
			}
		});
	}

	@SuppressWarnings("unchecked")
	static <T extends Widget> T find(Composite parent, Class<T> type, Predicate<T> test) {
		// ToolItems are not Controls and never appear in getChildren, so a tool bar's items are
		// checked here before the search descends.
		if (parent instanceof ToolBar && type == ToolItem.class) {
			for (ToolItem item : ((ToolBar) parent).getItems()) {
				if (test.test((T) item)) {
					return (T) item;
				}
			}
		}
		// The search is pre-order: a matching child beats matches inside it and beats later
		// siblings. It returns null when nothing matches.
		for (Control child : parent.getChildren()) {
			if (type.isInstance(child) && test.test((T) child)) {
				return (T) child;
			}
			if (child instanceof Composite) {
				T found = find((Composite) child, type, test);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static ToolItem toolItem(Composite parent, String toolTip) {
		return find(parent, ToolItem.class, i -> toolTip.equals(i.getToolTipText()));
	}

	static Button button(Composite parent, String text) {
		return find(parent, Button.class, b -> text.equals(b.getText()));
	}

	static void click(Widget widget) {
		// notifyListeners alone leaves a check or radio button's state unchanged, so the selection
		// is flipped first; an unchecked box becomes checked before its listeners read it.
		if (widget instanceof Button && (widget.getStyle() & (SWT.CHECK | SWT.RADIO)) != 0) {
			((Button) widget).setSelection(!((Button) widget).getSelection());
		}
		widget.notifyListeners(SWT.Selection, new Event());
		// Pumping lets follow-up events from the handlers run before the caller asserts.
		pump();
	}

	/** A mouse event of the given type in the middle of the area; a menu request there, at display coordinates */
	static void mouse(Control control, int type, Rectangle area) {
		Event event = new Event();
		// For an area (10, 20, 100, 30), the event lands at (60, 35), using button 3 for a menu
		// request and button 1 otherwise.
		event.button = type == SWT.MenuDetect ? 3 : 1;
		event.x = area.x + area.width / 2;
		event.y = area.y + area.height / 2;
		// Menu requests carry display coordinates, while other mouse events stay relative to the
		// control.
		if (type == SWT.MenuDetect) {
			Point onDisplay = control.toDisplay(event.x, event.y);
			event.x = onDisplay.x;
			event.y = onDisplay.y;
		}
		control.notifyListeners(type, event);
	}
}
