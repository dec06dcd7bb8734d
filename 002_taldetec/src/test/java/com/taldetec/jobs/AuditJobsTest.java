/*
 * Runs the audit services against a live context and checks what they record. createdAndDisabled
 * makes an operator and then disables it with a reason. revisions reads that user's audit rows,
 * and last picks the newest row for one action. The tests build on those revisions to check
 * per-revision old and new values, the paged and filtered audit trail, instrument audits, the
 * settings of auditable objects and the PDF exports. Names and reasons carry a unique suffix, so a
 * test matches only the rows it wrote, even in a database shared with other runs.
 */
package com.taldetec.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.taldetec.dx.ionreporter.ir.services.AuditObjectService;
import com.taldetec.dx.ionreporter.ir.services.model.AuditEntryDto;
import com.taldetec.dx.ionreporter.ir.services.model.AuditObjectDto;
import com.taldetec.dx.ionreporter.ir.services.model.DoInstrumentAuditDto;
import com.taldetec.dx.ionreporter.ir.services.model.PrintAuditDto;
import com.taldetec.dx.ionreporter.ir.services.model.RdxUserDto;
import com.taldetec.dx.ionreporter.ir.services.model.RdxUserState;
import com.taldetec.dx.ionreporter.services.AuditService;
import com.taldetec.dx.ionreporter.services.GenericAuditService;
import com.taldetec.dx.ionreporter.services.InstrumentProviderFactory;
import com.taldetec.dx.ionreporter.services.InstrumentsAuditService;
import com.taldetec.dx.ionreporter.services.UserAuditService;
import com.taldetec.dx.ionreporter.services.model.AuditDto;
import com.taldetec.dx.ionreporter.services.model.GenericAuditDto;
import com.taldetec.dx.ionreporter.services.util.ValuePair;
import com.taldetec.dx.ngs.dataaccess.spring.api.AuditObjectDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.RigDAO;
import com.taldetec.dx.ngs.entities.RdxAuditesigobjects;
import com.taldetec.dx.ngs.entities.RdxRig;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;

/** Audit trail queries, auditable objects and their PDF export, and the reason for change. */
public class AuditJobsTest extends UserFixture {

	/** The administrator creates an operator and then disables it, giving a reason on the edit only. */
	private static RdxUserDto createdAndDisabled(String reason) {
		RdxUserDto user = createUser("OPERATOR", false);
		// Reloads the saved user into a fresh DTO, so the edit carries every stored field and only
		// the state and the reason change. With the edit flag set, the save produces the Edit
		// revision that the tests look for.
		RdxUserDto edit = users().populateRdxUserDtoForValidUser(user.getId());
		edit.setEdit(true);
		edit.setRdxState(RdxUserState.DISABLE);
		edit.setReason(reason);
		users().save(edit);
		return user;
	}

	/** The user's revisions, oldest first, as the audit tab lists them. */
	private static List<AuditDto> revisions(String userId) {
		// The service returns a map of lists for the data object "User", and only its "content"
		// list is used.
		return ((AuditService) bean("AuditService")).getAuditData(userId, "User").get("content");
	}

	/**
	 * Scans the whole list and keeps the final match, so with revisions oldest first it returns
	 * the newest one for the action. For example, after a create, a disable and a re-enable,
	 * asking for "Edit" gives the re-enable. If nothing matches, the assertion fails and names the
	 * action and the list.
	 */
	private static AuditDto last(List<AuditDto> revisions, String action) {
		AuditDto found = null;
		for (AuditDto dto : revisions) {
			if (action.equals(dto.getActionPerformed())) {
				found = dto;
			}
		}
		assertNotNull(action + " not in " + revisions, found);
		return found;
	}

	@Test
	public void userChangesAreAuditedAsOldAndNewValuesWithTheReason() {
		// The unique suffix makes the reason distinct, so a matching reasonChange can only come
		// from this run's edit.
		String reason = "left the lab " + unique("");
		RdxUserDto user = createdAndDisabled(reason);
		List<AuditDto> revisions = revisions(user.getId());
		AuditDto create = last(revisions, "Create");
		AuditDto edit = last(revisions, "Edit");
		// Revision ids grow with each change, so the create must carry the smaller id.
		assertTrue(create.getRevId() < edit.getRevId());
		assertEquals("Test ADMINISTRATOR", edit.getUser());

		UserAuditService audit = bean(UserAuditService.class);
		// Details come back as key/value rows, which are read by key through SystemJobsTest.value.
		List<ValuePair> created = audit.getAuditDetails(user.getId(), String.valueOf(create.getRevId()), "Create");
		String newValue = SystemJobsTest.value(created, "NewValue");
		// The create's NewValue lists the whole initial state, including the email and the ENABLED
		// status.
		assertTrue(newValue, newValue.contains("EmailId=" + user.getEmail()) && newValue.contains("User Status=ENABLED"));
		assertNull("no reason was given on the create", SystemJobsTest.value(created, "reasonChange"));

		List<ValuePair> edited = audit.getAuditDetails(user.getId(), String.valueOf(edit.getRevId()), "Edit");
		assertEquals("Test ADMINISTRATOR", SystemJobsTest.value(edited, "userNameLabel"));
		// For an edit, NewValue and OldValue hold only the changed field, written with a leading
		// space.
		assertEquals(" Status=DISABLED", SystemJobsTest.value(edited, "NewValue"));
		assertEquals(" Status=ENABLED", SystemJobsTest.value(edited, "OldValue"));
		assertEquals(reason, SystemJobsTest.value(edited, "reasonChange"));
	}

	@Test
	public void theReasonForChangeStaysWithItsOwnRevision() {
		RdxUserDto user = createdAndDisabled("first reason " + unique(""));
		// A second edit re-enables the user without setting a reason. This checks that the first
		// reason does not carry over to the later revision.
		RdxUserDto edit = users().populateRdxUserDtoForValidUser(user.getId());
		edit.setEdit(true);
		edit.setRdxState(RdxUserState.ACTIVE);
		users().save(edit);
		AuditDto enabled = last(revisions(user.getId()), "Edit");
		List<ValuePair> details = bean(UserAuditService.class).getAuditDetails(user.getId(),
				String.valueOf(enabled.getRevId()), "Edit");
		assertEquals(" Status=ENABLED", SystemJobsTest.value(details, "NewValue"));
		assertNull(SystemJobsTest.value(details, "reasonChange"));
	}

	@Test
	public void auditTrailListsAndSearchesRevisionsOfAllObjects() {
		RdxUserDto user = createdAndDisabled("search " + unique(""));
		AuditDto edit = last(revisions(user.getId()), "Edit");
		GenericAuditService audits = bean(GenericAuditService.class);

		GenericAuditDto listed = null;
		// Counts, straight from GRREVENTITY, the revision rows that name an entity. The trail's
		// total must be at least this count.
		long revisionCount = jdbc().queryForObject("select count(*) from GRREVENTITY where entityId is not null", Long.class);
		// A page size of 1 is enough here, because only the total element count is read.
		Page<GenericAuditDto> first = (Page<GenericAuditDto>) audits.getAllAudits(new PageRequest(0, 1, Sort.Direction.DESC, "id"), null);
		assertTrue("revisions without a reason count too", first.getTotalElements() >= revisionCount);
		// Expects the edit just made to be among the 50 newest rows by id.
		for (GenericAuditDto dto : audits.getAllAudits(new PageRequest(0, 50, Sort.Direction.DESC, "id"), null)) {
			if (dto.getRevId() == edit.getRevId()) {
				listed = dto;
			}
		}
		assertNotNull("the edit is on the first page, newest first", listed);
		assertEquals("User", listed.getDataObjectName());
		assertEquals(user.getId(), listed.getEntityId());
		assertEquals("Edit", listed.getActionPerformed());
		assertEquals("Test ADMINISTRATOR", listed.getUser());

		// Today's date as yyyy-MM-dd is passed as both the from and the to bound, so the search
		// covers the current day only.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		PageRequest newestFirst = new PageRequest(0, 50, Sort.Direction.DESC, "id");
		// The filters after the page are: from date, to date, user, action and object name.
		assertTrue(found(audits.searchAuditRecords(newestFirst, today, today, "ADMINISTRATOR", "Edit", "User"), edit));
		for (GenericAuditDto dto : audits.searchAuditRecords(newestFirst, today, today, "ADMINISTRATOR", "Edit", "User")) {
			// Any search row for this revision must have the same id as the listing row, so the
			// search and the list refer to the same record.
			assertTrue("the list's id", dto.getRevId() != edit.getRevId() || dto.getId().equals(listed.getId()));
		}
		// A null argument leaves that filter out. Each of the next three searches narrows one
		// filter so that it excludes the edit.
		assertFalse("other objects", found(audits.searchAuditRecords(newestFirst, today, today, null, null, "Sample"), edit));
		assertFalse("other actions", found(audits.searchAuditRecords(newestFirst, null, null, null, "Create", null), edit));
		assertFalse("earlier days", found(audits.searchAuditRecords(newestFirst, null, "2000-01-01", null, null, null), edit));
	}

	/**
	 * Returns true as soon as any row on the page has the revision's rev id.
	 */
	private static boolean found(Iterable<GenericAuditDto> page, AuditDto revision) {
		for (GenericAuditDto dto : page) {
			if (dto.getRevId() == revision.getRevId()) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void instrumentAuditsShowTheOperatorAndTheChangedValues() throws Exception {
		// The key registers the rig and is passed again on the instrument call.
		String key = "key-" + unique("");
		// The rig's operator is a new operator user, whose display name the audit later reports as
		// the author.
		final RdxRig rig = SystemJobsTest.rig("S5", key, null, createUser("OPERATOR", false).getUserName());
		final String object = "Instrument " + unique("");
		SystemJobsTest.inTransaction(new TransactionCallback<Object>() {
			@Override
			public Object doInTransaction(TransactionStatus status) {
				// Saves an auditable object for the S5 rig type inside a transaction, so it is
				// committed before the instrument call runs.
				RdxAuditesigobjects audited = new RdxAuditesigobjects(object, "S5 " + object, null, false, true, false);
				audited.setRdxRigTypes(bean(RigDAO.class).getRigTypeByValue("S5"));
				return bean(AuditObjectDAO.class).getCurrentSession().save(audited);
			}
		});
		// A single entry records Chip Type changing from 520 to 530.
		AuditEntryDto entry = new AuditEntryDto();
		entry.setDataobjectid("Chip Type");
		entry.setNewvalue("530");
		entry.setOldvalue("520");
		DoInstrumentAuditDto audit = new DoInstrumentAuditDto();
		audit.setRigName(rig.getName());
		audit.setAuditEntry(Collections.singletonList(entry));
		audit.setDataObjectId("config " + object);
		// Clears any signed-in user before the call. The assertion below then shows that the
		// author is taken from the rig's operator.
		SecurityContextHolder.clearContext();
		bean(InstrumentProviderFactory.class).getInstrumentV2("S5", key, "v2").doAudit(rig.getName(), key, "S5", audit, "v2");

		String operator = "Test OPERATOR";
		// Reads the audit row's id and its revision number directly from the tables, matching on
		// the rig name.
		Map<String, Object> row = jdbc().queryForMap("select a.id, r.rev from RDX_INSTRUMENTAUDIT a"
				+ " join RDX_INSTRUMENTAUDIT_AUD r on r.id = a.id where a.name = ?", rig.getName());
		List<ValuePair> details = bean(InstrumentsAuditService.class).getAuditDetails(String.valueOf(row.get("id")),
				String.valueOf(row.get("rev")), "Edit", "S5 audit");
		assertEquals("the rig's operator made the change", operator, SystemJobsTest.value(details, "userNameLabel"));
		assertEquals("config " + object, SystemJobsTest.value(details, "dataobjid"));
		assertEquals("Chip Type=530", SystemJobsTest.value(details, "NewValue"));
		assertEquals("Chip Type=520", SystemJobsTest.value(details, "OldValue"));
	}

	// ---------------------------------------------------------------- auditable objects

	private static AuditObjectDto auditable(String name, boolean needsReason) {
		// Returns the first listed object with this name and asserts its reason flag. If the name
		// is not listed, it throws an AssertionError.
		for (AuditObjectDto dto : bean(AuditObjectService.class).getAuditableObjectList()) {
			if (name.equals(dto.getObjectName())) {
				assertEquals(needsReason, dto.isNeedsReason());
				return dto;
			}
		}
		throw new AssertionError(name + " not listed");
	}

	@Test
	public void auditableObjectsAreListedAndTheirReasonFlagSet() {
		final String sample = "Sample " + unique("");
		final String instrument = "PGM Instrument";
		SystemJobsTest.inTransaction(new TransactionCallback<Object>() {
			@Override
			public Object doInTransaction(TransactionStatus status) {
				AuditObjectDAO dao = bean(AuditObjectDAO.class);
				// The sample object is new on each run. The shared "PGM Instrument" row is saved
				// only when it is absent, so repeated runs do not duplicate it.
				dao.getCurrentSession().save(new RdxAuditesigobjects(sample, false, true));
				if (dao.getAuditObjectByObjectName(instrument) == null) {
					dao.getCurrentSession().save(new RdxAuditesigobjects(instrument, false, true));
				}
				return null;
			}
		});
		AuditObjectService service = bean(AuditObjectService.class);
		AuditObjectDto dto = auditable(sample, false);
		auditable(instrument, false);
		// The instrument object must not appear in the non-silent list.
		for (AuditObjectDto nonSilent : service.getNonSilentAuditableObjectList()) {
			assertFalse("instrument objects are silent", instrument.equals(nonSilent.getObjectName()));
		}

		dto.setNeedsReason(true);
		// Changes are keyed by object name. After saving, the object is read again to confirm the
		// flag was stored.
		Map<String, AuditObjectDto> changes = new HashMap<String, AuditObjectDto>();
		changes.put(sample, dto);
		assertTrue(service.addAuditableObjectReason(changes));
		auditable(sample, true);
		AuditObjectDto details = service.getAuditableObjectDetails(sample);
		assertTrue(details.isNeedsReason() && details.isIsAuditable());

		// an object with no settings is neither audited nor asks for a reason
		AuditObjectDto unknown = service.getAuditableObjectDetails("Unknown " + sample);
		assertEquals("Unknown " + sample, unknown.getObjectName());
		assertFalse(unknown.isIsAuditable() || unknown.isNeedsReason());
	}

	private static String pdfText(File pdf, int page) throws Exception {
		// Reads the text of one page, with page numbers starting at 1. The reader is closed in
		// finally, even when extraction throws.
		PdfReader reader = new PdfReader(pdf.getPath());
		try {
			return new PdfTextExtractor(reader).getTextFromPage(page);
		} finally {
			reader.close();
		}
	}

	private static int pages(File pdf) throws Exception {
		// Opens the PDF only to count its pages, and closes the reader in finally.
		PdfReader reader = new PdfReader(pdf.getPath());
		try {
			return reader.getNumberOfPages();
		} finally {
			reader.close();
		}
	}

	@Test
	public void auditDetailsAreExportedAsPdf() throws Exception {
		// Exports are written under Catalina home's temp/exportfile, and the service returns only
		// the file name inside that folder.
		File exports = new File(SpecimenJobsTest.catalinaHome(), "temp/exportfile");
		RdxUserDto user = createdAndDisabled("exported " + unique(""));
		List<AuditDto> revisions = revisions(user.getId());
		AuditDto create = last(revisions, "Create");
		AuditDto edit = last(revisions, "Edit");
		AuditObjectService service = bean(AuditObjectService.class);

		File one = new File(exports, service.getAuditableObjectPDF("User", user.getId(), edit.getRevId(), "Edit"));
		// Whitespace is removed because extracted text may split or space words differently. For
		// example, "Audit Details" becomes "AuditDetails".
		String text = pdfText(one, 1).replaceAll("\\s", "");
		assertTrue(text, text.contains("AuditDetails") && text.contains("Status=DISABLED") && text.contains(user.getId()));

		Thread.sleep(2);
		// The middle request names an unknown object. Two pages are expected, so it adds no page
		// and the order is kept: page 1 is the create and page 2 is the edit.
		PrintAuditDto[] printed = { print("User", user.getId(), create), print("No Such Object", user.getId(), edit),
				print("User", user.getId(), edit) };
		File all = new File(exports, service.getAuditableObjectListPDF(Arrays.asList(printed)));
		assertEquals("one page per known object", 2, pages(all));
		assertTrue(pdfText(all, 1).contains("EmailId=" + user.getEmail()));
		assertTrue(pdfText(all, 2).contains("Status=DISABLED"));
	}

	private static PrintAuditDto print(String object, String id, AuditDto revision) {
		// Builds a print request from the revision's id and action plus the given object name and
		// entity id.
		PrintAuditDto dto = new PrintAuditDto();
		dto.setDataObjectName(object);
		dto.setEntityId(id);
		dto.setRevId(revision.getRevId());
		dto.setActionPerformed(revision.getActionPerformed());
		return dto;
	}
}
