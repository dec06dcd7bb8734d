/*
 * Returns a new audit service for a settings object id, choosing the subclass by exact string
 * match on four known ids. The DAO bean is fetched from the Spring application context on the
 * first call and kept in a static field for every later call.
 */
package com.taldetec.ionreporter.services.audit;

import com.taldetec.dx.ngs.dataaccess.spring.api.GlobalConfigAuditDAO;
import com.taldetec.ngs.dataaccess.audit.ApplicationContextProvider;

import org.springframework.context.ApplicationContext;

public class SystemSettingsAuditServiceFactory {

	private static GlobalConfigAuditDAO globalConfigAuditDAO;

	@SuppressWarnings("unchecked")
	public static <T extends SystemSettingsAuditService> T getSettingsService(
			String objectId) 
					throws Exception {
		
		if (globalConfigAuditDAO == null) {
			ApplicationContext applicationContext = ApplicationContextProvider.getApplicationContext();
			// Fails when called before the context provider holds a context.
			if (applicationContext == null) {
				throw new Exception("Failed to get application context.");
			}

			globalConfigAuditDAO = applicationContext.getBean(GlobalConfigAuditDAO.class);
		}

		switch (objectId) {
		case "network_settings":
			return (T) new NetworkSettingsAuditService(globalConfigAuditDAO);
		case "customer_support_settings":
			return (T) new CustomerSupportSettingsAuditService(globalConfigAuditDAO);
		case "email_settings":
			return (T) new EmailSettingsAuditService(globalConfigAuditDAO);
		case "log_settings":
			return (T) new LogSettingsAuditService(globalConfigAuditDAO);
		// Any other id is rejected here; a null id fails earlier, because a switch on a null
		// String throws NullPointerException.
		default:
			throw new IllegalArgumentException("Auditing service not avalibale for the specified System setting object :"
					+ objectId);

		}
	}

}
