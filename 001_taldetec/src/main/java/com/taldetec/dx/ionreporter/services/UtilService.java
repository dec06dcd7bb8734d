/*
 * Shared helper contract covering the current user's name and id, server mode, password age
 * checks, language and assay display settings, permission checks and display text.
 */
package com.taldetec.dx.ionreporter.services;

import com.taldetec.dx.ionreporter.util.RDXException;

import java.util.Date;
import java.util.Map;

public interface UtilService {

    /**
     * Only the user name and user id lookups declare RDXException; all other methods here declare
     * no checked exceptions.
     */
    String getUserName() throws RDXException;

    public String getServerMode();
	
	public String getUserId() throws RDXException;

    public boolean validatePasswordNotifPeriod(Date passwordLastCreatedDate);

    public Map<String, Object> getDefaultLanguagesConfiguration();

    String getAssayDisplayNameByLocale(String assayId, String locale);
			
	public boolean isAssayDev();
	
	public boolean isDx();

	public boolean isPasswordExpired(Date passwordLastCreatedDate);

    public boolean isPgmInstallRun(String serverAddress);

    public boolean hasPermission(String permission);

    public String getFooterDisclaimer();

    public String getDefaultLabel();

    public String getEulaFileName();
}
