package com.taldetec.dx.ionreporter.server;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.config.BeanFactoryPostProcessor;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * Starts the program: loads the Spring context (data layer, services, scheduled tasks)
 * and keeps running until the JVM is stopped.
 */
public class ServerMain {

	private static final Logger LOGGER = Logger.getLogger(ServerMain.class);

	public static final String CONTEXT = "applicationContext.xml";

	private static final String INSTALL_ROOT = "IONREPORTERMANAGERROOT";

	public static ClassPathXmlApplicationContext start() {
		// The install root is read both as an environment variable and as a setting.
		if (System.getProperty(INSTALL_ROOT) == null && System.getenv(INSTALL_ROOT) != null) {
			System.setProperty(INSTALL_ROOT, System.getenv(INSTALL_ROOT));
		}
		ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext(new String[] { CONTEXT }, false);
		// The services that read the HTTP request get the one bound to the calling thread
		// (RequestContextHolder), as in a web application.
		context.addBeanFactoryPostProcessor(new BeanFactoryPostProcessor() {
			@Override
			public void postProcessBeanFactory(ConfigurableListableBeanFactory beanFactory) {
				WebApplicationContextUtils.registerWebApplicationScopes(beanFactory);
			}
		});
		context.refresh();
		context.registerShutdownHook();
		return context;
	}

	public static void main(String[] args) throws InterruptedException {
		ClassPathXmlApplicationContext context = start();
		LOGGER.info("Started with " + context.getBeanDefinitionCount() + " beans");
		Object lock = new Object();
		synchronized (lock) {
			while (context.isActive()) {
				lock.wait(60000L);
			}
		}
	}
}
