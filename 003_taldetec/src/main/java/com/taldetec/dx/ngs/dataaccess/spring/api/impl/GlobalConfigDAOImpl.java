/*
 * Reads and updates RdxGlobalconfig rows, which hold name/value settings with the value stored as
 * text, and looks up the default RdxLabel. Groups of settings are fetched by fixed IN lists of
 * names written into the HQL, so adding a setting to a group means editing that literal. Numeric
 * settings are read as text and parsed to Integer. Updates are bulk HQL statements that write the
 * value column directly. HibernateExceptions are logged and rethrown unchanged.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api.impl;

import com.taldetec.dx.ngs.dataaccess.spring.api.GlobalConfigDAO;
import com.taldetec.dx.ngs.entities.RdxGlobalconfig;
import com.taldetec.dx.ngs.entities.RdxLabel;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.criterion.Restrictions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GlobalConfigDAOImpl extends RdxGenericDAOImpl implements
		GlobalConfigDAO {

	/** The logger. */
	private static final Logger LOGGER = LoggerFactory
			.getLogger(GlobalConfigDAOImpl.class.getName());
	
	@Override
	public List<RdxGlobalconfig> getList() {
		Criteria criteria = getCurrentSession().createCriteria(RdxGlobalconfig.class);
		
		return criteria.list();
	}
	
	@Override
	public List<RdxGlobalconfig> getConfigList() {
	// Only names present in the table come back, and with no ORDER BY they come in no set order,
	// not in the order of the IN list.
	String hql = "select g from RdxGlobalconfig g where g.name IN ('chlorite_cleaning_in_hrs', 'first_reagent_flow_after_clean','installation_inprocess','password_notification_period','session_policies_enabled','session_timeout','timezone','ts_dx_version','ts_verification_status','verification_template_notification_period','water_cleaning_in_hrs','enableLineClean')";
		Query query = getCurrentSession().createQuery(hql);
		return query.list();
	}
	
	@Override
	public List<RdxGlobalconfig> getArchiveSettingsList() {
	String hql = "select g from RdxGlobalconfig g where g.name IN ('data_input_dir', 'data_output_dir','archive_dir','archival_period_months')";
		Query query = getCurrentSession().createQuery(hql);
		return query.list();
	}
	
	@Override
	public Integer getVerificationPeriod(String rigTypePeriod) throws HibernateException {
		
		try{
			 
			// The parameter is named verification_period but is bound to whatever setting name the
			// caller passes in rigTypePeriod.
			String hql = "select g.value from RdxGlobalconfig g where g.name=:verification_period";
			Query query = getCurrentSession().createQuery(hql);
			query.setParameter("verification_period", rigTypePeriod);
			// A missing row makes toString throw NullPointerException, and a non-numeric value
			// throws NumberFormatException; the catch below handles neither.
			return Integer.parseInt(query.uniqueResult().toString());
		} catch (HibernateException e) {
			LOGGER.error("Error while getting verification_period from RdxGlobalconfig", e);
			throw e;
		}
	}
	
	@Override
	public Integer getRecordToDisplayPerPage() throws HibernateException {
		
		try{
			String hql = "select g.value from RdxGlobalconfig g where g.name=:records_to_display";
			Query query = getCurrentSession().createQuery(hql);
			// The setting name is fixed, so the parameter is always bound to records_to_display.
			query.setParameter("records_to_display", "records_to_display");
			return Integer.parseInt(query.uniqueResult().toString());
		} catch (HibernateException e) {
			LOGGER.error("Error while getting records_to_display from RdxGlobalconfig", e);
			throw e;
		}
	}
	
	
	@Override
	public void setRecordToDisplayPerPage(Integer size) throws HibernateException {
		try{
			// A bulk HQL update bypasses any RdxGlobalconfig instance already loaded in the
			// session, which keeps its old value until it is refreshed.
			String hql = "update RdxGlobalconfig set value=:size where name=:records_to_display";
			Query query = getCurrentSession().createQuery(hql);
			query.setParameter("records_to_display", "records_to_display");
			// The size is written as text, so 25 is stored as "25"; a null size throws
			// NullPointerException here.
			query.setParameter("size", size.toString());
			int result = query.executeUpdate();
			LOGGER.debug("Rows affected: " + result);
		} catch (HibernateException e) {
			LOGGER.error("Error while getting records_to_display from RdxGlobalconfig", e);
			throw e;
		}
	}
	
	
	@Override
	public RdxGlobalconfig getGlobalconfigByName(String name){
		
		Criteria criteria = getCurrentSession().createCriteria(RdxGlobalconfig.class);		
		// Returns null when no setting has the name; more than one match throws.
		criteria.add(Restrictions.eq("name", name));		
		return (RdxGlobalconfig) criteria.uniqueResult();	
	}
	
	@Override
	public RdxGlobalconfig getGlobalconfigById(String name) {
		// The string is used as the primary key, and Session.get returns null when no row has it.
		return ((RdxGlobalconfig) getCurrentSession().get(RdxGlobalconfig.class, name));
	}
	@Override
	public int updatePolicies(Map<String, String> newPolicies) throws HibernateException {
	Map<String, String> policiesValues=newPolicies;
	Set<String> str_policiesValues= policiesValues.keySet(); 
		int result=0;
		try {
			// Runs one update per key, bound by position: index 0 is the new value and index 1 the
			// setting name. The result sums the affected rows, so an empty map gives 0 and a key
			// that names no setting adds 0.
			for(String policie: str_policiesValues){
				String hql = "update RdxGlobalconfig set value = ? where name = ? ";
				Query query = getCurrentSession().createQuery(hql);
				query.setString(0, policiesValues.get(policie));
				query.setString(1, policie);
				result=result+query.executeUpdate();
				
			}
		} catch (HibernateException e) {
			LOGGER.error("Error While  Updating Policies ", e);
			throw e;
		}
		
		
			return result;
	}

	@Override
	public List<RdxGlobalconfig> getEmailSettingList() {
		// Same fixed-list pattern as getConfigList, for the email settings.
		String hql = "select g from RdxGlobalconfig g where g.name IN ('email_host_user', 'email_host_password','email_host','email_port','email_use_tls','default_from_email')";
			Query query = getCurrentSession().createQuery(hql);
			return query.list();
		}
	@Override
	public List<RdxGlobalconfig> getAnalysisParameters() {
		// Same fixed-list pattern, for the analysis parameters; ts_dx_version also appears in
		// getConfigList.
		String hql = "select g from RdxGlobalconfig g where g.name IN ('3adapter', 'web_root','default_flow_order','site_name','default_library_key','ts_dx_version','base_recalibrate')";
			Query query = getCurrentSession().createQuery(hql);
			return query.list();
		}
	
	
	@Override
	public RdxLabel getDefaultLabel() {
		// uniqueResult gives null when no label has defaultLabel true and throws if several do.
		String hql = "select label from RdxLabel label where label.defaultLabel=true";
		Query query = getCurrentSession().createQuery(hql);
		return (RdxLabel) query.uniqueResult();
	}
}
