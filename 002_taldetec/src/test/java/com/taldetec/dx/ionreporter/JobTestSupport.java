package com.taldetec.dx.ionreporter;

import com.taldetec.dx.ionreporter.server.ServerMain;
import com.taldetec.stubs.mongo.MongoStandIn;

import java.io.IOException;
import java.net.ServerSocket;

import org.junit.BeforeClass;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Base of the job tests: the program started once per test JVM, exactly as main starts it
 * (pointed at the test database by the build), with the MongoDB stand-in beside it.
 */
public abstract class JobTestSupport {

	protected static ClassPathXmlApplicationContext context;

	protected static MongoStandIn mongo;

	@BeforeClass
	public static synchronized void startProgram() {
		if (context != null) {
			return;
		}
		mongo = MongoStandIn.start(isFree(MongoStandIn.DEFAULT_PORT) ? MongoStandIn.DEFAULT_PORT : 0);
		System.setProperty("mongo.port", String.valueOf(mongo.getPort()));
		context = ServerMain.start();
	}

	protected static <T> T bean(Class<T> type) {
		return context.getBean(type);
	}

	protected static Object bean(String name) {
		return context.getBean(name);
	}

	/** Logs in through the program's JAAS login (its authentication manager), as the web layer would. */
	public static void login(String userName, String password) {
		SecurityContextHolder.getContext().setAuthentication(((AuthenticationManager) bean("authenticationManager"))
				.authenticate(new UsernamePasswordAuthenticationToken(userName, password)));
	}

	private static boolean isFree(int port) {
		try {
			new ServerSocket(port).close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
