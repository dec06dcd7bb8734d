package com.taldetec.dx.ngs.dataaccess.spring.api.impl;

import com.taldetec.dx.ngs.dataaccess.spring.api.NetworkSettingDAO;

/**
 * Implementation of {@link NetworkSettingDAO}
 * 
 * 
 * 
 */
public class NetworkSettingDAOImpl extends RdxGenericDAOImpl implements
        NetworkSettingDAO {

}
