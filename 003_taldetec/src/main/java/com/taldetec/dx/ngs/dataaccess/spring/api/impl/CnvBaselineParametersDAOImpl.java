/*
 * Looks up one CNV baseline parameter set by name. A like without wildcards acts as an exact
 * match, so it returns null when nothing matches and throws when several rows do.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api.impl;

import com.taldetec.dx.ngs.dataaccess.spring.api.CnvBaselineParametersDAO;
import com.taldetec.dx.ngs.entities.RdxCnvBaselineParameters;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;

public class CnvBaselineParametersDAOImpl extends GenesDAOImpl	implements CnvBaselineParametersDAO {

	public RdxCnvBaselineParameters getCnvBaselineParametersByName(
			String cnvBaselineParameterName){
		Criteria criteria = this.getCurrentSession().createCriteria(
				RdxCnvBaselineParameters.class);
		criteria.add(Restrictions.like("name", cnvBaselineParameterName));

		return (RdxCnvBaselineParameters) criteria.uniqueResult();
	}
}
