package com.taldetec.ngs.dataaccess.audit;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * Gives code that Spring does not create (Envers listeners, static helpers) access to the
 * application context, and to the security context of the current thread. Declared as a bean
 * (applicationContextProviderMgc), it is handed the context when that starts.
 */
public class ApplicationContextProvider implements ApplicationContextAware {

	private static ApplicationContext applicationContext;

	@Override
	public void setApplicationContext(ApplicationContext context) throws BeansException {
		setContext(context);
	}

	private static synchronized void setContext(ApplicationContext context) {
		applicationContext = context;
	}

	public static ApplicationContext getApplicationContext() {
		return applicationContext;
	}

	public static Object getBean(String name) {
		return applicationContext.getBean(name);
	}

	public SecurityContext getSecurityContext() {
		return SecurityContextHolder.getContext();
	}
}
