package com.taldetec.dx.ngs.dataaccess.spring.api;

import com.taldetec.dx.ngs.entities.RdxRefProcessStatus;
import com.taldetec.ngs.dataaccess.spring.api.GenericDAO;

import java.util.List;

/**
 * Data access for reference processing statuses.
 */
public interface RefProcessStatusDao extends GenericDAO {

    /**
     * Get List of reference process statuses.
     * 
     * @return
     *         List of reference process statuses.
     */
    List<RdxRefProcessStatus> getProcessStatuList();

}
