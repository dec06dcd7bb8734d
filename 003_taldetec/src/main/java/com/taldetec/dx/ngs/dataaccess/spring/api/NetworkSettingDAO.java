/*
 * Declares no methods of its own; everything comes from GenericDAO.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api;

import com.taldetec.ngs.dataaccess.spring.api.GenericDAO;

public interface NetworkSettingDAO extends GenericDAO {

}
