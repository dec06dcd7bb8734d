/*
 * Integration tests that call the application's Spring beans directly: lab and IT contact storage
 * and its settings audit, log file listing, retention and deletion, instrument API-key checks, the
 * instrument monitor, authorization and execution-time advice, and the util service facade. Tests
 * look up services through bean() and sign users in through the inherited fixture, whose security
 * context carries the current user from one call to the next. Helpers create and reload rigs
 * inside Spring transaction templates, and read the newest settings audit revision so assertions
 * can compare against what the last save recorded. The log settings and page size tests restore
 * the original values in finally blocks.
 */
package com.taldetec.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.taldetec.dx.ionreporter.ir.services.GlobalConfigAuditService;
import com.taldetec.dx.ionreporter.ir.services.LabInformationService;
import com.taldetec.dx.ionreporter.ir.services.LogManagementService;
import com.taldetec.dx.ionreporter.ir.services.MonitorService;
import com.taldetec.dx.ionreporter.ir.services.model.ContactInfoDto;
import com.taldetec.dx.ionreporter.ir.services.model.CustomerSupportDto;
import com.taldetec.dx.ionreporter.ir.services.model.IdValueDto;
import com.taldetec.dx.ionreporter.ir.services.model.InstrumentViewDto;
import com.taldetec.dx.ionreporter.ir.services.model.LogFileDto;
import com.taldetec.dx.ionreporter.ir.services.model.ManageLogFileDto;
import com.taldetec.dx.ionreporter.ir.services.model.RdxUserDto;
import com.taldetec.dx.ionreporter.ir.services.model.RdxUserState;
import com.taldetec.dx.ionreporter.ir.services.model.RunViewDto;
import com.taldetec.dx.ionreporter.services.InstrumentProviderFactory;
import com.taldetec.dx.ionreporter.services.InstrumentServiceV2;
import com.taldetec.dx.ionreporter.services.UtilService;
import com.taldetec.dx.ionreporter.services.exception.InstrumentException;
import com.taldetec.dx.ionreporter.services.model.AuditDto;
import com.taldetec.dx.ionreporter.services.util.ValuePair;
import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ngs.dataaccess.spring.api.GlobalConfigDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.RigDAO;
import com.taldetec.dx.ngs.entities.RdxExperiment;
import com.taldetec.dx.ngs.entities.RdxRig;
import com.taldetec.ionreporter.mgc.services.exceptions.EulaNotAcceptedException;
import com.taldetec.ionreporter.mgc.services.exceptions.UserLockedException;
import com.taldetec.ionreporter.mgc.services.model.AuthenticatedUser;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.hibernate.Session;
import org.junit.Test;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;

/** Authorization advice, lab and IT contacts, log files, monitor, the util facade. */
public class SystemJobsTest extends UserFixture {

	/** The values of the audit detail rows, by key. */
	static String value(List<ValuePair> rows, String key) {
		// Returns the value of the first row whose key matches. String.valueOf turns a null value
		// into the text "null", while a key that is absent returns null.
		for (ValuePair row : rows) {
			if (key.equals(row.getKey())) {
				return String.valueOf(row.getValue());
			}
		}
		return null;
	}

	/** The newest revision of a settings audit object (lab_contact, log_settings, ...). */
	static AuditDto lastSettingsRevision(String objectId) {
		AuditDto last = null;
		// Fetches one page of up to 10000 audit entries and keeps the highest revision id, so the
		// result does not depend on the order the service returns them in.
		for (AuditDto dto : bean(GlobalConfigAuditService.class).getAuditHistory(new PageRequest(0, 10000), objectId)) {
			if (last == null || dto.getRevId() > last.getRevId()) {
				last = dto;
			}
		}
		// Fails the test instead of returning null when the object has no audit revision at all.
		assertNotNull("no audit revision of " + objectId, last);
		return last;
	}

	/**
	 * Detail rows of the newest revision, such as dataObjectName, OldValue and NewValue, requested
	 * as an Edit in the System Setup module.
	 */
	static List<ValuePair> settingsAuditDetails(String objectId) {
		AuditDto last = lastSettingsRevision(objectId);
		return bean(GlobalConfigAuditService.class).getAuditDetails(last.getEntityId(), String.valueOf(last.getRevId()),
				"Edit", "System Setup");
	}

	// ---------------------------------------------------------------- lab and IT contacts

	private static CustomerSupportDto contact(boolean lab, String name, String email, String phone) {
		ContactInfoDto info = new ContactInfoDto();
		info.setName(name);
		info.setEmail(email);
		info.setPhone(phone);
		// The lab flag chooses which of the two stored contacts, lab or IT, this form replaces.
		CustomerSupportDto dto = new CustomerSupportDto();
		dto.setLabContact(lab);
		dto.setContactInfoDto(info);
		return dto;
	}

	/**
	 * Each contact is saved twice, so the last audit revision of each is an edit that has an old
	 * value to compare against.
	 */
	@Test
	public void labAndItContactsAreStoredReadBackAndAuditedAsChanges() {
		LabInformationService service = bean(LabInformationService.class);
		// Unique names keep the assertions valid on a database that earlier runs have already
		// written to.
		String lab = "Lab " + unique("");
		String it = "IT " + unique("");
		service.saveCustomerSupportContacts(contact(true, "first " + lab, "lab@example.org", "111"));
		service.saveCustomerSupportContacts(contact(true, lab, "lab@example.org", "222"));
		service.saveCustomerSupportContacts(contact(false, it, "it@example.org", "333"));
		// This second IT save changes only the e-mail, to null, so the audit of it contains that
		// one field.
		service.saveCustomerSupportContacts(contact(false, it, null, "333"));

		// The read-back is expected to list the lab contact first and the IT contact second.
		List<CustomerSupportDto> contacts = service.getCustomerSupportContacts();
		assertTrue(contacts.get(0).isLabContact());
		assertEquals(lab, contacts.get(0).getContactInfoDto().getName());
		assertEquals("222", contacts.get(0).getContactInfoDto().getPhone());
		assertFalse(contacts.get(1).isLabContact());
		assertEquals(it, contacts.get(1).getContactInfoDto().getName());

		// the audit shows only what changed in the last save, old against new
		List<ValuePair> details = settingsAuditDetails("lab_contact");
		assertEquals("System Setup(Lab contact)", value(details, "dataObjectName"));
		String newValue = value(details, "NewValue");
		assertTrue(newValue, newValue.contains("Name=" + lab) && newValue.contains("Phone=222"));
		// The e-mail was the same in both lab saves, so it must not appear among the changed
		// values.
		assertFalse(newValue, newValue.contains("Email"));
		String oldValue = value(details, "OldValue");
		assertTrue(oldValue, oldValue.contains("Name=first " + lab) && oldValue.contains("Phone=111"));
		// a missing e-mail is audited as NA
		details = settingsAuditDetails("it_contact");
		// Only the e-mail changed between the two IT saves, so each side holds that single field.
		assertEquals("Email=NA", value(details, "NewValue"));
		assertEquals("Email=it@example.org", value(details, "OldValue"));
	}

	// ---------------------------------------------------------------- log files

	private static File logsDir() {
		// The logs directory sits under the catalina.base property resolved by the application
		// context; mkdirs creates it on a fresh base.
		File dir = new File(context.getBeanFactory().resolveEmbeddedValue("${catalina.base}"), "logs");
		dir.mkdirs();
		return dir;
	}

	private static File logFile(String name, long ageDays) throws Exception {
		File file = new File(logsDir(), name);
		// createNewFile returns false when the file already exists, so a leftover file with the
		// same name fails the test.
		assertTrue(file.createNewFile());
		// Backdates the modification time by ageDays. For example, 2 days is 2*24*3600*1000 =
		// 172,800,000 ms. The long literals keep large ages from overflowing int.
		file.setLastModified(System.currentTimeMillis() - ageDays * 24L * 3600L * 1000L);
		return file;
	}

	/**
	 * Keeps, in page order, only the names carrying this run's suffix, so other files in the
	 * shared directory do not affect the comparison.
	 */
	private static List<String> names(Iterable<LogFileDto> page, String sfx) {
		List<String> names = new ArrayList<String>();
		for (LogFileDto dto : page) {
			if (dto.getLogFileName().contains(sfx)) {
				names.add(dto.getLogFileName());
			}
		}
		return names;
	}

	@Test
	public void logFilesAreListedByKindWithRetentionAndDeletedByName() throws Exception {
		LogManagementService service = bean(LogManagementService.class);
		String sfx = unique("");
		// Retention comes from the stored settings, so the test follows whatever period the
		// database holds.
		int months = service.getManageLogFile().getRetentionPeriod();
		// Retention is counted in months; months*31+5 days is past it for any month length. For
		// example, 3 months gives 98 days.
		File oldApp = logFile("TorrentSuite-a-" + sfx + ".log", months * 31 + 5);
		File newApp = logFile("TorrentSuite-b-" + sfx + ".log", 0);
		File pgm = logFile("InstrumentPGM-" + sfx + ".log", 0);
		// A file whose name matches neither kind is expected in neither list.
		File other = logFile("other-" + sfx + ".log", 0);
		try {
			// A single page big enough for every file, sorted by name descending, so the "b" file
			// comes before the "a" file.
			PageRequest byNameDesc = new PageRequest(0, 100000, Sort.Direction.DESC, "logFileName");
			// true lists the application logs, both the new and the old file; false lists only the
			// instrument log.
			assertEquals(Arrays.asList(newApp.getName(), oldApp.getName()),
					names(service.getLogFiles(byNameDesc, true), sfx));
			assertEquals(Arrays.asList(pgm.getName()), names(service.getLogFiles(byNameDesc, false), sfx));
			// a page starting past the last file is empty
			PageRequest pastTheEnd = new PageRequest(100000, 10, Sort.Direction.DESC, "logFileName");
			assertEquals(0, service.getLogFiles(pastTheEnd, true).getContent().size());

			// Only the file older than the retention period is deletable, and its reported path is
			// its real path in the logs directory.
			for (LogFileDto dto : service.getLogFiles(byNameDesc, true)) {
				if (dto.getLogFileName().equals(oldApp.getName())) {
					assertTrue("past its retention", dto.isDeletable());
					assertEquals(oldApp.getPath(), dto.getLogFilePath());
				} else if (dto.getLogFileName().equals(newApp.getName())) {
					assertFalse(dto.isDeletable());
				}
			}

			// only the file name counts: a path pointing elsewhere deletes the log of that name
			assertTrue(service.deleteLogFiles("../../elsewhere/" + oldApp.getName()));
			// The file is gone from disk, not merely dropped from the listing.
			assertFalse(oldApp.exists());
			assertEquals(Arrays.asList(newApp.getName()), names(service.getLogFiles(byNameDesc, true), sfx));
		} finally {
			// Cleanup runs whatever happens above; deleting a file that is already gone just
			// returns false.
			for (File f : new File[] { oldApp, newApp, pgm, other }) {
				f.delete();
			}
		}
	}

	@Test
	public void logSettingsAreSavedAndAudited() {
		LogManagementService service = bean(LogManagementService.class);
		ManageLogFileDto before = service.getManageLogFile();
		ManageLogFileDto settings = new ManageLogFileDto();
		// Both values are changed from the stored ones, so a save that did nothing cannot pass the
		// read-back checks.
		settings.setEnableAutoDeletion(!before.isEnableAutoDeletion());
		settings.setRetentionPeriod(before.getRetentionPeriod() + 1);
		try {
			assertTrue(service.saveManagelogFileInfo(settings));
			ManageLogFileDto after = service.getManageLogFile();
			assertEquals(settings.isEnableAutoDeletion(), after.isEnableAutoDeletion());
			assertEquals(settings.getRetentionPeriod(), after.getRetentionPeriod());
			// The newest log_settings audit revision records the new retention in its NewValue
			// text.
			String newValue = value(settingsAuditDetails("log_settings"), "NewValue");
			assertTrue(newValue, newValue.contains("Retention Period=" + settings.getRetentionPeriod()));
		} finally {
			// Puts the original settings back even after a failed assertion, so later tests see
			// the same retention.
			service.saveManagelogFileInfo(before);
		}
	}

	// ---------------------------------------------------------------- instruments (rigs) for the instrument keys and the monitor

	static <T> T inTransaction(TransactionCallback<T> work) {
		// Runs the callback in a transaction of the application's transaction manager and returns
		// its result; a runtime exception from the callback rolls the transaction back.
		return new TransactionTemplate(bean(PlatformTransactionManager.class)).execute(work);
	}

	/** A rig as the instrument registration stores it, with its API key and operator. */
	static RdxRig rig(final String type, final String apiKey, final Date lastVerification, final String operator) {
		return inTransaction(new TransactionCallback<RdxRig>() {
			@Override
			public RdxRig doInTransaction(TransactionStatus status) {
				RigDAO rigDAO = bean(RigDAO.class);
				Date now = new Date();
				// The boolean after the API key is true only when a verification date is given,
				// and that date falls back to now otherwise; the monitor test relies on this to
				// show an unverified rig.
				RdxRig rig = new RdxRig(type + "-" + unique(""), rigDAO.getRigTypeByValue(type), "", "", "", "", "", "",
						false, "Idle", "Ready", "[]", now, now, now, now, apiKey, lastVerification != null,
						lastVerification == null ? now : lastVerification, now);
				rig.setVersion("{}");
				rig.setSerial("SN" + unique(""));
				// The operator is stored as the rig's user name, which the instrument logout test
				// later expects to be cleared.
				rig.setUserName(operator);
				try {
					rigDAO.saveOrUpdate(rig);
				} catch (GRDatabaseException e) {
					// The checked database exception is wrapped so it can leave the callback,
					// which also makes the template roll back.
					throw new IllegalStateException(e);
				}
				return rig;
			}
		});
	}

	/**
	 * Loads the rig again in a new transaction, so assertions see the committed state rather than
	 * the object built in rig().
	 */
	static RdxRig reload(final String rigName) {
		return inTransaction(new TransactionCallback<RdxRig>() {
			@Override
			public RdxRig doInTransaction(TransactionStatus status) {
				return bean(RigDAO.class).getByName(rigName);
			}
		});
	}

	// ---------------------------------------------------------------- instrument keys

	@Test
	public void instrumentCallsPassOnlyWithTheRigsKeyAndType() throws Exception {
		String key = "key-" + unique("");
		RdxRig s5 = rig("S5", key, null, "operator-" + unique(""));
		// The service is obtained from the factory for this rig type, key and API version.
		InstrumentServiceV2 service = bean(InstrumentProviderFactory.class).getInstrumentV2("S5", key, "v2");

		// @AuthDefaultInstrument: rig name and key
		assertEquals("dx", service.getServerMode(s5.getName(), key).get("server_mode"));
		try {
			// The right rig name with a different key is refused with HTTP 401.
			service.getServerMode(s5.getName(), "wrong-" + key);
			fail("a wrong key passed");
		} catch (RDXException e) {
			assertEquals(401, e.getHttpStatusCode());
		}

		// @AuthInstrument: rig name, key and rig type; the call runs only when all three match
		try {
			// The right name and key with a different rig type are refused as well.
			service.instrumentLogout(s5.getName(), key, "PGM");
			fail("a wrong rig type passed");
		} catch (RDXException e) {
			assertEquals(401, e.getHttpStatusCode());
		}
		// The refused logout left the stored operator unchanged.
		assertEquals(s5.getUserName(), reload(s5.getName()).getUserName());
		try {
			// The padded default rig name fails with an InstrumentException rather than an
			// RDXException.
			service.instrumentLogout(" Default ", key, "S5");
			fail("the default rig passed");
		} catch (InstrumentException e) {
			// refused before any lookup
		}
		// Only the call where name, key and type all match clears the operator, which is stored
		// back as an empty user name.
		service.instrumentLogout(s5.getName(), key, "S5");
		assertEquals("", reload(s5.getName()).getUserName());
	}

	// ---------------------------------------------------------------- monitor

	private static InstrumentViewDto find(List<InstrumentViewDto> views, String name) {
		for (InstrumentViewDto view : views) {
			if (name.equals(view.getInstrumentName())) {
				return view;
			}
		}
		// AssertionError fails the test with the missing instrument's name.
		throw new AssertionError(name + " not listed");
	}

	@Test
	public void monitorListsInstrumentsWithVerificationDueAndKeepsThePageSize() throws Exception {
		String key = "key-" + unique("");
		// A fixed past verification time at minute precision, the same precision the monitor's due
		// text is compared at below.
		Date verified = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2020-01-15 10:00");
		RdxRig pgm = rig("PGM", key, verified, "");
		// Both rigs share one key; this one gets no verification date.
		RdxRig ot = rig("OT", key, null, "");
		MonitorService monitor = bean(MonitorService.class);

		// The verification period in months is read through the DAO inside a transaction.
		int months = inTransaction(new TransactionCallback<Integer>() {
			@Override
			public Integer doInTransaction(TransactionStatus status) {
				return bean(GlobalConfigDAO.class).getVerificationPeriod("pgm_verification_period");
			}
		});
		Calendar due = Calendar.getInstance();
		due.setTime(verified);
		// The due date is the verification time plus the period. For example, a period of 6 moves
		// the month forward six, and Calendar clamps the day when the target month is shorter.
		due.add(Calendar.MONTH, months);

		List<InstrumentViewDto> all = monitor.getAllInstrumentDetails();
		InstrumentViewDto pgmView = find(all, pgm.getName());
		assertEquals("PGM", pgmView.getInstrumentType());
		assertTrue(pgmView.getPqStatus());
		// Compared as text in the same pattern, so only minute precision matters.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(due.getTime()), pgmView.getPqDue());
		assertEquals(pgm.getSerial(), pgmView.getSerial());
		InstrumentViewDto otView = find(all, ot.getName());
		assertFalse(otView.getPqStatus());
		// A rig with no verification shows "Due Now" instead of a date.
		assertEquals("Due Now", otView.getPqDue());

		// an instrument asks for its own view with its key
		assertEquals(pgm.getSerial(), monitor.getInstrumentDetails(pgm.getName(), pgm.getSerial(), ot.getName(), key).getSerial());
		try {
			// A serial that does not belong to the named rig gets HTTP 403.
			monitor.getInstrumentDetails(pgm.getName(), "other serial", ot.getName(), key);
			fail("an unknown serial was found");
		} catch (RDXException e) {
			assertEquals(403, e.getHttpStatusCode());
		}
		try {
			// A wrong key here gets status 520, not the 401 that the instrument service returns.
			monitor.getInstrumentDetails(pgm.getName(), pgm.getSerial(), ot.getName(), "wrong-" + key);
			fail("a wrong key passed");
		} catch (RDXException e) {
			assertEquals(520, e.getHttpStatusCode());
		}

		// The page size is changed and read back, then restored in finally.
		Integer before = monitor.getRecordToDisplayPerPage();
		try {
			monitor.setRecordToDisplayPerPage(before + 7);
			assertEquals(Integer.valueOf(before + 7), monitor.getRecordToDisplayPerPage());
		} finally {
			monitor.setRecordToDisplayPerPage(before);
		}
	}

	@Test
	public void monitorShowsARunningPlanWithItsLibrariesAndAnInstrumentOutOfSync() throws Exception {
		// The fixture builds a rig, an experiment and a library; the fields used below come from
		// it.
		final InstrumentRunFixture run = new InstrumentRunFixture(context).build();
		// In one fixture session, marks the experiment as a running plan and dates the rig's last
		// contact 20 minutes back.
		run.inTx(new InstrumentRunFixture.Work<Void>() {
			@Override
			public Void run(Session s) {
				RdxExperiment experiment = (RdxExperiment) s.get(RdxExperiment.class, run.experiment.getId());
				experiment.setOneTouchStatus("Completed");
				experiment.setPgmStatus("Started");
				RdxRig rig = (RdxRig) s.get(RdxRig.class, run.rig.getName());
				rig.setLastConnectedDate(new Date(System.currentTimeMillis() - 20 * 60 * 1000L));
				return null;
			}
		});
		MonitorService monitor = bean(MonitorService.class);

		boolean listed = false;
		for (IdValueDto plan : monitor.listRunningPlans()) {
			// Accumulates with |= so the plan may appear anywhere in the list; both the id and the
			// plan name must match.
			listed |= plan.getId().equals(run.experiment.getId()) && plan.getValue().equals(run.experiment.getPlanName());
		}
		assertTrue("the running plan is listed", listed);

		List<RunViewDto> views = monitor.getAllRunningPlannedRuns(run.experiment.getId());
		assertEquals(1, views.size());
		RunViewDto view = views.get(0);
		assertEquals(run.experiment.getPlanName(), view.getPlanName());
		assertEquals(run.library.getLibraryName(), view.getLibraryResultDtos().get(0).getValue());
		// Each run view carries the monitor's current page size.
		assertEquals(monitor.getRecordToDisplayPerPage(), view.getItemsToDisplay());
		assertEquals(run.rig.getSerial(), view.getPgmDto().getSerialNumber());
		assertTrue("no word from the PGM for 20 minutes", view.getPgmDto().isOutOfSync());
		// A null experiment id gives an empty list.
		assertTrue(monitor.getAllRunningPlannedRuns(null).isEmpty());
	}

	// ---------------------------------------------------------------- authorization advice

	@Test
	public void authorizedCallsPassOnlyForAValidUser() {
		RdxUserDto user = createUser("OPERATOR", false);
		signIn(user.getUserName(), user.getNewPassword());
		// The user's authentication is kept so it can be put back after the administrator's
		// sign-in replaces it.
		Authentication session = SecurityContextHolder.getContext().getAuthentication();
		// A new user has not accepted the EULA, so the guarded call is refused until acceptEula
		// runs.
		assertRefused(EulaNotAcceptedException.class, () -> users().getLoggedInUser());
		users().acceptEula();
		assertEquals(user.getUserName(), users().getLoggedInUser().getUserName());

		// the administrator locks the account while its session is open
		signInAdmin();
		setState(user.getUserName(), RdxUserState.SUSPENDED);
		// Restores the user's existing session; the lock must be caught on the next call, not only
		// at a new login.
		SecurityContextHolder.getContext().setAuthentication(session);
		assertRefused(UserLockedException.class, () -> users().getLoggedInUser());
	}

	@Test
	public void permissionsFollowTheRolesOfTheSignedInUser() {
		UtilService util = bean(UtilService.class);
		signInAdmin();
		// The administrator holds the export permission; an unknown permission name gives false
		// rather than an error.
		assertTrue(util.hasPermission("Export Assay Permission"));
		assertFalse(util.hasPermission("No Such Permission"));
		RdxUserDto operator = createUser("OPERATOR", false);
		signIn(operator.getUserName(), operator.getNewPassword());
		assertFalse(util.hasPermission("Export Assay Permission"));
		// With no authentication in the context, the check returns false.
		SecurityContextHolder.clearContext();
		assertFalse(util.hasPermission("Export Assay Permission"));
	}

	@Test
	public void executionTimeIsLoggedForAnnotatedCalls() {
		final List<String> lines = new ArrayList<String>();
		// The appender collects the rendered messages that the ExecutionTimeLogger logger emits
		// during the administrator's sign-in.
		AppenderSkeleton appender = new AppenderSkeleton() {
			@Override
			protected void append(LoggingEvent event) {
				lines.add(event.getRenderedMessage());
			}

			@Override
			public void close() {
			}

			@Override
			public boolean requiresLayout() {
				// No layout is needed, because messages are read raw through getRenderedMessage.
				return false;
			}
		};
		Logger logger = Logger.getLogger("ExecutionTimeLogger");
		logger.addAppender(appender);
		try {
			signInAdmin();
		} finally {
			// Removed in finally so the appender does not outlive this test.
			logger.removeAppender(appender);
		}
		boolean timed = false;
		for (String line : lines) {
			// Looks for a line that names the authentication service's authenticate method with a
			// whole-number duration in milliseconds.
			timed |= line.matches(".*AuthenticationServiceImpl.*authenticate.* took \\d+ milliseconds to execute.*");
		}
		assertTrue(lines.toString(), timed);
	}

	// ---------------------------------------------------------------- util facade

	@Test
	public void utilFacadeAnswersForTheSignedInUserAndTheServerSettings() {
		RdxUserDto user = createUser("MANAGER", false);
		AuthenticatedUser me = signIn(user.getUserName(), user.getNewPassword());
		UtilService util = bean(UtilService.class);
		// newUser sets the first name to "Test" and the last name to the role, which gives this
		// display name.
		assertEquals("Test MANAGER", util.getUserName());
		assertEquals(me.getId(), util.getUserId());
		assertEquals("dx", util.getServerMode());
		assertTrue(util.isDx());
		assertFalse(util.isAssayDev());
		// The footer and EULA name must equal the properties resolved from the application
		// context.
		assertEquals(context.getBeanFactory().resolveEmbeddedValue("${footer.disclaimer}"), util.getFooterDisclaimer());
		assertEquals(context.getBeanFactory().resolveEmbeddedValue("${eula.name}"), util.getEulaFileName());
		Map<String, Object> languages = util.getDefaultLanguagesConfiguration();
		assertEquals("en-US", languages.get("defaultLanguage"));
		assertEquals(1, ((List<?>) languages.get("languages")).size());
		// Only the install run name counts as an install run.
		assertTrue(util.isPgmInstallRun("INSTALL_PGM"));
		assertFalse(util.isPgmInstallRun("custom"));
	}

	@Test
	public void passwordExpiryAndItsNoticeFollowThePolicies() {
		UtilService util = bean(UtilService.class);
		// The lifetime is read as raw text because it may not be a number.
		String lifetime = jdbc().queryForObject("select value from RDX_GLOBALCONFIG where name = 'password_lifetime'",
				String.class);
		// The notification period is stored in weeks. For example, 2 gives 14 notice days.
		int noticeDays = 7 * Integer.parseInt(jdbc().queryForObject(
				"select value from RDX_GLOBALCONFIG where name = 'password_notification_period'", String.class));
		Calendar changed = Calendar.getInstance();
		// The notice checks run only when the lifetime is a plain number.
		if (lifetime.matches("\\d+")) {
			// a password changed so long ago that it expires within the notice period
			changed.add(Calendar.MONTH, -Integer.parseInt(lifetime));
			// Moving the change date forward noticeDays-1 days puts the expiry one day inside the
			// notice window.
			changed.add(Calendar.DATE, noticeDays - 1);
			assertTrue(util.validatePasswordNotifPeriod(changed.getTime()));
			// A password changed just now lies outside the window.
			assertFalse(util.validatePasswordNotifPeriod(new Date()));
		}
		// Months become days at 30.42 per month. For example, 6 gives round(182.52) = 183 days. A
		// non-numeric lifetime is treated as 9999 months.
		int lifetimeDays = (int) Math.round(Integer.parseInt(lifetime.matches("\\d+") ? lifetime : "9999") * 30.42);
		changed = Calendar.getInstance();
		// A password changed exactly lifetimeDays ago is expected to count as expired.
		changed.add(Calendar.DATE, -lifetimeDays);
		assertTrue(util.isPasswordExpired(changed.getTime()));
		// Two days later, it is no longer expired.
		changed.add(Calendar.DATE, 2);
		assertFalse(util.isPasswordExpired(changed.getTime()));
		// A null change date is not treated as expired.
		assertFalse(util.isPasswordExpired(null));
	}
}
