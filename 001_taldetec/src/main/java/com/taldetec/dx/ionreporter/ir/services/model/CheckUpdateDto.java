/*
 * Collects what an update check reports: instructions, running experiments, update details for the
 * software suite and for the data configuration, and three Boolean flags. The full constructor is
 * the only way to fill the running-job list and both update details, because those three fields
 * have getters but no setters.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import java.util.List;

public class CheckUpdateDto {

	private List<String> instructionList;
	private List<ExperimentDto> runningJobList;
	private SoftwareUpdateSuiteJsonDto softwareSuiteUpdateDto;

	private SoftwareUpdateSuiteJsonDto dataConfigurationSuiteUpdateDto;


	/**
	 * Boolean wrappers, so null means not set and is distinct from false.
	 */
	private Boolean updateButtonEnable;
	private Boolean updateAvailable;
	private Boolean usbConnected;


	/**
	 * The two SoftwareUpdateSuiteJsonDto arguments share a type, so swapping them still compiles;
	 * the software suite comes before the data configuration.
	 */
	public CheckUpdateDto(List<String> instructionList, List<ExperimentDto> runningJobList,
						  SoftwareUpdateSuiteJsonDto softwareSuiteUpdateDto, SoftwareUpdateSuiteJsonDto dataConfigurationSuiteUpdateDto, Boolean updateButtonEnable,
						  Boolean updateAvailable,Boolean usbConnected) {
		this.instructionList = instructionList;
		this.runningJobList = runningJobList;
		this.updateButtonEnable = updateButtonEnable;
		this.softwareSuiteUpdateDto = softwareSuiteUpdateDto;
		this.dataConfigurationSuiteUpdateDto = dataConfigurationSuiteUpdateDto;
		this.updateAvailable = updateAvailable;
		this.usbConnected = usbConnected;
	}


	/**
	 * Leaves every field null, including the flags, which then read as null rather than false.
	 */
	public CheckUpdateDto() {
	}


	public List<String> getInstructionList() {
		return instructionList;
	}

	public void setInstructionList(List<String> instructionList) {
		this.instructionList = instructionList;
	}

	public Boolean getUpdateButtonEnable() {
		return updateButtonEnable;
	}

	public void setUpdateButtonEnable(Boolean updateButtonEnable) {
		this.updateButtonEnable = updateButtonEnable;
	}

	public Boolean getUpdateAvailable() {
		return updateAvailable;
	}

	public void setUpdateAvailable(Boolean updateAvailable) {
		this.updateAvailable = updateAvailable;
	}

	public Boolean getUsbConnected() { return usbConnected; }

	public void setUsbConnected(Boolean usbConnected) { this.usbConnected = usbConnected; }

	public List<ExperimentDto> getRunningJobList() {
		return runningJobList;
	}

	public SoftwareUpdateSuiteJsonDto getSoftwareSuiteUpdateDto() {
		return softwareSuiteUpdateDto;
	}

	public SoftwareUpdateSuiteJsonDto getDataConfigurationSuiteUpdateDto() { return dataConfigurationSuiteUpdateDto;}
}
