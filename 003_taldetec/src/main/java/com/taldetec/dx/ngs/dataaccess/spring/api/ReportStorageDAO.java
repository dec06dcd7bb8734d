/*
 * Declares one query that lists RdxReportstorage rows filtered by their boolean default flag.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api;

import com.taldetec.dx.ngs.entities.RdxReportstorage;
import com.taldetec.ngs.dataaccess.spring.api.GenericDAO;

import java.util.List;

public interface ReportStorageDAO extends GenericDAO {

	List<RdxReportstorage> getByDefault(boolean isDefault);

}
