/* Stand-in for TI's DVT plug-ins (control engine, control GUI, core): only what this plug-in calls. */
package com.ti.dvt.control.engine.activities;

import java.util.ArrayList;
import java.util.TreeSet;

/** The session: its top activities, and who listens for changes to it */
public class ActivityManager {
	private static final ActivityManager manager = new ActivityManager();
	private final TreeSet<IActivity> sessionActivities = new TreeSet<IActivity>();
	private final ArrayList<Runnable> changeListeners = new ArrayList<Runnable>();

	public static ActivityManager get() {
		return manager;
	}

	public TreeSet<IActivity> getSessionActivities() {
		return sessionActivities;
	}

	public void addToSession(IActivity activity) {
		sessionActivities.add(activity);
		fireChanged();
	}

	public synchronized void addChangeListener(Runnable listener) {
		changeListeners.add(listener);
	}

	public synchronized void removeChangeListener(Runnable listener) {
		changeListeners.remove(listener);
	}

	/** Tells the listeners that an activity came or went */
	public synchronized void fireChanged() {
		for (Runnable listener : new ArrayList<Runnable>(changeListeners)) {
			listener.run();
		}
	}
}
