package com.ti.dvt.analysis.suite;

import com.ti.dvt.control.engine.activities.Activity;

/**
 * 
 * The Use Case Analyzer: hosts the analyses as its children; the buttons
 * in its statuses start new analyses
 *
 */
public class UseCaseAnalyzerActivity extends Activity {
	
	public UseCaseAnalyzerActivity(String name) {
		super(name, null);
	}

}
