/*
 * Reads user-related records through Hibernate: RdxUser rows looked up by the id of their linked
 * user, enabled RdxUser rows, and the newest stored passwords from RdxUserPasswordHistory. The
 * Criteria queries run on the inherited current session and wrap HibernateException in
 * GRDatabaseException. getUser instead delegates to the injected UserDAO.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api.impl;

import com.taldetec.dx.ngs.dataaccess.spring.api.RdxUserDAO;
import com.taldetec.dx.ngs.entities.RdxUser;
import com.taldetec.dx.ngs.entities.RdxUserPasswordHistory;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.exception.GREntityNotFoundException;
import com.taldetec.ngs.dataaccess.spring.api.UserDAO;
import com.taldetec.ngs.dataaccess.spring.api.impl.GenericDAOImpl;
import com.taldetec.ngs.mgc.entities.User;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public class RdxUserDAOImpl extends GenericDAOImpl implements RdxUserDAO {

	private static final Logger LOGGER = LoggerFactory.getLogger(RdxUserDAOImpl.class.getName());

	/**
	 * Spring injects this; getUser delegates to it, so it must be wired before that method is
	 * called.
	 */
	@Autowired
	private UserDAO userDAO;

	
	/**
	 * Get Rdx User Information using mg user id
	 * 
	 * @param mgUserId
	 *            field contains userid
	 */

	@Override
	public List<RdxUser> getRdxUserByMGUserId(String mgUserId) throws GRDatabaseException {
		try {
			Criteria criteria = getCurrentSession().createCriteria(RdxUser.class);
			// Filters on the id of the associated user, so an unknown id yields an empty list.
			criteria.add(Restrictions.eq("user.id", mgUserId));
			return criteria.list();
		} catch (HibernateException e) {
			LOGGER.error("Error while getting rdx sign off by result id {}", e);
			throw new GRDatabaseException(e);
		}
	}
	
	@Override
	public RdxUser getUniqueRdxUserByMGUserId(String mgUserId) throws GRDatabaseException {
		try {
			Criteria criteria = getCurrentSession().createCriteria(RdxUser.class);
			criteria.add(Restrictions.eq("user.id", mgUserId));
			// uniqueResult returns null when no RdxUser links to this id and throws when more than
			// one does.
			return (RdxUser)criteria.uniqueResult();
		} catch (HibernateException e) {
			LOGGER.error("Error while getting rdx sign off by result id {}", e);
			throw new GRDatabaseException(e);
		}
	}

	
	/**
	 * 
	 * This method is used to get the User
	 * 
	 * @param username
	 *            - User name.
	 * @return User - User related information.
	 */

	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	@Override
	public User getUser(String username) {
		User user = null;
		try {
			// Both checked lookup exceptions are logged and swallowed, so a failed or missing
			// lookup returns null instead of throwing.
			user = userDAO.getUser(username);
		} catch (GRDatabaseException e) {
			LOGGER.error("Error : ", e);
		} catch (GREntityNotFoundException e) {
			LOGGER.error("Error : ", e);
		}
		return user;

	}

	/**
	 * Get the three most recent passwords of the user
	 * 
	 * @param mgUserId
	 *            field contains id of the user
	 */
	@Override
	public List<String> getPasswordsByUserId(String mgUserId) throws GRDatabaseException {
		try {
			Criteria criteria = getCurrentSession().createCriteria(RdxUserPasswordHistory.class);
			criteria.setProjection(Projections.property("password"));
			criteria.add(Restrictions.eq("user.id", mgUserId));
			// Sorts the newest changes first and caps the result at three rows, so the list holds
			// at most the three latest stored passwords of the user, as plain strings from the
			// password projection.
			criteria.addOrder(Order.desc("lastPasswordChangedDate"));
			criteria.setMaxResults(3);
			return criteria.list();
		} catch (HibernateException e) {
			LOGGER.error("Error while getting rdx ", e);
			throw new GRDatabaseException(e);
		}
	}
	
	/**
	 * List all the enabled RdxUser
	 */
	@Override
	public List<RdxUser> getRdxUserList() throws GRDatabaseException {
		try {
			Criteria criteria = getCurrentSession().createCriteria(RdxUser.class);
			// The alias joins the linked user so its status can be filtered; only users whose
			// status is exactly ENABLED are kept.
			criteria.createAlias("user", "u");
			criteria.add(Restrictions.eq("u.status", "ENABLED"));
			return criteria.list();
		} catch (HibernateException e) {
			LOGGER.error("Error while getting List of users",e);
			throw new GRDatabaseException(e);
		}
	}
}
