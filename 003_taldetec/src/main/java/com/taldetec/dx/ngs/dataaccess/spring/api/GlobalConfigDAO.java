package com.taldetec.dx.ngs.dataaccess.spring.api;

import com.taldetec.dx.ngs.entities.RdxGlobalconfig;
import com.taldetec.dx.ngs.entities.RdxLabel;
import com.taldetec.ngs.dataaccess.spring.api.GenericDAO;

import java.util.List;
import java.util.Map;

import org.hibernate.HibernateException;

/**
 * DAO for global configuration values and the default label.
 */
public interface GlobalConfigDAO extends GenericDAO {

	/**
	 * Get List of GlobalConfig
	 * 
	 * 
	 * @return the List
	 */
	List<RdxGlobalconfig> getList();

	/**
	 * This method return verification period of dataset
	 * @throws HibernateException
	 */
	Integer getVerificationPeriod(String verificationReqString)
			throws HibernateException;

	/**
	 * This method return records to display per page
	 * @throws HibernateException
	 */
	Integer getRecordToDisplayPerPage() throws HibernateException;

	/**
	 * This method set records to display per page
	 * @throws HibernateException
	 */
	void setRecordToDisplayPerPage(Integer recordToDisplayPerPage)
			throws HibernateException;

	RdxGlobalconfig getGlobalconfigByName(String name);

	List<RdxGlobalconfig> getConfigList();

	/**
	 * Looks up by id, but the id is passed as a String.
	 */
	RdxGlobalconfig getGlobalconfigById(String string);
	/**
	 * Updates the settings from a map of name to value. It returns an int count and can throw
	 * HibernateException.
	 */
	int updatePolicies(Map<String, String> globalConfigParam) throws HibernateException;

	public List<RdxGlobalconfig> getArchiveSettingsList();
	public  List<RdxGlobalconfig> getEmailSettingList();

	List<RdxGlobalconfig> getAnalysisParameters();
	
	public RdxLabel getDefaultLabel();

}
