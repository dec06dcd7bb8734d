/*
 * Looks up localized message text through the Spring MessageSourceAccessor bean named
 * "messageAccessor", which is fetched again from ApplicationContextProvider on every call. One
 * helper resolves a key in the accessor's default locale and the other in a caller-supplied locale
 * string.
 */
package com.taldetec.dx.ngs.dataaccess.audit;

import com.taldetec.ngs.dataaccess.audit.ApplicationContextProvider;

import java.util.Locale;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.MessageSourceAccessor;

public class DataLocalizationListener  { 

    private static ApplicationContext applicationContext;

    private static MessageSourceAccessor getMessageSourceAccessor() {
         applicationContext = ApplicationContextProvider
                .getApplicationContext();
        return (MessageSourceAccessor) applicationContext
                .getBean("messageAccessor");
    }
  
    public static String  getLocalizedMessages(String key)  {
    	
        return getMessageSourceAccessor().getMessage(key);
    }

    public static String getLocalizedMessageInLocale(String key,String locale)  {
    	// "zh_CN" needs its own branch because new Locale("zh_CN") would read the whole string as
    	// a language code with no country. A null locale throws NullPointerException here.
    	if(locale.equalsIgnoreCase("zh_CN")){
    		return getMessageSourceAccessor().getMessage(key, Locale.SIMPLIFIED_CHINESE);
    	}
        return getMessageSourceAccessor().getMessage(key, new Locale(locale));
    }
}
