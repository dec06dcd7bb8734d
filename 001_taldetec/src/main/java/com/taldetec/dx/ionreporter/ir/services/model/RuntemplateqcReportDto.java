package com.taldetec.dx.ionreporter.ir.services.model;

import java.util.List;

/**
 * Pairs a name with a list of internal-control report entries, both set and read only through the
 * accessors.
 */
public class RuntemplateqcReportDto {
    private String name;
    private List<InternalControlReportDto> internalControlList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the stored list as is, or null if it was never set.
     */
    public List<InternalControlReportDto> getInternalControlList() {
        return internalControlList;
    }

    public void setInternalControlList(List<InternalControlReportDto> internalControlList) {
        this.internalControlList = internalControlList;
    }
}
