/*
 * Drives the instrument-facing services as a rig would: InstrumentService (v1) and, for the S5
 * type, an InstrumentServiceV2 obtained from InstrumentProviderFactory. Most tests build an
 * InstrumentRunFixture with a rig, API key and planned run, call the service with the rig name and
 * key, then reload entities inside fixture transactions to check what was stored. Refusals become
 * comparable values: refusal returns the HTTP status of an RDXException and v2Refusal the message
 * of an InstrumentException. Both fail the test when the call goes through. Builders such as
 * rigPost, audit and chip fill the request DTOs. runProgress also submits a real batch job through
 * shell to check that an aborted run ends it.
 */
package com.taldetec.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.taldetec.dx.ionreporter.JobTestSupport;
import com.taldetec.dx.ionreporter.ir.services.ConfigurationInstrumentService;
import com.taldetec.dx.ionreporter.ir.services.InstrumentService;
import com.taldetec.dx.ionreporter.ir.services.model.AuditEntryDto;
import com.taldetec.dx.ionreporter.ir.services.model.AuditesigObjectDto;
import com.taldetec.dx.ionreporter.ir.services.model.BarcodeValidationDto;
import com.taldetec.dx.ionreporter.ir.services.model.BarcodeValidationResponseDto;
import com.taldetec.dx.ionreporter.ir.services.model.ConfigDto;
import com.taldetec.dx.ionreporter.ir.services.model.ConfigurationInstrumentDto;
import com.taldetec.dx.ionreporter.ir.services.model.DoInstrumentAuditDto;
import com.taldetec.dx.ionreporter.ir.services.model.ErrorDto;
import com.taldetec.dx.ionreporter.ir.services.model.ExpkitValidationDto;
import com.taldetec.dx.ionreporter.ir.services.model.ExpkitValidationResponseDto;
import com.taldetec.dx.ionreporter.ir.services.model.FseBarcodeDto;
import com.taldetec.dx.ionreporter.ir.services.model.InstrumentBarcodeDto;
import com.taldetec.dx.ionreporter.ir.services.model.InstrumentObject;
import com.taldetec.dx.ionreporter.ir.services.model.InstrumentPlanRun;
import com.taldetec.dx.ionreporter.ir.services.model.KeyExperimentDto;
import com.taldetec.dx.ionreporter.ir.services.model.KitDto;
import com.taldetec.dx.ionreporter.ir.services.model.KitTypeDto;
import com.taldetec.dx.ionreporter.ir.services.model.Loggerdto;
import com.taldetec.dx.ionreporter.ir.services.model.ModeMismatchDto;
import com.taldetec.dx.ionreporter.ir.services.model.OTStatusDto;
import com.taldetec.dx.ionreporter.ir.services.model.PEStatusDto;
import com.taldetec.dx.ionreporter.ir.services.model.PlanExecutedDto;
import com.taldetec.dx.ionreporter.ir.services.model.PlanRunBarcodesUploadDto;
import com.taldetec.dx.ionreporter.ir.services.model.PlannedExperimentDto;
import com.taldetec.dx.ionreporter.ir.services.model.PlannedRunStateDto;
import com.taldetec.dx.ionreporter.ir.services.model.PlannedRunTimeDto;
import com.taldetec.dx.ionreporter.ir.services.model.RFIDTagDto;
import com.taldetec.dx.ionreporter.ir.services.model.RigDto;
import com.taldetec.dx.ionreporter.ir.services.model.RigDtoPost;
import com.taldetec.dx.ionreporter.ir.services.model.RigKitDto;
import com.taldetec.dx.ionreporter.ir.services.model.RigStatusDto;
import com.taldetec.dx.ionreporter.ir.services.model.SeqKitDto;
import com.taldetec.dx.ionreporter.ir.services.model.SeqKitsDto;
import com.taldetec.dx.ionreporter.ir.services.model.StatusMessageDto;
import com.taldetec.dx.ionreporter.ir.services.model.UpdateExpbarcodeDto;
import com.taldetec.dx.ionreporter.ir.services.model.UserDto;
import com.taldetec.dx.ionreporter.services.InstrumentAuditService;
import com.taldetec.dx.ionreporter.services.InstrumentProviderFactory;
import com.taldetec.dx.ionreporter.services.InstrumentServiceV2;
import com.taldetec.dx.ionreporter.services.UtilService;
import com.taldetec.dx.ionreporter.services.exception.InstrumentException;
import com.taldetec.dx.ionreporter.services.model.InstrumentAuditDto;
import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.entities.RdxAllowedInstrumentTypes;
import com.taldetec.dx.ngs.entities.RdxAllowedKitTypes;
import com.taldetec.dx.ngs.entities.RdxAuditesigobjects;
import com.taldetec.dx.ngs.entities.RdxBarcodePattern;
import com.taldetec.dx.ngs.entities.RdxExperiment;
import com.taldetec.dx.ngs.entities.RdxExperimentLibraryprep;
import com.taldetec.dx.ngs.entities.RdxExperimentchips;
import com.taldetec.dx.ngs.entities.RdxExperimentkit;
import com.taldetec.dx.ngs.entities.RdxFsecode;
import com.taldetec.dx.ngs.entities.RdxGlobalparameters;
import com.taldetec.dx.ngs.entities.RdxKitinfo;
import com.taldetec.dx.ngs.entities.RdxKitpart;
import com.taldetec.dx.ngs.entities.RdxPart4Kit;
import com.taldetec.dx.ngs.entities.RdxResults;
import com.taldetec.dx.ngs.entities.RdxRig;
import com.taldetec.ngs.mgc.entities.User;
import com.taldetec.ngs.mgc.entities.Version;
import com.taldetec.ngs.ver.entities.Analysis;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.hibernate.Session;
import org.hibernate.criterion.Restrictions;
import org.joda.time.DateTime;
import org.junit.Test;

/** The instrument API (v1 and V2) and the instrument list, called as the web layer would. */
public class InstrumentJobsTest extends JobTestSupport {

	/**
	 * Resolved from the context on every call; the tests hold no service field.
	 */
	private static InstrumentService instruments() {
		return bean(InstrumentService.class);
	}

	/**
	 * Runs the call and returns the HTTP status of the RDXException it throws. Any other exception
	 * type propagates. The return 0 after fail() only satisfies the compiler, since fail() always
	 * throws.
	 */
	private static int refusal(Runnable call) {
		try {
			call.run();
		} catch (RDXException e) {
			return e.getHttpStatusCode();
		}
		fail("call was not refused");
		return 0;
	}

	/** The rig reads itself and the server config with its key, registers a rig, and is refused with a bad key. */
	@Test
	public void rigIdentityAndConfig() throws Exception {
		// No build() here, so the fixture supplies only rigs and a key, not a planned run.
		final InstrumentRunFixture f = new InstrumentRunFixture(context);
		final RdxRig rig = f.newRig("PGM");
		// Read from the server rather than hard-coded, so the assertions hold in whatever mode the
		// server is running.
		String serverMode = bean(UtilService.class).getServerMode();

		RigDto dto = instruments().getRig(rig.getName(), rig.getName(), f.apiKey);
		assertEquals(rig.getName(), dto.getName());
		assertEquals(serverMode, dto.getServerMode());
		assertEquals("5.10", dto.getVersion().get("PGMVersion"));

		ConfigDto config = instruments().getConfig(rig.getName(), f.apiKey);
		// The config values sit in the first object of the response.
		Map<String, Object> values = config.getObjects().get(0);
		assertEquals(serverMode, values.get("server_mode"));
		assertEquals(Boolean.TRUE, values.get("verification_status"));
		assertEquals(serverMode, instruments().getServerMode(rig.getName(), f.apiKey).get("server_mode"));
		Loggerdto log = new Loggerdto();
		log.setMessage("hello");
		assertTrue(instruments().logInstrument(log, rig.getName(), f.apiKey).isStatus());

		// rigPost fills every field the save needs; the name gets a fresh six-character code so
		// repeated runs register a new rig.
		RigDtoPost post = rigPost("OT");
		String newRig = "ot" + InstrumentRunFixture.code(6);
		post.setName(newRig);
		// saveOrUpdateRig returns Object: a RigDto when the rig is saved, and an ErrorDto when the
		// rig's mode differs from the server's.
		RigDto saved = (RigDto) instruments().saveOrUpdateRig(post, newRig, rig.getName(), f.apiKey);
		assertEquals("OT", saved.getRigType());
		assertEquals("Idle", f.load(RdxRig.class, newRig).getState());

		// The same post with a foreign rig mode is answered with an ErrorDto, not an exception.
		post.setRigMode("mode-of-another-server");
		ErrorDto mismatch = (ErrorDto) instruments().saveOrUpdateRig(post, newRig, rig.getName(), f.apiKey);
		assertEquals("mode_mismatch", mismatch.getMessage());

		// A second rig whose last verification date is moved 31 months back, to compare with the
		// freshly registered one.
		final RdxRig overdue = f.newRig("PGM");
		f.inTx(new InstrumentRunFixture.Work<Void>() {
			public Void run(Session s) {
				((RdxRig) s.get(RdxRig.class, overdue.getName())).setLastVerificationDate(new DateTime().minusMonths(31).toDate());
				return null;
			}
		});
		// dto was read before the overdue rig existed. The fresh rig's value is asserted above
		// 850, while the overdue rig gets a negative value and verification status false.
		assertTrue(dto.getLastVerificationDate() > 850);
		RigDto expired = instruments().getRig(overdue.getName(), rig.getName(), f.apiKey);
		assertTrue(expired.getLastVerificationDate() < 0);
		assertFalse(expired.getVerificationStatus());

		// A key that does not match is refused with HTTP status 520.
		assertEquals(520, refusal(new Runnable() {
			public void run() {
				instruments().getRig(rig.getName(), rig.getName(), "wrong" + f.apiKey);
			}
		}));
		// The same refused call is repeated to inspect its codes: a generic instrument error on
		// the outer RDXException, wrapping an inner RDXException that carries
		// authentication-failed.
		try {
			instruments().getRig(rig.getName(), rig.getName(), "wrong" + f.apiKey);
			fail("wrong key accepted");
		} catch (RDXException e) {
			assertEquals(DxEConstant.IntrumentException.GENERIC_INSTRUMENT_EXCEPTION.getValue(), e.getRdxErrorCode());
			assertEquals(DxEConstant.IntrumentException.AUTHENTICATION_FAILED.getValue(), ((RDXException) e.getException()).getRdxErrorCode());
		}
	}

	/** A planned run is found by short code and by chip barcode, read and marked executed; unknown codes give no object. */
	@Test
	public void planLookup() throws Exception {
		// build() adds a planned run, reachable by f.uid, with its experiment, results row, chip
		// and sequencing kits.
		InstrumentRunFixture f = new InstrumentRunFixture(context).build();
		String rig = f.rig.getName();

		InstrumentObject plan = instruments().getPlannedRun(f.uid, rig, f.apiKey).getObjects().get(0);
		assertEquals(f.uid, plan.getPlanShortId());
		assertEquals(Integer.valueOf(1), plan.getSampleCount());
		assertEquals(f.chipKit.getName(), plan.getChiptype());
		assertEquals(f.seqKit.getName(), plan.getSequencekitname());
		// An unknown short code and an unknown chip barcode give different empty shapes: an empty
		// object list for the first, a null list for the second.
		assertTrue(instruments().getPlannedRun("ZZZZ9", rig, f.apiKey).getObjects().isEmpty());
		assertNull(instruments().getPlannedRunByChipBarcode("none" + f.uid, rig, f.apiKey).getObjects());

		PlannedExperimentDto planned = instruments().plannedExperiment(f.uid, rig, f.apiKey).getObjects().get(0);
		assertEquals(f.experiment.getId(), planned.getId());
		assertFalse(planned.getPlanExecuted());
		PlanExecutedDto executed = new PlanExecutedDto();
		executed.setPlanExecuted(true);
		// The executed flag is checked by reloading the experiment, not by trusting the call's
		// return.
		instruments().UpdatePlannedExperiment(planned.getId(), rig, f.apiKey, executed);
		assertTrue(f.load(RdxExperiment.class, f.experiment.getId()).isPlanExecuted());
	}

	/** Sequencer and templating-unit progress reports update the run and assign the OT rig; an aborted run ends its analysis job. */
	@Test
	public void runProgress() throws Exception {
		InstrumentRunFixture f = new InstrumentRunFixture(context).build();
		String rig = f.rig.getName();
		// The templating unit reports under its own OT rig; those reports link that rig to the
		// run's result (checked with rigOfResult below).
		RdxRig ot = f.newRig("OT");

		PEStatusDto pe = new PEStatusDto();
		pe.setPlanshortcode(f.uid);
		pe.setPgmname(rig);
		pe.setPgmstatus("Started");
		pe.setPgmdxsoftversion("5.10.1");
		pe.setTimestamp("2026-01-02 03:04:05");
		// The Started report records the status and software version on the experiment.
		instruments().pEStatusUpdate(pe, rig, f.apiKey);

		OTStatusDto started = new OTStatusDto();
		started.setOTstatus("Started");
		started.setPlanshortcode(f.uid);
		started.setTimestamp("2026-01-02 04:00:00");
		started.setUsername("Operator One");
		// The Started and Complete reports fill the one-touch start and end times. The assertions
		// compare them through utc(), so the timestamp text is expected back unchanged in UTC.
		instruments().otStatusUpdate(started, ot.getName(), f.apiKey);
		OTStatusDto done = new OTStatusDto();
		done.setOTstatus("Complete");
		done.setPlanshortcode(f.uid);
		done.setTimestamp("2026-01-02 09:00:00");
		instruments().otStatusUpdate(done, ot.getName(), f.apiKey);

		PlannedRunTimeDto time = new PlannedRunTimeDto();
		time.setShortCodeID(f.uid);
		time.setTotalTime("300");
		time.setRemainingTime("120");
		time.setOtNextUpdateTimestamp(new Date());
		// Sent twice with the same next-update timestamp; the second call's remaining time of 200
		// does not replace the stored 120, as asserted below.
		instruments().setPlannedRunTime(time, ot.getName(), f.apiKey);
		time.setRemainingTime("200");
		instruments().setPlannedRunTime(time, ot.getName(), f.apiKey);

		KeyExperimentDto key = new KeyExperimentDto();
		key.setPlanShortCode(f.uid);
		key.setRestApikey("runkey" + f.uid);
		instruments().updateKeyExperiment(key, rig, f.apiKey);

		RdxExperiment run = f.load(RdxExperiment.class, f.experiment.getId());
		assertEquals("Started", run.getPgmStatus());
		assertEquals("5.10.1", run.getVersion());
		assertEquals("Complete", run.getOneTouchStatus());
		assertEquals("2026-01-02 09:00:00", utc(run.getOneTouchEndTime()));
		assertEquals("2026-01-02 04:00:00", utc(run.getOneTouchStartTime()));
		assertEquals("120", run.getOtProcTimeLeft());
		assertEquals("300", run.getOtTotalProcTime());
		assertEquals("runkey" + f.uid, run.getRestApiKey());
		assertEquals(ot.getName(), rigOfResult(f));

		// A job that sleeps long enough to still be queued or running when the run is aborted.
		File job = File.createTempFile("job" + f.uid, ".sh");
		FileUtils.writeStringToFile(job, "sleep 300\n", "UTF-8");
		// qsub -terse prints only the job id; trim drops the trailing newline so the id can be
		// stored as the analysis pid.
		final String jobId = shell("qsub -terse -q all.q -wd " + job.getParent() + " " + job.getPath()).trim();
		// Links an analysis holding that job id to the run's library prep, which is how the abort
		// below finds the job to end.
		f.inTx(new InstrumentRunFixture.Work<Void>() {
			public Void run(Session s) {
				Analysis analysis = new Analysis();
				analysis.setName("Auto_" + f.uid);
				analysis.setPid(jobId);
				s.save(analysis);
				((RdxExperimentLibraryprep) s.get(RdxExperimentLibraryprep.class, f.expPrep.getId())).setAnalysis(analysis);
				return null;
			}
		});
		pe.setPgmstatus("Aborted");
		instruments().pEStatusUpdate(pe, rig, f.apiKey);
		assertEquals("Aborted", f.load(RdxExperiment.class, f.experiment.getId()).getPgmStatus());
		// qacct must report exit status 137 for the job, which is 128 + 9, the status a shell
		// gives a process ended by SIGKILL.
		assertTrue(shell("qacct -j " + jobId).matches("(?s).*exit_status +137.*"));
	}

	/** The templating unit's run time, read from its JSON, keeps the next-update timestamp. */
	@Test
	public void plannedRunTimeFromJson() throws Exception {
		InstrumentRunFixture f = new InstrumentRunFixture(context).build();
		// Jackson maps the snake_case keys onto the DTO, and the next-update timestamp arrives as
		// epoch milliseconds.
		PlannedRunTimeDto time = new com.fasterxml.jackson.databind.ObjectMapper().readValue("{\"shortcodeid\":\"" + f.uid
				+ "\",\"total_time\":\"300\",\"remaining_time\":\"120\",\"ot_next_update_timestamp\":1767225600000}", PlannedRunTimeDto.class);
		instruments().setPlannedRunTime(time, f.newRig("OT").getName(), f.apiKey);
		// The stored timestamp must keep the exact millisecond value from the JSON.
		assertEquals(1767225600000L, f.load(RdxExperiment.class, f.experiment.getId()).getOtLastUpdateTimestamp().getTime());
	}

	/** Runs a command of the run's PATH (the host stand-ins) and returns its output. */
	static String shell(String command) throws Exception {
		// Standard error is merged into standard output. The output is read to the end before
		// waitFor(), so the process cannot block on a full pipe. The exit code is not checked.
		Process process = new ProcessBuilder("/bin/bash", "-c", command).redirectErrorStream(true).start();
		String out = IOUtils.toString(process.getInputStream(), "UTF-8");
		process.waitFor();
		return out;
	}

	/** The chip-prep unit reports plan state, progress and barcodes; pending chip-prep runs are listed. */
	@Test
	public void chefRunProgress() throws Exception {
		InstrumentRunFixture f = new InstrumentRunFixture(context).build();
		RdxRig chef = f.newRig("CHEF");
		// Makes the template kit allowed on the chef instrument type and gives the experiment a
		// TemplatingKit row, so the chef sees the kit and the run as pending.
		f.inTx(new InstrumentRunFixture.Work<Void>() {
			public Void run(Session s) {
				RdxKitinfo kit = (RdxKitinfo) s.get(RdxKitinfo.class, f.templateKit.getId());
				kit.setRdxAllowedInstrumentTypes(InstrumentRunFixture.lookup(s, RdxAllowedInstrumentTypes.class, "chef"));
				RdxExperimentkit templating = new RdxExperimentkit();
				templating.setRdxExperiment((RdxExperiment) s.get(RdxExperiment.class, f.experiment.getId()));
				templating.setRdxAllowedKitTypes(InstrumentRunFixture.lookup(s, RdxAllowedKitTypes.class, "TemplatingKit"));
				s.save(templating);
				return null;
			}
		});
		List<String> chefKits = new ArrayList<String>();
		for (KitTypeDto kit : instruments().getCHEFActiveKits(chef.getName(), f.apiKey, Arrays.asList("TemplatingKit"))) {
			chefKits.add(kit.getName());
		}
		assertTrue(chefKits.contains(f.templateKit.getName()));
		// The first page (offset 0), newest first.
		List<InstrumentPlanRun> pending = instruments().getCHEFPendingPlannedRuns(chef.getName(), f.apiKey, 0, "desc");
		assertTrue(planIds(pending).contains(f.uid));

		PlannedRunStateDto state = new PlannedRunStateDto();
		state.setRigName(chef.getName());
		state.setPlanShortId(f.uid);
		state.setPlanState("reserved");
		state.setOperatorName("Chef Operator");
		// Reserving the plan assigns the chef rig to the result and takes the run off the pending
		// list checked next.
		instruments().updatePlannedRunState(state);
		assertEquals(chef.getName(), rigOfResult(f));
		assertFalse(planIds(instruments().getCHEFPendingPlannedRuns(chef.getName(), f.apiKey, 0, "asc")).contains(f.uid));

		// With a total process time of 200 and progress 25, the run is expected to hold 150.0 as
		// time left, matching 25% of 200 done.
		state.setRunningMode("Nonstop");
		state.setTotalProcessTime(200);
		state.setRigRunProgress(25);
		state.setRigStatus("running");
		instruments().updatePlannedRunProgress(state);

		PlanRunBarcodesUploadDto barcodes = new PlanRunBarcodesUploadDto();
		barcodes.setPlanShortId(f.uid);
		barcodes.setChipBarcode("CB" + f.uid);
		barcodes.setPartNumber("A27754");
		barcodes.setLotNumber("LOT" + f.uid);
		barcodes.setExpDate("301231");
		barcodes.setPrepTemplatingState("Completed");
		// The upload fills the part and lot on the experiment's kit row and the chip barcode by
		// which the run is found below.
		instruments().updateExpbarcode(barcodes);

		RdxExperiment run = f.load(RdxExperiment.class, f.experiment.getId());
		assertEquals("Completed", run.getOneTouchStatus());
		assertEquals("Chef Operator", run.getOneTouchOperator());
		assertEquals("150.0", run.getOtProcTimeLeft());
		assertEquals("Running", f.load(RdxRig.class, chef.getName()).getState());
		assertEquals(f.uid, instruments().getPlannedRunByChipBarcode("CB" + f.uid, chef.getName(), f.apiKey)
				.getObjects().get(0).getPlanShortId());
		// uniqueResult() expects exactly one kit row per experiment and throws if there are more.
		RdxExperimentkit kit = f.inTx(new InstrumentRunFixture.Work<RdxExperimentkit>() {
			public RdxExperimentkit run(Session s) {
				return (RdxExperimentkit) s.createCriteria(RdxExperimentkit.class)
						.add(Restrictions.eq("rdxExperiment.id", f.experiment.getId())).uniqueResult();
			}
		});
		assertEquals("A27754", kit.getPartNumber());
		assertEquals("LOT" + f.uid, kit.getLotNumber());
	}

	/** The chip-prep unit's barcodes and state are stored for a run that has no templating kit entry yet. */
	@Test
	public void chefBarcodesWithoutTemplatingKit() throws Exception {
		// Unlike chefRunProgress, no TemplatingKit row is added first. The lookup below must still
		// find exactly one row holding the lot, so the upload creates it.
		final InstrumentRunFixture f = new InstrumentRunFixture(context).build();
		PlanRunBarcodesUploadDto barcodes = new PlanRunBarcodesUploadDto();
		barcodes.setPlanShortId(f.uid);
		barcodes.setChipBarcode("CB" + f.uid);
		barcodes.setLotNumber("LOT" + f.uid);
		barcodes.setExpDate("301231");
		barcodes.setPrepTemplatingState("Completed");
		instruments().updateExpbarcode(barcodes);

		assertEquals("Completed", f.load(RdxExperiment.class, f.experiment.getId()).getOneTouchStatus());
		RdxExperimentkit kit = f.inTx(new InstrumentRunFixture.Work<RdxExperimentkit>() {
			public RdxExperimentkit run(Session s) {
				return (RdxExperimentkit) s.createCriteria(RdxExperimentkit.class)
						.add(Restrictions.eq("rdxExperiment.id", f.experiment.getId())).uniqueResult();
			}
		});
		assertEquals("LOT" + f.uid, kit.getLotNumber());
	}

	/** Chip barcode rules (type, reuse, expiry, format), the stored chip, sequencing kit barcodes and service badges. */
	@Test
	public void consumables() throws Exception {
		final InstrumentRunFixture f = new InstrumentRunFixture(context).build();
		String rig = f.rig.getName();
		// Using the current month keeps the bottom barcode from counting as expired whenever the
		// test runs.
		String thisMonth = new SimpleDateFormat("yyyyMM").format(new Date());
		// Layout the checks below rely on: "T1", the plan's uid, "ABCD", then "-M" and the
		// manufacturing number MFG7.
		String top = "T1" + f.uid + "ABCD" + "-M" + "MFG7";

		// An empty message list means the chip passed every check: type 318 and the current month.
		// Each later case changes one value to trigger one message.
		assertEquals(Arrays.asList(), chip(f, "318", top, "B" + thisMonth).getMessage());
		assertEquals(Arrays.asList("chip_type_mismatch"), chip(f, "316", top, "B" + thisMonth).getMessage());
		assertEquals(Arrays.asList("chip_expired"), chip(f, "318", top, "B201001").getMessage());
		assertEquals(Arrays.asList("invalid_chip_format"), chip(f, "318", top, "B2010AB").getMessage());
		assertEquals(Arrays.asList("invalid_chip_format"), chip(f, "318", top, "B180001").getMessage());
		assertEquals(Arrays.asList("invalid_chip_format"), chip(f, "318", "", "B" + thisMonth).getMessage());

		UpdateExpbarcodeDto used = new UpdateExpbarcodeDto();
		used.setPlanShortCode(f.uid);
		used.setTopBarcodeValue(top);
		used.setBottomBarcodeValue("B" + thisMonth);
		// Recording the chip on the plan is what makes the identical barcode fail next with
		// chip_used.
		assertTrue(instruments().updateExpbarcode(used, rig, f.apiKey).isStatus());
		BarcodeValidationResponseDto reuse = chip(f, "318", top, "B" + thisMonth);
		assertFalse(reuse.isStatus());
		assertEquals(Arrays.asList("chip_used"), reuse.getMessage());
		RdxExperimentchips stored = f.inTx(new InstrumentRunFixture.Work<RdxExperimentchips>() {
			public RdxExperimentchips run(Session s) {
				return (RdxExperimentchips) s.createCriteria(RdxExperimentchips.class)
						.add(Restrictions.eq("rdxExperiment.id", f.experiment.getId())).uniqueResult();
			}
		});
		// The serial is stored as the nine characters after the leading "T1" (substring 2 to 11),
		// and the text after "-M" as the manufacturing number.
		assertEquals(top.substring(2, 11), stored.getSerialNo());
		assertEquals("MFG7", stored.getManufacturingNo());
		assertEquals(f.uid, instruments().getPlannedRunByChipBarcode(top, rig, f.apiKey).getObjects().get(0)
				.getPlanShortId());

		assertTrue(seqKitNames(instruments().getSequencingKits(rig, f.apiKey)).contains(f.seqKit.getName()));
		final String part = "P" + f.uid;
		f.inTx(new InstrumentRunFixture.Work<Void>() {
			public Void run(Session s) {
				RdxKitinfo kit = (RdxKitinfo) s.get(RdxKitinfo.class, f.seqKit.getId());
				kit.setDoesValidate(true);
				RdxBarcodePattern pattern = new RdxBarcodePattern();
				// Three groups capture the part, a 12-character lot and six digits of expiry;
				// barcodeGroup names them in that order. For example, "91" + part +
				// "10LOT123456789" + "17" + "301231" yields lot LOT123456789.
				pattern.setBarcodePattern("^91(" + part + ")10(.{12})17([0-9]{6})$");
				pattern.setBarcodeGroup("PartNumber, LotNumber, ExpirationDate");
				s.save(pattern);
				kit.getRdxBarcodePatterns().add(pattern);
				s.save(new RdxKitpart(kit, part));
				RdxFsecode badge = new RdxFsecode();
				badge.setFseCode("FSE" + f.uid);
				s.save(badge);
				return null;
			}
		});
		InstrumentBarcodeDto barcode = new InstrumentBarcodeDto();
		barcode.setBarcodeKey("91" + part + "10LOT123456789" + "17" + "301231");
		KitDto kit = instruments().getKitDetails(barcode, rig, f.apiKey);
		assertEquals(f.seqKit.getName(), kit.getName());
		assertEquals("LOT123456789", kit.getLotNumber());
		assertEquals("2030-12-31 00:0:00", kit.getExpirationDate());
		// The same barcode with a different six-digit expiry is refused with HTTP 403.
		barcode.setBarcodeKey("91" + part + "10LOT123456789" + "17" + "100101");
		final InstrumentBarcodeDto expired = barcode;
		assertEquals(403, refusal(new Runnable() {
			public void run() {
				instruments().getKitDetails(expired, f.rig.getName(), f.apiKey);
			}
		}));
		// Once the kit validates barcodes, it no longer appears in the plain sequencing-kit list
		// that contained it earlier.
		assertFalse(seqKitNames(instruments().getSequencingKits(rig, f.apiKey)).contains(f.seqKit.getName()));
		ExpkitValidationDto seqKit = new ExpkitValidationDto();
		seqKit.setPlanshortcode(f.uid);
		seqKit.setBarcode("91" + part + "10LOT123456789" + "17" + "301231");
		ExpkitValidationResponseDto valid = instruments().expkitValidation(seqKit, rig, f.apiKey);
		assertTrue(valid.isStatus());
		assertEquals(f.seqKit.getId(), valid.getId());
		seqKit.setBarcode("91" + part + "10LOT123456789" + "17" + "100101");
		assertFalse(instruments().expkitValidation(seqKit, rig, f.apiKey).isStatus());
		assertEquals(f.chipKit.getName(), instruments().getKitInfoOfAssayForExperimentByPlanShortID(f.uid, "ChipKit").getName());
		assertEquals(f.seqKit.getName(), instruments().getKitInfoById(f.seqKit.getId()).getName());

		FseBarcodeDto badge = new FseBarcodeDto();
		badge.setUserBarcode("FSE" + f.uid);
		// The badge saved above is accepted and an unknown one is not.
		assertTrue(instruments().getFseStatus(badge, rig, f.apiKey).isStatus());
		badge.setUserBarcode("FSE-unknown" + f.uid);
		assertFalse(instruments().getFseStatus(badge, rig, f.apiKey).isStatus());
	}

	/** Operator login through the rig (mode check, bad password, lock after the allowed failures) and the instrument audit with alarms. */
	@Test
	public void operatorLoginAndAudit() throws Exception {
		final InstrumentRunFixture f = new InstrumentRunFixture(context).build();
		String rig = f.rig.getName();
		User operator = f.newOperator("Secret42");

		UserDto login = new UserDto();
		login.setUsername(operator.getUserName());
		login.setPassword("Secret42");
		// verifyUser returns Object: a UserDto on success, a ModeMismatchDto, Boolean.FALSE for a
		// wrong password, or a StatusMessageDto once the account is locked.
		UserDto in = (UserDto) instruments().verifyUser(login, rig, f.apiKey);
		assertTrue(in.isStatus());
		assertEquals("false", in.getUserprofile().get("is_eula_accepted"));
		assertEquals(operator.getUserName(), f.load(RdxRig.class, rig).getUserName());
		login.setRigMode("mode-of-another-server");
		assertTrue(((ModeMismatchDto) instruments().verifyUser(login, rig, f.apiKey)).isModeMismatch());
		// Cleared so the following calls are judged on the password alone.
		login.setRigMode(null);
		login.setPassword("Wrong42");
		assertEquals(Boolean.FALSE, instruments().verifyUser(login, rig, f.apiKey));
		// The second wrong password; the third in a row, next, is expected to suspend the account.
		instruments().verifyUser(login, rig, f.apiKey);
		Object locked = instruments().verifyUser(login, rig, f.apiKey);
		assertEquals("account_suspended", ((StatusMessageDto) locked).getMessage());

		final RdxAuditesigobjects runs = f.inTx(new InstrumentRunFixture.Work<RdxAuditesigobjects>() {
			public RdxAuditesigobjects run(Session s) {
				// Two audit object configs, one e-signable and one not, named with the uid so the
				// map below can find them among existing configs.
				s.save(new RdxAuditesigobjects("Alarms " + f.uid, false, true));
				RdxAuditesigobjects object = new RdxAuditesigobjects("Runs " + f.uid, "PGM runs", null, false, true, true);
				s.save(object);
				return object;
			}
		});
		Map<String, Boolean> esign = new HashMap<String, Boolean>();
		for (AuditesigObjectDto config : instruments().getAuditConfigs(rig, f.apiKey).getObjects()) {
			esign.put(config.getObjectName(), config.isIs_esignable());
		}
		assertEquals(Boolean.TRUE, esign.get("Runs " + f.uid));
		assertEquals(Boolean.FALSE, esign.get("Alarms " + f.uid));

		// Two alarm entries and one run entry. getAlarms returns two records, and the assertion
		// expects one record whose details hold both alarm names.
		instruments().doAudit(audit(f, "Alarm:lowPressure", "2026-01-02 03:04:05"), rig, f.apiKey);
		instruments().doAudit(audit(f, "Alarm:chipTemperature", "2026-01-02 03:05:05"), rig, f.apiKey);
		instruments().doAudit(audit(f, "Run:started", "2026-01-02 03:06:05"), rig, f.apiKey);
		List<InstrumentAuditDto> audits = bean(InstrumentAuditService.class).getAlarms(rig, f.uid);
		assertEquals(2, audits.size());
		String alarms = null;
		for (InstrumentAuditDto audit : audits) {
			if (audit.getDetails().contains("Alarm")) {
				alarms = audit.getDetails();
			}
		}
		assertTrue(alarms, alarms.contains("lowPressure") && alarms.contains("chipTemperature"));
	}

	/**
	 * Builds one Edit audit for the fixture's rig and plan, with a single entry that changes the
	 * given object from off to on.
	 */
	private static DoInstrumentAuditDto audit(InstrumentRunFixture f, String objectId, String time) {
		AuditEntryDto entry = new AuditEntryDto();
		entry.setDataobjectid(objectId);
		entry.setNewvalue("on");
		entry.setOldvalue("off");
		DoInstrumentAuditDto dto = new DoInstrumentAuditDto();
		dto.setRigName(f.rig.getName());
		dto.setPlanshortId(f.uid);
		dto.setAction("Edit");
		dto.setSource("PGM");
		dto.setTimestamp(time);
		dto.setAuditEntry(new ArrayList<AuditEntryDto>(Arrays.asList(entry)));
		return dto;
	}

	/** The V2 API of the S5 sequencer, chosen by rig type and version, with its key checks. */
	@Test
	public void instrumentApiV2() throws Exception {
		final InstrumentRunFixture f = new InstrumentRunFixture(context).build();
		final RdxRig s5 = f.newRig("S5");
		final String rig = s5.getName();
		// The factory picks the API by rig type and version string; the same request for PGM is
		// refused with the message 21001.
		final InstrumentServiceV2 api = bean(InstrumentProviderFactory.class).getInstrumentV2("S5", f.apiKey, "v2");
		String serverMode = bean(UtilService.class).getServerMode();
		try {
			bean(InstrumentProviderFactory.class).getInstrumentV2("PGM", f.apiKey, "v2");
			fail("PGM has no V2 API");
		} catch (InstrumentException e) {
			assertEquals("21001", e.getMessage());
		}

		assertEquals("S5", api.getRig(rig, f.apiKey, "S5").getRigType());
		assertEquals(serverMode, api.getGlobalConfig(rig, f.apiKey, serverMode, "S5").get("server_mode"));
		assertEquals(serverMode, api.getServerMode(rig, f.apiKey).get("server_mode"));
		// Each refusal below is identified by its InstrumentException message: a foreign mode
		// gives 21003, and the "default" rig gives 21004.
		assertEquals("21003", v2Refusal(new V2Call() {
			public void run() throws Exception {
				api.getGlobalConfig(rig, f.apiKey, "mode-of-another-server", "S5");
			}
		}));
		assertEquals("21004", v2Refusal(new V2Call() {
			public void run() throws Exception {
				api.getActiveKits("default", f.apiKey, "S5");
			}
		}));
		// A wrong key is refused with an RDXException (HTTP 401), not an InstrumentException, so
		// v2Refusal cannot be used here.
		try {
			api.getActiveKits(rig, "wrong" + f.apiKey, "S5");
			fail("wrong key accepted");
		} catch (RDXException e) {
			assertEquals(401, e.getHttpStatusCode());
		}

		RigDtoPost post = rigPost("S5");
		final String newRig = "s5" + InstrumentRunFixture.code(6);
		post.setName(newRig);
		post.setSerial("SN" + f.uid);
		RigDto registered = (RigDto) api.addOrUpdateRig(rig, f.apiKey, "S5", newRig, post, "v2");
		// genKey in rigPost makes the server issue a key for the new rig, and that key begins with
		// the rig's name.
		assertTrue(registered.getRestApiKey().startsWith(newRig));
		final RigDtoPost again = post;
		// Registering the same rig a second time is refused with 21005.
		assertEquals("21005", v2Refusal(new V2Call() {
			public void run() throws Exception {
				api.addOrUpdateRig(rig, f.apiKey, "S5", newRig, again, "v2");
			}
		}));

		RigStatusDto status = new RigStatusDto();
		status.setState("Running");
		status.setStatus("Busy");
		api.updateRigStatus(rig, f.apiKey, "S5", status, "v2");
		assertEquals("Running", f.load(RdxRig.class, rig).getState());

		final String reagent = "R" + f.uid;
		// Gives the sequencing kit reagent, wash and cleaning part barcodes on the S5 type. It
		// also stores analysis arguments for this chip and sequencing kit under the assay's
		// version, which getAnalysisParams reads back.
		f.inTx(new InstrumentRunFixture.Work<Void>() {
			public Void run(Session s) {
				RdxKitinfo kit = (RdxKitinfo) s.get(RdxKitinfo.class, f.seqKit.getId());
				kit.setRdxAllowedInstrumentTypes(InstrumentRunFixture.lookup(s, RdxAllowedInstrumentTypes.class, "s5"));
				part(s, kit, reagent, "Reagent");
				part(s, kit, "W" + f.uid, "Wash");
				part(s, kit, "C" + f.uid, "Cleaning");
				RdxGlobalparameters params = new RdxGlobalparameters("analysisArgs", (Version) s.get(Version.class,
						f.assay.getMgVersion().getId()), "{\"beadfindargs\":\"justBeadFind\"}");
				params.setRdxKitinfoByChipkitId((RdxKitinfo) s.get(RdxKitinfo.class, f.chipKit.getId()));
				params.setRdxKitinfoBySequencingkitId(kit);
				s.save(params);
				return null;
			}
		});
		List<String> kitNames = new ArrayList<String>();
		for (RigKitDto kit : (List<RigKitDto>) api.getActiveKits(rig, f.apiKey, "S5").get("rigKits")) {
			kitNames.add(kit.getName());
		}
		assertTrue(kitNames.contains(f.seqKit.getName()));
		RFIDTagDto tag = new RFIDTagDto();
		tag.setReagentbarcode(reagent);
		tag.setWashbarcode("W" + f.uid);
		tag.setCleanbarcode("C" + f.uid);
		// The three barcodes identify the kit, whose id is returned as a string.
		assertEquals(f.seqKit.getId().toString(), api.validateSequenceKit(rig, f.apiKey, "S5", tag).getId());
		// foreign is the same object as tag; only the wash barcode is swapped so that part no
		// longer belongs to the kit.
		final RFIDTagDto foreign = tag;
		foreign.setWashbarcode("W-other" + f.uid);
		assertEquals("washbuffer_doesnot_belong", v2Refusal(new V2Call() {
			public void run() throws Exception {
				api.validateSequenceKit(rig, f.apiKey, "S5", foreign);
			}
		}));
		assertEquals("justBeadFind", api.getAnalysisParams(rig, f.apiKey, "S5", f.uid).get("beadfindargs"));
		// The total is expected as digits followed by a "|".
		assertTrue(api.getFrameworkQueueJobNumbers(rig, f.apiKey, "S5").getTotalJobs().matches("[0-9]+\\|"));

		final UserDto login = new UserDto();
		login.setUsername(f.newOperator("Secret42").getUserName());
		login.setPassword("Wrong42");
		// The wrong password gives 21007. The right one, next, is also answered with an
		// InstrumentException, 21008, yet the rig still records the user as logged in.
		assertEquals("21007", v2Refusal(new V2Call() {
			public void run() throws Exception {
				api.verifyUser(rig, f.apiKey, "S5", login, "v2");
			}
		}));
		login.setPassword("Secret42");
		assertEquals("21008", v2Refusal(new V2Call() {
			public void run() throws Exception {
				api.verifyUser(rig, f.apiKey, "S5", login, "v2");
			}
		}));
		assertEquals(login.getUsername(), f.load(RdxRig.class, rig).getUserName());
		api.instrumentLogout(rig, f.apiKey, "S5");
		// Logout leaves an empty user name on the rig, not null.
		assertEquals("", f.load(RdxRig.class, rig).getUserName());

		// audit() names f.rig, not the S5 rig, so the entry is counted under f.rig and the plan.
		api.doAudit(rig, f.apiKey, "S5", audit(f, "Run:started", "2026-01-02 03:06:05"), "v2");
		assertEquals(1, bean(InstrumentAuditService.class).getAlarms(f.rig.getName(), f.uid).size());
	}

	/** The instrument list holds the registered rigs with their details, never the default rigs. */
	@Test
	public void instrumentList() throws Exception {
		// Fixture without build(); one new OT rig is enough to find in the list.
		InstrumentRunFixture f = new InstrumentRunFixture(context);
		RdxRig rig = f.newRig("OT");
		ConfigurationInstrumentDto listed = null;
		for (ConfigurationInstrumentDto dto : bean(ConfigurationInstrumentService.class).listInstruments()) {
			// Every listed name is checked, not just the new rig's.
			assertFalse(dto.getName().startsWith("default"));
			if (dto.getName().equals(rig.getName())) {
				listed = dto;
			}
		}
		assertNotNull(listed);
		assertEquals("OT", listed.getDetails().getInstrumentType());
		assertEquals("Idle", listed.getDetails().getInstrumentState());
	}

	/**
	 * Like Runnable but allowed to throw checked exceptions, which the V2 calls declare.
	 */
	interface V2Call {
		void run() throws Exception;
	}

	/**
	 * Returns the message of the InstrumentException the call throws; other exception types
	 * propagate. The final return is only reached for the compiler, since fail() throws.
	 */
	private static String v2Refusal(V2Call call) throws Exception {
		try {
			call.run();
		} catch (InstrumentException e) {
			return e.getMessage();
		}
		fail("call was not refused");
		return null;
	}

	/**
	 * Attaches one part barcode of the given type to the sequencing kit.
	 */
	private static void part(Session s, RdxKitinfo kit, String barcode, String type) {
		RdxPart4Kit part = new RdxPart4Kit();
		part.setRdxKitinfoSequencingKitId(kit);
		part.setPartBarcode(barcode);
		part.setPartType(type);
		s.save(part);
	}

	/**
	 * Validates the chip barcodes for the fixture's plan, as reported by the fixture's rig.
	 */
	private static BarcodeValidationResponseDto chip(InstrumentRunFixture f, String type, String top, String bottom) {
		BarcodeValidationDto dto = new BarcodeValidationDto();
		dto.setPlanshortcode(f.uid);
		dto.setChiptype(type);
		dto.setTopBarcodeValue(top);
		dto.setBottomBarcodeValue(bottom);
		return instruments().chipBarcodeValidation(dto, f.rig.getName(), f.apiKey);
	}

	private static List<String> seqKitNames(SeqKitsDto kits) {
		List<String> names = new ArrayList<String>();
		for (SeqKitDto kit : kits.getObjects()) {
			names.add(kit.getName());
		}
		return names;
	}

	/**
	 * Takes the short id of the first object in each run; an entry with no objects throws.
	 */
	private static List<String> planIds(List<InstrumentPlanRun> runs) {
		List<String> ids = new ArrayList<String>();
		for (InstrumentPlanRun run : runs) {
			ids.add(run.getObjects().get(0).getPlanShortId());
		}
		return ids;
	}

	/**
	 * Reads the rig on the first rig-result row of the fixture's result, or null when that row has
	 * no rig.
	 */
	private static String rigOfResult(final InstrumentRunFixture f) {
		return f.inTx(new InstrumentRunFixture.Work<String>() {
			public String run(Session s) {
				RdxResults result = (RdxResults) s.get(RdxResults.class, f.result.getId());
				RdxRig rig = result.getRdxRigresultses().iterator().next().getRdxRig();
				return rig == null ? null : rig.getName();
			}
		});
	}

	/**
	 * Formats in UTC so the comparison does not depend on the JVM's default time zone.
	 */
	private static String utc(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(date);
	}

	/**
	 * FTP fields are blank strings, the state is Idle and the status Online, and genKey is set so
	 * a key is generated. Used for both OT and S5 registrations, and also by other tests in the
	 * package.
	 */
	static RigDtoPost rigPost(String type) {
		RigDtoPost post = new RigDtoPost();
		post.setRigType(type);
		post.setComments("");
		post.setFtppassword("");
		post.setFtprootdir("");
		post.setFtpserver("");
		post.setFtpusername("");
		post.setUpdatehome("");
		post.setState("Idle");
		post.setStatus("Online");
		String date = "2026-01-02 03:04:05";
		post.setLastChlorideCleanDate(date);
		post.setLastExperimentDate(date);
		post.setLastInitDate(date);
		post.setLastVerificationDate(date);
		post.setLastWaterCleanDate(date);
		post.setVerificationStatus(true);
		post.setVersion(new java.util.HashMap<String, String>());
		post.setAlarms(new java.util.HashMap<String, String>());
		post.setGenKey(true);
		return post;
	}
}
