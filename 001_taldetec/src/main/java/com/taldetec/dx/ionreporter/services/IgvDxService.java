package com.taldetec.dx.ionreporter.services;

import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.IgvLaunchInfo;

/**
 * Both lookups are keyed by result id.
 */
public interface IgvDxService {

    /**
     * Gets LibPrepId
     */
    String getLibPrepIdByResultId(String resultId);

    /**
     * Gets Launch info for IGV
     */
    IgvLaunchInfo getLaunchInfoByResultId(String resultId);
}
