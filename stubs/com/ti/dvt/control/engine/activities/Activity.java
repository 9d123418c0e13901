/* Stand-in for TI's DVT plug-ins (control engine, control GUI, core): only what this plug-in calls. */
package com.ti.dvt.control.engine.activities;

import com.ti.dvt.control.engine.types.Configure;
import com.ti.dvt.control.engine.types.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeSet;

/** The base activity: a named node of the session tree with statuses, configurations and properties */
public class Activity implements IActivity {
	private final String name;
	private final IActivityProvider provider;
	private Activity parent;
	private boolean running = true;
	private final TreeSet<IActivity> children = new TreeSet<IActivity>();
	private final ArrayList<Status> statuses = new ArrayList<Status>();
	private final ArrayList<Configure> configures = new ArrayList<Configure>();
	private final HashMap<String, Object> properties = new HashMap<String, Object>();

	/** @param provider the provider that created this activity, or null */
	public Activity(String name, IActivityProvider provider) {
		this.name = name;
		this.provider = provider;
	}

	public void addChild(Activity child) {
		child.parent = this;
		children.add(child);
		ActivityManager.get().fireChanged();
	}

	public String getName() {
		return name;
	}

	public TreeSet<IActivity> getChildren() {
		return children;
	}

	public ArrayList<IActivity> getActivityChildren() {
		return new ArrayList<IActivity>(children);
	}

	public ArrayList<Status> getStatuses() {
		return statuses;
	}

	public ArrayList<Configure> getConfigures() {
		return configures;
	}

	public Object getProperty(String name) {
		return properties.get(name);
	}

	public void setProperty(String name, Object value) {
		properties.put(name, value);
	}

	public IActivityProvider getParentActivityProvider() {
		return provider;
	}

	public boolean isRunning() {
		return running;
	}

	public void run() {
		running = true;
	}

	public void stop() {
		running = false;
	}

	public void removeFromSession() {
		if (parent != null) {
			parent.children.remove(this);
		} else {
			ActivityManager.get().getSessionActivities().remove(this);
		}
		ActivityManager.get().fireChanged();
	}

	public int compareTo(IActivity other) {
		return name.compareTo(other.getName());
	}
}
