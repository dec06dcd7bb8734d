/*
 * Builds an in-memory lookup of process statuses from the database. init fetches every
 * RdxRefProcessStatus through the injected DAO and copies status, message and default detail into
 * a RefProcessStatusDto. It stores each DTO keyed by the status's string form. The table stays
 * empty until init runs, and getProcessStatusMap returns that live table.
 */
package com.taldetec.dx.ionreporter.services.util;

import com.taldetec.dx.ionreporter.ir.services.model.RefProcessStatusDto;
import com.taldetec.dx.ngs.dataaccess.spring.api.RefProcessStatusDao;
import com.taldetec.dx.ngs.entities.RdxRefProcessStatus;

import java.util.Hashtable;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("processStatus")
public class ProcessStatus {

    /**
     * Hashtable rejects null keys and values, and each of its methods is synchronized.
     */
    private Hashtable<String, RefProcessStatusDto> processStatusReferenceTable = new Hashtable<String, RefProcessStatusDto>();

    @Autowired
    private RefProcessStatusDao refProcessStatusDao;

    private static final Logger LOGGER = Logger.getLogger(ProcessStatus.class.getName());

    public void init() {
        RefProcessStatusDto refProcessStatusDto = null;
        List<RdxRefProcessStatus> rdxRefProcessStatusList = refProcessStatusDao.getProcessStatuList();
        for (RdxRefProcessStatus rdxRefProcessStatus : rdxRefProcessStatusList) {
            refProcessStatusDto = new RefProcessStatusDto();
            refProcessStatusDto.setStatus(rdxRefProcessStatus.getStatus());
            refProcessStatusDto.setMessage(rdxRefProcessStatus.getMessage());
            refProcessStatusDto.setDefaulDetail(rdxRefProcessStatus.getDefaultdetailmessage());
            LOGGER.info("rdxRefProcessStatus.getStatus()\t=" + rdxRefProcessStatus.getStatus());
            LOGGER.info("rdxRefProcessStatus.getMessage()\t=" + rdxRefProcessStatus.getMessage());
            // The first row for a given status wins; later duplicates are logged above but not
            // stored. A null status would throw at toString.
            if (!processStatusReferenceTable.containsKey(refProcessStatusDto.getStatus().toString())) {
                processStatusReferenceTable.put(refProcessStatusDto.getStatus().toString(), refProcessStatusDto);
                LOGGER.info("Object added to the hashtable - rdxRefProcessStatus : " + rdxRefProcessStatus.toString());
            }
        }
    }

    public Hashtable<String, RefProcessStatusDto> getProcessStatusMap() {
        return processStatusReferenceTable;
    }

    /**
     * After the table is replaced, a later init adds entries to the new table instead.
     */
    public void setProcessStatusMap(Hashtable<String, RefProcessStatusDto> processStatusReferenceTable) {
        this.processStatusReferenceTable = processStatusReferenceTable;

    }

    public RefProcessStatusDao getRefProcessStatusDao() {
        return refProcessStatusDao;
    }

    public void setRefProcessStatusDao(RefProcessStatusDao refProcessStatusDao) {
        this.refProcessStatusDao = refProcessStatusDao;
    }

}
