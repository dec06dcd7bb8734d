/*
 * Drives CnvBaselineService and its implementation through a CNV baseline's life. It covers
 * defining the baseline from wizard data, validating and creating it, starting its analysis,
 * searching candidate samples by evaluation QC, notes and states, obsoleting while an assay uses
 * it, and exporting and importing its files. The shared AssayFixture and a DNA template id are set
 * up once before the tests, and the fixture then logs in. define builds the wizard DTO that most
 * tests pass to createCnvBaseline. Each test makes its baseline name unique with a random UUID
 * prefix, so tests do not depend on each other's rows.
 */
package com.taldetec.jobs;

import static org.junit.Assert.*;

import com.taldetec.dx.ionreporter.JobTestSupport;
import com.taldetec.dx.ionreporter.ir.services.AssayCnvBaselineDto;
import com.taldetec.dx.ionreporter.ir.services.AssayService;
import com.taldetec.dx.ionreporter.ir.services.CnvBaselineDto;
import com.taldetec.dx.ionreporter.ir.services.CnvBaselinePanelDto;
import com.taldetec.dx.ionreporter.ir.services.CnvBaselineService;
import com.taldetec.dx.ionreporter.ir.services.SettingsService;
import com.taldetec.dx.ionreporter.ir.services.model.AssayDto;
import com.taldetec.dx.ionreporter.ir.services.model.AssayStateDto;
import com.taldetec.dx.ionreporter.ir.services.model.CnvBaselineDetailsDto;
import com.taldetec.dx.ionreporter.ir.services.model.ContentuploadDto;
import com.taldetec.dx.ionreporter.ir.services.model.DxTargetRegionFile;
import com.taldetec.dx.ionreporter.ir.services.model.EvaluationQCDto;
import com.taldetec.dx.ionreporter.ir.services.model.NoteDto;
import com.taldetec.dx.ionreporter.ir.services.model.ResultInfoDto;
import com.taldetec.dx.ionreporter.ir.services.model.SampleInfoDto;
import com.taldetec.dx.ionreporter.ir.services.model.SelectSampleDto;
import com.taldetec.dx.ionreporter.ir.services.model.SetFilterDto;
import com.taldetec.dx.ionreporter.services.impl.CnvBaselineServiceImpl;
import com.taldetec.dx.ionreporter.services.util.EncryptUtil;
import com.taldetec.dx.ionreporter.services.util.SerializationUtil;
import com.taldetec.dx.ionreporter.services.util.ZipUtil;
import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.common.DxEConstant.AssayException;
import com.taldetec.dx.ngs.common.DxEConstant.CnvBaselineException;
import com.taldetec.dx.ngs.common.DxEConstant.GenomeUploadException;
import com.taldetec.dx.ngs.common.DxEConstant.ImportExportAssayException;
import com.taldetec.dx.ngs.entities.RdxCnvBaseline;
import com.taldetec.dx.ngs.entities.RdxResults;
import com.taldetec.ionreporter.ir.services.util.AnalysisStatusUpdaterUtil;
import com.taldetec.ngs.ver.entities.Analysis;
import com.taldetec.ngs.ver.entities.ReferenceFile;
import com.taldetec.ngs.ws.data.AnalysisStatus;
import com.taldetec.ngs.ws.data.Module;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.io.FileUtils;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.mock.web.MockMultipartFile;

/** CNV baselines. */
public class CnvBaselineJobsTest extends JobTestSupport {

	private static AssayFixture fx;
	private static Integer templateId;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void data() {
		fx = AssayFixture.get(context);
		// dnaTemplate is called only while templateId is still null.
		if (templateId == null) {
			templateId = fx.dnaTemplate();
		}
		AssayFixture.login(context);
	}

	private static CnvBaselineService cnv() {
		return bean(CnvBaselineService.class);
	}

	/** What the baseline wizard sends: panel, creation parameters, evaluation QCs and samples. */
	static CnvBaselineDto define(String name, int samples) {
		CnvBaselineService s = cnv();
		CnvBaselineDto dto = new CnvBaselineDto();
		CnvBaselinePanelDto panel = new CnvBaselinePanelDto();
		// The name drops spaces and the display name keeps them, so "Cnv base" gives the name
		// "Cnvbase".
		panel.setName(name.replace(" ", ""));
		panel.setDisplayname(name);
		ContentuploadDto file = new ContentuploadDto();
		// The panel defaults to the fixture's panel BED; defineCreateAndStartABaseline later
		// points it at a BED of its own.
		file.setId(fx.panelBed.getReferenceFileId());
		panel.setPanelFile(file);
		panel.setNotes("first baseline");
		dto.setCnvBaselinePanelDto(panel);
		// Null arguments give the service's default creation parameters and evaluation filter.
		dto.setCreateBaselineParametersDto(s.getCreationParametersDto(null, false));
		dto.setSetFilterDto(s.getFilterDto(null));
		List<SampleInfoDto> list = new ArrayList<SampleInfoDto>();
		// Each sample is a checked normal male with a result from fx.result(templateId). samples =
		// 0 gives an empty list, which is enough where only the panel is validated; 1 gives too
		// few for validateSelectedSample.
		for (int i = 0; i < samples; i++) {
			SampleInfoDto sample = new SampleInfoDto();
			sample.setGender("Male");
			sample.setIsChecked(true);
			sample.setIsNormalMale(true);
			ResultInfoDto result = new ResultInfoDto();
			result.setResultId(fx.result(templateId));
			sample.setResultInfoDto(result);
			list.add(sample);
		}
		SelectSampleDto selected = new SelectSampleDto();
		selected.setSampleInfoDtoList(list);
		selected.setIsEdit(false);
		dto.setSelectSampleDto(selected);
		return dto;
	}

	@Test
	public void defineCreateAndStartABaseline() throws Exception {
		CnvBaselineService s = cnv();
		String name = "Base_" + UUID.randomUUID().toString().substring(0, 8);
		CnvBaselineDto dto = define(name, 2);
		final String target = "target_" + name;
		// The BED is saved through SettingsService with the baseline name as target name. Once the
		// panel points at it, the listing below shows the file named "target_" + name.
		DxTargetRegionFile bed = new DxTargetRegionFile(); // an uploaded BED named in the settings
		bed.setId(((ReferenceFile) fx.inTx(new AssayFixture.Work() {
			public Object run() throws Exception {
				return fx.file(target, "Bed");
			}
		})).getReferenceFileId());
		bed.setTargetName(name);
		bed.setReference(fx.genome.getReferenceFileId());
		bean(SettingsService.class).validateAndSave(bed);
		dto.getCnvBaselinePanelDto().getPanelFile().setId(bed.getId());
		// The validators run in the wizard's order before createCnvBaseline; each of them throws
		// RDXException on input it refuses.
		s.validateCnvBaselinePanelDto(dto.getCnvBaselinePanelDto());
		s.validateCreateBaselineParametersDto(dto.getCreateBaselineParametersDto());
		s.validateSetFilterDto(dto.getSetFilterDto());
		s.validateSelectedSample(dto);
		int id = s.createCnvBaseline(dto).getId();
		assertTrue(id > 0);

		// A new baseline is Draft with status Pending; both samples count as normal, and the
		// panel's notes become its first note.
		CnvBaselineDto loaded = s.loadCnvBaselineDetails(id);
		assertEquals("Draft", loaded.getAllowdState().getValue());
		assertEquals("Pending", loaded.getStatus());
		assertEquals(2, loaded.getNumberOfSamples());
		assertEquals(2, loaded.getNumberOfNormalSamples());
		assertEquals("first baseline", s.getNotes(id).get(0).getMessage());
		Map<String, Object> criteria = new HashMap<String, Object>();
		criteria.put("name", name);
		// iterator().next() throws NoSuchElementException if no baseline matches the name.
		CnvBaselineDetailsDto row = s.getCnvBaselineList(criteria, new PageRequest(0, 10)).iterator().next();
		assertEquals(target, row.getPanelFile().getName());

		// create starts the baseline's analysis. The status becomes Creating, and the analysis row
		// gets QC_NA and a file path whose parent folder holds AnalysisData.json and run.sh.
		s.create(id);
		assertEquals("Creating", s.loadCnvBaselineDetails(id).getStatus());
		final int baselineId = id;
		// The analysis is read through the DAO inside fx.inTx and copied into a String array, so
		// only plain values leave the transaction.
		String[] analysis = (String[]) fx.inTx(new AssayFixture.Work() {
			public Object run() throws Exception {
				Analysis a = fx.dao.getById(RdxCnvBaseline.class, baselineId).getAnalysis();
				return new String[] { a.getQcStatus(), a.getFilePath() };
			}
		});
		assertEquals("QC_NA", analysis[0]);
		File analysisDir = new File(analysis[1]).getParentFile();
		assertTrue(new File(analysisDir, "AnalysisData.json").isFile());
		assertTrue(new File(analysisDir, "run.sh").isFile());
	}

	@Test
	public void sampleSearchFindsTheRunsOfThePanelWhoseEvaluationPasses() throws Exception {
		// A started run from AnalysisJobsTest; its analysis output folder receives the evaluation
		// file for its library prep.
		InstrumentRunFixture f = AnalysisJobsTest.startedRun();
		File outputs = new File(AnalysisJobsTest.prep(f, f.expPrep.getId()).getAnalysis().getFilePath());
		// One BAM with status 1, 95% of reads on panel amplicons, 500000 reads and 90% non-zero
		// amplicons. The default evaluation QCs pass on these values, and the Read Count threshold
		// below is set against the 500000.
		FileUtils.writeStringToFile(new File(outputs, "VcMetricActor-00/LibPrep" + f.prep.getId() + "/evaluate_output.json"),
				"{\"input_bams\":[{\"status\":\"1\",\"percent_reads_assigned_to_panel_amplicons\":95,"
						+ "\"total_read_count\":500000,\"percent_non_zero_amplicons\":90}]}", "UTF-8");
		AnalysisStatus status = new AnalysisStatus(); // the engine reports the evaluation and the job done
		status.setDir(outputs.getParent());
		status.setPidStatus("completed");
		Module module = new Module();
		module.setName("VcMetricActor");
		module.setStatus("SUCCESS");
		status.setModules(Arrays.asList(module));
		bean(AnalysisStatusUpdaterUtil.class).doStatusUpdate(status, null);
		// Polls at most 120 times at 500 ms, about 60 seconds, until the result's analysis status
		// is Completed. On timeout the loop ends silently and the assertions below fail instead.
		for (int i = 0; i < 120 && !"Completed".equals(f.load(RdxResults.class, f.result.getId()).getAnalysisStatus()); i++) {
			Thread.sleep(500);
		}

		CnvBaselineService s = cnv();
		String panel = f.assay.getIr40ReferencefileByRegionfile().getReferenceFileId();
		Map<String, Object> criteria = new HashMap<String, Object>();
		// Searching without a specimen and with the run's specimen "Sp" + uid each finds exactly
		// this one result.
		for (String specimen : new String[] { null, "Sp" + f.uid }) {
			Page<SampleInfoDto> found = s.getSamples(null, "", panel, specimen, false, criteria, new PageRequest(0, 10),
					s.getFilterDto(null));
			assertEquals(1, found.getTotalElements());
			assertEquals(f.result.getId(), found.getContent().get(0).getResultInfoDto().getResultId());
		}
		// Raising only the Read Count threshold to 600000, above the 500000 reads written, leaves
		// 0 results.
		SetFilterDto strict = s.getFilterDto(null);
		for (EvaluationQCDto qc : strict.getEvaluationQCDtoList()) {
			qc.setDefaultThreshold("Read Count".equals(qc.getQcName()) ? "600000" : qc.getDefaultThreshold());
		}
		assertEquals(0, s.getSamples(null, "", panel, null, false, criteria, new PageRequest(0, 10), strict)
				.getTotalElements());
	}

	@Test
	public void notesStatesAndNoObsoleteWhileAnAssayUsesTheBaseline() throws Exception {
		CnvBaselineService s = cnv();
		AssayService assays = bean(AssayService.class);
		String name = "Used_" + UUID.randomUUID().toString().substring(0, 8);
		int id = s.createCnvBaseline(define(name, 2)).getId();
		// updateCnvBaselineState returns true when the state changes to Locked.
		assertTrue(s.updateCnvBaselineState(id, "Locked"));
		NoteDto note = new NoteDto();
		note.setEntityId(id);
		note.setMessage("checked by the lab");
		s.addNotes(note);
		// Two notes: "first baseline" from define's panel and the one just added.
		assertEquals(2, s.getNotes(id).size());
		boolean offered = false;
		// The locked baseline must be offered for the fixture's panel BED, the panel define used.
		for (CnvBaselineDto b : s.getCnvBaselinesForPanel(fx.panelBed.getReferenceFileId())) {
			offered |= b.getId() == id;
		}
		assertTrue(offered);

		String assayName = "Cnv assay " + UUID.randomUUID().toString().substring(0, 8);
		// An assay from AssayJobsTest.wizard whose CNV module points at this baseline with 60%
		// cellularity; validateCnvBaselinePanel runs before createAssay.
		AssayDto wizard = AssayJobsTest.wizard(templateId, assayName);
		AssayCnvBaselineDto cnvModule = wizard.getAssayCnvBaselineDto();
		cnvModule.setRunCnvAlgo(true);
		cnvModule.setCnvBaselineId(id);
		cnvModule.setCellularityFlag(true);
		cnvModule.setPercentCellularity("60");
		assays.validateCnvBaselinePanel(cnvModule);
		assays.createAssay(wizard);
		Integer assayId = Integer.valueOf(AssayJobsTest.find(assayName).getId());
		assertEquals("60", assays.loadCellularity(assayId));
		assertEquals(id, assays.getAssayCnvBaseline(assayId).getCnvBaselineId());

		// Only the id is set. The call is refused with CAN_NOT_OBSOLETE_REFERENCE while the assay
		// uses the baseline, and the same call succeeds once the assay is Obsolete.
		CnvBaselineDto obsolete = new CnvBaselineDto();
		obsolete.setId(id);
		try {
			s.ObsoleteCnvBaseline(obsolete);
			fail("a baseline in use by a draft assay became obsolete");
		} catch (RDXException e) {
			assertEquals(AssayException.CAN_NOT_OBSOLETE_REFERENCE.getValue(), e.getRdxErrorCode());
		}
		AssayStateDto state = new AssayStateDto();
		state.setId(assayId);
		state.setState("Obsolete");
		assays.updateAssayState(state);
		s.ObsoleteCnvBaseline(obsolete);
		assertEquals("Obsolete", s.loadCnvBaselineDetails(id).getAllowdState().getValue());
	}

	@Test
	public void exportedBaselineImportsWithItsFiles() throws Exception {
		CnvBaselineService s = cnv();
		String name = "Exp_" + UUID.randomUUID().toString().substring(0, 8);
		// The h5 lies under DxConstants.CNV_HOME + "/CNV/Baselines/" + name, which import accepts.
		// deleteOnExit removes it at JVM exit even if an assertion fails first.
		File h5 = new File(DxConstants.CNV_HOME + "/CNV/Baselines/" + name, name + ".h5"); // in the reference folder
		h5.deleteOnExit();
		FileUtils.writeStringToFile(h5, "baseline", "UTF-8");
		CnvBaselineDto dto = define(name, 2);
		dto.setFilePath(h5.getPath());
		int id = s.createCnvBaseline(dto).getId();
		// The log is written at the path the loaded baseline reports, so it exists before
		// exportCnvBaseline runs.
		File log = new File(s.loadCnvBaselineDetails(id).getLogFilePath()); // where the engine logs the creation
		FileUtils.writeStringToFile(log, "created", "UTF-8");
		File zip = new File(s.exportCnvBaseline(id));
		zip.deleteOnExit();
		assertTrue(zip.isFile());

		// The baseline and its h5 are deleted after export, so the import must recreate both. The
		// imported row gets a new id, and the h5 gets back its old content.
		dto.setId(id);
		s.deleteCnvBaseline(dto); // a server without it
		assertTrue(h5.delete());
		bean(CnvBaselineServiceImpl.class).importCnvBaseline(
				new MockMultipartFile("file", zip.getName(), "application/zip", FileUtils.readFileToByteArray(zip)));
		Map<String, Object> criteria = new HashMap<String, Object>();
		criteria.put("name", name);
		CnvBaselineDetailsDto row = s.getCnvBaselineList(criteria, new PageRequest(0, 10)).iterator().next();
		assertNotEquals(String.valueOf(id), row.getId());
		assertEquals("baseline", FileUtils.readFileToString(h5, "UTF-8"));
	}

	@Test
	public void importRefusesAFileOutsideTheReferenceFolderAndAnObjectOfAnotherClass() throws Exception {
		CnvBaselineService s = cnv();
		String name = "Out_" + UUID.randomUUID().toString().substring(0, 8);
		// Here the h5 lies in a temporary folder outside the reference folder. Export still packs
		// it, but import must refuse to write it back, and the h5 must not exist afterwards.
		File h5 = new File(tmp.newFolder(), name + ".h5");
		FileUtils.writeStringToFile(h5, "baseline", "UTF-8");
		CnvBaselineDto dto = define(name, 2);
		dto.setFilePath(h5.getPath());
		dto.setId(s.createCnvBaseline(dto).getId());
		FileUtils.writeStringToFile(new File(s.loadCnvBaselineDetails(dto.getId()).getLogFilePath()), "created", "UTF-8");
		File zip = new File(s.exportCnvBaseline(dto.getId()));
		zip.deleteOnExit();
		s.deleteCnvBaseline(dto);
		assertTrue(h5.delete());
		try {
			bean(CnvBaselineServiceImpl.class).importCnvBaseline(
					new MockMultipartFile("file", zip.getName(), "application/zip", FileUtils.readFileToByteArray(zip)));
			fail("a baseline was written outside the reference folder");
		} catch (RDXException e) {
			assertEquals(CnvBaselineException.IMPORT_CNV_BASELINE_EXCEPTION.getValue(), AssayJobsTest.code(e));
		}
		assertFalse(h5.exists());

		// A File object, DES-encrypted by EncryptUtil with a null key argument and serialized as
		// name + ".txt", is zipped over the same zip path. Import must refuse it with
		// DECRYPTING_OBJECT_EXCEPTION because it is not a baseline.
		File dir = tmp.newFolder(); // a sealed object of another class than a baseline
		SerializationUtil.serializeObject(EncryptUtil.encryptObject(h5, null, "DES"), dir + "/" + name + ".txt");
		ZipUtil.zipFile(dir.getPath(), zip.getPath(), true);
		try {
			bean(CnvBaselineServiceImpl.class).importCnvBaseline(
					new MockMultipartFile("file", zip.getName(), "application/zip", FileUtils.readFileToByteArray(zip)));
			fail("an object of another class was read");
		} catch (RDXException e) {
			assertEquals(ImportExportAssayException.DECRYPTING_OBJECT_EXCEPTION.getValue(), AssayJobsTest.code(e));
		}
	}

	@Test
	public void validatorsRefuseATakenNameAndTooFewSamples() throws Exception {
		CnvBaselineService s = cnv();
		String name = "Val_" + UUID.randomUUID().toString().substring(0, 8);
		// The first baseline takes the name that the next validation must refuse.
		s.createCnvBaseline(define(name, 2));
		try {
			// Zero samples are enough here because only the panel DTO is validated; the taken name
			// gives SHORT_NAME_UNIQUE.
			s.validateCnvBaselinePanelDto(define(name, 0).getCnvBaselinePanelDto());
			fail("a second baseline took a name in use");
		} catch (RDXException e) {
			assertEquals(GenomeUploadException.SHORT_NAME_UNIQUE.getValue(), AssayJobsTest.code(e));
		}
		try {
			// With one sample both minimum codes are raised, joined by a comma in this order, as
			// AssayJobsTest.code returns them.
			s.validateSelectedSample(define(name + "b", 1));
			fail("one sample was enough for a baseline");
		} catch (RDXException e) {
			assertEquals(CnvBaselineException.MINIMUM_SAMPLE_RUNS.getValue() + ","
					+ CnvBaselineException.MINIMUM_NORMAL_MALE_SAMPLE_RUNS.getValue(), AssayJobsTest.code(e));
		}
	}
}
