/*
 * Spring service bundling independent helpers for the web layer. It reports the requesting user's
 * id and full name, and application-mode flags taken from injected properties. It checks password
 * expiry and the notification window against global config and the password policy. It also loads
 * the language list from a property file with a built-in English fallback, resolves localised
 * assay display names, evaluates permissions through the security context, and reads the default
 * label. The methods share only the injected DAOs, services and property values.
 */
package com.taldetec.dx.ionreporter.services.impl;

import com.taldetec.dx.ionreporter.ir.services.PoliciesService;
import com.taldetec.dx.ionreporter.services.UtilService;
import com.taldetec.dx.ionreporter.services.util.ObjectConversionUtil;
import com.taldetec.dx.ionreporter.services.util.PropertyLoader;
import com.taldetec.dx.ionreporter.services.util.Util;
import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.dataaccess.spring.api.GlobalConfigDAO;
import com.taldetec.dx.ngs.entities.RdxGlobalconfig;
import com.taldetec.dx.ngs.entities.RdxLabel;
import com.taldetec.ionreporter.mgc.services.model.AuthenticatedUser;
import com.taldetec.ngs.dataaccess.audit.ApplicationContextProvider;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.exception.GREntityNotFoundException;
import com.taldetec.ngs.dataaccess.spring.api.UserDAO;
import com.taldetec.ngs.mgc.entities.User;

import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.hibernate.NonUniqueResultException;
import org.joda.time.DateTime;
import org.joda.time.Days;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.ApplicationContext;
import org.springframework.context.MessageSource;
import org.springframework.security.access.PermissionEvaluator;
import org.springframework.security.authentication.jaas.JaasAuthenticationToken;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * This is the implementation class of UtilService interface.
 * </p>
 * 
 *
 */
@Service("utilService")
public class UtilServiceImpl implements UtilService {

	private static final Logger LOGGER = Logger.getLogger(UtilServiceImpl.class
			.getName());

	@Autowired
	private UserDAO userDAO;

	@Autowired
	private GlobalConfigDAO globalConfigDAO;
	
	/**
	 * Compared with the mode constants by isAssayDev and isDx, and appended to "languages." to
	 * choose the language property key.
	 */
	@Value("${application.mode}")
    private String serverMode;
	
	@Value("${IONREPORTERMANAGERROOT}")
	private String ionManagerRootpath;
	
	@Autowired
	@Qualifier("custom_messageSource")
	private MessageSource customMessageSource;
	
	@Autowired 
	private PoliciesService policiesService;
	
	@Autowired
    private PermissionEvaluator permissionEvaluator;
	
	@Value("${footer.disclaimer}")
    private String footerDisclaimer;
	
	@Value("${eula.name}")
    private String eulaName;
	
	@Autowired
	PropertyLoader propertyLoader;

	/**
	 * Fallback list with a single English entry marked default; it is used when no language
	 * property exists for the current mode.
	 */
	private static final String DEFAULTLANGUAGESJSON = "[{\"isDefault\": true,\"displayName\": \"English\",\"i18nName\": \"en-US\"}]"; 
	private static final String LANGUAGES= "languages.";

	/**
	 * Fetches the requester's user record and joins first and last name with one space. A database
	 * error and a missing user map to RDXException with different codes.
	 */
	@Override
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public String getUserName() throws RDXException {

		AuthenticatedUser authenticatedUser = Util.getRequestor();
		String userID = authenticatedUser.getId();
		User user = null;
		try {
			user = userDAO.getUserById(userID);// fetch the user full name
			return user.getFirstName() + " " + user.getLastName();
		} catch (GRDatabaseException e) {
			throw new RDXException(
					DxEConstant.IRException.GET_USERNAME_DATABASE_EXCEPTION
							.getValue(), e);
		} catch (GREntityNotFoundException e) {
			throw new RDXException(
					DxEConstant.IRException.USERNAME_NOT_FOUND_EXCEPTION
							.getValue(), e);
		}
	}
	
	@Override
	public String getServerMode() {
		return serverMode;
	}
	
	public String getFooterDisclaimer()
	{
		return footerDisclaimer;
	}
	
	public String getEulaFileName()
	{
		return eulaName;
	}

	@Override
	public boolean isAssayDev() {
		if(DxConstants.APPLICATION_MODE_TYPE.RUO.getValue().equals(serverMode))
			return true;
		return false;
	}
	
	public boolean isDx() {
        if (DxConstants.APPLICATION_MODE_TYPE.DX.getValue().equals(serverMode))
            return true;
        return false;
    }
	
	@Override
    public String getUserId() throws RDXException{
	    AuthenticatedUser authenticatedUser = Util.getRequestor();
        return authenticatedUser.getId();
    }
	
	/**
	 * Returns true when the password falls inside the notification window. The notification
	 * setting is in weeks and the lifetime is in months. When the lifetime is numeric, expiry is
	 * the change date plus that many months, and the result is true once the days left are at most
	 * the window. Example: a 2-week setting gives 14 days, so 10 days left returns true and 30
	 * days left returns false. "NoExpiration" returns false; any other non-numeric lifetime leaves
	 * the result true.
	 */
	@Transactional(readOnly = true)
	@Override
    public boolean validatePasswordNotifPeriod(Date passwordChangeDate) {
	    boolean status = true;
	    RdxGlobalconfig rdxGlobalconfig = globalConfigDAO.getGlobalconfigByName("password_notification_period");
	    int pswNotifPeriod  = (Integer.parseInt(rdxGlobalconfig.getValue()))*7; //converting weeks to days
	    RdxGlobalconfig rdxGlobalconfig_pass_lifetime = globalConfigDAO.getGlobalconfigByName("password_lifetime");
        Date last_password_changed_date = passwordChangeDate;
        Date currDate = new Date();
        if(StringUtils.isNumeric(rdxGlobalconfig_pass_lifetime.getValue())){
         int months = Integer.parseInt(rdxGlobalconfig_pass_lifetime.getValue());
         DateTime password_Expiry_date = new DateTime(last_password_changed_date);
         password_Expiry_date = password_Expiry_date.plusMonths(months);
         DateTime currdt = new DateTime(currDate);
         // Days.daysBetween counts whole days from now to expiry and goes negative once expiry has
         // passed, so expired passwords also return true.
         long password_expiry_days = Days.daysBetween(currdt, password_Expiry_date).getDays();
         if( pswNotifPeriod >= password_expiry_days)
             status = true;
         else
             status = false;
        }else if("NoExpiration".equalsIgnoreCase(rdxGlobalconfig_pass_lifetime.getValue()))
            status = false;
	    return status;
    }
	
	/**
	 * Starts from the built-in list and replaces it with the JSON array from "languages.<mode>"
	 * when that property is non-empty. The default is the first entry whose isDefault is true, or
	 * "" if none is marked. Any exception sets the default to "en-US" and keeps whichever list was
	 * parsed last.
	 */
	public Map<String, Object> getDefaultLanguagesConfiguration() {
        HashMap<String, Object> returnValue = new HashMap<String, Object>();
		JSONParser parser = new JSONParser();
		String defaultLanguage = "";
		JSONArray defaultLanguages = null;
		try 
		{
			defaultLanguages = (JSONArray) parser.parse(DEFAULTLANGUAGESJSON);
			String languageJSONStr =  readOperaterFromPropertyFile(LANGUAGES+serverMode);
			if(null!=languageJSONStr && !languageJSONStr.isEmpty()){
				defaultLanguages = (JSONArray)parser.parse(languageJSONStr);
			}
			for(int index =0; index<defaultLanguages.size();index++){
				JSONObject language=(JSONObject) defaultLanguages.get(index);
				// Unboxing throws NullPointerException for an entry without isDefault; the catch
				// below handles it.
				boolean isDefault = (Boolean)language.get("isDefault");
				if(isDefault){
					defaultLanguage=(String)language.get("i18nName");
					break;
				}
			}
		} catch (Exception e) {
			defaultLanguage = "en-US";
			LOGGER.error("Error Fetching Languages : ", e);
		}
		returnValue.put("languages",defaultLanguages );
		returnValue.put("defaultLanguage",defaultLanguage );
		return returnValue;
	
	}
	
	/**
	 * Looks up the message key "assayDisplayName." followed by the assay name, with no arguments,
	 * in the locale parsed from a language tag such as "en-US". Spring's getMessage without a
	 * default throws NoSuchMessageException when the key is missing.
	 */
	public String getAssayDisplayNameByLocale(String assayName,String locale){
		String displayedName ="";
	    Object[] _args = new Object[]{};
		 Locale _locale = Locale.forLanguageTag(locale);
		 StringBuilder _displayedName = new StringBuilder("assayDisplayName.");
		 _displayedName.append(assayName);
		 displayedName =  customMessageSource.getMessage(_displayedName.toString(), _args, _locale);       
	    return displayedName;
	} 
	
    /**
     * Password lifetime comes from the policy in days. A null change date, or a lifetime equal to
     * 304170, skips the check and returns false. Otherwise the password is expired once its age in
     * days reaches the lifetime: a lifetime of 90 with an age of 90 gives true.
     */
    @Override
    public boolean isPasswordExpired(Date lastPswChangeDate) {
        int pswValidDays = policiesService.getPasswordLifetime();
        if(lastPswChangeDate != null && pswValidDays != 304170)  {           
            int pswAge = ObjectConversionUtil.daysBetween(lastPswChangeDate, new Date()); 
            if(pswValidDays <= pswAge)
                return true;
        }
       return false;
    }
    
    @Override
	public boolean isPgmInstallRun(String templateType){
    	
		// Case-insensitive match against the PGM install template type.
		if(DxConstants.TEMPLATE_TYPES.INSTALL_PGM.getValue().equalsIgnoreCase(templateType))
			return true;
		return false;

	}
    
    /**
     * hasPermission: check the permissions of logged in user
     * 
     */
    @Override
	public boolean hasPermission(String permission) {
		try {
			// Authentication is read from the security context of the bean named
			// applicationContextProviderMgc. A token that is not a JaasAuthenticationToken causes
			// a ClassCastException, which is logged and yields false.
			ApplicationContext applicationContext = ApplicationContextProvider
					.getApplicationContext();
			ApplicationContextProvider applicationContextProviderMgc = (ApplicationContextProvider) applicationContext
					.getBean("applicationContextProviderMgc");
			JaasAuthenticationToken authenticationToken = (JaasAuthenticationToken) applicationContextProviderMgc
					.getSecurityContext().getAuthentication();
			// A missing token, or a token without a login context, is treated as no permission
			// rather than passed to the evaluator.
			if (authenticationToken == null
					|| authenticationToken.getLoginContext() == null) {
				return false;
			} else {
				// A new Object is passed as the target, so the evaluator decides from the token
				// and the permission string.
				return permissionEvaluator.hasPermission(authenticationToken,
						new Object(), permission);
			}
		} catch (ClassCastException e) {
			LOGGER.error("Error while checking hasPermission", e);
		} catch (RDXException rdxException) {
			LOGGER.error("Error while checking hasPermission", rdxException);
		}
		return false;
	}

    
	/**
	 * Returns "" when no default label exists or when the lookup throws, including a non-unique
	 * result.
	 */
	@Transactional(readOnly=true,propagation=Propagation.REQUIRED)
	public String getDefaultLabel() {
		String defaultLabel = "";
		try {
			RdxLabel rdxLabelDefault = globalConfigDAO.getDefaultLabel();
			if (rdxLabelDefault != null)
				defaultLabel = rdxLabelDefault.getLabel();
		} catch (NonUniqueResultException e) {
			LOGGER.error("Error while getting default label. ", e);
		} catch (Exception e) {
			LOGGER.error("Error while getting default label. ", e);
		}
		return defaultLabel;
	}

	
	//Reading property values
	
	
		private String readOperaterFromPropertyFile(String columnName) {
		    
		    // Properties.getProperty returns null for a missing key; the language loader treats
		    // that as "use the built-in list".
		    return propertyLoader.getProperties().getProperty(columnName);
		   
		}
}
