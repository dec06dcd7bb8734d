/*
 * Checks the audit trails of specimens, library preps, library batches and plan runs. Each test
 * creates data through the services or fixtures and reads the list of revisions. It picks one
 * revision by action with revision() and flattens that revision's detail rows with values(), then
 * compares the recorded old and new values. The plan-run test also writes the audit PDF into a
 * temporary folder and checks its header.
 */
package com.taldetec.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taldetec.dx.ionreporter.JobTestSupport;
import com.taldetec.dx.ionreporter.ir.services.PlanRunService;
import com.taldetec.dx.ionreporter.ir.services.SpecimenService;
import com.taldetec.dx.ionreporter.ir.services.model.LibraryBatchDto;
import com.taldetec.dx.ionreporter.ir.services.model.PlanRunDto;
import com.taldetec.dx.ionreporter.ir.services.model.SpecimenAttributeDto;
import com.taldetec.dx.ionreporter.ir.services.model.SpecimenDto;
import com.taldetec.dx.ionreporter.services.LibraryAuditService;
import com.taldetec.dx.ionreporter.services.LibraryBatchAuditService;
import com.taldetec.dx.ionreporter.services.PlanRunAuditService;
import com.taldetec.dx.ionreporter.services.SpecimenAuditService;
import com.taldetec.dx.ionreporter.services.model.AuditDto;
import com.taldetec.dx.ionreporter.services.model.GenericAuditDto;
import com.taldetec.dx.ionreporter.services.util.ValuePair;
import com.taldetec.dx.ngs.entities.RdxLibraryBatch;
import com.taldetec.ngs.dataaccess.spring.api.GenericDAO;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.data.domain.PageRequest;
import org.springframework.orm.hibernate4.HibernateTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;

/** Audit trails of specimens, libraries, library batches and plan runs, and the plan-run audit PDF. */
public class AuditTrailJobsTest extends JobTestSupport {

	/**
	 * One folder is created before the class's tests and deleted after them. Each call to
	 * newFolder gives a test its own subfolder.
	 */
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	/** The value of each row of an audit detail, by key. */
	static Map<String, String> values(List<ValuePair> rows) {
		// Later rows overwrite earlier ones with the same key. String.valueOf turns a null value
		// into the text "null".
		Map<String, String> map = new HashMap<String, String>();
		for (ValuePair row : rows) {
			map.put(row.getKey(), String.valueOf(row.getValue()));
		}
		return map;
	}

	/**
	 * Returns the first row with the action, in iteration order. If none has it, it fails and
	 * lists the rows.
	 */
	static AuditDto revision(Iterable<AuditDto> rows, String action) {
		for (AuditDto row : rows) {
			if (action.equals(row.getActionPerformed())) {
				return row;
			}
		}
		throw new AssertionError("no " + action + " revision in " + rows);
	}

	@Test
	public void specimenAuditShowsTheEditAsOldAndNewValues() {
		SpecimenService specimens = bean(SpecimenService.class);
		SpecimenDto dto = new SpecimenDto();
		// The "Aud" prefix plus eight UUID characters makes the specimen id unique for each run.
		dto.setSpecimenId("Aud" + UUID.randomUUID().toString().substring(0, 8));
		dto.setGender("female");
		dto.setCollectionDate("2020-01-02");
		dto.setDateOfBirth("1970-03-04");
		dto.setPatientId("P1");
		dto.setOrderingPhysician("Dr A");
		dto.setSampleType("Blood");
		dto.setSpecimenCondition("Fresh");
		dto.setSpecimenAttributes(new ArrayList<SpecimenAttributeDto>());
		assertTrue(specimens.addSpecimen(dto));
		// Only the condition changes, so the edit revision should show Fresh as the old value and
		// Frozen as the new one.
		dto.setSpecimenCondition("Frozen");
		assertTrue(specimens.editSpecimen(dto));

		SpecimenAuditService audit = bean(SpecimenAuditService.class);
		List<AuditDto> rows = audit.getAuditData(dto.getId(), "Sample").get("content");
		// Exactly two revisions are expected: the create and the edit.
		assertEquals(2, rows.size());
		AuditDto edit = revision(rows, "Edit");
		// The id is read back from the DTO after addSpecimen; the test relies on it being filled
		// in.
		Map<String, String> details = values(audit.getAuditDetails(dto.getId().toString(), String.valueOf(edit.getRevId()), "Edit"));
		assertEquals(dto.getSpecimenId(), details.get("sampleNameLabel"));
		assertTrue(details.get("NewValue"), details.get("NewValue").contains("Frozen"));
		assertTrue(details.get("OldValue"), details.get("OldValue").contains("Fresh"));
		Map<String, String> created = values(audit.getAuditDetails(dto.getId().toString(),
				String.valueOf(revision(rows, "Create").getRevId()), "Create"));
		assertTrue(created.get("NewValue"), created.get("NewValue").contains("Fresh"));
	}

	@Test
	public void libraryAndBatchAuditShowTheCreatedPrepAndTheBatchEdit() throws Exception {
		UserFixture.signInAdmin(); // the first administrator made by iondx1, which leaves iondx1 (the preps' creator) audited
		CatalogueFixture f = CatalogueFixture.create(context, "DNA");
		final String tag = SpecimenJobsTest.uid("S17");
		final LibraryBatchDto batch = RunJobsTest.savedBatch(f, tag, 1);
		// The test follows the first library prep of the saved batch.
		String prepId = batch.getLibrarySpecimenDtoLst().get(0).getLibraryPrepId().toString();
		LibraryAuditService libraries = bean(LibraryAuditService.class);
		List<GenericAuditDto> preps = libraries.getAuditData(prepId).get("content");
		// The prep has been created but not edited, so it has exactly one revision.
		assertEquals(1, preps.size());
		String created = values(libraries.getAuditDetails(prepId, String.valueOf(preps.get(0).getRevId()), "Create")).get("newValue");
		// The expected names follow the tag passed to savedBatch. The doubled space after "Library
		// Name =" matches the stored format.
		assertTrue(created, created.contains("Library Name =  " + tag + "_lib0") && created.contains("SpecimenId = " + tag + "_s0"));

		final GenericDAO dao = (GenericDAO) bean("genericDAO");
		// Changes the kit barcode directly through the DAO inside a transaction, so the batch gets
		// an Edit revision. Checked exceptions are wrapped so that they fail the test.
		new TransactionTemplate(bean(HibernateTransactionManager.class)).execute(new TransactionCallback<Object>() {
			public Object doInTransaction(TransactionStatus status) {
				try {
					RdxLibraryBatch row = dao.getById(RdxLibraryBatch.class, batch.getId());
					row.setLibraryKitBarcode("NEW" + tag);
					dao.saveOrUpdate(row);
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
				return null;
			}
		});
		LibraryBatchAuditService batches = bean(LibraryBatchAuditService.class);
		List<AuditDto> rows = batches.getAuditData(batch.getId(), "Library").get("content");
		assertEquals(2, rows.size());
		Map<String, String> create = values(batches.getAuditDetails(batch.getId().toString(),
				String.valueOf(revision(rows, "Create").getRevId()), "Create", "Library"));
		// The create's new value must begin with the original "LK-" barcode followed by the assay.
		assertTrue(create.get("NewValue"), create.get("NewValue").startsWith("Library Kit Barcode=LK-" + tag + " ,Assay=" + f.assayName));
		Map<String, String> edit = values(batches.getAuditDetails(batch.getId().toString(),
				String.valueOf(revision(rows, "Edit").getRevId()), "Edit", "Library"));
		assertTrue(edit.get("NewValue"), edit.get("NewValue").contains("Library Kit Barcode=NEW" + tag));
		assertTrue(edit.get("OldValue"), edit.get("OldValue").contains("Library Kit Barcode=LK-" + tag));
	}

	@Test
	public void planningKeepsTheSpecimenTrailAndNamesThePlansSamples() {
		CatalogueFixture f = CatalogueFixture.create(context, "DNA");
		String tag = SpecimenJobsTest.uid("S17p");
		PlanRunDto plan = RunJobsTest.plan(f, "Plan_" + tag, RunJobsTest.savedBatch(f, tag, 1));
		bean(PlanRunService.class).createPlanRun(plan);
		String specimenId = plan.getPlanRunLibraryprepDtoList().get(0).getSpecimenId();
		SpecimenAuditService specimens = bean(SpecimenAuditService.class);
		// The specimen id arrives as a string and is converted to an Integer for the trail query.
		List<AuditDto> rows = specimens.getAuditData(Integer.valueOf(specimenId), "Sample").get("content");
		// Every revision of the specimen, including any written while planning, must still name it
		// tag_s0.
		for (AuditDto row : rows) {
			assertEquals(tag + "_s0", values(specimens.getAuditDetails(specimenId, String.valueOf(row.getRevId()),
					row.getActionPerformed())).get("sampleNameLabel"));
		}
		PlanRunAuditService plans = bean(PlanRunAuditService.class);
		AuditDto create = revision(plans.getAuditData(plan.getId(), "Planned Runs").get("content"), "Create");
		String created = values(plans.getAuditDetails(plan.getId().toString(), String.valueOf(create.getRevId()), "Create")).get("NewValue");
		// The plan's create revision lists its samples by name, in brackets.
		assertTrue(created, created.contains("Samples=[" + tag + "_s0]"));
	}

	@Test
	public void planRunAuditByResultAndItsPdf() throws Exception {
		ResultFixture f = ResultFixture.create(context, tmp.newFolder(), "DNA", "IR42");
		PlanRunAuditService audit = bean(PlanRunAuditService.class);
		// Reads the first page of up to 10 revisions linked to the result.
		Iterable<AuditDto> rows = audit.getAuditByResultId(new PageRequest(0, 10), f.resultId);
		AuditDto create = revision(rows, "Create");
		// The experiment id is used as the plan-run id when asking for the revision's details.
		Map<String, String> details = values(audit.getAuditDetails(f.experimentId.toString(), String.valueOf(create.getRevId()), "Create"));
		assertEquals("Plan" + f.tag, details.get("planRunName"));
		assertTrue(details.get("NewValue"), details.get("NewValue").contains(f.assayName));

		File dir = tmp.newFolder();
		audit.createPDF(f.experimentId, dir.getAbsolutePath());
		// createPDF writes to a fixed file name inside the given directory.
		File pdf = new File(dir, "PlannedRun-AuditTrail.pdf");
		// Only the four-byte header is checked, because every PDF file begins with "%PDF".
		byte[] head = new byte[4];
		FileInputStream in = new FileInputStream(pdf);
		in.read(head);
		in.close();
		assertEquals("%PDF", new String(head, "US-ASCII"));
	}
}
