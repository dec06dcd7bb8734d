package com.taldetec.dx.ionreporter.server;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.taldetec.ngs.dataaccess.spring.api.GenericDAO;
import com.taldetec.ngs.dataaccess.spring.api.UserDAO;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/** The start: the context comes up as main brings it up, on the test database. */
public class ServerMainTest {

	private static ClassPathXmlApplicationContext context;

	@BeforeClass
	public static void start() {
		context = ServerMain.start();
	}

	@AfterClass
	public static void stop() {
		context.close();
	}

	@Test
	public void contextIsUpWithTheDataLayer() {
		assertTrue(context.isActive());
		assertNotNull(context.getBean("sessionFactory"));
		assertTrue(context.getBean("userDAO") instanceof UserDAO);
		assertTrue(context.getBean("genericDAO") instanceof GenericDAO);
		assertNotNull(context.getBean("auditManager"));
	}
}
