/*
 * Integration tests for planning sequencing runs and carrying them through to results. Each test
 * builds its own assay, barcode kit and report template with CatalogueFixture. It then drives the
 * Spring service beans (plan runs, LIMS intake, the run crawler and result data) through one
 * life-cycle, checking returned objects, persisted entities and the error codes carried by
 * RDXException. Entity reads and writes outside the services run in a transaction through inTx.
 * Builders pass work along in a fixed order: savedBatch, then plan, then createPlanRun, then
 * executePlan, then the crawler or finishedResult.
 */
package com.taldetec.jobs;

import static com.taldetec.jobs.SpecimenJobsTest.codes;
import static com.taldetec.jobs.SpecimenJobsTest.logout;
import static com.taldetec.jobs.SpecimenJobsTest.uid;
import static org.junit.Assert.*;

import com.taldetec.dx.ionreporter.JobTestSupport;
import com.taldetec.dx.ionreporter.ir.services.DataService;
import com.taldetec.dx.ionreporter.ir.services.LibraryService;
import com.taldetec.dx.ionreporter.ir.services.LimsService;
import com.taldetec.dx.ionreporter.ir.services.PlanRunService;
import com.taldetec.dx.ionreporter.ir.services.model.CompletedRunsResultDto;
import com.taldetec.dx.ionreporter.ir.services.model.LibraryBatchDto;
import com.taldetec.dx.ionreporter.ir.services.model.LibrarySpecimenDto;
import com.taldetec.dx.ionreporter.ir.services.model.MetricsDto;
import com.taldetec.dx.ionreporter.ir.services.model.NoteDto;
import com.taldetec.dx.ionreporter.ir.services.model.PlanRunAssayDto;
import com.taldetec.dx.ionreporter.ir.services.model.PlanRunControlDto;
import com.taldetec.dx.ionreporter.ir.services.model.PlanRunDeleteDto;
import com.taldetec.dx.ionreporter.ir.services.model.PlanRunDto;
import com.taldetec.dx.ionreporter.ir.services.model.PlanRunEditDto;
import com.taldetec.dx.ionreporter.ir.services.model.PlanRunExecutionDto;
import com.taldetec.dx.ionreporter.ir.services.model.PlanRunLibraryBatchDto;
import com.taldetec.dx.ionreporter.ir.services.model.PlanRunLibraryDto;
import com.taldetec.dx.ionreporter.ir.services.model.PlanRunLibraryprepDto;
import com.taldetec.dx.ionreporter.ir.services.model.PlanRunReportTemplateDto;
import com.taldetec.dx.ionreporter.ir.services.model.PlanRunViewDto;
import com.taldetec.dx.ionreporter.ir.services.model.QCMetricsDto;
import com.taldetec.dx.ionreporter.ir.services.model.QCMetricsWrapperDto;
import com.taldetec.dx.ionreporter.ir.services.model.ResultInfoDto;
import com.taldetec.dx.ionreporter.ir.services.model.TabConfigDto;
import com.taldetec.dx.ionreporter.ir.services.model.lims.BarcodeSet;
import com.taldetec.dx.ionreporter.ir.services.model.lims.LibraryBatchRequest;
import com.taldetec.dx.ionreporter.ir.services.model.lims.LibraryBatchResponse;
import com.taldetec.dx.ionreporter.ir.services.model.lims.LibraryPrepID;
import com.taldetec.dx.ionreporter.ir.services.model.lims.LibraryPrepResult;
import com.taldetec.dx.ionreporter.ir.services.model.lims.LimsStatusReponse;
import com.taldetec.dx.ionreporter.ir.services.model.lims.LogMessages;
import com.taldetec.dx.ionreporter.ir.services.model.lims.PlanRunRequest;
import com.taldetec.dx.ionreporter.ir.services.model.lims.PlanRunResponse;
import com.taldetec.dx.ionreporter.ir.services.model.lims.ReportingTemplate;
import com.taldetec.dx.ionreporter.services.CrawlerService;
import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ngs.dataaccess.spring.api.ExperimentDAO;
import com.taldetec.dx.ngs.entities.RdxAllowedQcTypes;
import com.taldetec.dx.ngs.entities.RdxExperiment;
import com.taldetec.dx.ngs.entities.RdxExperimentLibraryprep;
import com.taldetec.dx.ngs.entities.RdxExperimentkit;
import com.taldetec.dx.ngs.entities.RdxQctype;
import com.taldetec.dx.ngs.entities.RdxResults;
import com.taldetec.dx.ngs.entities.RdxResultsqc;
import com.taldetec.dx.ngs.entities.RdxRig;
import com.taldetec.dx.ngs.entities.RdxRigTypes;
import com.taldetec.dx.ngs.entities.RdxRunStatus;
import com.taldetec.dx.ngs.entities.RdxRuntemplateqc;
import com.taldetec.ngs.dataaccess.spring.api.GenericDAO;
import com.taldetec.ngs.ver.entities.Analysis;

import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBContext;

import org.junit.AfterClass;
import org.junit.Test;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;

/** Plan runs, LIMS intake, run crawler hand-off, results and run metrics. */
public class RunJobsTest extends JobTestSupport {

	/**
	 * Runs once after all tests in the class, so a login made by a test (as the LIMS and result
	 * tests do) does not carry into other test classes.
	 */
	@AfterClass
	public static void signOut() {
		logout();
	}

	/**
	 * Runs the callback in a TransactionTemplate built on the context's transaction manager and
	 * returns its value after commit; a runtime exception from the callback rolls the work back,
	 * which is why the lambdas below wrap checked exceptions in IllegalStateException.
	 */
	static <T> T inTx(TransactionCallback<T> work) {
		return new TransactionTemplate(bean(PlatformTransactionManager.class)).execute(work);
	}

	/**
	 * Formats today shifted by the given number of days as six digits, year, month, day;
	 * yyMMdd(30) gives the day 30 days ahead and yyMMdd(-1) gives yesterday, which the expiry
	 * checks of the templating kit rely on.
	 */
	static String yyMMdd(int daysFromToday) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, daysFromToday);
		return new SimpleDateFormat("yyMMdd").format(c.getTime());
	}

	/** A saved library batch of the fixture's assay with the given number of specimens. */
	static LibraryBatchDto savedBatch(CatalogueFixture f, String tag, int specimens) {
		// Builds the batch with SpecimenJobsTest and stores it through LibraryService; the same
		// object is returned, and plan() reads its id and library prep ids from it afterwards.
		LibraryBatchDto batch = SpecimenJobsTest.batch(f, tag, specimens);
		bean(LibraryService.class).addLibraryBatch(batch);
		return batch;
	}

	/**
	 * Builds an unsaved plan for the fixture's assay and report template with one library prep per
	 * specimen row of the batch, each holding a single library named as in the row; pass a batch
	 * that addLibraryBatch has already stored, since the batch id and prep ids are copied from it.
	 */
	static PlanRunDto plan(CatalogueFixture f, String name, LibraryBatchDto batch) {
		PlanRunDto p = new PlanRunDto();
		p.setAssayId(f.assayId);
		p.setPlanName(name);
		p.setRdxReportTemplateId(f.reportTemplateId);
		p.setNote("plan note");
		List<PlanRunLibraryprepDto> preps = new ArrayList<PlanRunLibraryprepDto>();
		for (LibrarySpecimenDto row : batch.getLibrarySpecimenDtoLst()) {
			PlanRunLibraryprepDto prep = new PlanRunLibraryprepDto();
			prep.setId(row.getLibraryPrepId());
			prep.setSpecimenId(String.valueOf(row.getSpecimenId()));
			prep.setBatchId(batch.getId());
			PlanRunLibraryDto lib = new PlanRunLibraryDto();
			lib.setLibraryName(row.getLibraryName());
			prep.setLibraries(Collections.singletonList(lib));
			preps.add(prep);
		}
		p.setPlanRunLibraryprepDtoList(preps);
		return p;
	}

	/**
	 * An execution request; id is the plan id, or null when it only carries a tube label inside a
	 * PlanRunEditDto.
	 */
	static PlanRunExecutionDto execution(Integer id, String tubeLabel, String barcode) {
		PlanRunExecutionDto e = new PlanRunExecutionDto();
		e.setId(id);
		e.setTubeLabel(tubeLabel);
		e.setBarcode(barcode);
		return e;
	}

	/** A plan run of the given number of libraries, created and executed; returns the plan. */
	static PlanRunDto executedPlan(CatalogueFixture f, String tag, int libraries) {
		// The plan must be created before executePlan, because the execution refers to p.getId();
		// the tube label is the tag's last eight characters and the kit barcode carries an expiry
		// 30 days ahead.
		PlanRunDto p = plan(f, "Plan_" + tag, savedBatch(f, tag, libraries));
		bean(PlanRunService.class).createPlanRun(p);
		bean(PlanRunService.class).executePlan(execution(p.getId(), tag.substring(tag.length() - 8), f.templateBarcode(yyMMdd(30))));
		return p;
	}

	/**
	 * First page of 25 plan rows, sorted by id ascending, for the given tab and plan name.
	 */
	static Page<PlanRunViewDto> plans(String tab, String name) {
		return bean(PlanRunService.class).getListPlanRun(new PageRequest(0, 25, Sort.Direction.ASC, "id"), tab, name);
	}

	@Test
	public void planRunCreateListReviewEditExecuteDelete() {
		CatalogueFixture f = CatalogueFixture.create(context, "DNA");
		String tag = uid("S6");
		PlanRunService svc = bean(PlanRunService.class);
		LibraryBatchDto batch = savedBatch(f, tag, 2);

		// Picking only the stored batch for the assay is accepted, and the answer says a report
		// template must be chosen.
		PlanRunLibraryBatchDto pick = new PlanRunLibraryBatchDto();
		pick.setAssayId(f.assayId);
		pick.setBatchIds(Collections.singletonList(batch.getId()));
		assertTrue(svc.validateLibraryBatch(pick).isReportTemplateRequired());
		List<String> controls = new ArrayList<String>();
		for (PlanRunControlDto c : svc.getAssayControls(f.assayId).getPositiveControls()) {
			controls.add(c.getName());
		}
		assertEquals(Arrays.asList("DNA Control", "RNA Control"), controls);
		List<String> templates = new ArrayList<String>();
		for (PlanRunReportTemplateDto t : svc.getTemplateReportList(f.assayId)) {
			templates.add(t.getValue());
		}
		// Only the fixture's published template is expected here; the fixture's draft template
		// must be left out of the list.
		assertEquals(Collections.singletonList(f.reportTemplateName), templates); // the draft one is not offered

		List<String> assays = new ArrayList<String>();
		for (PlanRunAssayDto a : svc.getPlanRunAssay()) {
			assays.add(a.getName());
		}
		assertTrue(assays.contains(f.assayName));
		// The batch was saved with two specimens, so two libraries are expected when listing it
		// under the "all" tab filtered by the tag.
		assertEquals(2, svc.getLibrariesByBatchId(new PageRequest(0, 25, Sort.Direction.ASC, "id"), batch.getId(), "all", tag).getTotalElements());

		PlanRunDto p = plan(f, "Plan_" + tag, batch);
		svc.createPlanRun(p);
		// The short id is assigned by createPlanRun on the passed object; the message of the
		// assertion shows the value if it has the wrong shape.
		assertTrue(p.getPlanShortId(), p.getPlanShortId().matches("[A-Z0-9]{5}"));
		PlanRunViewDto row = plans("all", "Plan_" + tag).getContent().get(0);
		assertEquals(p.getPlanShortId(), row.getPlanShortId());
		assertEquals(f.assayName, row.getAssayName());
		assertEquals("Plan_" + tag, svc.getReviewDetails(p.getId()).getPlanName());
		assertEquals("plan note", svc.getNotes(p.getId()).get(0).getMessage());

		// edit: rename, tube label, keep only the first library prep
		PlanRunDto edited = plan(f, "Plan_" + tag + "b", batch);
		// The edit reuses the plan's id and a fresh list built from the same batch, then removes
		// the second prep so only the first of the two remains.
		edited.setId(p.getId());
		edited.getPlanRunLibraryprepDtoList().remove(1);
		PlanRunEditDto edit = new PlanRunEditDto();
		edit.setPlanRunDto(edited);
		// The execution part of an edit has no plan id and no barcode; it only sets a tube label
		// of "E" plus the tag's last six characters.
		edit.setPlanRunExecutionDto(execution(null, "E" + tag.substring(tag.length() - 6), null));
		svc.editPlanRun(edit);
		assertEquals(1, plans("all", "Plan_" + tag + "b").getTotalElements());

		String barcode = f.templateBarcode(yyMMdd(30));
		assertTrue(svc.executePlan(execution(p.getId(), "X" + tag.substring(tag.length() - 6), barcode)));
		final Integer id = p.getId();
		// Reads the stored experiment inside a transaction and returns the kit's part number, lot
		// and expiry, the number of results and whether the remaining prep got a result, so the
		// checks can run after commit.
		Object[] kitAndResults = inTx(s -> {
			RdxExperiment e = bean(ExperimentDAO.class).loadExperiment(id);
			RdxExperimentkit kit = e.getRdxExperimentkits().iterator().next();
			return new Object[] { kit.getPartNumber(), kit.getLotNumber(), new SimpleDateFormat("yyMMdd").format(kit.getExpiryDate()),
					e.getRdxResultses().size(), e.getRdxExperimentLibrarypreps().iterator().next().getRdxResults() != null };
		});
		// The lot is expected to be characters 6 to 11 of the templating barcode and the expiry
		// the date passed to templateBarcode; with one prep left after the edit, exactly one
		// result is expected.
		assertArrayEquals(new Object[] { f.templatePart, barcode.substring(6, 12), yyMMdd(30), 1, true }, kitAndResults);

		PlanRunDeleteDto del = new PlanRunDeleteDto();
		del.setIds(Collections.singletonList(p.getId()));
		svc.deletePlanrun(del);
		// The plan listing by its old name must be empty once the plan is deleted.
		assertEquals(0, plans("all", "Plan_" + tag).getTotalElements());
	}

	/** A library batch with controls goes into a plan run alone, whatever place it is picked in. */
	@Test
	public void planRunTakesABatchWithControlsOnlyAlone() {
		CatalogueFixture f = CatalogueFixture.create(context, "DNA");
		String tag = uid("S6c");
		PlanRunService svc = bean(PlanRunService.class);
		LibraryBatchDto plain = savedBatch(f, tag, 1);
		// Second batch built unsaved so a control row can be added first: specimen name "NA",
		// library type "DNA Control" and the fixture's second barcode.
		LibraryBatchDto withControl = SpecimenJobsTest.batch(f, tag + "c", 1);
		LibrarySpecimenDto control = new LibrarySpecimenDto();
		control.setSpecimenName("NA");
		control.setLibraryType("DNA Control");
		control.setBarcodeId(f.barcodeIds.get(1));
		withControl.getLibrarySpecimenDtoLst().add(control);
		bean(LibraryService.class).addLibraryBatch(withControl);

		PlanRunLibraryBatchDto pick = new PlanRunLibraryBatchDto();
		pick.setAssayId(f.assayId);
		pick.setBatchIds(Collections.singletonList(withControl.getId()));
		// Picked alone, the batch with a control is accepted and its id is returned.
		assertEquals(withControl.getId().intValue(), svc.validateLibraryBatch(pick).getBatchId());
		// Both orders of the two batches are tried, so the refusal does not depend on which one is
		// picked first; each must fail with code 70065 only.
		for (List<Integer> ids : Arrays.asList(Arrays.asList(withControl.getId(), plain.getId()),
				Arrays.asList(plain.getId(), withControl.getId()))) {
			pick.setBatchIds(ids);
			try {
				svc.validateLibraryBatch(pick);
				fail(ids.toString());
			} catch (RDXException e) {
				assertEquals("[70065]", codes(e).toString());
			}
		}
	}

	@Test
	public void planRunRefusesTakenNameExpiredOrForeignTemplatingKitAndMissingTemplate() {
		CatalogueFixture f = CatalogueFixture.create(context, "DNA");
		String tag = uid("S6r");
		PlanRunService svc = bean(PlanRunService.class);
		LibraryBatchDto batch = savedBatch(f, tag, 1);
		PlanRunDto p = plan(f, "Plan_" + tag, batch);
		svc.createPlanRun(p);
		// Same name as the stored plan and no report template, so two codes are expected; a
		// TreeSet sorts them so the check does not depend on the order in which the service
		// reports them.
		PlanRunDto again = plan(f, "Plan_" + tag, batch);
		again.setRdxReportTemplateId(null);
		try {
			svc.createPlanRun(again);
			fail();
		} catch (RDXException e) {
			assertEquals("[70003, 70071]", new java.util.TreeSet<String>(codes(e)).toString());
		}
		// One tube label for every failing execution below: the tag's last eight characters.
		String label = tag.substring(tag.length() - 8);
		// Each case pairs a kit barcode with the single expected code: expiry yesterday gives
		// 42008, the first six characters replaced by 999999 gives 42010, an expiry that is no
		// real calendar day gives 42009, and an empty barcode gives 42007.
		String[][] cases = { { f.templateBarcode(yyMMdd(-1)), "42008" }, { "999999" + f.templateBarcode(yyMMdd(30)).substring(6), "42010" },
				{ f.templateBarcode("991399"), "42009" }, { "", "42007" } };
		for (String[] c : cases) {
			try {
				svc.executePlan(execution(p.getId(), label, c[0]));
				fail(c[0]);
			} catch (RDXException e) {
				assertEquals(c[0], Collections.singletonList(c[1]), codes(e));
			}
		}
		// After all four refusals no templating kit may be linked to the experiment.
		assertTrue(inTx(s -> bean(ExperimentDAO.class).loadExperiment(p.getId()).getRdxExperimentkits().isEmpty()));
	}

	/** The request as a LIMS sends it: XML read into the JAXB request object. */
	@SuppressWarnings("unchecked")
	static <T> T fromXml(Class<T> type, String xml) throws Exception {
		// Unmarshals the XML text into the given JAXB type with a new context; the unchecked cast
		// holds because the context is built for that type.
		return (T) JAXBContext.newInstance(type).createUnmarshaller().unmarshal(new StringReader(xml));
	}

	/**
	 * Marshals the response with a JAXB context for its runtime class and returns the XML text,
	 * used to check the element and attribute layout a LIMS receives.
	 */
	static String toXml(Object response) throws Exception {
		StringWriter out = new StringWriter();
		JAXBContext.newInstance(response.getClass()).createMarshaller().marshal(response, out);
		return out.toString();
	}

	/**
	 * XML of a one-sample LIMS batch request; the batch id is "LB" plus the sample id, the single
	 * library uses the fixture's first barcode and is named sample id plus "_lib", and the gender,
	 * library type and barcode set name are the parts the refusal test varies.
	 */
	static String batchXml(CatalogueFixture f, String sampleId, String gender, String libraryType, String barcodeSet) {
		return "<LibraryBatchRequest><LimsBatchID>LB" + sampleId + "</LimsBatchID><Assay>" + f.assayName + "</Assay>"
				+ "<LibraryKitBarcode/><PanelKitBarcode/><ControlKitBarcode/><BarcodeSet>" + barcodeSet + "</BarcodeSet><Controls/>"
				+ "<Samples><Sample><SampleID>" + sampleId + "</SampleID><PatientID>P1</PatientID><DateofBirth>1970-01-01</DateofBirth>"
				+ "<OrderingPhysician>Dr Lims</OrderingPhysician><CollectionDate>2020-02-03</CollectionDate><SampleSource>Lab</SampleSource>"
				+ "<SampleCondition>Fresh</SampleCondition><SampleType>Blood</SampleType><Gender>" + gender + "</Gender>"
				+ "<PercentCellularity>50</PercentCellularity><RefernceInterval/><SampleNotes>from lims</SampleNotes><ExtractionKitBarcode/>"
				+ "<LibraryPrep><Library><LibraryType>" + libraryType + "</LibraryType><BarcodeID>" + f.barcodeIdStrs.get(0)
				+ "</BarcodeID><LibraryName>" + sampleId + "_lib</LibraryName><InputQuantity>5.5</InputQuantity></Library></LibraryPrep>"
				+ "</Sample></Samples></LibraryBatchRequest>";
	}

	@Test
	public void limsBatchPlanAndStatusFromXmlRequests() throws Exception {
		CatalogueFixture f = CatalogueFixture.create(context, "DNA");
		login("iondx1", "iondx1pw");
		LimsService lims = bean(LimsService.class);
		String sample = uid("S7");
		LibraryBatchResponse batch = new LibraryBatchResponse();
		List<String> messages = new ArrayList<String>();
		// createLibrarybatch fills the passed response object and message list; the batch id and
		// the library prep ids are read from it afterwards.
		lims.createLibrarybatch(fromXml(LibraryBatchRequest.class, batchXml(f, sample, "Female", "DNA", f.barcodeKitName)), messages, batch);
		assertTrue(batch.getBatchId() > 0);
		LibraryPrepID prep = batch.getLibraryPrepIDs().getLibraryPrepID().get(0);
		assertEquals(sample, prep.getSpecimenID());
		// The marshalled response must carry each prep id as element text with the specimen id as
		// an attribute.
		assertTrue(toXml(batch).contains("<LibraryPrepID specimenID=\"" + sample + "\">" + prep.getValue() + "</LibraryPrepID>"));

		String plan = "Lims_" + sample;
		PlanRunResponse run = new PlanRunResponse();
		// The plan request names the prep id returned above, the fixture's assay and template, and
		// a kit barcode expiring in ten days, so the plan is created and executed in one call.
		lims.createAndRunPlan(fromXml(PlanRunRequest.class, "<PlanRunRequest><PlannedRunName>" + plan + "</PlannedRunName><Assay>"
				+ f.assayName + "</Assay><ReportingTemplate>" + f.reportTemplateName + "</ReportingTemplate><TubeLabel>"
				+ sample.substring(sample.length() - 8) + "</TubeLabel><TemplateKitBarcode>" + f.templateBarcode(yyMMdd(10))
				+ "</TemplateKitBarcode><PlanRunNotes>lims plan</PlanRunNotes><LibraryPrepIDs><LibraryPrepID>" + prep.getValue()
				+ "</LibraryPrepID></LibraryPrepIDs></PlanRunRequest>"), messages, run);
		assertEquals("Success", run.getStatus());
		assertTrue(run.getPlanShortCode().matches("[A-Z0-9]{5}"));

		// The status response gets an empty LogMessages before the call; getPlanStatus fills the
		// passed object looked up by plan name.
		LimsStatusReponse status = new LimsStatusReponse();
		status.setLogMessages(new LogMessages());
		lims.getPlanStatus(plan, status);
		assertEquals(run.getPlanShortCode(), status.getPlanShortCode());
		LibraryPrepResult result = status.getLibraryPrepResult().get(0);
		assertEquals(sample, result.getSpecimenID());
		assertEquals(Long.valueOf(prep.getValue()), result.getLibraryPrepId());
		// The output path is expected to contain the library name from the batch request, sample
		// id plus "_lib".
		assertTrue(result.getOutputPath(), result.getOutputPath().contains(sample + "_lib"));

		// Finds the fixture's barcode set by name among all sets; if it is absent, set stays null
		// and the next assertion fails with a NullPointerException.
		BarcodeSet set = null;
		for (BarcodeSet s : lims.getBarcodeSetList().getBarcodeSet()) {
			if (f.barcodeKitName.equals(s.getBarcodeSetName())) {
				set = s;
			}
		}
		assertEquals(4, set.getBarcode().size());
		String assayOfTemplate = null;
		for (ReportingTemplate t : lims.getReportTemplates().getReportingTemplate()) {
			if (f.reportTemplateName.equals(t.getName())) {
				assayOfTemplate = t.getAssayName();
			}
		}
		assertEquals(f.assayName, assayOfTemplate);
	}

	@Test
	public void limsRefusesUnknownAssayForeignBarcodeSetAndWrongLibraries() throws Exception {
		CatalogueFixture f = CatalogueFixture.create(context, "DNA");
		// A second fixture only supplies a barcode kit that belongs to another assay.
		CatalogueFixture other = CatalogueFixture.create(context, "DNA");
		login("iondx1", "iondx1pw");
		String sample = uid("S7r");
		// Each case alters one valid request: the assay name replaced by an unknown one, the other
		// fixture's barcode set, or an unknown gender with an RNA library in a DNA assay; the
		// expected codes are joined with commas in the order the service reports them.
		String[][] cases = { { batchXml(f, sample, "Male", "DNA", f.barcodeKitName).replace(f.assayName, "NoSuchAssay"), "99011" },
				{ batchXml(f, sample, "Male", "DNA", other.barcodeKitName), "990246" },
				{ batchXml(f, sample, "Robot", "RNA", f.barcodeKitName), "99010,95064" } };
		for (String[] c : cases) {
			try {
				bean(LimsService.class).createLibrarybatch(fromXml(LibraryBatchRequest.class, c[0]), new ArrayList<String>(), new LibraryBatchResponse());
				fail(c[1]);
			} catch (RDXException e) {
				assertEquals(c[1], String.join(",", codes(e)));
			}
		}
		// None of the refused requests may have stored a specimen under the sample id.
		assertEquals(0, SpecimenJobsTest.list("all", sample).getTotalElements());
	}

	/**
	 * Builds the experiment log map the crawler reads from a rig: exp_id is the plan id and short
	 * id joined by '#', and the file path and experiment name are built from the rig name and tag.
	 */
	static Map<String, Object> expLog(PlanRunDto p, String rig, String tag) {
		Map<String, Object> log = new HashMap<String, Object>();
		log.put("exp_id", p.getId() + "#" + p.getPlanShortId());
		log.put("filepath", "/results/" + rig + "/R_" + tag + "/");
		log.put("planned_run_short_id", p.getPlanShortId());
		log.put("experiment_name", "R_" + tag);
		log.put("end_time", "2021-02-03 04:05:06");
		log.put("flows", "500");
		log.put("Start Time", "2021-02-03 01:00:00");
		return log;
	}

	@Test
	public void crawlerHandsExecutedPlanToAnalysisOnceAndListsRigFolders() throws Exception {
		CatalogueFixture f = CatalogueFixture.create(context, "DNA");
		String tag = uid("S8");
		PlanRunDto p = executedPlan(f, tag, 2);
		CrawlerService crawler = bean(CrawlerService.class);
		// The first hand-off of an executed plan succeeds and echoes the folder, the plan id and a
		// report name of "Auto_" plus experiment name plus plan id.
		Map<String, String> start = crawler.saveExperment(expLog(p, "S5R1", tag));
		assertEquals("true", start.get("Success"));
		assertEquals("/results/S5R1/R_" + tag + "/", start.get("path"));
		assertEquals(String.valueOf(p.getId()), start.get("expId"));
		assertEquals("530", start.get("args"));
		assertEquals("Auto_R_" + tag + p.getId(), start.get("report_name"));
		final Integer id = p.getId();
		// The stored experiment is expected to hold the folder, "Started" status, 500 flows from
		// the log, the rig name, a complete transfer, the experiment name and a log text
		// containing a start_time key.
		Object[] saved = inTx(s -> {
			RdxExperiment e = bean(ExperimentDAO.class).loadExperiment(id);
			return new Object[] { e.getExpDir(), e.getAnalysisStatus(), e.getFlows(), e.getPgmName(), e.getFtpStatus(), e.getExpName(),
					e.getLog().contains("\"start_time\"") };
		});
		assertArrayEquals(new Object[] { "/results/S5R1/R_" + tag + "/", "Started", 500, "S5R1", "Complete", "R_" + tag, true }, saved);

		// A second hand-off of the same plan without an end time must be refused.
		Map<String, Object> again = expLog(p, "S5R1", tag);
		again.remove("end_time");
		assertEquals("false", crawler.saveExperment(again).get("Success"));
		// An exp_id whose short id does not match the plan is refused, and so is a bare plan id
		// without the '#' part.
		Map<String, Object> unknown = expLog(p, "S5R1", tag);
		unknown.put("exp_id", p.getId() + "#ZZZZZ");
		assertEquals("false", crawler.saveExperment(unknown).get("Success"));
		unknown.put("exp_id", String.valueOf(p.getId()));
		assertEquals("false", crawler.saveExperment(unknown).get("Success"));

		// a run that has reached the analysis can no longer be deleted
		PlanRunDeleteDto del = new PlanRunDeleteDto();
		// Any error code is accepted here; the test only checks that the delete is refused.
		del.setIds(Collections.singletonList(p.getId()));
		try {
			bean(PlanRunService.class).deletePlanrun(del);
			fail();
		} catch (RDXException e) {
			assertFalse(codes(e).isEmpty());
		}

		// Registers a rig named "S5_" plus the tag, of the rig type whose value is "S5", with
		// /results as its root folder, so its folder appears in getRigPath; the tag also serves as
		// serial and key so each run stores a distinct rig.
		final String rig = "S5_" + tag;
		inTx(s -> {
			try {
				GenericDAO dao = (GenericDAO) bean("genericDAO");
				RdxRig r = new RdxRig();
				r.setName(rig);
				r.setVersion("1");
				r.setRdxRigTypes(dao.getEntityByName(RdxRigTypes.class, "S5", "value"));
				r.setComments("");
				r.setFtpserver("localhost");
				r.setFtpusername("ionguest");
				r.setFtppassword("");
				r.setFtprootdir("/results");
				r.setState("");
				r.setStatus("");
				r.setAlarms("");
				r.setRestApiKey(tag);
				r.setUpdatehome("");
				r.setSerial(tag);
				r.setUserName("");
				Date now = new Date();
				r.setLastConnectedDate(now);
				r.setLastInitDate(now);
				r.setLastWaterCleanDate(now);
				r.setLastExperimentDate(now);
				r.setLastVerificationDate(now);
				r.setLastChlorideCleanDate(now);
				dao.saveOrUpdate(r);
				return null;
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		assertTrue(crawler.getRigPath().contains("/results/" + rig));
	}

	/**
	 * Creates missing parent folders first, then writes the text as UTF-8, replacing any existing
	 * file.
	 */
	static void write(File file, String text) throws Exception {
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes("UTF-8"));
	}

	/**
	 * A finished analysis of a one-library run, as the analysis hand-back leaves it: the output folder
	 * with the bead-mask stats and the base caller report, the result named and completed, and its
	 * Run QC and Sample QC values. Returns the result id and the specimen's id.
	 */
	static Integer[] finishedResult(CatalogueFixture f, String tag) throws Exception {
		final PlanRunDto p = executedPlan(f, tag, 1);
		// A fresh temporary folder per call, so results from different runs never share files.
		final File dir = Files.createTempDirectory("analysis").toFile();
		// Bead-mask stats: 1200 total wells minus 200 excluded gives the 1000 addressable wells
		// expected later; 800 bead wells, 600 live, 150 test fragment and 450 library beads give
		// the loading percentages asserted in the metrics test.
		write(new File(dir, "SigProcActor-00/analysis.bfmask.stats"), "[global]\nTotal Wells = 1200\nExcluded Wells = 200\n"
				+ "Bead Wells = 800\nLive Beads = 600\nTest Fragment Beads = 150\nLibrary Beads = 450\n");
		// Base caller report with filtered read counts 90, 45 and 15 and 300 final library reads,
		// which the filtering metrics test divides by the 450 library beads.
		write(new File(dir, "BaseCallingActor-00/BaseCaller.json"), "{\"Filtering\":{\"LibraryReport\":{\"filtered_polyclonal\":90,"
				+ "\"filtered_primer_dimer\":45,\"filtered_low_quality\":15,\"final_library_reads\":300}}}");
		return inTx(s -> {
			try {
				GenericDAO dao = (GenericDAO) bean("genericDAO");
				// The executed one-library plan has exactly one library prep; its stored result is
				// the one completed here and linked to a new Analysis pointing at the temporary
				// folder.
				RdxExperimentLibraryprep elp = bean(ExperimentDAO.class).loadExperiment(p.getId()).getRdxExperimentLibrarypreps().iterator().next();
				Analysis analysis = new Analysis();
				analysis.setName("Auto_" + tag);
				analysis.setFilePath(dir.getPath());
				dao.saveOrUpdate(analysis);
				elp.setAnalysis(analysis);
				RdxResults r = elp.getRdxResults();
				r.setResultsName("Auto_" + tag);
				r.setAnalysisStatus("Completed");
				r.setAnalysisVersion("5.10");
				r.setQcStatus(true);
				// Each row is QC kind, metric name, library type and value; two Run QC metrics and
				// one Sample QC metric, all for DNA.
				String[][] qcs = { { "Run QC", "Percent Loading", "DNA", "86.5" }, { "Run QC", "Key Signal", "DNA", "97" },
						{ "Sample QC", "Mapped Reads", "DNA", "1200000" } };
				for (String[] q : qcs) {
					RdxQctype type = new RdxQctype();
					type.setVersion("1");
					type.setRdxAllowedQcTypes(dao.getEntityByName(RdxAllowedQcTypes.class, q[0], "value"));
					type.setQcName(q[1]);
					// The unique name is suffixed with the tag so QC types from repeated runs do
					// not clash.
					type.setUniqueName(q[1] + "_" + tag);
					type.setDescription(q[1]);
					type.setMaxThreshold(1e9);
					type.setLibraryType(q[2]);
					type.setDataType("FLOAT");
					type.setCreatedDatetime(new Date());
					dao.saveOrUpdate(type);
					RdxRuntemplateqc template = new RdxRuntemplateqc();
					template.setRdxQctype(type);
					template.setRdxAssay(elp.getRdxAssay());
					// The run template QC and the result QC share the range 30 to 100; the
					// result's status is stored as Passed directly and not derived from the value.
					template.setThreshold(30);
					template.setUpperThreshold(100);
					dao.saveOrUpdate(template);
					RdxResultsqc qc = new RdxResultsqc();
					qc.setRdxResults(r);
					qc.setRdxQctype(type);
					qc.setRdxRuntemplateqc(template);
					qc.setThreshold(30);
					qc.setUpperThreshold(100);
					qc.setValue(Double.valueOf(q[3]));
					qc.setRdxRunStatus(new RdxRunStatus("Passed"));
					dao.saveOrUpdate(qc);
				}
				// Result id first, specimen id second; the metrics test indexes the array in this
				// order.
				return new Integer[] { r.getId(), elp.getRdxSpecimen().getId() };
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
	}

	@Test
	public void resultMetricsQcReportReviewAndNotes() throws Exception {
		CatalogueFixture f = CatalogueFixture.create(context, "DNA");
		String tag = uid("S9");
		Integer[] ids = finishedResult(f, tag);
		Integer resultId = ids[0];
		login("iondx1", "iondx1pw");
		DataService data = bean(DataService.class);
		// Result info for the fixture's assay and the specimen of the finished result; its single
		// library is named tag plus "_lib0".
		ResultInfoDto info = data.getResultsInfo(
				new PageRequest(0, 25, Sort.Direction.ASC, "id"), f.assayId, ids[1]).getContent().get(0);
		assertEquals("Passed", info.getQcStatus());
		assertTrue(info.isAnalysisComplete());
		assertEquals(tag + "_lib0", info.getLibraryNames());
		// Completed runs filtered by the tag and sorted by specimen name; one row with one result
		// is expected.
		Page<CompletedRunsResultDto> runs = data.getCompletedRunsAndResults(new PageRequest(0, 25, Sort.Direction.ASC, "specimen.value"), tag);
		assertEquals(1, runs.getTotalElements());
		CompletedRunsResultDto run = runs.getContent().get(0);
		assertEquals(Arrays.asList(ids[1], tag + "_s0", f.assayId, f.assayName, 1L), Arrays.<Object> asList(run.getSpecimen().getId(),
				run.getSpecimen().getValue(), run.getAssay().getId(), run.getAssay().getValue(), run.getResults()));

		List<String> loading = new ArrayList<String>();
		for (MetricsDto m : data.getLoadingMatrics(resultId)) {
			loading.add(m.getName() + "=" + m.getCount() + "/" + m.getPercentage());
		}
		// Expected counts and percentages follow from the stats file: 800 of 1000 wells is 80.0,
		// 600 of 800 is 75.0, 150 of 600 is 25.0 and 450 of 600 is 75.0; the addressable wells
		// have no percentage.
		assertEquals(Arrays.asList("Total Addressable Wells=1000/null", "Wells With ISPs=800/80.0", "Live ISPs=600/75.0",
				"Control ISPs=150/25.0", "Library ISPs=450/75.0"), loading);
		List<String> filtering = new ArrayList<String>();
		for (MetricsDto m : data.getFilteringMetrics(resultId)) {
			filtering.add(m.getName() + "=" + m.getCount() + "/" + m.getPercentage());
		}
		// Each count is taken against the 450 library beads: 90 gives 20.0, 45 gives 10.0, 15
		// gives 3.3 and 300 gives 66.7, rounded to one decimal.
		assertEquals(Arrays.asList("Filtered: Polyclonal=90/20.0", "Filtered: Primer-Dimer=45/10.0", "Filtered: Low Quality=15/3.3",
				"Usable Library Reads=300/66.7"), filtering);

		List<QCMetricsWrapperDto> runQc = data.getQCReport(resultId, "Run QC");
		List<String> names = new ArrayList<String>();
		for (QCMetricsDto m : runQc.get(0).getData()) {
			names.add(m.getMetricName() + "=" + m.getValue() + ":" + m.getqCStatus());
		}
		// Expected in name order, which differs from the order the QC rows were saved in.
		assertEquals(Arrays.asList("Key Signal=97.0:Passed", "Percent Loading=86.5:Passed"), names);
		List<QCMetricsWrapperDto> sampleQc = data.getQCReport(resultId, "Sample QC");
		// Sample QC is grouped by library type, so the DNA metric appears under the title "Library
		// DNA".
		assertEquals("Library DNA", sampleQc.get(0).getTitle());
		assertEquals("Mapped Reads", sampleQc.get(0).getData().get(0).getMetricName());
		assertEquals("Passed", data.getQCReportSpecimenDetails(resultId).getqCStatus());

		assertEquals("Auto_" + tag, data.getMainReviewResult(resultId).getReportName());
		TabConfigDto tabs = data.getTabConfigs(resultId);
		// a DNA assay without CNV baseline or gene file: no CNV or clinical tabs
		assertTrue(tabs.isSummary() && tabs.isSim() && tabs.isHotspotVariant() && !tabs.isCnv() && !tabs.isClinical() && !tabs.isFusion());
		// A note on the result is stored through addNotes and read back as the first note of that
		// result.
		NoteDto note = new NoteDto();
		note.setEntityId(resultId);
		note.setMessage("reviewed");
		assertTrue(data.addNotes(note));
		assertEquals("reviewed", data.getNotes(resultId).get(0).getMessage());
	}
}
