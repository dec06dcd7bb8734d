/*
 * Looks up RdxInternalcontrol lists by template type, unique name or sequence name, plus a Spring
 * Data Pageable listing for paging.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api;

import com.taldetec.dx.ngs.entities.RdxInternalcontrol;
import com.taldetec.ngs.dataaccess.spring.api.GenericDAO;

import java.util.List;

import org.springframework.data.domain.Pageable;

public interface InternalControlDAO extends GenericDAO {
	List<RdxInternalcontrol> getInternalControlByTemplateType(String templateType);

	List<RdxInternalcontrol> getInternalControlByUniqueName(String uniqueName);
	
	/**
	 * Page index and size come from the Pageable argument.
	 */
	List<RdxInternalcontrol> getInternalControlList(Pageable pageable);
	
	List<RdxInternalcontrol> getInternalControlBySeqName(String uniqueName);
	
	
	
}
