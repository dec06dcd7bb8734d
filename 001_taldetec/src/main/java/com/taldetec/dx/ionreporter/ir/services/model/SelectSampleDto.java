package com.taldetec.dx.ionreporter.ir.services.model;

import java.io.Serializable;
import java.util.List;

/**
 * Sample selection state for a CNV baseline. Serializable, so any SampleInfoDto in the list must
 * be Serializable too.
 */
public class SelectSampleDto implements Serializable{ 
    /** Generated serial version uid */
    private static final long serialVersionUID = -1987446794722649589L;
    private List<SampleInfoDto> sampleInfoDtoList;
    /**
     * Null can mean no baseline chosen.
     */
    private Integer cnvBaselineId;
    private String panelId;
    /**
     * A Boolean object, so null can mean edit mode was not given; check it for null before
     * unboxing.
     */
    private Boolean isEdit;

    public String getPanelId() {
        return panelId;
    }
    public void setPanelId(String panelId) {
        this.panelId = panelId;
    }
    /**
     * @return the cnvBaselineId
     */
    public Integer getCnvBaselineId() {
        return cnvBaselineId;
    }
    /**
     * @param cnvBaselineId the cnvBaselineId to set
     */
    public void setCnvBaselineId(Integer cnvBaselineId) {
        this.cnvBaselineId = cnvBaselineId;
    }
    /**
     * @return the sampleInfoDtoList
     */
    public List<SampleInfoDto> getSampleInfoDtoList() {
        return sampleInfoDtoList;
    }
    /**
     * @param sampleInfoDtoList the sampleInfoDtoList to set
     */
    public void setSampleInfoDtoList(List<SampleInfoDto> sampleInfoDtoList) {
        this.sampleInfoDtoList = sampleInfoDtoList;
    }
    /**
     * @return the isEdit
     */
    public Boolean getIsEdit() {
        return isEdit;
    }
    /**
     * @param isEdit the isEdit to set
     */
    public void setIsEdit(Boolean isEdit) {
        this.isEdit = isEdit;
    }
}
