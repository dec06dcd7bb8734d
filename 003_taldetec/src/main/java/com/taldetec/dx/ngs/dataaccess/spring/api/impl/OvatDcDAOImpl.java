/*
 * Looks up RDXOvatDcInfo rows by fileVersion, either as a single record or as every record that
 * shares that version.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api.impl;

import com.taldetec.dx.ngs.dataaccess.spring.api.OvatDcDAO;
import com.taldetec.dx.ngs.entities.RDXOvatDcInfo;
import com.taldetec.ngs.dataaccess.spring.api.impl.GenericDAOImpl;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;

public class OvatDcDAOImpl extends GenericDAOImpl implements OvatDcDAO {

	
	public RDXOvatDcInfo getOvatDcInfo(String versionNumber)
	{
		Criteria cri = getCurrentSession().createCriteria(RDXOvatDcInfo.class);
		cri.add(Restrictions.eq("fileVersion", versionNumber));
		// uniqueResult returns null when no row matches and throws if several do;
		// getAllOvatDcInfoFiles is the variant for many rows.
		return (RDXOvatDcInfo) cri.uniqueResult();
	}

	@SuppressWarnings("unchecked")
	public List<RDXOvatDcInfo> getAllOvatDcInfoFiles(
			String versionNumber) {
		Criteria cri = getCurrentSession().createCriteria(RDXOvatDcInfo.class);
		cri.add(Restrictions.eq("fileVersion", versionNumber));
		return cri.list();
	}

	
	
}
