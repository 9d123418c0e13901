/* Stand-in for TI's DVT plug-ins (control engine, control GUI, core): only what this plug-in calls. */
package com.ti.dvt.control.engine.activities.controlxml;

import com.ti.dvt.control.engine.activities.IActivityProvider;

/** Provides the data-provider level of an analysis */
public class DataProviderActivityProvider implements IActivityProvider {
}
