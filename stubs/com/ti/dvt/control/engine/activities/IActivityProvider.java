/* Stand-in for TI's DVT plug-ins (control engine, control GUI, core): only what this plug-in calls. */
package com.ti.dvt.control.engine.activities;

/** What creates activities of a kind */
public interface IActivityProvider {
}
