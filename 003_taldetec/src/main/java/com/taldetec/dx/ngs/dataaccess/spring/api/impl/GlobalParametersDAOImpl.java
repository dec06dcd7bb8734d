/*
 * Looks up global parameter rows by version id through Hibernate Criteria queries on the current
 * session, and can also filter by chip kit id and sequencing kit id. Each method builds its own
 * criteria, adds equality or null restrictions on association id paths, and returns the matching
 * list.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api.impl;

import com.taldetec.dx.ngs.dataaccess.spring.api.GlobalParametersDAO;
import com.taldetec.dx.ngs.entities.RdxGlobalparameters;
import com.taldetec.ngs.dataaccess.spring.api.impl.GenericDAOImpl;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;

public class GlobalParametersDAOImpl extends GenericDAOImpl implements
		GlobalParametersDAO {

	@Override
	public List<RdxGlobalparameters> getByVersionId(String versionId) {
		Criteria criteria = getCurrentSession().createCriteria(
				RdxGlobalparameters.class);
		// Filters on the id of the associated version through the "mgVersion.id" path rather than
		// on a column of the row itself.
		criteria.add(Restrictions.eq("mgVersion.id", versionId));
		return criteria.list();
	}
	
	@Override
	public List<RdxGlobalparameters> getByVersionChiptypeAndSequencingKit(String versionId,
			Integer chipType,Integer sequenceKitName) {
		Criteria criteria = getCurrentSession().createCriteria(
				RdxGlobalparameters.class);
		criteria.add(Restrictions.eq("mgVersion.id", versionId));
		criteria.add(Restrictions.eq("rdxKitinfoByChipkitId.id", chipType));
		// A null kit selects rows that have no sequencing kit, using a null test instead of
		// passing null to an equality check.
		if(null==sequenceKitName){
			//sequence kit is null
			criteria.add(Restrictions.isNull("rdxKitinfoBySequencingkitId.id"));
		} else {
			//sequence kit is not null
			criteria.add(Restrictions.eq("rdxKitinfoBySequencingkitId.id", sequenceKitName));
		}
		
		return criteria.list();
	}
	
	@Override
	public List<RdxGlobalparameters> getByVersionAndChipType(
			String versionId, Integer chipType) {
		Criteria criteria = getCurrentSession().createCriteria(
				RdxGlobalparameters.class);
		criteria.add(Restrictions.eq("mgVersion.id", versionId));
		criteria.add(Restrictions.eq("rdxKitinfoByChipkitId.id", chipType));
		return criteria.list();
	}
	@Override
	public List<RdxGlobalparameters> getByVersionAndSequencingKitID(
			String versionId, String sequenceKitID, Integer maxRowNum) {
		Criteria criteria = getCurrentSession().createCriteria(
				RdxGlobalparameters.class);
		criteria.add(Restrictions.eq("mgVersion.id", versionId));
		if(null==sequenceKitID){
			criteria.add(Restrictions.isNull("rdxKitinfoBySequencingkitId.id"));
		} else {
			// The ID arrives as text and is parsed to Integer to match the id property, so
			// non-numeric text throws NumberFormatException.
			criteria.add(Restrictions.eq("rdxKitinfoBySequencingkitId.id", Integer.valueOf(sequenceKitID)));
		}
		// Caps the rows returned: a null maxRowNum gives at most 20 rows, and 5 gives at most 5.
		criteria.setMaxResults(maxRowNum==null? 20:maxRowNum);
		return criteria.list();
	}

	
}
