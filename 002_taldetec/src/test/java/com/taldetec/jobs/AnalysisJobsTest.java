package com.taldetec.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.mongodb.BasicDBObject;
import com.mongodb.DBCollection;
import com.mongodb.MongoClient;
import com.taldetec.dx.ionreporter.JobTestSupport;
import com.taldetec.dx.ionreporter.ir.services.AnalysisWorkflowService;
import com.taldetec.dx.ionreporter.services.helpers.DxAnalysisWorkflowServiceHelper;
import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.entities.RdxActorConfig;
import com.taldetec.dx.ngs.entities.RdxAssay;
import com.taldetec.dx.ngs.entities.RdxCnvBaseline;
import com.taldetec.dx.ngs.entities.RdxExperiment;
import com.taldetec.dx.ngs.entities.RdxExperimentLibraryprep;
import com.taldetec.dx.ngs.entities.RdxResults;
import com.taldetec.dx.ngs.entities.RdxResultsqc;
import com.taldetec.dx.ngs.server.ver.RdxLocalAnalysisStarter;
import com.taldetec.ionreporter.ir.services.util.AnalysisStatusUpdaterUtil;
import com.taldetec.ionreporter.scheduling.ArchivalTask;
import com.taldetec.ionreporter.scheduling.EmailPollingTask;
import com.taldetec.ionreporter.scheduling.LogDeletionTask;
import com.taldetec.ngs.config.VersionConfig;
import com.taldetec.ngs.dataaccess.spring.api.VersionDAO;
import com.taldetec.ngs.mgc.entities.User;
import com.taldetec.ngs.ver.entities.Analysis;
import com.taldetec.ngs.ver.entities.GRWorkflow;
import com.taldetec.ngs.ws.data.AnalysisStatus;
import com.taldetec.ngs.ws.data.Module;
import com.taldetec.stubs.mongo.MongoStandIn;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.mail.Message;
import javax.mail.internet.MimeMessage;

import org.apache.commons.io.FileUtils;
import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Restrictions;
import org.joda.time.DateTime;
import org.junit.Test;
import org.springframework.scheduling.config.CronTask;
import org.springframework.scheduling.config.ScheduledTaskRegistrar;
import org.springframework.scheduling.support.ScheduledMethodRunnable;

/** Starting analyses through the analyzers and the engine, the status callback, the stand-alone starter, housekeeping. */
public class AnalysisJobsTest extends JobTestSupport {

	/**
	 * Each call makes a new, uniquely named folder under the system temp directory, and nothing
	 * here deletes it.
	 */
	static File tempDir(String prefix) throws Exception {
		return Files.createTempDirectory(prefix).toFile();
	}

	/** The start request of the run crawler for the fixture's run. */
	static Map<String, String> startRequest(InstrumentRunFixture f) {
		// The uid keeps the report name different between fixtures, and the result name later
		// contains it.
		Map<String, String> in = new HashMap<String, String>();
		in.put("expId", f.experiment.getId().toString());
		in.put("report_name", "Run" + f.uid);
		in.put("ts_dx_version", "5.10");
		in.put("operator", "Operator One");
		in.put("default_library_key", "TCAG");
		in.put("default_flow_order", "TACGTACG");
		in.put("site_name", "localhost");
		in.put("web_root", "http://localhost");
		in.put("barcode_args", "");
		in.put("default_command_line", "Analysis --from-beadfind");
		in.put("basecallerargs", "BaseCaller --barcode-filter 0.01");
		in.put("prebasecallerArgs", "");
		in.put("beadfindargs", "justBeadFind");
		in.put("3adapter", "ATCACCGACTGCCCATAGAGAGG");
		in.put("alignmentargs", "");
		in.put("calibrateargs", "");
		in.put("base_recalibrate", "false");
		in.put("nomatch_calibrate", "false");
		return in;
	}

	/** The library prep of the fixture's run with its analysis and result loaded. */
	static RdxExperimentLibraryprep prep(final InstrumentRunFixture f, final Integer id) {
		// Runs in a fixture transaction and initializes the analysis and result proxies while the
		// session is open, so callers can read them after it closes.
		return f.inTx(new InstrumentRunFixture.Work<RdxExperimentLibraryprep>() {
			public RdxExperimentLibraryprep run(Session s) {
				RdxExperimentLibraryprep prep = (RdxExperimentLibraryprep) s.get(RdxExperimentLibraryprep.class, id);
				Hibernate.initialize(prep.getAnalysis());
				Hibernate.initialize(prep.getRdxResults());
				return prep;
			}
		});
	}

	/** A run started by the crawler: its analysis folder made from the workflow template and run by the engine. */
	static InstrumentRunFixture startedRun() throws Exception {
		return started(new InstrumentRunFixture(context).build());
	}

	static InstrumentRunFixture started(InstrumentRunFixture f) throws Exception {
		// Uses the same service call as the crawler, and the tests then look for its effects in
		// the database and on disk.
		bean(AnalysisWorkflowService.class).startDatAnalysis(startRequest(f));
		return f;
	}

	/** Start the analysis of a run: result, Analysis row, analysis folder, ini files and run.sh run by the engine. */
	@Test
	public void startAnalysis() throws Exception {
		final InstrumentRunFixture f = startedRun();

		RdxExperimentLibraryprep prep = prep(f, f.expPrep.getId());
		Analysis analysis = prep.getAnalysis();
		assertNotNull("no analysis saved", analysis);
		// The start leaves the state at NOTSTARTED. It changes to COMPLETED only through the
		// status callback tested further down.
		assertEquals("NOTSTARTED", analysis.getStatus());
		// getFilePath points at the outputs folder, and the generated files sit in its parent.
		File dir = new File(analysis.getFilePath()).getParentFile();
		assertEquals("outputs", new File(analysis.getFilePath()).getName());
		RdxResults result = prep.getRdxResults();
		// The result name joins Auto_ with the report name, the experiment id and the result id.
		// For example, uid 7, experiment 3 and result 12 give Auto_Run7_3_12.
		assertEquals("Auto_Run" + f.uid + "_" + f.experiment.getId() + "_" + result.getId(), result.getResultsName());
		assertEquals("Pending", result.getStatus());

		for (String name : new String[] { "analysis.xml", "AnalysisData.json", "analysisSamples.json",
				"ion_params_00.json", "DefaultTFs.conf", "qcprotocol.json", "run.sh", "analysis.log" }) {
			assertTrue(name + " missing in " + dir, new File(dir, name).isFile());
		}
		// The fixture's TF entry is written as one comma-separated line.
		assertTrue(FileUtils.readFileToString(new File(dir, "DefaultTFs.conf"), "UTF-8")
				.contains("TF_" + f.uid + ",ATCG,TTCTGGTCTCGTACTCGAATGCTGTA"));
		String params = FileUtils.readFileToString(new File(dir, "ion_params_00.json"), "UTF-8");
		assertTrue(params, params.contains("\"pathToData\":\"" + f.expDir.getPath() + "\""));
		assertTrue(params, params.contains("\"runid\":\"" + f.uid + "\""));
		// The actor ini files sit under secondary/ and begin by importing the global ini.
		String ini = FileUtils.readFileToString(new File(dir, "secondary/SigProcActor.ini"), "UTF-8");
		assertTrue(ini, ini.startsWith("import global.ini"));
		assertTrue(ini, ini.contains("sp.input.path=" + f.expDir.getPath()));
		assertTrue(ini, ini.contains("analysis.analysis.id=" + analysis.getId()));
		assertTrue(FileUtils.readFileToString(new File(dir, "AnalysisData.json"), "UTF-8").contains(analysis.getId()));
		assertTrue(FileUtils.readFileToString(new File(dir, "run.sh"), "UTF-8").contains("NewAnalysisLauncher -r -l analysis.log analysis.xml"));
		// The log is only present because the engine ran run.sh during the start.
		assertTrue(FileUtils.readFileToString(new File(dir, "analysis.log"), "UTF-8").contains("Analysis completed"));

		// A second start of the same run is refused with HTTP status 501.
		assertEquals(501, refusal(startRequest(f)).getHttpStatusCode());
	}

	/** A second start of a run that comes before the first start has committed waits for it and is refused. */
	@Test
	public void secondStartBeforeCommit() throws Exception {
		final InstrumentRunFixture f = new InstrumentRunFixture(context).build();
		// The second start runs on its own thread while this thread still holds the first start's
		// transaction open.
		final java.util.concurrent.FutureTask<RDXException> second = new java.util.concurrent.FutureTask<RDXException>(() -> refusal(startRequest(f)));
		f.inTx(s -> {
			started(f);
			new Thread(second).start();
			try {
				// The wait is limited to three seconds so this transaction can still end and
				// commit.
				second.get(3, java.util.concurrent.TimeUnit.SECONDS);
			} catch (java.util.concurrent.TimeoutException e) {
				// still waiting for this start to commit
			}
			return null;
		});
		// After the commit, the blocked start finishes with the already-started error, and get()
		// now waits with no limit.
		assertEquals(DxEConstant.AnalysisException.ANALYSIS_ALL_READY_STARTED.getValue(), second.get().getRdxErrorCode());
	}

	/** A somatic assay's analysis is set up in CNV somatic mode (cnv.somatic=1 in the ini files), by each analyzer that sets it. */
	@Test
	public void startAnalysisSomatic() throws Exception {
		// Each application type gets its own fixture, because each fixture's run is started once.
		for (final String application : new String[] { "dna", "dna_rna", "rna" }) {
			final InstrumentRunFixture f = new InstrumentRunFixture(context).build();
			f.inTx(new InstrumentRunFixture.Work<Object>() {
				public Object run(Session s) {
					RdxAssay a = (RdxAssay) s.get(RdxAssay.class, f.assay.getId());
					a.setApplication(application);
					a.setIr40ReferencefileByFusionRefFile(a.getIr40ReferencefileByRegionfile());
					a.setVcType(DxConstants.ASSAY_TYPE.SOMATIC.getValue());
					RdxActorConfig c = (RdxActorConfig) s.createCriteria(RdxActorConfig.class).add(Restrictions.eq("grWorkflow", f.workflow)).uniqueResult();
					// Adds an empty cnv.somatic key after every opening brace of the actor config
					// JSON. For example, {"a":"1"} becomes {"cnv.somatic":"","a":"1"}. For a
					// somatic assay the start then writes cnv.somatic=1.
					c.setValue(c.getValue().replace("{", "{\"cnv.somatic\":\"\","));
					return null;
				}
			});
			File dir = new File(prep(started(f), f.expPrep.getId()).getAnalysis().getFilePath()).getParentFile();
			String ini = FileUtils.readFileToString(new File(dir, "secondary/SigProcActor.ini"), "UTF-8");
			assertTrue(application + ": " + ini, ini.contains("cnv.somatic=1"));
		}
	}

	/** A start is refused for an empty or invalid report name and for a run whose sequencer is not registered. */
	@Test
	public void startRefusals() throws Exception {
		final InstrumentRunFixture f = new InstrumentRunFixture(context).build();
		Map<String, String> in = startRequest(f);
		in.put("report_name", "");
		// An empty report name and one containing a slash are refused with two different error
		// codes.
		assertEquals("78001", refusal(in).getRdxErrorCode());
		in.put("report_name", "bad/name");
		assertEquals("78002", refusal(in).getRdxErrorCode());
		f.inTx(new InstrumentRunFixture.Work<Void>() {
			public Void run(Session s) {
				((RdxExperiment) s.get(RdxExperiment.class, f.experiment.getId())).setPgmName("unregistered" + f.uid);
				return null;
			}
		});
		RDXException unregistered = refusal(startRequest(f));
		assertEquals(501, unregistered.getHttpStatusCode());
		// A refused start leaves no Analysis on the library prep.
		assertNull(prep(f, f.expPrep.getId()).getAnalysis());
	}

	/** A run whose workflow template is not installed fails to start, and no analysis is left behind as started. */
	@Test
	public void startFailsWithoutTemplate() throws Exception {
		final InstrumentRunFixture f = new InstrumentRunFixture(context).build();
		f.inTx(new InstrumentRunFixture.Work<Void>() {
			public Void run(Session s) {
				((GRWorkflow) s.get(GRWorkflow.class, f.workflow.getId())).setName("Not Installed " + f.uid);
				return null;
			}
		});
		try {
			started(f);
			fail("start accepted");
		} catch (RuntimeException e) {
			// the start fails and the crawler may try again
		}
		// Even though the start failed, no Analysis is left on the library prep.
		assertNull(prep(f, f.expPrep.getId()).getAnalysis());
	}

	/**
	 * Returns the RDXException that a refused start throws, and fails the test when the start
	 * returns normally. Any other exception passes through to the caller.
	 */
	private static RDXException refusal(Map<String, String> in) {
		try {
			bean(AnalysisWorkflowService.class).startDatAnalysis(in);
		} catch (RDXException e) {
			return e;
		}
		fail("start accepted");
		return null;
	}

	/** Reanalysis of a finished run on a reanalysis assay: a new result and analysis reusing the parent's signal processing and base calling. */
	@Test
	public void reanalysis() throws Exception {
		final InstrumentRunFixture f = startedRun();
		Analysis parent = prep(f, f.expPrep.getId()).getAnalysis();
		File parentDir = new File(parent.getFilePath()).getParentFile();
		// Writes the parent's signal processing and base calling outputs, both inside outputs and
		// as .out markers beside it, for the reanalysis to reuse.
		for (String actor : new String[] { "SigProcActor-00", "BaseCallingActor-00" }) {
			FileUtils.writeStringToFile(new File(parent.getFilePath(), actor + "/" + actor + ".txt"), actor, "UTF-8");
			FileUtils.writeStringToFile(new File(parentDir, actor + ".out"), actor + " done", "UTF-8");
		}
		RdxAssay reanalysisAssay = f.reanalysisAssay();

		Map<String, String> in = startRequest(f);
		// Without expId, the request names the finished result, the assay and the reanalysis assay
		// instead.
		in.remove("expId");
		in.put("report_name", "Again" + f.uid);
		in.put("result_id", f.result.getId().toString());
		in.put("assay_id", f.assay.getId().toString());
		in.put("re_analysis_assay_id", reanalysisAssay.getId().toString());
		bean(AnalysisWorkflowService.class).reanalysis(in);

		// The new library prep is the only one of the experiment apart from the parent's.
		// uniqueResult would throw if there were more than one.
		RdxExperimentLibraryprep again = f.inTx(new InstrumentRunFixture.Work<RdxExperimentLibraryprep>() {
			public RdxExperimentLibraryprep run(Session s) {
				RdxExperimentLibraryprep prep = (RdxExperimentLibraryprep) s.createCriteria(RdxExperimentLibraryprep.class)
						.add(Restrictions.eq("rdxExperiment.id", f.experiment.getId()))
						.add(Restrictions.ne("id", f.expPrep.getId())).uniqueResult();
				Hibernate.initialize(prep.getAnalysis());
				Hibernate.initialize(prep.getRdxResults());
				return prep;
			}
		});
		// The parent and the new prep point at the same library prep row.
		assertEquals(f.prep.getId(), again.getRdxLibraryprep().getId());
		assertTrue(again.getRdxResults().getResultsName().startsWith("Again" + f.uid + "_"));
		assertFalse(again.getAnalysis().getId().equals(parent.getId()));
		File dir = new File(again.getAnalysis().getFilePath());
		// The parent's actor output was copied into the new analysis.
		assertEquals("SigProcActor-00", FileUtils.readFileToString(new File(dir, "SigProcActor-00/SigProcActor-00.txt"), "UTF-8"));
		assertTrue(new File(dir.getParentFile(), "BaseCallingActor-00.out").isFile());
		assertTrue(new File(dir.getParentFile(), "run.sh").isFile());
		// The parent prep keeps its original analysis.
		assertEquals(parent.getId(), prep(f, f.expPrep.getId()).getAnalysis().getId());
	}

	/** The engine reports the signal processing done and the job completed: QC values, result, checksum, analysis state and post-processing, whose Info.csv holds the computed QC. */
	@Test
	public void statusCallbackAndQcUpdate() throws Exception {
		final InstrumentRunFixture f = new InstrumentRunFixture(context).build();
		// Declares a Percent Loading QC with the range 30 to 100, which shows up later as [30-100]
		// in Info.csv.
		f.runTemplateQc("Percent Loading", "Run QC", 30, 100);
		started(f);
		Analysis analysis = prep(f, f.expPrep.getId()).getAnalysis();
		File outputs = new File(analysis.getFilePath());
		// The asserted 80.0 equals 40000 / (60000 - 10000) × 100, which lies inside 30–100, hence
		// Passed.
		FileUtils.writeStringToFile(new File(outputs, "SigProcActor-00/analysis.bfmask.stats"),
				"[global]\nTotal Wells = 60000\nExcluded Wells = 10000\nBead Wells = 40000\n", "UTF-8");

		AnalysisStatus status = new AnalysisStatus();
		status.setDir(outputs.getParent());
		status.setPid("4242");
		status.setPidStatus("completed");
		Module sigProc = new Module();
		sigProc.setName("SigProcActor");
		sigProc.setStatus("SUCCESS");
		status.setModules(Arrays.asList(sigProc));
		// A single call reports SigProcActor as SUCCESS and the job as completed, with pid 4242.
		bean(AnalysisStatusUpdaterUtil.class).doStatusUpdate(status, null);

		RdxResultsqc loading = f.inTx(new InstrumentRunFixture.Work<RdxResultsqc>() {
			public RdxResultsqc run(Session s) {
				RdxResultsqc qc = (RdxResultsqc) s.createCriteria(RdxResultsqc.class)
						.add(Restrictions.eq("rdxResults.id", f.result.getId())).uniqueResult();
				Hibernate.initialize(qc.getRdxRunStatus());
				return qc;
			}
		});
		assertEquals(80.0, loading.getValue(), 0.001);
		assertEquals("Passed", loading.getRdxRunStatus().getValue());
		Analysis done = prep(f, f.expPrep.getId()).getAnalysis();
		assertEquals("COMPLETED", done.getStatus());
		assertEquals(Integer.valueOf(100), done.getOverallProgress());
		assertEquals("4242", done.getPid());
		// The status update writes checksum_status.txt into the run's raw data folder.
		assertEquals("0", FileUtils.readFileToString(new File(f.expDir, "checksum_status.txt"), "UTF-8").trim());

		RdxResults result = null;
		// The result reaches Completed after doStatusUpdate returns, so it is polled every 500 ms
		// for up to 120 tries, that is 60 seconds.
		for (int i = 0; i < 120 && (result == null || !"Completed".equals(result.getStatus())); i++) {
			Thread.sleep(500);
			result = f.load(RdxResults.class, f.result.getId());
		}
		assertEquals("Completed", result.getStatus());
		assertEquals("Completed", result.getAnalysisStatus());
		assertTrue(result.isQcStatus());
		assertNotNull(result.getEndDatetimeStamp());
		String lims = f.inTx(new InstrumentRunFixture.Work<String>() {
			public String run(Session s) {
				return bean(DxAnalysisWorkflowServiceHelper.class)
						.getLIMSFolderPath((RdxExperimentLibraryprep) s.get(RdxExperimentLibraryprep.class, f.expPrep.getId()));
			}
		});
		assertTrue(FileUtils.readFileToString(new File(lims, "Info.csv"), "UTF-8").contains("Percent Loading,80.0,[30-100],Passed"));
	}

	/** The CNV baseline creation reports its end: the baseline becomes Active with its file, or Failed with the engine's errors. */
	@Test
	public void cnvBaselineStatus() throws Exception {
		final InstrumentRunFixture f = startedRun();
		final Analysis analysis = prep(f, f.expPrep.getId()).getAnalysis();
		// The uid keeps this baseline's name and folder apart from those of other fixtures.
		final String name = "N1Base_" + f.uid;
		final Integer id = f.inTx(new InstrumentRunFixture.Work<Integer>() {
			public Integer run(Session s) {
				RdxCnvBaseline baseline = new RdxCnvBaseline();
				baseline.setName(name);
				baseline.setDisplayName(name);
				baseline.setStatus("Creating");
				baseline.setAnalysis((Analysis) s.get(Analysis.class, analysis.getId()));
				s.save(baseline);
				return baseline.getId();
			}
		});
		String version = f.inTx(new InstrumentRunFixture.Work<String>() {
			public String run(Session s) throws Exception {
				return bean(VersionDAO.class).getLatestActiveVersion().getVersionName();
			}
		});
		// Built from a fixed data root, the latest active version and the baseline name. The
		// finally block removes the baseline's folder.
		File output = new File("/data/IR/data/IR_Org/Reference/" + version + "/CNV/Baselines/" + name + "/output");
		AnalysisStatus status = new AnalysisStatus();
		status.setDir(new File(analysis.getFilePath()).getParent());
		status.setPidStatus("completed");
		Module cnv = new Module();
		cnv.setName("CnvEvaluateAndCreateActor");
		cnv.setStatus("SUCCESS");
		status.setModules(Arrays.asList(cnv));
		try {
			// An empty errors list together with a result_file turns the baseline Active with that
			// file.
			FileUtils.writeStringToFile(new File(output, "create_baseline_output.json"),
					"{\"errors\":[],\"result_file\":\"" + output + "/baseline.txt\"}", "UTF-8");
			bean(AnalysisStatusUpdaterUtil.class).doStatusUpdate(status, null);
			RdxCnvBaseline done = f.load(RdxCnvBaseline.class, id);
			assertEquals("Active", done.getStatus());
			assertEquals(output + "/baseline.txt", done.getFilePath());

			// The same callback again, this time with an error, turns the baseline Failed and
			// stores the message of its first error.
			FileUtils.writeStringToFile(new File(output, "create_baseline_output.json"),
					"{\"errors\":[{\"message\":\"too few samples\"}]}", "UTF-8");
			bean(AnalysisStatusUpdaterUtil.class).doStatusUpdate(status, null);
			RdxCnvBaseline failed = f.load(RdxCnvBaseline.class, id);
			assertEquals("Failed", failed.getStatus());
			assertEquals("too few samples", failed.getErrorMessge());
		} finally {
			FileUtils.deleteDirectory(output.getParentFile());
		}
	}

	/** Runs the stand-alone analysis starter as its own program; returns its exit status. */
	static int runStarter(File analysisDir) throws Exception {
		// A new JVM with this test's class path. It gets the manager root property, the analysis
		// folder and the engine install folder as its arguments.
		ProcessBuilder builder = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-cp", System.getProperty("java.class.path"),
				"-DIONREPORTERMANAGERROOT=" + System.getProperty("IONREPORTERMANAGERROOT"),
				RdxLocalAnalysisStarter.class.getName(), analysisDir.getPath(),
				new File(VersionConfig.BIOSCOPEROOT_VERSION_PATH, "../../stubs/engine/install").getPath());
		// Output and errors go together into <folder>.starter.log, next to the folder.
		builder.redirectErrorStream(true).redirectOutput(new File(analysisDir.getParentFile(), analysisDir.getName() + ".starter.log"));
		// Blocks until the process ends and returns its exit status.
		return builder.start().waitFor();
	}

	/** The stand-alone starter runs a prepared analysis folder again from its AnalysisData.json, and marks a folder it cannot run as failed. */
	@Test
	public void standAloneStarter() throws Exception {
		InstrumentRunFixture f = startedRun();
		File dir = new File(prep(f, f.expPrep.getId()).getAnalysis().getFilePath()).getParentFile();
		// Deleting run.sh and the log shows that the starter writes and runs them again.
		new File(dir, "run.sh").delete();
		new File(dir, "analysis.log").delete();
		assertEquals(0, runStarter(dir));
		assertTrue(FileUtils.readFileToString(new File(dir, "analysis.log"), "UTF-8").contains("Analysis completed"));
		assertTrue(new File(dir, "run.sh").isFile());

		// Without analysis.xml, the starter exits with 1 and writes failed into .status.
		new File(dir, "analysis.xml").delete();
		assertEquals(1, runStarter(dir));
		assertTrue(FileUtils.readFileToString(new File(dir, ".status"), "UTF-8").contains("failed"));
		// An empty folder, with no AnalysisData.json, also exits with 1.
		assertEquals(1, runStarter(tempDir("empty")));
	}

	/** The start's scheduler runs the housekeeping tasks. */
	@Test
	public void schedulerHoldsHousekeeping() {
		List<String> scheduled = new ArrayList<String>();
		// Collects each cron task as class.method. The part from $$ on is cut, so a class name
		// such as ArchivalTask$$X becomes ArchivalTask.
		for (ScheduledTaskRegistrar registrar : context.getBeansOfType(ScheduledTaskRegistrar.class).values()) {
			for (CronTask task : registrar.getCronTaskList()) {
				// Assumes every cron task wraps a method; any other runnable type throws a
				// ClassCastException here.
				ScheduledMethodRunnable runnable = (ScheduledMethodRunnable) task.getRunnable();
				scheduled.add(runnable.getTarget().getClass().getSimpleName().replaceAll("\\$\\$.*", "") + "."
						+ runnable.getMethod().getName());
			}
		}
		// containsAll lets other scheduled tasks be present as well.
		assertTrue(scheduled.toString(), scheduled.containsAll(Arrays.asList("ArchivalTask.deleteRawData",
				"ArchivalTask.diskSpaceEmail", "ArchivalTask.deleteRestoredData", "EmailPollingTask.triggerMail",
				"LogDeletionTask.deleteExpiredLogs")));
	}

	/** Sets the result's status and moves its time stamp back by the given hours. */
	static void ageResult(final InstrumentRunFixture f, final String status, final int hours) {
		f.inTx(new InstrumentRunFixture.Work<Void>() {
			public Void run(Session s) {
				RdxResults result = (RdxResults) s.get(RdxResults.class, f.result.getId());
				result.setStatus(status);
				// The long constant keeps the product in long arithmetic; 48 hours gives 172800000
				// ms.
				result.setTimeStamp(new Date(System.currentTimeMillis() - hours * 3600000L));
				return null;
			}
		});
	}

	/** With raw data not kept, the raw data of finished runs older than the interval is deleted; running runs keep theirs. */
	@Test
	public void rawDataDeletion() throws Exception {
		InstrumentRunFixture done = new InstrumentRunFixture(context).build();
		InstrumentRunFixture running = new InstrumentRunFixture(context).build();
		// Both results are 48 hours old, and only their status differs.
		ageResult(done, "Completed", 48);
		ageResult(running, "SigProcActor : RUNNING", 48);
		// setConfig returns the old value, which is put back in finally.
		String keep = done.setConfig("keep_raw_data", "False");
		try {
			bean(ArchivalTask.class).deleteRawData();
		} finally {
			done.setConfig("keep_raw_data", keep);
		}
		assertFalse(done.expDir.exists());
		assertTrue(done.load(RdxExperiment.class, done.experiment.getId()).isRawDataDeleted());
		assertTrue(running.expDir.exists());
		assertFalse(running.load(RdxExperiment.class, running.experiment.getId()).isRawDataDeleted());
	}

	/** Runs finished before the archival period are archived (analysis files, final files, variant collection) and restored on request; restored data is cleaned up a year later. */
	@Test
	public void archiveAndRestore() throws Exception {
		final InstrumentRunFixture f = startedRun();
		final Analysis analysis = prep(f, f.expPrep.getId()).getAnalysis();
		String lims = f.inTx(new InstrumentRunFixture.Work<String>() {
			public String run(Session s) {
				Analysis a = (Analysis) s.get(Analysis.class, analysis.getId());
				// 200 days back: 200L × 24 × 3600000 = 17280000000 ms, which is past the int
				// range, so the arithmetic has to be long.
				a.setCompletedOn(new Date(System.currentTimeMillis() - 200L * 24 * 3600000L));
				return bean(DxAnalysisWorkflowServiceHelper.class)
						.getLIMSFolderPath((RdxExperimentLibraryprep) s.get(RdxExperimentLibraryprep.class, f.expPrep.getId()));
			}
		});
		File outputs = new File(analysis.getFilePath());
		FileUtils.writeStringToFile(new File(outputs, "VariantCallerActor-00/variants.vcf"), "##fileformat=VCFv4.1", "UTF-8");
		FileUtils.writeStringToFile(new File(lims, "Info.csv"), "run," + f.uid, "UTF-8");
		// the task reaches MongoDB on its default address: the variants are checked when this JVM's stand-in is there
		boolean withMongo = mongo.getPort() == MongoStandIn.DEFAULT_PORT;
		MongoClient client = new MongoClient("127.0.0.1", mongo.getPort());
		// The collection name is LibPrep<prep id>_<analysis id>.
		DBCollection variants = client.getDB("Variome").getCollection("LibPrep" + f.prep.getId() + "_" + analysis.getId());
		variants.insert(new BasicDBObject("_id", "meta").append("overallCall", "POS"));

		File archive = tempDir("archive");
		String archiveDir = f.setConfig("archive_dir", archive.getPath());
		// With disk_space at Long.MAX_VALUE nothing is archived; at 1 the same task archives the
		// run.
		String space = f.setConfig("disk_space", String.valueOf(Long.MAX_VALUE));
		try {
			bean(ArchivalTask.class).diskSpaceEmail();
			assertFalse("archived without space", f.load(RdxResults.class, f.result.getId()).isIsArchived());
			f.setConfig("disk_space", "1");
			bean(ArchivalTask.class).diskSpaceEmail();
		} finally {
			f.setConfig("disk_space", space);
			f.setConfig("archive_dir", archiveDir);
		}
		RdxResults archived = f.load(RdxResults.class, f.result.getId());
		assertTrue(archived.isIsArchived());
		File folder = new File(archived.getArchivePath());
		assertTrue(folder.getPath().startsWith(archive.getPath()));
		// The folder is named Plan_Plan<uid>_<uid>_LibPrep<prep id>. For example, uid 7 and prep 5
		// give Plan_Plan7_7_LibPrep5.
		assertEquals("Plan_Plan" + f.uid + "_" + f.uid + "_LibPrep" + f.expPrep.getId(), folder.getName());
		assertTrue(new File(folder, "Intermediate Result Files/VariantCallerActor-00/variants.vcf").isFile());
		assertTrue(new File(folder, "Final Result Files/Info.csv").isFile());
		assertTrue(new File(folder, "archival.log").isFile());
		// After archiving, the outputs and the final files are gone from their original places.
		assertFalse(outputs.exists());
		assertFalse(new File(lims).exists());
		if (withMongo) {
			assertTrue(FileUtils.readFileToString(new File(folder, "mongoDB_" + f.prep.getId() + ".json"), "UTF-8").contains("POS"));
			assertEquals(0, variants.count());
		}

		bean(ArchivalTask.class).restoreArchivedData(f.expPrep.getId());
		RdxResults restored = f.load(RdxResults.class, f.result.getId());
		assertFalse(restored.isIsArchived());
		assertTrue(restored.getIsDataRestored());
		assertTrue(new File(outputs, "VariantCallerActor-00/variants.vcf").isFile());
		assertTrue(new File(lims, "Info.csv").isFile());
		if (withMongo) {
			assertEquals("POS", variants.findOne().get("overallCall"));
		}
		// The restore removes the archive folder.
		assertFalse(folder.exists());

		f.inTx(new InstrumentRunFixture.Work<Void>() {
			public Void run(Session s) {
				((RdxResults) s.get(RdxResults.class, f.result.getId()))
						.setDataRestoredtimeStamp(new Date(System.currentTimeMillis() - 400L * 24 * 3600000L));
				return null;
			}
		});
		bean(ArchivalTask.class).deleteRestoredData();
		assertFalse(f.load(RdxResults.class, f.result.getId()).getIsDataRestored());
		assertFalse(outputs.exists());
		assertFalse(new File(lims).exists());
		client.close();
	}

	/** A restore whose variant import fails keeps the archive with the exported variants; it restores them once MongoDB is back. */
	@Test
	public void restoreKeepsArchiveWhenImportFails() throws Exception {
		// the task reaches MongoDB on its default address, where this JVM's stand-in has to be
		if (mongo.getPort() != MongoStandIn.DEFAULT_PORT) {
			return;
		}
		final InstrumentRunFixture f = startedRun();
		final Analysis analysis = prep(f, f.expPrep.getId()).getAnalysis();
		f.inTx(new InstrumentRunFixture.Work<Void>() {
			public Void run(Session s) {
				((Analysis) s.get(Analysis.class, analysis.getId()))
						.setCompletedOn(new Date(System.currentTimeMillis() - 200L * 24 * 3600000L));
				return null;
			}
		});
		String collection = "LibPrep" + f.prep.getId() + "_" + analysis.getId();
		MongoClient client = new MongoClient("127.0.0.1", mongo.getPort());
		client.getDB("Variome").getCollection(collection).insert(new BasicDBObject("_id", "meta").append("overallCall", "POS"));
		client.close();
		String archiveDir = f.setConfig("archive_dir", tempDir("archive").getPath());
		String space = f.setConfig("disk_space", "1");
		try {
			bean(ArchivalTask.class).diskSpaceEmail();
		} finally {
			f.setConfig("disk_space", space);
			f.setConfig("archive_dir", archiveDir);
		}
		File exported = new File(f.load(RdxResults.class, f.result.getId()).getArchivePath(), "mongoDB_" + f.prep.getId() + ".json");
		assertTrue(exported.isFile());

		mongo.close();
		try {
			bean(ArchivalTask.class).restoreArchivedData(f.expPrep.getId());
			fail("restored without the variants");
		} catch (RDXException e) {
			assertTrue(exported.isFile());
			assertTrue(f.load(RdxResults.class, f.result.getId()).isIsArchived());
		} finally {
			mongo = MongoStandIn.start(MongoStandIn.DEFAULT_PORT);
		}
		// The second restore, with MongoDB back, imports the exported variants and clears the
		// archived flag.
		bean(ArchivalTask.class).restoreArchivedData(f.expPrep.getId());
		assertFalse(f.load(RdxResults.class, f.result.getId()).isIsArchived());
		client = new MongoClient("127.0.0.1", mongo.getPort());
		assertEquals("POS", client.getDB("Variome").getCollection(collection).findOne().get("overallCall"));
		client.close();
	}

	/** Users whose password expires within the notice period get the expiry mail; others don't. */
	@Test
	public void passwordExpiryMail() throws Exception {
		InstrumentRunFixture f = new InstrumentRunFixture(context);
		final User expiring = f.newOperator("Secret42");
		User fresh = f.newOperator("Secret42");
		f.inTx(new InstrumentRunFixture.Work<Void>() {
			public Void run(Session s) {
				((User) s.get(User.class, expiring.getId())).setLastPasswordChangedDate(
						new DateTime().minusMonths(6).plusDays(3).toDate());
				return null;
			}
		});
		// A GreenMail SMTP server on a port chosen when it starts.
		GreenMail smtp = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP).dynamicPort());
		smtp.start();
		smtp.setUser("server@example.org", "n1smtp", "n1secret");
		// Points the mail task at the local server. Each old value is saved and put back in
		// finally.
		String[][] settings = { { "email_host_user", "n1smtp" }, { "email_host_password", "n1secret" },
				{ "email_host", "127.0.0.1" }, { "email_port", String.valueOf(smtp.getSmtp().getPort()) },
				{ "email_use_tls", "false" }, { "default_from_email", "server@example.org" } };
		String[] old = new String[settings.length];
		try {
			for (int i = 0; i < settings.length; i++) {
				old[i] = f.setConfig(settings[i][0], settings[i][1]);
			}
			bean(EmailPollingTask.class).triggerMail();
			// Waits up to 5 seconds for at least one message.
			smtp.waitForIncomingEmail(5000, 1);
			List<String> to = new ArrayList<String>();
			for (MimeMessage message : smtp.getReceivedMessages()) {
				// Only the first TO recipient of each message is collected.
				to.add(message.getRecipients(Message.RecipientType.TO)[0].toString());
			}
			assertTrue(to.toString(), to.contains(expiring.getEmailId()));
			assertFalse(to.contains(fresh.getEmailId()));
		} finally {
			for (int i = 0; i < settings.length; i++) {
				// Only settings that had an old value are put back.
				if (old[i] != null) {
					f.setConfig(settings[i][0], old[i]);
				}
			}
			smtp.stop();
		}
	}

	/** With automatic deletion on, the instrument and suite logs older than the retention period are deleted; other files stay. */
	@Test
	public void logDeletion() throws Exception {
		InstrumentRunFixture f = new InstrumentRunFixture(context);
		// The logs folder under catalina.base, resolved through the context's placeholder
		// resolver.
		File logs = new File(context.getBeanFactory().resolveEmbeddedValue("${catalina.base}"), "logs");
		// Seven months back, past the retention period.
		long old = new DateTime().minusMonths(7).getMillis();
		File oldLog = log(logs, "InstrumentPGM." + f.uid + ".log", old);
		File newLog = log(logs, "InstrumentOT." + f.uid + ".log", System.currentTimeMillis());
		File other = log(logs, "catalina." + f.uid + ".log", old);
		// With auto_deletion off the old log survives; switching it on deletes it.
		String auto = f.setConfig("auto_deletion", "false");
		try {
			bean(LogDeletionTask.class).deleteExpiredLogs();
			assertTrue(oldLog.exists());
			f.setConfig("auto_deletion", "true");
			bean(LogDeletionTask.class).deleteExpiredLogs();
		} finally {
			f.setConfig("auto_deletion", auto);
		}
		assertFalse(oldLog.exists());
		assertTrue(newLog.exists());
		assertTrue(other.exists());
	}

	private static File log(File dir, String name, long modified) throws Exception {
		File file = new File(dir, name);
		FileUtils.writeStringToFile(file, "log line", "UTF-8");
		// The modification time is what makes a file count as old or new here.
		file.setLastModified(modified);
		return file;
	}
}
