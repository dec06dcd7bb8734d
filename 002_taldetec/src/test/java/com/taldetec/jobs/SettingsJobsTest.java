/*
 * Exercises the settings service against real collaborators: region, fusion, primer, gene and
 * genome files, mail and network settings, grid jobs, runs, instruments and installed software.
 * Each test logs in through settings(), builds rows with the shared fixture inside transactions,
 * drives the service, and then checks the outcome through the service's own listings and also on
 * disk, in the database or through shell commands. Names carry a suffix from
 * ConfigurationFixture.unique() so that repeated runs do not collide with earlier rows or files.
 * Rejections are checked by the code an RDXException carries, and finally blocks remove files
 * written under the panel, reference and genome roots.
 */
package com.taldetec.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.taldetec.dx.ionreporter.JobTestSupport;
import com.taldetec.dx.ionreporter.ir.services.SettingsService;
import com.taldetec.dx.ionreporter.ir.services.model.CheckUpdateDto;
import com.taldetec.dx.ionreporter.ir.services.model.CrawlerServiceDetailsDto;
import com.taldetec.dx.ionreporter.ir.services.model.DxHotspotRegionFile;
import com.taldetec.dx.ionreporter.ir.services.model.DxTargetRegionFile;
import com.taldetec.dx.ionreporter.ir.services.model.EmailSettingDto;
import com.taldetec.dx.ionreporter.ir.services.model.ExperimentDto;
import com.taldetec.dx.ionreporter.ir.services.model.FusionPanelDto;
import com.taldetec.dx.ionreporter.ir.services.model.FusionReferenceDto;
import com.taldetec.dx.ionreporter.ir.services.model.GeneDto;
import com.taldetec.dx.ionreporter.ir.services.model.GeneFileDto;
import com.taldetec.dx.ionreporter.ir.services.model.GenomeUploadDto;
import com.taldetec.dx.ionreporter.ir.services.model.InstrumentDiagnosticsLogsDto;
import com.taldetec.dx.ionreporter.ir.services.model.InternalControlDto;
import com.taldetec.dx.ionreporter.ir.services.model.JobsDetailsDto;
import com.taldetec.dx.ionreporter.ir.services.model.NetworkSettings;
import com.taldetec.dx.ionreporter.ir.services.model.ReferenceFileDto;
import com.taldetec.dx.ionreporter.ir.services.model.ReportingGeneFileDto;
import com.taldetec.dx.ionreporter.ir.services.model.ServiceDetailsDto;
import com.taldetec.dx.ionreporter.ir.services.model.SoftwareUpdateSuiteJsonDto;
import com.taldetec.dx.ionreporter.services.UtilService;
import com.taldetec.dx.ionreporter.services.util.Util;
import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.entities.RdxAllowedState;
import com.taldetec.dx.ngs.entities.RdxAssay;
import com.taldetec.dx.ngs.entities.RdxExperiment;
import com.taldetec.dx.ngs.entities.RdxGenefile;
import com.taldetec.dx.ngs.entities.RdxGlobalconfig;
import com.taldetec.dx.ngs.entities.RdxInternalcontrol;
import com.taldetec.dx.ngs.entities.RdxRig;
import com.taldetec.dx.ngs.entities.RdxRigTypes;
import com.taldetec.dx.ngs.entities.RdxTemplateTypes;
import com.taldetec.ngs.ver.entities.ReferenceFile;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.mail.internet.MimeMessage;

import org.apache.commons.io.FileUtils;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.mock.web.MockMultipartFile;

/** The settings of the server (SettingsService), by its main operations. */
public class SettingsJobsTest extends JobTestSupport {

	/**
	 * One fixture shared by every test in the class, built once from the inherited context; tests
	 * add rows through it and never reset it, so uniqueness comes from name suffixes.
	 */
	private static ConfigurationFixture fx;

	@BeforeClass
	public static void fixture() {
		// Runs before any test, so fx is set by the time settings() or rig() use it.
		fx = new ConfigurationFixture(context);
	}

	/**
	 * Logs in again before each use, so every service call runs with a current requestor;
	 * Util.getRequestor() in the mail test depends on this.
	 */
	private static SettingsService settings() {
		fx.login("iondx1", "iondx1pw");
		return bean(SettingsService.class);
	}

	/**
	 * Linear search by id over a page or list; it returns null when nothing matches, which callers
	 * assert on to prove absence. An entry with a null id would throw here.
	 */
	private static ReferenceFileDto find(Iterable<ReferenceFileDto> files, String id) {
		for (ReferenceFileDto f : files) {
			if (f.getId().equals(id)) {
				return f;
			}
		}
		return null;
	}

	/**
	 * Reads the status straight from the database inside a transaction, so the check does not
	 * depend on the service's own listing.
	 */
	private static String status(final String id) {
		return ((ReferenceFile) fx.inTx(() -> fx.dao.getById(ReferenceFile.class, id))).getStatus();
	}

	private static MockMultipartFile upload(String name, String content) {
		return new MockMultipartFile("file", name, "text/plain", content.getBytes());
	}

	/**
	 * Validation failures arrive in two forms. When errors are attached, the code of the first
	 * error in the first errors object is used, otherwise the exception's own code. This lets one
	 * assertion cover both.
	 */
	private static String errorCode(RDXException e) {
		return e.getErrors() == null ? e.getRdxErrorCode() : e.getErrors().get(0).getAllErrors().get(0).getCode();
	}

	/** Uploaded BED files are named and listed; a file of a non-obsolete assay stays; obsolete ones are reactivated. */
	@Test
	public void regionFiles() throws Exception {
		SettingsService service = settings();
		String u = ConfigurationFixture.unique();
		File bed = File.createTempFile("panel", ".bed");
		FileUtils.write(bed, "chr1\t10\t20\tamp1\n", "UTF-8");
		ReferenceFile genome = fx.referenceFile("hg19_" + u, "Genomic Reference", "/tmp/hg19.fasta");
		String panelId = fx.referenceFile("panel_" + u + ".bed", "Bed", bed.getPath()).getReferenceFileId();
		DxTargetRegionFile target = new DxTargetRegionFile();
		target.setId(panelId);
		target.setTargetName("Panel_" + u);
		target.setTargetDescription("Panel-of-tests");
		// validateAndSave names and describes an already registered BED file, and the listing then
		// shows the given name and description.
		assertEquals(panelId, service.validateAndSave(target).getId());
		ReferenceFileDto listed = find(service.getTargetRegions(new PageRequest(0, 100000)), panelId);
		assertEquals("Panel_" + u, listed.getName());
		assertEquals("Panel-of-tests", listed.getDescription());
		assertEquals(bed.getPath(), service.exportBedFile(panelId));
		// A second file under the same target name must be rejected as DUPLICATE_NAME, even though
		// its file path is the same as the first.
		target.setId(fx.referenceFile("other_" + u + ".bed", "Bed", bed.getPath()).getReferenceFileId());
		try {
			service.validateAndSave(target);
			fail();
		} catch (RDXException e) {
			assertEquals(DxEConstant.FusionReferenceUploadException.DUPLICATE_NAME.getValue(), errorCode(e));
		}

		String hotspotName = "hotspot_" + u + ".bed";
		DxHotspotRegionFile hotspot = new DxHotspotRegionFile();
		hotspot.setFileName(hotspotName);
		hotspot.setHotSpotName("Hotspots_" + u);
		hotspot.setReference(genome.getReferenceFileId());
		// Validation passes while no reference file carries this file name yet.
		assertTrue(service.validateHotspotRegionFile(hotspot));
		// Registering a HotSpot file under that name makes the same validation fail with
		// FILE_ALREADY_EXISTS; the id set here is then reused for the save below.
		hotspot.setId(fx.referenceFile(hotspotName, "HotSpot", bed.getPath()).getReferenceFileId());
		try {
			service.validateHotspotRegionFile(hotspot);
			fail();
		} catch (RDXException e) {
			assertEquals(DxEConstant.HotSpotException.FILE_ALREADY_EXISTS.getValue(), errorCode(e));
		}
		// After saving, the hotspot listing reports the linked genome's name as its reference
		// sequence.
		service.validateAndSave(hotspot);
		assertEquals(genome.getName(), find(service.getHotSpotRegions(new PageRequest(0, 100000)), hotspot.getId())
				.getReferenceSequence());
		assertTrue(find(service.getReferences(), genome.getReferenceFileId()) != null);

		// A region file attached to an assay in the Locked state cannot be made obsolete, and
		// CANT_OBSOLETE comes back as a plain error code.
		final ReferenceFile used = fx.referenceFile("used_" + u + ".bed", "Bed", bed.getPath());
		fx.assay("Locked", a -> a.setIr40ReferencefileByRegionfile(used));
		try {
			service.obsoletePanelReferenceFile(used.getReferenceFileId());
			fail();
		} catch (RDXException e) {
			assertEquals(DxEConstant.TargetRegionException.CANT_OBSOLETE.getValue(), e.getRdxErrorCode());
		}
		// The unattached panel goes OBSOLETE and then REACTIVATE, both checked in the database.
		assertTrue(service.obsoletePanelReferenceFile(panelId));
		assertEquals("OBSOLETE", status(panelId));
		assertTrue(service.reactivatePanelReferenceFile(panelId));
		assertEquals("REACTIVATE", status(panelId));
		// makeObsolete takes several ids joined by commas; here the hotspot is one of them.
		assertEquals(DxConstants.SUCCESSFULLY, service.makeObsolete(panelId + "," + hotspot.getId()));
		assertEquals("OBSOLETE", status(hotspot.getId()));
		FileUtils.deleteQuietly(bed);
	}

	/** Fusion references and panels and primer files are checked on upload, then saved under the reference roots. */
	@Test
	public void fusionAndPrimerFiles() throws Exception {
		SettingsService service = settings();
		String u = ConfigurationFixture.unique();
		File folder = new File(DxConstants.PANEL_HOME, DxConstants.FUSION_PANEL_FOLDER);
		File primers = new File(DxConstants.REFERENCE_HOME + DxConstants.ReferenceFileType.PRIMER_REFERENCE.getValue(), "Primers" + u);
		// The outer try exists only so the finally block removes the fusion folders and the primer
		// folder whatever fails.
		try {
			try {
				// Two FASTA records that share the header f1 make the upload fail with
				// FILE_UPLOAD_EXCEPTION.
				service.uploadFusioReferencen(upload("dup" + u + ".fasta", ">f1\nACGT\n>f1\nACGT\n"));
				fail();
			} catch (RDXException e) {
				assertEquals(DxEConstant.FusionReferenceUploadException.FILE_UPLOAD_EXCEPTION.getValue(), e.getRdxErrorCode());
			}
			assertTrue(service.uploadFusioReferencen(upload("fref" + u + ".fasta", ">f1\nACGT\n>f2\nGGCC\n")));
			FusionReferenceDto reference = new FusionReferenceDto();
			reference.setName("FusionRef" + u);
			reference.setFileName("fref" + u + ".fasta");
			assertTrue(service.saveFusioReference(reference));
			assertTrue(new File(folder, "FusionRef" + u + "/fref" + u + ".fasta").isFile());
			String referenceId = null;
			// Keeps the id of the last entry with the expected name; it stays null if none
			// matches.
			for (ReferenceFileDto f : service.getFusionReference(new PageRequest(0, 100000))) {
				referenceId = ("FusionRef" + u).equals(f.getName()) ? f.getId() : referenceId;
			}
			assertTrue(find(service.getValidFusionReferences(), referenceId) != null);
			assertTrue(service.obsoleteFusionReference(referenceId));
			// After obsoleting, the reference drops out of the valid list while it stays in the
			// general fusion listing.
			assertEquals(null, find(service.getValidFusionReferences(), referenceId));
			assertTrue(service.reactivateFusionReference(referenceId));

			assertTrue(service.uploadFusioPanel(upload("fpanel" + u + ".bed", "track name=fusions\nf1\t0\t4\n")));
			FusionPanelDto panel = new FusionPanelDto();
			panel.setName("FusionPanel" + u);
			panel.setFileName("fpanel" + u + ".bed");
			assertTrue(service.saveFusioPanel(panel));
			String panelId = null;
			for (ReferenceFileDto f : service.getFusionPanel(new PageRequest(0, 100000))) {
				panelId = ("FusionPanel" + u).equals(f.getName()) ? f.getId() : panelId;
			}
			assertTrue(service.obsoleteFusionPanel(panelId));
			assertTrue(service.reactivateFusionPanel(panelId));

			Map<String, Set<String>> errors = service.uploadPrimer(upload("bad" + u + ".fasta", ">p1\nACGT\np2\nACXZ\n"));
			assertEquals(Collections.singleton("2"),
					errors.get(DxEConstant.PrimerReferenceUploadException.PRIMER_INVALID_DEFLINE.getValue()));
			assertEquals(Collections.singleton("3"),
					errors.get(DxEConstant.PrimerReferenceUploadException.PRIMER_SEQUENCE_NON_IUPAC_STANDARD.getValue()));
			// A clean primer file yields an empty map; savePrimer then places it in a folder named
			// after the primer set under the primer reference root.
			assertTrue(service.uploadPrimer(upload("primers" + u + ".fasta", ">p1\nACGT\n")).isEmpty());
			ReferenceFileDto primer = new ReferenceFileDto();
			primer.setName("Primers" + u);
			primer.setFileName("primers" + u + ".fasta");
			primer.setDescription("primer-pool");
			assertTrue(service.savePrimer(primer));
			assertTrue(new File(primers, "primers" + u + ".fasta").isFile());
		} finally {
			// deleteQuietly ignores missing paths, so cleanup also works when a test stops before
			// these folders exist.
			for (String name : Arrays.asList("FusionRef" + u, "FusionPanel" + u)) {
				FileUtils.deleteQuietly(new File(folder, name));
			}
			FileUtils.deleteQuietly(primers);
		}
	}

	/** A gene file is kept pending until named, then listed with its genes and custom columns, exported and made obsolete. */
	@Test
	public void geneFile() throws Exception {
		SettingsService service = settings();
		String u = ConfigurationFixture.unique();
		String header = "Gene Name,Mutation ID,Display Name,Therapy,Source\n";
		String fileName = "genes" + u + ".csv";
		try {
			try {
				// TP53 with SNV_INDEL:a and with snv_indel:A counts as a duplicate gene and
				// mutation pair, so the match ignores case.
				service.uploadGeneFile(upload("dup" + u + ".csv", header + "TP53,SNV_INDEL:a,A,,x\nTP53,snv_indel:A,B,,y\n"));
				fail();
			} catch (RDXException e) {
				assertEquals(DxEConstant.ImportGeneException.GENENAME_MUTANT_ID_DUPLICATE_COMBINATION.getValue(), e.getRdxErrorCode());
			}
			// Upload returns the staged file name; saveGeneFile then gives it a display name and
			// lists it.
			assertEquals(fileName, service.uploadGeneFile(upload(fileName,
					header + "TP53,SNV_INDEL:TP53_1,TP53 p.R175H,Drug A,lit\nEGFR,CNV:EGFR,EGFR amp,,db\n")));
			ReportingGeneFileDto dto = new ReportingGeneFileDto();
			dto.setName("Genes_" + u);
			dto.setFileName(fileName);
			assertTrue(service.saveGeneFile(dto));
			Integer found = null;
			for (GeneFileDto f : service.getGeneFiles(new PageRequest(0, 100000))) {
				found = dto.getName().equals(f.getName()) ? f.getId() : found;
			}
			final Integer id = found;
			// Ascending by geneName gives EGFR, then TP53.
			assertEquals(Arrays.asList("EGFR", "TP53"), geneNames(service.getGenesByFileId(id,
					new PageRequest(0, 10, Sort.Direction.ASC, "geneName"))));
			// Source is not one of the first four header columns, yet it can be sorted on.
			// Descending, lit (TP53) comes before db (EGFR).
			assertEquals(Arrays.asList("TP53", "EGFR"), geneNames(service.getGenesByFileId(id,
					new PageRequest(0, 10, Sort.Direction.DESC, "Source"))));
			// The extra Source column is reported as the file's first custom attribute.
			assertEquals("Source", service.getGenesCustomAttributesByFileId(id, new PageRequest(0, 10)).getContent().get(0)
					.getAttributeName());
			assertEquals(new File(DxConstants.PANEL_HOME + DxConstants.GENE, fileName).getPath(), service.exportGeneFile(id));

			final RdxGenefile genefile = (RdxGenefile) fx.inTx(() -> fx.dao.getById(RdxGenefile.class, id));
			// Linking the gene file to a Locked assay makes obsoleteGenefile fail with
			// CAN_NOT_OBSOLUTE.
			final RdxAssay assay = fx.assay("Locked", a -> a.setRdxGenefile(genefile));
			try {
				service.obsoleteGenefile(id);
				fail();
			} catch (RDXException e) {
				assertEquals(DxEConstant.ImportGeneException.CAN_NOT_OBSOLUTE.getValue(), e.getRdxErrorCode());
			}
			// Moving that assay to the Obsolete state removes the lock, so the second attempt
			// succeeds.
			fx.inTx(() -> {
				fx.dao.getById(RdxAssay.class, assay.getId()).setRdxAllowedState(new RdxAllowedState("Obsolete"));
				return null;
			});
			assertTrue(service.obsoleteGenefile(id));
		} finally {
			FileUtils.deleteQuietly(new File(DxConstants.PANEL_HOME + DxConstants.GENE, fileName));
		}
	}

	/**
	 * Keeps the order of the page, so the sort assertions above compare ordered lists.
	 */
	private static List<String> geneNames(Iterable<GeneDto> genes) {
		List<String> names = new ArrayList<String>();
		for (GeneDto g : genes) {
			names.add(g.getGeneName());
		}
		return names;
	}

	/** E-mail settings are stored in the global config, and the test mail goes to the requestor over that SMTP server. */
	@Test
	public void emailSettingsAndTestMail() throws Exception {
		SettingsService service = settings();
		int port;
		// Port 0 lets the system pick a free port; the socket is closed before GreenMail binds it,
		// so another process could still take it in between.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		// A local SMTP server with one account whose user name and password match the settings
		// saved below, so the service can authenticate.
		GreenMail smtp = new GreenMail(new ServerSetup(port, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		smtp.setUser("server@lab.local", "mailer", "secret");
		smtp.start();
		try {
			EmailSettingDto dto = new EmailSettingDto();
			dto.setUserName("mailer");
			dto.setPassword("secret");
			dto.setSmtpServerURL("127.0.0.1");
			dto.setPort(String.valueOf(port));
			dto.setUseTLS(false);
			dto.setSenderAddress("server@lab.local");
			dto.setReason("new mail server");
			// TLS is off because the local server speaks plain SMTP. After saving, the stored
			// settings report the port and sender back and enable the test-mail action.
			service.configureEmailSetting(dto);
			EmailSettingDto stored = service.getEmailSetting();
			assertEquals(String.valueOf(port), stored.getPort());
			assertEquals("server@lab.local", stored.getSenderAddress());
			assertTrue(stored.isShowSendTestEmail());

			// The test mail goes to the logged-in requestor's address, which sendTestMail also
			// returns.
			String to = Util.getRequestor().getEmail();
			assertEquals(to, service.sendTestMail());
			// Waits up to 5000 ms for one message before reading the first received message.
			assertTrue(smtp.waitForIncomingEmail(5000, 1));
			MimeMessage mail = smtp.getReceivedMessages()[0];
			assertEquals(to, mail.getAllRecipients()[0].toString());
			assertEquals("server@lab.local", mail.getFrom()[0].toString());
		} finally {
			smtp.stop();
		}
	}

	/** Network settings go to the machine through the network command (stand-in), then to the global config. */
	@Test
	public void networkSettings() throws Exception {
		SettingsService service = settings();
		NetworkSettings request = new NetworkSettings();
		// A static setup with a proxy; DHCP off means the address, subnet, gateway and name
		// servers given here are applied.
		request.setDHCP(false);
		request.setIpAddress("192.168.10.5");
		request.setSubnet("255.255.255.0");
		request.setGateway("192.168.10.1");
		request.setNameServers("192.168.10.2");
		request.setProxyServerAdress("proxy.lab");
		request.setProxyServerPort("3128");
		request.setReason("lab network");
		service.configureNetworkSetting(request);
		// The output uses | as a line separator, so the whole contents are searched for the
		// address and proxy entries, each ending in |.
		String applied = Util.executeShellCommand(new String[] { "network-config", "show" });
		assertTrue(applied.contains("address=192.168.10.5|") && applied.contains("proxy=proxy.lab:3128|"));
		NetworkSettings stored = service.getNetworkSettings();
		assertFalse(stored.getDHCP());
		assertEquals("192.168.10.1", stored.getGateway());
		assertEquals("3128", stored.getProxyServerPort());
		// An octet above 255 must be refused with ERROR_WHILE_SETTING_STATICIP.
		request.setIpAddress("192.168.10.300");
		try {
			service.configureNetworkSetting(request);
			fail();
		} catch (RDXException e) {
			assertEquals(DxEConstant.SettingTabException.ERROR_WHILE_SETTING_STATICIP.getValue(), e.getRdxErrorCode());
		}
		// The rejected request leaves the stored address as it was.
		assertEquals("192.168.10.5", service.getNetworkSettings().getIpAddress());
		// The loopback interface is left out of the status map.
		assertFalse(service.getNetworkStatus().containsKey("lo"));
	}

	/** Server, user role, grid jobs, runs in analysis, instruments and the software update that waits for them. */
	@Test
	public void serverJobsAndDevices() throws Exception {
		SettingsService service = settings();
		// The mode comes back in a map under SERVER_MODE_KEY and matches the utility service's own
		// value.
		assertEquals(bean(UtilService.class).getServerMode(), service.getServerMode().get(DxConstants.SERVER_MODE_KEY));
		assertEquals(DxConstants.HOST_RUNNING, service.getServerDetails().getHostState());
		assertEquals("ADMINISTRATOR", service.getCurrentUserRole());

		File script = File.createTempFile("job", ".sh");
		FileUtils.write(script, "sleep 60\n", "UTF-8");
		// With -terse, qsub prints only the job id; the | separators and whitespace are stripped
		// before the id is used.
		String jobId = Util.executeShellCommand(new String[] { "qsub", "-terse", "-N", "settingsjob", "-wd",
				script.getParent(), script.getPath() })
				.replace("|", "").trim();
		JobsDetailsDto job = null;
		for (JobsDetailsDto j : service.getActiveJobsDetails()) {
			job = jobId.equals(j.getJobId()) ? j : job;
		}
		assertEquals("settingsjob", job.getJobName());
		assertEquals(DxConstants.SERVICES_JOB_RUNNING, job.getStatus());
		assertTrue(service.getJobDetails().contains("settingsjob"));
		// The grid job id is numeric, so it is parsed for terminateJob.
		assertTrue(service.terminateJob(Integer.valueOf(jobId)));
		// Gives the scheduler time to drop the job before the listing is read again.
		Thread.sleep(300);
		// The id is padded with spaces so it does not match inside a longer number.
		assertFalse(service.getJobDetails().contains(" " + jobId + " "));

		final ResultFixture run = ResultFixture.create(context, Files.createTempDirectory("run").toFile(), "DNA", "IR42");
		// Marks the run as Running with a start time in its log, and replaces the service list in
		// the global config with one service that is not installed.
		fx.inTx(() -> {
			RdxExperiment e = fx.dao.getById(RdxExperiment.class, run.experimentId);
			e.setAnalysisStatus("Running");
			e.setLog("{\"start_time\":\"2026-01-01 10:00\"}");
			RdxGlobalconfig services = new RdxGlobalconfig();
			services.setName(DxConstants.SERVICE_DETAILS);
			services.setValue("[{\"serviceName\":\"taldetec-none\",\"serviceDescription\":\"Nothing\"}]");
			fx.dao.merge(services);
			return null;
		});
		// The crawler reports running, and its state time is the start_time taken from the running
		// experiment's log.
		CrawlerServiceDetailsDto crawler = service.getCrawlerDetails();
		assertEquals(DxConstants.CRAWLER_STATE_RUNNING, crawler.getCrawlerState());
		assertEquals("2026-01-01 10:00", crawler.getCrawlerStateTime());
		ServiceDetailsDto none = service.getServiceDetails().get(0);
		assertEquals("Nothing", none.getServiceDescription());
		// The listed service is not installed, so it shows as stopped and starting it fails with
		// ERROR_START_PROCESS.
		assertEquals(DxConstants.SERVICE_STATE_STOPPED, none.getState());
		try {
			service.startProcess("taldetec-none");
			fail();
		} catch (RDXException e) {
			assertEquals(DxEConstant.SettingTabException.ERROR_START_PROCESS.getValue(), e.getRdxErrorCode());
		}
		// While a run is in analysis, installUpdate returns false, the update button stays
		// disabled and the run appears among the running jobs.
		assertTrue(service.isAnalysisInProgress());
		assertFalse(service.installUpdate());
		CheckUpdateDto update = service.checkForUpdate();
		assertFalse(update.getUsbConnected());
		assertFalse(update.getUpdateButtonEnable());
		boolean listed = false;
		for (ExperimentDto e : update.getRunningJobList()) {
			listed |= run.experimentId.equals(e.getId());
		}
		assertTrue(listed);
		// terminateRun sets the experiment's analysis status to Terminated in the database.
		assertTrue(service.terminateRun(run.experimentId));
		assertEquals("Terminated", ((RdxExperiment) fx.inTx(() -> fx.dao.getById(RdxExperiment.class, run.experimentId)))
				.getAnalysisStatus());

		// One rig in the Busy state is enough to make checkIfDevicesIdle return false.
		rig("Busy", Files.createTempDirectory("ftp").toString());
		assertFalse(service.checkIfDevicesIdle());
	}

	/**
	 * Saves a rig of type S5 with the given state and FTP root inside a transaction, and returns
	 * the saved entity.
	 */
	private static RdxRig rig(final String state, final String ftpRoot) {
		return (RdxRig) fx.inTx(() -> {
			Date now = new Date();
			// The name gets a unique suffix so each call adds a new rig.
			RdxRig r = new RdxRig("rig" + ConfigurationFixture.unique(), fx.dao.getById(RdxRigTypes.class, "S5"), "test",
					"ftp", "user", "pw", ftpRoot, "", false, state, "Online", "", now, now, now, now, "key", true, now, now);
			r.setVersion("1");
			fx.dao.saveOrUpdate(r);
			return r;
		});
	}

	/** Diagnostic logs of an instrument are sorted, read and zipped; control fragments and installed suites are listed. */
	@Test
	public void diagnosticsAndSoftware() throws Exception {
		SettingsService service = settings();
		RdxRig rig = rig("Idle", Files.createTempDirectory("ftp").toString());
		// Diagnostic logs are read from <ftp root>/<rig name>/diagnostics, and the _Passed or
		// _Failed part of each file name puts the file in the matching list.
		File logs = new File(rig.getFtprootdir(), rig.getName() + "/diagnostics");
		FileUtils.write(new File(logs, "chip_Passed.log"), "all good", "UTF-8");
		FileUtils.write(new File(logs, "pump_Failed.log"), "pressure low", "UTF-8");
		InstrumentDiagnosticsLogsDto found = null;
		for (InstrumentDiagnosticsLogsDto d : service.getInstrumentDiagnostics()) {
			found = rig.getName().equals(d.getRigName()) ? d : found;
		}
		// One file of each kind, so each list holds exactly the one file written for it.
		assertEquals("chip_Passed.log", found.getPassed().get(0).getFileName());
		assertEquals("pump_Failed.log", found.getFailed().get(0).getFileName());
		assertEquals("pressure low", service.getDiagnosticLogInit(rig.getName(), "pump_Failed.log"));
		// A null second argument still yields a zip path; the file must be non-empty and is
		// deleted afterwards.
		File zip = new File(service.downloadDiagnosticZip(rig.getName(), null));
		assertTrue(zip.length() > 0);
		zip.delete();

		final String control = "control" + ConfigurationFixture.unique();
		// Adds a control fragment directly; its sequence must come back through
		// getControlFragments, sorted by control.
		fx.inTx(() -> {
			RdxInternalcontrol c = new RdxInternalcontrol();
			c.setName(control);
			c.setUniqueName(control);
			c.setVersion("1");
			c.setSequence("ACGTTGCA");
			c.setIcKey("TCAG");
			c.setSeqName(control);
			c.setComments("spike-in");
			c.setCreatedDatetime(new Date());
			c.setRdxTemplateTypes(new RdxTemplateTypes("custom"));
			c.setRdxAllowedState(new RdxAllowedState("Locked"));
			fx.dao.saveOrUpdate(c);
			return null;
		});
		String sequence = null;
		// Keeps the sequence of the last entry whose control name matches.
		for (InternalControlDto c : service.getControlFragments(new PageRequest(0, 100000, Sort.Direction.ASC, "control"))) {
			sequence = control.equals(c.getControl()) ? c.getSequence() : sequence;
		}
		assertEquals("ACGTTGCA", sequence);

		File json = new File(DxConstants.DX_JSON);
		// The suite description is written only when none exists and is deleted only in that case,
		// so an existing file is never touched.
		boolean made = !json.exists();
		if (made) {
			FileUtils.write(json, "{\"ts_dx_suite_version\":{\"name\":\"Software Suite\",\"components\":[\"bash\",\"taldetec-none\"]}}", "UTF-8");
		}
		try {
			SoftwareUpdateSuiteJsonDto suite = service.getSoftwarePackageVersion().get(0);
			assertEquals("Software Suite", suite.getSuiteName());
			assertEquals("5.10.0.0", suite.getSuiteVersion());
			// The second component is not installed as a package, so its version reads
			// PACKAGE_NOT_INSTALLED; the first component's version must match what dpkg -s bash
			// prints.
			assertEquals(DxConstants.PACKAGE_NOT_INSTALLED, suite.getComponentList().get(1).getVersion());
			assertTrue(Util.executeShellCommand(new String[] { "dpkg", "-s", "bash" })
					.contains("Version: " + suite.getComponentList().get(0).getVersion()));
		} finally {
			if (made) {
				json.delete();
			}
		}
	}

	/** An uploaded FASTA is placed under the genome root of its index version, indexed and listed as genomic reference. */
	@Test
	public void genomeUpload() throws Exception {
		SettingsService service = settings();
		String u = ConfigurationFixture.unique();
		assertTrue(service.genomeUpload(upload("genome" + u + ".fasta", ">chr1\nACGTACGT\n>chr2\nGGCC\n")));
		GenomeUploadDto dto = new GenomeUploadDto();
		dto.setFileName("genome" + u + ".fasta");
		dto.setShortName("genome" + u);
		dto.setDescriptiveName("Test genome");
		dto.setGenomeVersion("1");
		// The index version comes from a script whose output is stripped of | separators; the
		// genome is then expected under GENOME_HOME/<index>/<short name>.
		String index = Util.executeShellCommand(new String[] { DxConstants.GENERATE_INDEX_VERSION_SCRIPT }).replace("|", "").trim();
		File folder = new File(DxConstants.GENOME_HOME + "/" + index, "genome" + u);
		try {
			assertTrue(service.validateAndSaveGenome(dto));
			assertEquals("chr1\t8\t6\t8\t9\nchr2\t4\t21\t4\t5\n",
					FileUtils.readFileToString(new File(folder, "genome" + u + ".fasta.fai"), "UTF-8"));
			ReferenceFileDto listed = null;
			for (ReferenceFileDto f : service.getGenomicReference(new PageRequest(0, 100000))) {
				listed = ("genome" + u).equals(f.getName()) ? f : listed;
			}
			// The genome length is the sum of the sequence lengths, 8 + 4 = 12.
			assertEquals("12", listed.getGenomeLength());
			assertEquals(index, listed.getIndexVersion());
			try {
				// Saving the same short name twice must be refused with SHORT_NAME_UNIQUE.
				service.validateAndSaveGenome(dto);
				fail();
			} catch (RDXException e) {
				assertEquals(DxEConstant.GenomeUploadException.SHORT_NAME_UNIQUE.getValue(), errorCode(e));
			}
		} finally {
			FileUtils.deleteQuietly(folder);
		}
	}
}
