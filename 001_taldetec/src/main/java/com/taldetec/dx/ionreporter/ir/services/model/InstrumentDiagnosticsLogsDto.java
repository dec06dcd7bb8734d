/*
 * Groups the diagnostic log file entries for one rig into passed and failed lists.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import java.util.List;

public class InstrumentDiagnosticsLogsDto {
	private String rigName;
	/**
	 * The two lists are set independently; nothing here stops an entry from appearing in both, or
	 * either list from being null.
	 */
	private List<InstrumentDiagnosticLogFilesDto> passed;
	private List<InstrumentDiagnosticLogFilesDto> failed;

	public String getRigName() {
		return rigName;
	}

	public void setRigName(String rigName) {
		this.rigName = rigName;
	}

	public List<InstrumentDiagnosticLogFilesDto> getPassed() {
		return passed;
	}

	public void setPassed(List<InstrumentDiagnosticLogFilesDto> passed) {
		this.passed = passed;
	}

	public List<InstrumentDiagnosticLogFilesDto> getFailed() {
		return failed;
	}

	public void setFailed(List<InstrumentDiagnosticLogFilesDto> failed) {
		this.failed = failed;
	}

}
