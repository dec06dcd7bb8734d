/*
 * Tests the install-template service end to end: verification runs are planned, executed and
 * reported on templates that AssayFixture provides. The shared fixture and login are set up once
 * for the class. The plan helper creates a plan through the service, then reads the stored
 * experiment back inside a fixture transaction. The tests chain its ids through execution,
 * sequencing times, the PQ report and the paged run list, and also check that plan names are
 * unique.
 */
package com.taldetec.jobs;

import static org.junit.Assert.*;

import com.taldetec.dx.ionreporter.JobTestSupport;
import com.taldetec.dx.ionreporter.ir.services.InstallTemplateService;
import com.taldetec.dx.ionreporter.ir.services.model.InstallTemplatePlanRunDto;
import com.taldetec.dx.ionreporter.ir.services.model.InstrumentPlanRunDto;
import com.taldetec.dx.ionreporter.ir.services.model.ReportDetailsDto;
import com.taldetec.dx.ionreporter.ir.services.model.VerificationRunViewDto;
import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ngs.common.DxEConstant.PlanRunException;
import com.taldetec.dx.ngs.dataaccess.spring.api.ExperimentDAO;
import com.taldetec.dx.ngs.entities.RdxExperiment;
import com.taldetec.dx.ngs.entities.RdxResults;

import java.util.UUID;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;

/** Install templates (verification run plan and execution, run list, PQ report sections). */
public class InstallTemplateJobsTest extends JobTestSupport {

	/**
	 * Shared by both tests and set once in data(), so every test uses the same fixture and
	 * logged-in context.
	 */
	private static AssayFixture fx;

	@BeforeClass
	public static void data() {
		fx = AssayFixture.get(context);
		AssayFixture.login(context);
	}

	/**
	 * Looks the service bean up on each call rather than caching it in a field.
	 */
	private static InstallTemplateService installs() {
		return bean(InstallTemplateService.class);
	}

	/** Plans a verification run of the template; returns {experiment id, results id}. */
	static Integer[] plan(Integer template, String planName) {
		// Besides the two ids in the comment above, the returned array carries a third value: the
		// count of rig results on the plan's first results row.
		InstallTemplatePlanRunDto plan = new InstallTemplatePlanRunDto();
		plan.setAssayId(template);
		plan.setPlanName(planName);
		plan.setFieldEngineerName("Field Engineer");
		assertTrue(installs().createPlanRun(plan));
		// The experiment is looked up by the plan name with spaces turned into underscores; the
		// names used here have no spaces, so they match as given.
		final String stored = planName.replace(" ", "_");
		// The lookup and the walk over the experiment's collections both run inside fx.inTx, so
		// the entity and its results rows are read within one unit of work.
		return (Integer[]) fx.inTx(new AssayFixture.Work() {
			public Object run() throws Exception {
				RdxExperiment e = bean(ExperimentDAO.class).getExperimentByName(stored).get(0);
				// Takes the first results row; next() throws NoSuchElementException if the plan
				// stored none.
				RdxResults r = e.getRdxResultses().iterator().next();
				return new Integer[] { e.getId(), r.getId(), r.getRdxRigresultses().size() };
			}
		});
	}

	@Test
	public void verificationRunIsPlannedExecutedAndReported() throws Exception {
		InstallTemplateService s = installs();
		Integer template = fx.template("install_pgm", "Locked");
		assertEquals("530", s.getViewDetails(template).getChip());
		// A random eight-character suffix keeps each run's plan name new, because a name already
		// in use is refused (see the second test).
		String planName = "Site_" + UUID.randomUUID().toString().substring(0, 8);
		Integer[] ids = plan(template, planName);
		assertEquals(1, ids[2].intValue()); // one rig result (the sequencer) on a PGM install

		InstrumentPlanRunDto run = new InstrumentPlanRunDto();
		run.setPlanId(ids[0]);
		run.setAssayId(template);
		run.setBarcode("TK0001");
		assertTrue(s.executePlan(run));
		assertEquals("TK0001", s.getTemplatePreparationInfo(ids[1]).getKitbarcode());

		// Copied to a final local so the anonymous Work can read it.
		final Integer experimentId = ids[0];
		fx.inTx(new AssayFixture.Work() { // the sequencer reports its run times
			public Object run() throws Exception {
				fx.dao.getById(RdxExperiment.class, experimentId)
						.setLog("{\"start_time\":\"2024-01-02 10:11:12\",\"end_time\":\"2024-01-02 12:13:14\"}");
				return null;
			}
		});
		// The stored log times keep seconds, but the service reports them to the minute, so
		// 10:11:12 comes back as 10:11.
		assertEquals("2024-01-02 10:11", s.getSequencingInfo(ids[1]).getStartDate());
		assertEquals("2024-01-02 12:13", s.getSequencingInfo(ids[1]).getCompletionDate());

		ReportDetailsDto report = s.getReportDetails(ids[1]);
		assertEquals("PQ Report " + ids[1], report.getReportName());
		assertFalse(report.isShowTemplatePrep());
		assertFalse(report.isShowSignOff());
		assertTrue(report.isCanSignoff());
		assertNull(s.getSignOffDetails(ids[1]));

		// The loop reads one page of up to 1000 runs, newest planned run first.
		boolean listed = false; // named now, the run shows in the list
		for (VerificationRunViewDto v : s.getListVerificationRun(new PageRequest(0, 1000, Sort.Direction.DESC, "plannedRun"))) {
			// The |= keeps the flag true once any row matches the plan's experiment id.
			listed |= ids[0].equals(v.getPlannedRun().getId());
		}
		assertTrue(listed);
	}

	@Test
	public void planNamesAreUniqueAndWorkstationInstallsAlsoTemplate() throws Exception {
		Integer template = fx.template("install_ws", "Locked");
		String planName = "Site_" + UUID.randomUUID().toString().substring(0, 8);
		Integer[] ids = plan(template, planName);
		assertEquals(2, ids[2].intValue()); // sequencer and templating instrument
		assertTrue(installs().getReportDetails(ids[1]).isShowTemplatePrep());
		// The second plan with the same template and name must throw RDXException carrying the
		// duplicate-name code; fail() inside the try throws AssertionError, which the catch does
		// not take.
		try {
			plan(template, planName);
			fail("a second plan took a name in use");
		} catch (RDXException e) {
			assertEquals(PlanRunException.PLAN_NAME_DUPLICATE.getValue(), AssayJobsTest.code(e));
		}
	}
}
