package com.taldetec.dx.ionreporter.ir.services;

import com.taldetec.dx.ionreporter.services.model.AuditDto;
import com.taldetec.dx.ionreporter.services.model.GenericAuditDto;
import com.taldetec.dx.ionreporter.services.model.SystemSettingsDto;
import com.taldetec.dx.ionreporter.services.util.ValuePair;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Pageable;

/**
 * Audit entries for global configuration and system settings.
 */
public interface GlobalConfigAuditService {
	/**
	 * This method stores audit 
	 * @param globalSetting
	 * @param userName
	 */
	public void updateGlobalConfigAudit(final String globalSetting,final String userName);
	
	/**
	 * This method stores audit
	 * @param globalData
	 */
	public void updateGlobalConfigAudit(final Map<String, String> globalData) ;
	
	/**get the data from audit table 
	 * @param startDate
	 * @param endDate
	 * 
	 */
	
	public Map<String, List<GenericAuditDto>> getAuditData(final String startDate,final String endDate);
	
	
	/** get details of particular audit history
	 * @param auditId
	 * @param category
	 * @return list of ValuePair
	 */
	List<ValuePair> getAuditDetails(final String auditId, final String category,final String auditType,final String category1);

	/**
	 * Same parameter list and return type as getAuditDetails. The two differ only by name, so a
	 * call can bind to the wrong one without a compile error.
	 */
	List<ValuePair> getAuditDetailsOld(final String auditId, final String category,final String auditType,final String category1);

	/**
	 * Paged by the given request and narrowed to one user; returns an Iterable rather than a Page.
	 */
	Iterable<AuditDto> getAuditHistory(final Pageable pageRequest, final String user);

	/**
	 * Takes three category Strings, with no audit id.
	 */
	List<ValuePair> getAuditDetailsNew(final String category, final String category2, final String category3);
	
	
	/**
	 * Records the given action against the supplied system settings.
	 */
	void audit(final String action, final SystemSettingsDto systemConfigurations);

}
