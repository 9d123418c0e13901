/* Stand-in for TI's DVT plug-ins (control engine, control GUI, core): only what this plug-in calls. */
package com.ti.dvt.control.engine.activities.controlxml;

import com.ti.dvt.control.engine.activities.IActivityProvider;

/** Provides the analysis-feature level of an analysis */
public class AnalysisFeatureActivityProvider implements IActivityProvider {
}
