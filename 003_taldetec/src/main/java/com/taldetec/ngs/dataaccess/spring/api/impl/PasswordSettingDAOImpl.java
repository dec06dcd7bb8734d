/*
 * Finds a group's password setting with one Criteria query on the group's id, returning the first
 * match or null and wrapping any HibernateException through convert without logging it.
 */
package com.taldetec.ngs.dataaccess.spring.api.impl;

import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.spring.api.PasswordSettingDAO;
import com.taldetec.ngs.mgc.entities.PasswordSetting;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.criterion.Restrictions;

/**
 * DAO for password settings.
 */
public class PasswordSettingDAOImpl extends GenericDAOImpl implements PasswordSettingDAO {

	@Override
	@SuppressWarnings("unchecked")
	public PasswordSetting getPasswordSettingByUserGroupId(String userGroupId) throws GRDatabaseException {
		try {
			Criteria criteria = getCurrentSession().createCriteria(PasswordSetting.class);
			// Hibernate resolves an association's id on the owning table, so this path needs no
			// join or alias.
			criteria.add(Restrictions.eq("userGroup.id", userGroupId));
			List<PasswordSetting> settings = criteria.list();
			return settings.isEmpty() ? null : settings.get(0);
		} catch (HibernateException e) {
			throw convert(e);
		}
	}
}
