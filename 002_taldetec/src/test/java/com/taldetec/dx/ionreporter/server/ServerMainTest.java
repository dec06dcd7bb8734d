/*
 * Checks that the Spring context from the shared test base is active, that each listed bean name
 * resolves, and that the seeded administrator and the login limit are in the database.
 */
package com.taldetec.dx.ionreporter.server;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.taldetec.dx.ionreporter.JobTestSupport;
import com.taldetec.dx.ngs.dataaccess.spring.api.GlobalConfigDAO;
import com.taldetec.ngs.dataaccess.spring.api.GenericDAO;
import com.taldetec.ngs.dataaccess.spring.api.UserDAO;
import com.taldetec.ngs.mgc.entities.User;

import org.junit.Test;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * The start: the context comes up as main brings it up (ServerMain.start, through the job test base,
 * which keeps one context per test JVM), on the test database, with the services and the seed rows.
 */
public class ServerMainTest extends JobTestSupport {

	@Test
	public void contextIsUpWithServicesAndSeed() {
		assertTrue(context.isActive());
		// getBean throws when a name is not defined, so each lookup fails the test before the
		// assertion is even reached.
		assertTrue(context.getBean("userDAO") instanceof UserDAO);
		assertTrue(context.getBean("genericDAO") instanceof GenericDAO);
		for (String name : new String[] { "sessionFactory", "auditManager", "messageAccessor", "authenticationManager",
				"authenticationService", "dxLoginLogoutService", "rdxUserService", "assayService", "dataService",
				"analysisWorkflowService", "analysisStatusUpdaterUtil", "analyzerFactory", "actorProvider",
				"instrumentProviderFactory", "archivalTask", "taskScheduler", "cacheManager" }) {
			assertNotNull(name, context.getBean(name));
		}
		// The reads run in one transaction from the context's own manager, so the user's role set
		// is read while it is open.
		new TransactionTemplate(context.getBean(PlatformTransactionManager.class)).execute(new TransactionCallback<Object>() {
			@Override
			public Object doInTransaction(TransactionStatus status) {
				try {
					// Any exception from the lookup is rethrown as an AssertionError, an unchecked
					// error that the callback may throw.
					User user = context.getBean(UserDAO.class).getUser("iondx1");
					assertTrue("the bootstrap disables it once an administrator is made", Arrays.asList("ENABLED", "DISABLED").contains(user.getStatus()));
					// Only the first role in the set is checked.
					assertEquals("ADMINISTRATOR", user.getRoleSet().iterator().next().getRoleName());
				} catch (Exception e) {
					throw new AssertionError(e);
				}
				// The seeded limit for failed logins is the string "3".
				assertEquals("3", context.getBean(GlobalConfigDAO.class).getGlobalconfigByName("failed_login_attempts").getValue());
				return null;
			}
		});
	}
}
