/*
 * Flattens a plan run for a view: names, short id, tube label, notes, audit fields, kit and
 * template data, counts, and nested one-touch, sequencing and analysis details plus library-prep
 * entries. All state comes from outside through setters, and no getter computes anything, so the
 * counts and flags reflect only what the producer stored. The nested objects and the list are held
 * by reference, so changes made through a getter show up in this object.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import java.util.Date;
import java.util.List;

/**
 * @category Plan run view Dto used to transfer data to plan run
 * 
 */
public class PlanRunViewDto {
    private Integer id;
    /**
     * Stored, not derived. Unlike PlanRunDto.getSamples, nothing ties this count or noOfLibraries
     * to planRunLibraryprepDtoList, so a producer that fills the list must set the counts itself
     * to keep them in step.
     */
    private Integer noOfSamples;
    private String planName;
    private String assayName;
    private String planShortId;
    private String tubeLabel;
    private String notes;
    /**
     * getUpdatedDate returns this same mutable Date, so a caller that calls setTime on it changes
     * the value stored in the view.
     */
    private Date updatedDate;
    private String createdBy;
    /**
     * The name is used as it stands, and its getter, setter and any bean property name derived
     * from them carry the same spelling.
     */
    private String templatKitBarcode;
    
    private boolean verificationRuns; 
    
    private String templateType;
    private Integer noOfLibraries;
    private Integer assayId;
    /**
     * Independent of notes, because setting notes does not set this flag. If only setNotes("x")
     * was called, hasNotes is still false.
     */
    private boolean hasNotes;
    private List<PlanRunLibraryprepDto> planRunLibraryprepDtoList;
    private OneTouchDto oneTouchDto;
    private PgmDetailDto pgmDetailDto;
    private AnalysisDto analysisDto;
    /**
     * Boxed, so it can be null, whereas edit, needToExecute, verificationRuns and hasNotes are
     * primitives that default to false.
     */
    private Boolean chefFlag;
    /**
     * Exposed through isEdit and setEdit, so its bean property is "edit". PlanRunDto and
     * PlanRunExecutionDto instead expose "isEdit" through getIsEdit.
     */
    private boolean edit;
    private String reportTemplateName;
    private boolean needToExecute;
    
    
    
    
    
	public String getTemplatKitBarcode() {
		return templatKitBarcode;
	}

	public void setTemplatKitBarcode(String templatKitBarcode) {
		this.templatKitBarcode = templatKitBarcode;
	}

	public boolean isNeedToExecute() {
		return needToExecute;
	}

	public void setNeedToExecute(boolean needToExecute) {
		this.needToExecute = needToExecute;
	}

	public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getNoOfSamples() {
	return noOfSamples;
    }

    public void setNoOfSamples(Integer noOfSamples) {
	this.noOfSamples = noOfSamples;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public String getAssayName() {
        return assayName;
    }

    public void setAssayName(String assayName) {
        this.assayName = assayName;
    }

    public String getPlanShortId() {
        return planShortId;
    }

    public void setPlanShortId(String planShortId) {
        this.planShortId = planShortId;
    }

    public String getTubeLabel() {
        return tubeLabel;
    }

    public void setTubeLabel(String tubeLabel) {
        this.tubeLabel = tubeLabel;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public Date getUpdatedDate() {
	return updatedDate;
    }

    public void setUpdatedDate(Date updatedDate) {
	this.updatedDate = updatedDate;
    }

    public String getCreatedBy() {
	return createdBy;
    }

    public void setCreatedBy(String createdBy) {
	this.createdBy = createdBy;
    }

    public boolean isVerificationRuns() {
        return verificationRuns;
    }

    public void setVerificationRuns(boolean verificationRuns) {
        this.verificationRuns = verificationRuns;
    }
  

    public String getTemplateType() {
        return templateType;
    }

    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }

    public Integer getNoOfLibraries() {
        return noOfLibraries;
    }

    public void setNoOfLibraries(Integer noOfLibraries) {
        this.noOfLibraries = noOfLibraries;
    }

	public List<PlanRunLibraryprepDto> getPlanRunLibraryprepDtoList() {
		return planRunLibraryprepDtoList;
	}

	public void setPlanRunLibraryprepDtoList(List<PlanRunLibraryprepDto> planRunLibraryprepDtoList) {
		this.planRunLibraryprepDtoList = planRunLibraryprepDtoList;
	}

	public Integer getAssayId() {
		return assayId;
	}

	public void setAssayId(Integer assayId) {
		this.assayId = assayId;
	}

	public boolean isHasNotes() {
		return hasNotes;
	}

	public void setHasNotes(boolean hasNotes) {
		this.hasNotes = hasNotes;
	}

	public OneTouchDto getOneTouchDto() {
		return oneTouchDto;
	}

	public void setOneTouchDto(OneTouchDto oneTouchDto) {
		this.oneTouchDto = oneTouchDto;
	}

	public PgmDetailDto getPgmDetailDto() {
		return pgmDetailDto;
	}

	public void setPgmDetailDto(PgmDetailDto pgmDetailDto) {
		this.pgmDetailDto = pgmDetailDto;
	}

	public AnalysisDto getAnalysisDto() {
		return analysisDto;
	}

	public void setAnalysisDto(AnalysisDto analysisDto) {
		this.analysisDto = analysisDto;
	}

	public Boolean getChefFlag() {
		return chefFlag;
	}

	public void setChefFlag(Boolean chefFlag) {
		this.chefFlag = chefFlag;
	}

	public boolean isEdit() {
		return edit;
	}

	public void setEdit(boolean edit) {
		this.edit = edit;
	}

	public String getReportTemplateName() {
		return reportTemplateName;
	}

	public void setReportTemplateName(String reportTemplateName) {
		this.reportTemplateName = reportTemplateName;
	}

}
