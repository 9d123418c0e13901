/*
 * Runs its actions one by one through the control engine on a thread of its own, named by its
 * text, so run returns at once while the work goes on. Callers poll getDone.
 */
package com.ti.dvt.analysis.suite;

import com.ti.dvt.control.engine.core.ControlEngine;
import com.ti.dvt.control.engine.types.IRun;

import java.util.ArrayList;

/**
 * 
 * Runs its configuration actions through the control engine on a worker
 * thread; done when they have ended
 *
 */
public class ConfigBusyProgress implements IRun {
	
	private String text;
	private final ArrayList<Object> actions = new ArrayList<Object>();
	/**
	 * Volatile so that a thread polling getDone sees the worker's write.
	 */
	private volatile boolean done = false;
	
	public String getText() {
		return text;
	}
	
	public void setText(String text) {
		this.text = text;
	}
	
	public ArrayList<Object> getActions() {
		return actions;
	}
	
	public boolean getDone() {
		return done;
	}
	
	/**
	 * The text must be set first, since a null thread name makes the Thread constructor throw
	 * NullPointerException.
	 */
	public void run() {
		new Thread(new Runnable() {
			public void run() {
				try {
					for (Object action : actions) {
						ControlEngine.get().execute(action);
					}
				} catch (ControlEngine.ControlEngineException e) {
					// The first failing action stops the rest and is reported under the text.
					ControlEngine.handleException(text, e);
				} finally {
					// Set in finally, so done turns true after a failure as well.
					done = true;
				}
			}
		}, text).start();
	}

}
