/*
 * Adds to GenericDAO one lookup returning a single RdxGlobalconfigaudit record by name.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api;

import com.taldetec.dx.ngs.entities.RdxGlobalconfigaudit;
import com.taldetec.ngs.dataaccess.spring.api.GenericDAO;

public interface GlobalConfigAuditDAO extends GenericDAO {

	RdxGlobalconfigaudit getGlobalconfigByName(String name);

}
