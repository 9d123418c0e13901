/* Stand-in for TI's DVT plug-ins (control engine, control GUI, core): only what this plug-in calls. */
package com.ti.dvt.control.engine.core;

import com.ti.dvt.control.engine.types.IRun;

import java.util.HashMap;

/** Runs the control elements: an element whose class has a registered dialog class goes through that dialog */
public class ControlEngine {
	private static final ControlEngine engine = new ControlEngine();
	private final HashMap<String, Class<?>> configDialogClasses = new HashMap<String, Class<?>>();

	public static class ControlEngineException extends Exception {
		private static final long serialVersionUID = 1L;

		public ControlEngineException(String message, Throwable cause) {
			super(message, cause);
		}
	}

	public static ControlEngine get() {
		return engine;
	}

	public void addConfigDialogClass(String className, Class<?> dialogClass) {
		configDialogClasses.put(className, dialogClass);
	}

	/** Runs an element: a new instance of its dialog class gets execute(element), else the element runs itself */
	public void execute(Object element) throws ControlEngineException {
		Class<?> dialogClass = configDialogClasses.get(element.getClass().getName());
		if (dialogClass == null) {
			IRun.Run.run((IRun) element);
			return;
		}
		try {
			Object dialog = dialogClass.getDeclaredConstructor().newInstance();
			dialogClass.getMethod("execute", element.getClass()).invoke(dialog, element);
		} catch (ReflectiveOperationException e) {
			throw new ControlEngineException("Could not run " + element, e);
		}
	}

	public static void handleException(String message, Exception e) {
		System.err.println(message);
		e.printStackTrace();
	}
}
