/*
 * Lists the RdxKitinfoControl rows linked to one kit, matched on the id of their rdxKitinfo
 * association; an unknown kit id gives an empty list.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api.impl;

import com.taldetec.dx.ngs.dataaccess.spring.api.RdxKitinfoControlDAO;
import com.taldetec.dx.ngs.entities.RdxKitinfoControl;
import com.taldetec.ngs.dataaccess.spring.api.impl.GenericDAOImpl;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;

public class RdxKitinfoControlDAOImpl extends GenericDAOImpl implements RdxKitinfoControlDAO {

	
	public List<RdxKitinfoControl> getControlsList(int kitId) {
		Criteria cri = getCurrentSession().createCriteria(RdxKitinfoControl.class);
		cri.add(Restrictions.eq("rdxKitinfo.id", kitId));
		return cri.list();

	}

}
