/*
 * Carries one CNV baseline between layers as a serializable bean. It holds the id and sample
 * counts, nested DTOs for the panel, creation parameters, filter and sample selection, creator and
 * updater strings, file paths, state and a notes flag. It has no logic; every accessor reads or
 * writes exactly one field. CnvBaselineService takes and returns it in createCnvBaseline,
 * editCnvBaseline, deleteCnvBaseline and ObsoleteCnvBaseline. It also returns it from
 * loadCnvBaselineDetails and lists it per panel through getCnvBaselinesForPanel.
 */
package com.taldetec.dx.ionreporter.ir.services;

import com.taldetec.dx.ionreporter.ir.services.model.AssayAllowedStateDto;
import com.taldetec.dx.ionreporter.ir.services.model.IdValueDto;
import com.taldetec.dx.ionreporter.ir.services.model.SelectSampleDto;
import com.taldetec.dx.ionreporter.ir.services.model.SetFilterDto;

import java.io.Serializable;

public class CnvBaselineDto implements Serializable {

	/**
	 * The fixed serialVersionUID keeps serialized instances readable across compatible field
	 * changes; changing it makes earlier serialized forms fail to deserialize.
	 */
	private static final long serialVersionUID = 3580264497769609291L;

	/**
	 * The int id and counts default to 0 when never set, so 0 cannot be told apart from a missing
	 * value.
	 */
	private int id;
	private int numberOfSamples;
	private int numberOfNormalSamples;
	/**
	 * These two fields are named exactly like their types. In expressions the bare names resolve
	 * to the fields, so the setters below assign without this.; the lower-case parameter names do
	 * not shadow them.
	 */
	private CnvBaselinePanelDto CnvBaselinePanelDto;
	private CreateBaselineParametersDto CreateBaselineParametersDto;
	private SetFilterDto setFilterDto;
	private SelectSampleDto selectSampleDto;
	/**
	 * Created and last-updated dates are plain strings, so this class does no date parsing,
	 * formatting or ordering.
	 */
	private String createdDate;
	private String createdBy;
	private String lastUpdatedBy;
	private String lastUpdatedDate;
	private String filePath;
	/**
	 * The accessors keep the spelling allowd (getAllowdState, setAllowdState), so any
	 * bean-property binding must use allowdState.
	 */
	private AssayAllowedStateDto allowdState;
	private String status;
	/**
	 * isEdit is a Boolean wrapper and may be null. Its getter is getIsEdit, so the bean property
	 * name is isEdit.
	 */
	private Boolean isEdit;
	private int normalMaleSamplesIncluded;
	private int totalSamplesIncluded;
	private String reason;
	private String gender;
	/**
	 * Primitive, exposed through isHasNotes, so it reads false until set.
	 */
	private boolean hasNotes;

	private IdValueDto applicationVersion;

    public IdValueDto getApplicationVersion() {
        return applicationVersion;
    }

    public void setApplicationVersion(IdValueDto applicationVersion) {
        this.applicationVersion = applicationVersion;
    }

	public SetFilterDto getSetFilterDto() {
		return setFilterDto;
	}

	public void setSetFilterDto(SetFilterDto setFilterDto) {
		this.setFilterDto = setFilterDto;
	}

	/**
	 * A second path kept apart from filePath, with its own accessors at the end of the class.
	 */
	private String logFilePath;

	public Boolean getIsEdit() {
		return isEdit;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setIsEdit(Boolean isEdit) {
		this.isEdit = isEdit;
	}

	public AssayAllowedStateDto getAllowdState() {
		return allowdState;
	}

	public void setAllowdState(AssayAllowedStateDto allowdState) {
		this.allowdState = allowdState;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public SelectSampleDto getSelectSampleDto() {
		return selectSampleDto;
	}

	public void setSelectSampleDto(SelectSampleDto selectSampleDto) {
		this.selectSampleDto = selectSampleDto;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getLastUpdatedBy() {
		return lastUpdatedBy;
	}

	public void setLastUpdatedBy(String lastUpdatedBy) {
		this.lastUpdatedBy = lastUpdatedBy;
	}

	public String getLastUpdatedDate() {
		return lastUpdatedDate;
	}

	public void setLastUpdatedDate(String lastUpdatedDate) {
		this.lastUpdatedDate = lastUpdatedDate;
	}

	public CreateBaselineParametersDto getCreateBaselineParametersDto() {
		return CreateBaselineParametersDto;
	}

	public void setCreateBaselineParametersDto(CreateBaselineParametersDto createBaselineParametersDto) {
		CreateBaselineParametersDto = createBaselineParametersDto;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public CnvBaselinePanelDto getCnvBaselinePanelDto() {
		return CnvBaselinePanelDto;
	}

	public void setCnvBaselinePanelDto(CnvBaselinePanelDto cnvBaselinePanelDto) {
		CnvBaselinePanelDto = cnvBaselinePanelDto;
	}

	public int getNumberOfSamples() {
		return numberOfSamples;
	}

	public void setNumberOfSamples(int numberOfSamples) {
		this.numberOfSamples = numberOfSamples;
	}

	public int getNumberOfNormalSamples() {
		return numberOfNormalSamples;
	}

	public void setNumberOfNormalSamples(int numberOfNormalSamples) {
		this.numberOfNormalSamples = numberOfNormalSamples;
	}

	public int getNormalMaleSamplesIncluded() {
		return normalMaleSamplesIncluded;
	}

	public void setNormalMaleSamplesIncluded(int normalMaleSamplesIncluded) {
		this.normalMaleSamplesIncluded = normalMaleSamplesIncluded;
	}

	public int getTotalSamplesIncluded() {
		return totalSamplesIncluded;
	}

	public void setTotalSamplesIncluded(int totalSamplesIncluded) {
		this.totalSamplesIncluded = totalSamplesIncluded;
	}

	public boolean isHasNotes() {
		return hasNotes;
	}

	public void setHasNotes(boolean hasNotes) {
		this.hasNotes = hasNotes;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getLogFilePath() {
		return logFilePath;
	}

	public void setLogFilePath(String logFilePath) {
		this.logFilePath = logFilePath;
	}
}
