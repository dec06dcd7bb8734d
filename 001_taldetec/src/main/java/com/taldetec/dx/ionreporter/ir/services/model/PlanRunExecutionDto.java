/*
 * Carries the execution details of a plan run for the plan run screen: an id, tube label, barcode,
 * an edit flag, a chef flag and a reason, each a plain field with a getter and setter.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

/**
 * @category Plan run execution detail Dto used to transfer data to plan run
 *           screen.
 *
 */
public class PlanRunExecutionDto {
    private Integer id;
    private String tubeLabel;
    private String barcode;
    /**
     * Primitive, so it defaults to false. chefFlag, by contrast, is a Boolean that stays null
     * until set, so callers must null-check it before unboxing.
     */
    private boolean isEdit;
    private Boolean chefFlag;
    private String reason;

    public String getTubeLabel() {
        return tubeLabel;
    }

    public void setTubeLabel(String tubeLabel) {
        this.tubeLabel = tubeLabel;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public boolean getIsEdit() {
        return isEdit;
    }

    public void setIsEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    public Boolean getChefFlag() {
        return chefFlag;
    }

    public void setChefFlag(Boolean chefFlag) {
        this.chefFlag = chefFlag;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setReason(String reason) {
	this.reason = reason;
    }

    public String getReason() {
	return this.reason;
    }

}
