package com.taldetec.dx.ionreporter.services.util;

import java.util.Locale;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.MessageSource;
import org.springframework.stereotype.Service;

/**
 *	ResourceBundleHandler is a helper to read messages from
 *		properties file 
 *
 */

@Service("resourceBundleHandler")
public class ResourceBundleHandler {
    
    @Autowired
    @Qualifier("ui_messageSource")
    private MessageSource messageSource;
    
    @Autowired
    @Qualifier("rdx_messageSource")
    private MessageSource rdxMessageSource;

	/**
     * 
     * @param key
     * @param args
     * @param locale
     * @return
     */
    public String getUIMessage(String key, Object[] args, Locale locale) {
    	return messageSource.getMessage(key, args, locale);
    }
    
    /**
     * 
     * @param key
     * @param args
     * @param locale
     * @return
     */
    public String getErrorMessage(String key, Object[] args, Locale locale) {
    	return rdxMessageSource.getMessage(key, args, locale);
    } 

}
