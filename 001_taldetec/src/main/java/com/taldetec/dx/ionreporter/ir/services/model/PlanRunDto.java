/*
 * Carries a plan run between the plan run screen and services: identity, assay, a validated plan
 * name, a note, and lists of sample, library-prep and control entries, plus an edit flag, short
 * id, report template id and a reason. The Bean Validation annotations on planName take effect
 * only when a validator is run on the object, because the setters do no checking. getSamples
 * derives a count from the sample list instead of storing one.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import java.util.List;

import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

import org.hibernate.validator.constraints.NotEmpty;

/**
 * @category Plan run Dto used to transfer data to plan run screen.
 *
 */
public class PlanRunDto {
    private Integer id;
    private Integer assayId;
    
    /**
     * The three constraints combine. NotEmpty rejects null and empty, Pattern allows only letters,
     * digits, dot, underscore and hyphen, and Size caps the length at 50 characters, while Pattern
     * and Size themselves accept null. For example, "Run_01.a" passes and "Run 01" fails on the
     * space. Each message is a code string rather than text.
     */
    @NotEmpty(message = "70005")
    @Pattern(regexp = "[A-Za-z0-9\\._\\-]*", message = "70009")
    @Size(max = 50, message = "70006")
    private String planName;
    private String note;
    private List<PlanRunSampleDto> planRunSampleDtoList;

    private List<PlanRunLibraryprepDto> planRunLibraryprepDtoList;
    
    private List<PlanRunControlDto> planRunControlDtoList;
    
    private String reason;
    
    private boolean isEdit;
    private String planShortId;
    private Integer RdxReportTemplateId;
    

	public Integer getRdxReportTemplateId() {
		return RdxReportTemplateId;
	}

	public void setRdxReportTemplateId(Integer rdxReportTemplateId) {
		RdxReportTemplateId = rdxReportTemplateId;
	}

	public String getPlanShortId() {
		return planShortId;
	}

	public void setPlanShortId(String planShortId) {
		this.planShortId = planShortId;
	}

	public Integer getAssayId() {
        return assayId;
    }

    public void setAssayId(Integer assayId) {
        this.assayId = assayId;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public List<PlanRunSampleDto> getPlanRunSampleDtoList() {
        return planRunSampleDtoList;
    }

    public void setPlanRunSampleDtoList(List<PlanRunSampleDto> planRunSampleDtoList) {
        this.planRunSampleDtoList = planRunSampleDtoList;
    }

    /**
     * Returns 0 instead of throwing when the list was never set, and an empty list also gives 0,
     * so the two cases cannot be told apart from this value.
     */
    public int getSamples() {
	if (this.planRunSampleDtoList != null) {
	    return this.planRunSampleDtoList.size();
	}
	return 0;
    }

    public void setReason(String reason) {
	this.reason = reason;
    }

    public String getReason() {
	return this.reason;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * Named getIsEdit for a primitive boolean, so bean tools see the property as "isEdit", not
     * "edit".
     */
    public boolean getIsEdit() {
    	return isEdit;
        }

    public void setIsEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }
    
    

    public List<PlanRunLibraryprepDto> getPlanRunLibraryprepDtoList() {
        return planRunLibraryprepDtoList;
    }

    public void setPlanRunLibraryprepDtoList(List<PlanRunLibraryprepDto> planRunLibraryprepDtoList) {
        this.planRunLibraryprepDtoList = planRunLibraryprepDtoList;
    }

	public List<PlanRunControlDto> getPlanRunControlDtoList() {
		return planRunControlDtoList;
	}

	public void setPlanRunControlDtoList(List<PlanRunControlDto> planRunControlDtoList) {
		this.planRunControlDtoList = planRunControlDtoList;
	}
}
