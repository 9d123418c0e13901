/* Stand-in for TI's DVT plug-ins (control engine, control GUI, core): only what this plug-in calls. */
package com.ti.dvt.control.engine.activities;

import com.ti.dvt.control.engine.types.Configure;
import com.ti.dvt.control.engine.types.Status;

import java.util.ArrayList;
import java.util.TreeSet;

/** An activity of the session, ordered by name */
public interface IActivity extends Comparable<IActivity> {
	String getName();

	TreeSet<IActivity> getChildren();

	/** A copy of the children, safe to remove from while looping */
	ArrayList<IActivity> getActivityChildren();

	ArrayList<Status> getStatuses();

	ArrayList<Configure> getConfigures();

	Object getProperty(String name);

	IActivityProvider getParentActivityProvider();

	void run();

	void stop();

	void removeFromSession();
}
