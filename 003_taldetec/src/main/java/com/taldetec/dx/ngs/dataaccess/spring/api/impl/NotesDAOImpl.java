/*
 * Reads and flags notes attached to other entities through the current Hibernate session. Notes
 * are keyed by an entity id plus an entity name, and are either listed newest first or fetched
 * singly as the highest-id row. The owning entity's notes flag can be set with a bulk HQL update.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api.impl;

import com.taldetec.dx.ngs.dataaccess.spring.api.NotesDAO;
import com.taldetec.dx.ngs.entities.RdxNotes;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

public class NotesDAOImpl extends RdxGenericDAOImpl implements
		NotesDAO {

	public List<RdxNotes> getNotes(Integer entityId, String entityName) {
		Criteria cri = getCurrentSession().createCriteria(RdxNotes.class);
		cri.add(Restrictions.eq("entityId", entityId));
		cri.add(Restrictions.eq("entityName", entityName));
		// Newest first by date; notes with equal dates have no defined order among themselves.
		cri.addOrder(Order.desc("date"));
		return cri.list();
	}

	public void updateEntiry(Class entity, Integer entityId) {
		// entity.getName() is the fully qualified class name, which HQL accepts as an entity name;
		// the bulk update bypasses the session cache, so instances already loaded keep their old
		// notes value.
		String hql = "update "+entity.getName()+" e set e.notes = true where id="+entityId;
		Query query = getCurrentSession().createQuery(hql);
        query.executeUpdate();		
	}

	public RdxNotes getLatestNotes(Integer entityId, String entityName) {
		// "Latest" means the highest id, not the newest date; the result is null when the entity
		// has no notes.
		String hql = "select rn from RdxNotes rn where id = (select max(rns.id) from RdxNotes rns where entityId =:entityId and  entityName =:entityName)";
		Query query = getCurrentSession().createQuery(hql);
		query.setParameter("entityId", entityId);
		query.setParameter("entityName", entityName);
		return (RdxNotes) query.uniqueResult();
	}
	
}
