/*
 * Integration tests that drive the assay service through the Spring context held by the base
 * class, checking the assay list and state changes, the wizard, module validators, pickers, export
 * and import. A shared fixture, built in data(), supplies a DNA template assay, reference files,
 * kits and an application version. Most tests create their own assay from that template under a
 * random name, so tests don't depend on each other's rows. Helpers at the end build wizard
 * payloads, find one assay by name, flatten a refusal into its error codes and turn an exported
 * zip into an upload. Tests that change shared settings, such as the message source parent or the
 * product owner's OEM code, put them back in a finally block.
 */
package com.taldetec.jobs;

import static org.junit.Assert.*;

import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.ApplicationType;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.Region;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.Workflow;
import com.taldetec.dx.ionreporter.JobTestSupport;
import com.taldetec.dx.ionreporter.ir.services.AssayService;
import com.taldetec.dx.ionreporter.ir.services.RdxClassificationService;
import com.taldetec.dx.ionreporter.ir.services.model.AssayDetailDto;
import com.taldetec.dx.ionreporter.ir.services.model.AssayDto;
import com.taldetec.dx.ionreporter.ir.services.model.AssayImportDto;
import com.taldetec.dx.ionreporter.ir.services.model.AssayParameterDto;
import com.taldetec.dx.ionreporter.ir.services.model.AssaySaveDto;
import com.taldetec.dx.ionreporter.ir.services.model.AssayStateDto;
import com.taldetec.dx.ionreporter.ir.services.model.ChevronProcessTabDto;
import com.taldetec.dx.ionreporter.ir.services.model.ClassificationsDto;
import com.taldetec.dx.ionreporter.ir.services.model.ContentuploadDto;
import com.taldetec.dx.ionreporter.ir.services.model.HotspotDto;
import com.taldetec.dx.ionreporter.ir.services.model.IdValueDto;
import com.taldetec.dx.ionreporter.ir.services.model.InstallTemplateDto;
import com.taldetec.dx.ionreporter.ir.services.model.KitDto;
import com.taldetec.dx.ionreporter.ir.services.model.ParametersDto;
import com.taldetec.dx.ionreporter.ir.services.model.ReagentDto;
import com.taldetec.dx.ionreporter.ir.services.model.ReferenceFileDto;
import com.taldetec.dx.ionreporter.ir.services.model.ReferencegenomeDto;
import com.taldetec.dx.ionreporter.ir.services.model.RuntemplateqcDto;
import com.taldetec.dx.ionreporter.ir.services.model.TypeDto;
import com.taldetec.dx.ionreporter.ir.services.model.VariantDetectionDto;
import com.taldetec.dx.ionreporter.ir.services.model.VersionDto;
import com.taldetec.dx.ionreporter.services.util.SerializationUtil;
import com.taldetec.dx.ionreporter.services.util.ZipUtil;
import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ngs.common.DxEConstant.AssayException;
import com.taldetec.dx.ngs.common.DxEConstant.AssayParameterException;
import com.taldetec.dx.ngs.common.DxEConstant.GenericCodeExcpetion;
import com.taldetec.dx.ngs.common.DxEConstant.ImportExportAssayException;
import com.taldetec.dx.ngs.dataaccess.spring.api.RdxProductOwnerDAO;
import com.taldetec.dx.ngs.entities.RdxAssay;
import com.taldetec.dx.ngs.entities.RdxFlows;
import com.taldetec.dx.ngs.entities.RdxKitinfo;
import com.taldetec.dx.ngs.entities.RdxProductOwner;
import com.taldetec.ionreporter.common.services.model.ApplicationVersion;
import com.taldetec.ngs.ver.entities.ReferenceFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.sql.DataSource;

import org.apache.commons.io.FileUtils;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.context.support.ResourceBundleMessageSource;
import org.springframework.context.support.StaticMessageSource;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.validation.Errors;
import org.springframework.validation.ObjectError;

/** Assay list and state, wizard, modules and validators, pickers, export and import. */
public class AssayJobsTest extends JobTestSupport {

	/**
	 * Shared by every test in the class; set once in data() and read by the static helpers, so
	 * data() must run before any helper is called.
	 */
	private static AssayFixture fx;
	/**
	 * Id of the DNA template assay that createFromTemplate and several tests start from; set
	 * together with fx.
	 */
	private static Integer templateId;

	/**
	 * JUnit gives each test a fresh folder and removes it after that test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void data() {
		// The fixture and template are built only while fx is still null, but the login below runs
		// on every call of data().
		if (fx == null) {
			fx = AssayFixture.get(context);
			templateId = fx.dnaTemplate();
		}
		AssayFixture.login(context);
	}

	@Test
	public void listSearchAndStateOfAssays() throws Exception {
		// A random suffix keeps the name unique, so find() and the exact count of 1 below hold
		// even when earlier runs left assays behind.
		String name = uid("List");
		Integer id = createFromTemplate(name);
		AssayDetailDto row = find(name);
		assertEquals("Draft", row.getState());
		assertTrue(row.isCanExport());
		assertFalse(row.isCopyAllowed()); // dx mode

		Map<String, Object> criteria = new HashMap<String, Object>();
		criteria.put("assayName", name);
		// searchAssay should match only the one assay of this name; the page of 10 is large enough
		// for that.
		Page<AssayDetailDto> found = assays().searchAssay(criteria, new PageRequest(0, 10));
		assertEquals(1, found.getTotalElements());

		AssayStateDto state = new AssayStateDto();
		state.setId(id);
		state.setState("Locked");
		// Draft to Locked is allowed and returns true; the reverse below must be refused with the
		// state validation code.
		assertTrue(assays().updateAssayState(state));
		assertEquals("Locked", find(name).getState());
		state.setState("Draft");
		try {
			assays().updateAssayState(state);
			fail("a locked assay went back to draft");
		} catch (RDXException e) {
			assertEquals(GenericCodeExcpetion.ASSAY_STATE_VALIDATION_EXCEPTION.getValue(), code(e));
		}
	}

	@Test
	public void stateOfADefaultAssayChangesWithoutStoringItsLocalizedTexts() throws Exception {
		String name = uid("Default");
		final Integer id = createFromTemplate(name);
		String assayName = find(name).getAssayName();
		// Localized texts keyed by the assay's name are placed in a parent source, so the real
		// message source falls back to them when its own bundles have no such key.
		StaticMessageSource localized = new StaticMessageSource();
		localized.addMessage("assayDisplayName." + assayName, Locale.getDefault(), "Localized name");
		localized.addMessage("assayDesciption." + assayName, Locale.getDefault(), "Localized description");
		ResourceBundleMessageSource messages = (ResourceBundleMessageSource) bean("messageSource");
		messages.setParentMessageSource(localized);
		try {
			// No save call is made: the test counts on the changes to the loaded entity being
			// written when the transaction of inTx ends.
			fx.inTx(new AssayFixture.Work() {
				public Object run() throws Exception {
					RdxAssay a = fx.dao.getById(RdxAssay.class, id);
					a.setDescription("Stored description");
					a.setDefaultAssay(true);
					return null;
				}
			});
			AssayStateDto state = new AssayStateDto();
			state.setId(id);
			state.setState("Locked");
			// Locking the default assay must not copy the localized name or description into the
			// row; the JDBC query reads the raw columns to prove that the stored values remain.
			assertTrue(assays().updateAssayState(state));
			Map<String, Object> stored = new JdbcTemplate((DataSource) bean("dataSource"))
					.queryForMap("select assayDisplayedName, description from RDX_ASSAY where id = ?", id);
			assertEquals(name, stored.get("assayDisplayedName"));
			assertEquals("Stored description", stored.get("description"));
		} finally {
			// Removing the parent again keeps the localized texts from leaking into later tests
			// that share the context.
			messages.setParentMessageSource(null);
		}
	}

	@Test
	public void choicesOfTheAssayScreens() throws Exception {
		AssayService s = assays();
		List<String> applications = s.getApplications();
		assertTrue(applications.contains("DNA"));
		assertFalse(applications.contains("DNA_RNA")); // hidden in dx mode
		boolean version = false;
		// The |= keeps the flag true once any offered version matches the fixture's version name;
		// the order of the list doesn't matter.
		for (IdValueDto v : s.getVersionForWorkflow()) {
			version |= fx.version.getVersionName().equals(v.getValue());
		}
		assertTrue(version);
		// A locked install template is added by the fixture; the large page of 1000 lets the loop
		// find it among any templates already installed.
		Integer install = fx.template("install_pgm", "Locked");
		boolean listed = false;
		for (InstallTemplateDto t : s.getInstallTemplates(new PageRequest(0, 1000))) {
			listed |= install.equals(t.getId());
		}
		assertTrue(listed);
	}

	@Test
	public void wizardStartsFromTheTemplateOfTheApplicationAndVersion() throws Exception {
		TypeDto type = new TypeDto();
		type.setApplicationType("DNA");
		VersionDto v = new VersionDto();
		v.setId(fx.version.getId());
		type.setApplicationVersion(v);
		// Both lookups, by application type plus version and by lower-case application name plus
		// version id, must lead to the same template.
		assertEquals(templateId, assays().getTemplateAssay(type).getAssayId());
		assertEquals(templateId, assays().loadDefaultAssayTemplate("dna", fx.version.getId()).getId());
		AssayDto details = assays().loadAssayDetails(templateId);
		assertEquals(fx.panelBed.getReferenceFileId(), details.getPanelDto().getPanelBedFile().getId());
	}

	@Test
	public void wizardCreatesEditsCopiesAndDeletesAssays() throws Exception {
		AssayService s = assays();
		String name = uid("Wizard");
		Integer id = createFromTemplate(name);
		AssayDto loaded = s.loadAssayDetails(id);
		assertEquals(name, loaded.getAssaySaveDto().getAssayDisplayedName());
		assertFalse(loaded.getAssaySaveDto().getIsParent());
		assertEquals(fx.panelBed.getReferenceFileId(), loaded.getPanelDto().getPanelBedFile().getId());

		AssayDto edit = wizard(id, name + " v2");
		// Changes the first parameter of the first module; the same one is read back below, so the
		// test relies on a stable order of modules and parameters.
		edit.getAssayParameterDto().getModules().iterator().next().getParameters().get(0).setValue("20");
		s.editAssay(edit);
		// An edit keeps the id, so the renamed assay is still found under the same id.
		assertEquals(String.valueOf(id), find(name + " v2").getId());
		assertEquals("20", s.getParametersByAssayId(id).iterator().next().getParameters().get(0).getValue());

		Integer copy = s.copyAssay(id);
		assertNotEquals(id, copy);
		// Example: a name of "Wizard 1a2b3c4d" edited to "Wizard 1a2b3c4d v2" gives a copy name
		// starting with "Wizard1a2b3c4dv2_Copy_Assay_", spaces removed.
		assertTrue(s.getAssaySave(copy).getAssayDisplayedName().startsWith(name.replace(" ", "") + "v2_Copy_Assay_"));

		AssayDto reanalysis = wizard(id, name + " re");
		// With this flag set, createAssay makes a reanalysis assay linked to id, which is expected
		// to come out Locked.
		reanalysis.getAssaySaveDto().setIsCreateReanalysisAssay(true);
		s.createAssay(reanalysis);
		List<AssayDto> reanalyses = s.getReanalysisAssayByID(id);
		assertEquals(1, reanalyses.size());
		assertEquals("Locked", reanalyses.get(0).getRdxAllowedState().getValue());

		AssayDto delete = new AssayDto();
		delete.setId(copy);
		s.deleteAssay(delete);
		// After deletion the save record of the copy is still returned but without a display name.
		assertNull(s.getAssaySave(copy).getAssayDisplayedName());
	}

	@Test
	public void legacyAddAndUpdateOfAnAssayFromTheTemplate() throws Exception {
		AssayService s = assays();
		// The legacy path gets a name without spaces, e.g. "Legacy_1a2b3c4d".
		String name = uid("Legacy").replace(" ", "_");
		AssayDto dto = new AssayDto();
		dto.setParentTemplateId(templateId);
		dto.setAssayName(name);
		dto.setAssayDisplayedName(name);
		ContentuploadDto bed = new ContentuploadDto();
		bed.setId(fx.panelBed.getReferenceFileId());
		dto.setBedfile(bed);
		VariantDetectionDto detection = new VariantDetectionDto();
		detection.setHotspot(new HotspotDto());
		detection.getHotspot().setId(fx.hotspotBed.getReferenceFileId());
		detection.setMode("Somatic");
		detection.setLevel("Low Stringency");
		detection.setType("Somatic");
		dto.setVariantDetection(detection);
		Map<String, List<RuntemplateqcDto>> qcs = new HashMap<String, List<RuntemplateqcDto>>();
		// Each of the three QC groups gets an empty list, since the legacy request expects an
		// entry per group.
		for (String type : new String[] { "Sample QC", "Run QC", "Internal Control QC" }) {
			qcs.put(type, new ArrayList<RuntemplateqcDto>());
		}
		dto.setRdxRuntemplateqcs(qcs);
		ReferenceFileDto library = new ReferenceFileDto(); // the legacy validator asks for one on any workflow
		library.setId(fx.genome.getReferenceFileId());
		dto.setMetagenomicsRefLib(Collections.singletonList(library));
		// The new assay starts from the template's module parameters.
		dto.setModules(s.getParametersByAssayId(templateId));
		s.addAssay(dto);
		Integer id = Integer.valueOf(find(name).getId());
		assertEquals("10", s.getParametersByAssayId(id).iterator().next().getParameters().get(0).getValue());
		// The template still holds "10" after the add, so the new assay got its own parameter rows
		// rather than sharing the template's.
		assertEquals("10", s.getParametersByAssayId(templateId).iterator().next().getParameters().get(0).getValue());

		dto.setId(id);
		// Modules are reread from the new assay so that the update below changes its rows and not
		// the template's.
		dto.setModules(s.getParametersByAssayId(id));
		dto.getModules().iterator().next().getParameters().get(0).setValue("30");
		s.updateAssay(dto);
		assertEquals("30", s.getParametersByAssayId(id).iterator().next().getParameters().get(0).getValue());
	}

	@Test
	public void wizardModuleValidatorsRefuseWhatTheRulesForbid() throws Exception {
		AssayService s = assays();
		ReagentDto reagent = s.getReagent(templateId);
		// The template's reagent limits are probed on both sides: 5000 is above the maximum, 50
		// below the minimum, and 500 passes without a refusal.
		reagent.setFlows("5000");
		assertEquals(AssayException.GREATERTHANMAX.getValue(), refusal(s, reagent));
		reagent.setFlows("50");
		assertEquals(AssayException.LESSTHANMIN.getValue(), refusal(s, reagent));
		reagent.setFlows("500");
		s.validateReagent(reagent);

		String name = uid("Valid");
		Integer id = createFromTemplate(name);
		AssaySaveDto save = s.getAssaySave(id);
		// Validating a save under its own assay id passes even though the name exists.
		s.validateAssaySave(save); // its own name
		// Pointing the same display name at the template's id makes it look like a second assay
		// taking an existing name.
		save.setAssayId(templateId);
		try {
			s.validateAssaySave(save);
			fail("another assay took an existing name");
		} catch (RDXException e) {
			assertEquals(AssayException.DUPLICATE_ASSAY_NAME.getValue(), code(e));
		}

		AssayParameterDto parameters = new AssayParameterDto();
		parameters.setModules(s.getParametersByAssayId(id));
		ParametersDto minCoverage = parameters.getModules().iterator().next().getParameters().get(0);
		assertEquals("10", minCoverage.getValue());
		// The bound is inclusive: 101 is refused while 100 is accepted below.
		minCoverage.setValue("101");
		try {
			s.validateParameters(parameters);
			fail("a parameter above its maximum passed");
		} catch (RDXException e) {
			assertEquals(AssayParameterException.GREATER_THAN_MAX_VALUE_INCLUDE_UPPER_BOUND.getValue(), code(e));
		}
		minCoverage.setValue("100");
		s.validateParameters(parameters);
	}

	@Test
	public void wizardShowsOnlyTheModulesOfTheWorkflowTabs() throws Exception {
		AssayService s = assays();
		// A template whose workflow has only the panel and save tabs; modules outside those tabs
		// must not be loaded.
		Integer tabbed = fx.chevronTemplate("TABS.PANEL", "TABS.SAVE");
		List<ChevronProcessTabDto> tabs = s.getAssayTabs(tabbed, "CREATEASSAY");
		assertEquals("TABS.PANEL", tabs.get(0).getName());
		assertEquals("TABS.SAVE", tabs.get(1).getName());
		AssayDto details = s.loadAssayDetails(tabbed);
		assertNotNull(details.getPanelDto());
		assertNull(details.getReagentDto());
		assertNull(details.getQcDto());
		// The full template still loads its reagent module, showing the nulls above come from the
		// tabs and not from missing data.
		assertNotNull(s.loadAssayDetails(templateId).getReagentDto());
	}

	@Test
	public void pickersOfferTheFilesKitsAndSettingsOfTheInstallation() throws Exception {
		AssayService s = assays();
		// Files are listed with a ".bed" extension added to the stored name; an empty Workflow is
		// enough for target and hotspot regions.
		assertTrue(names(s.getTargetRegions(new Workflow())).contains(fx.panelBed.getName() + ".bed"));
		assertTrue(names(s.getHotspotRegions(new Workflow())).contains(fx.hotspotBed.getName() + ".bed"));
		Workflow fusion = workflow(ApplicationType.DNA_RNA);
		// Fusion panels and references are offered only for a DNA_RNA workflow of the fixture's
		// version; a DNA workflow gets none.
		assertEquals(Collections.singletonList(fx.fusionPanel.getName()), names(s.getFusionPanels(fusion)));
		assertEquals(Collections.singletonList(fx.fusionReference.getName()), names(s.getFusionRef(fusion)));
		assertTrue(s.getFusionPanels(workflow(ApplicationType.DNA)).isEmpty());
		boolean genome = false;
		for (ReferencegenomeDto g : s.getReferenceGenomes()) {
			genome |= g.getName().equals(fx.genome.getName());
		}
		assertTrue(genome);

		boolean listed = false;
		for (KitDto k : s.getKits("SequencingKit")) {
			listed |= k.getId().equals(fx.seqKit.getId());
		}
		assertTrue(listed);
		// Plugins are off in this installation.
		assertFalse(s.isPluginsEnabled());

		ClassificationsDto classes = new ClassificationsDto();
		classes.setName(uid("Classes"));
		classes.setClassificationList("Benign, Pathogenic");
		// A classification created through its own service must then be offered by the assay
		// service.
		bean(RdxClassificationService.class).createClassification(classes);
		boolean offered = false;
		for (ClassificationsDto c : s.getAllowedClassificationsSet(new Workflow())) {
			offered |= classes.getName().equals(c.getName());
		}
		assertTrue(offered);
	}

	@Test
	public void referenceLibrariesAreLockedOnesButValidOnesForMetagenomics() throws Exception {
		// Filled in order DNA LOCKED, DNA VALID, METAGENOMICS LOCKED, METAGENOMICS VALID, so index
		// 1 is the only VALID file a DNA list must leave out.
		final String[] names = new String[4];
		fx.inTx(new AssayFixture.Work() {
			public Object run() throws Exception {
				int i = 0;
				for (String type : new String[] { "DNA", "METAGENOMICS" }) {
					for (String status : new String[] { "LOCKED", "VALID" }) {
						// The fixture suffix keeps the file names distinct from other runs.
						ReferenceFile f = fx.file("lib_" + type + status + "_" + fx.suffix, "Reference Library");
						f.setApplicationType(type);
						f.setStatus(status);
						names[i++] = f.getName();
					}
				}
				return null;
			}
		});
		List<String> dna = new ArrayList<String>();
		for (ReferenceFileDto f : assays().getReferenceFileList("DNA")) {
			dna.add(f.getName());
		}
		assertTrue(dna.contains(names[0]));
		assertFalse(dna.contains(names[1]));
		List<String> meta = new ArrayList<String>();
		for (ReferenceFileDto f : assays().getReferenceFileList("METAGENOMICS")) {
			meta.add(f.getName());
		}
		assertTrue(meta.contains(names[2]));
		assertTrue(meta.contains(names[3]));
	}

	@Test
	public void flowsComeFromTheKitsOrDefaultTo500() throws Exception {
		final RdxKitinfo seqKit = fx.kit("SequencingKit");
		final RdxKitinfo chipKit = fx.chipKit;
		fx.inTx(new AssayFixture.Work() {
			public Object run() throws Exception {
				RdxFlows flows = new RdxFlows();
				flows.setRdxKitinfoSequencingKitId(seqKit);
				flows.setRdxKitinfoSequencingChipkitId(chipKit);
				// Only the kit pair with template size 200 has a stored flow count of 850.
				flows.setTemplateSize(200);
				flows.setFlows(850);
				fx.dao.saveOrUpdate(flows);
				return null;
			}
		});
		AssayService s = assays();
		assertEquals("850", s.getFlows("" + seqKit.getId(), "" + chipKit.getId(), "200").getFlows());
		// The same kits with template size 400 have no row, so the service falls back to 500.
		assertEquals("500", s.getFlows("" + seqKit.getId(), "" + chipKit.getId(), "400").getFlows());
		try {
			// A kit id that can't be parsed as a number ends in the generic error code rather than
			// a specific one.
			s.getFlows("x", "" + chipKit.getId(), "200");
			fail("a kit id that is no number was taken");
		} catch (RDXException e) {
			assertEquals(GenericCodeExcpetion.GENERIC_EXCEPTION.getValue(), code(e));
		}
	}

	@Test
	public void exportedAssayImportsUnderItsTemplate() throws Exception {
		AssayService s = assays();
		String name = uid("Export");
		// Only a locked assay is exported here, and its state travels with the export.
		Integer id = lockedAssay(name);
		File zip = exported(s.exportAssay(id));
		assertTrue(zip.isFile());
		delete(id); // the import needs the name free, as on a second server

		// The zip is read back as a multipart upload, as a browser would send it.
		AssayImportDto result = s.importAssay(upload(zip));
		assertTrue(result.isAssayImportSuccess());
		AssayDetailDto imported = find(name);
		assertEquals("Locked", imported.getState()); // the state it was exported in
		AssayDto details = s.loadAssayDetails(Integer.valueOf(imported.getId()));
		assertEquals(fx.panelBed.getReferenceFileId(), details.getPanelDto().getPanelBedFile().getId());
		// The imported assay keeps the template's panel bed file and its parameter value of "10".
		assertEquals("10", s.getParametersByAssayId(Integer.valueOf(imported.getId())).iterator().next()
				.getParameters().get(0).getValue());
	}

	@Test
	public void importRefusesAnAssayOfAnotherOwnerOrOfAnExistingName() throws Exception {
		AssayService s = assays();
		String name = uid("Owner");
		Integer id = lockedAssay(name);
		File zip = exported(s.exportAssay(id));
		try {
			// The exported assay still exists here, so the import must fail on the name before the
			// owner check is tried.
			s.importAssay(upload(zip));
			fail("an assay of an existing name was imported");
		} catch (RDXException e) {
			assertEquals(ImportExportAssayException.ASSAY_ALREADY_EXISTS.getValue(), code(e));
		}
		delete(id);
		// The old code is kept so the finally block can restore it for later tests.
		String owner = ownerCode("OTHER-OEM");
		try {
			s.importAssay(upload(zip));
			fail("an assay exported under another owner code was imported");
		} catch (RDXException e) {
			assertEquals(ImportExportAssayException.INVALID_ASSAY.getValue(), code(e));
		} finally {
			ownerCode(owner);
		}
		// find returns null when no single assay of that name exists, so neither refused import
		// left a row.
		assertNull(find(name));
	}

	@Test
	public void importRefusesAnEntryOfAnotherClassBeforeReadingIt() throws Exception {
		File dir = tmp.newFolder();
		String name = uid("Other");
		SerializationUtil.serializeObject(dir, dir + "/" + name + ".txt"); // a file object, not a sealed assay
		// The zip is written to a second folder so that zipping dir does not pick up the zip
		// itself.
		File zip = new File(tmp.newFolder(), name + ".zip");
		ZipUtil.zipFile(dir.getPath(), zip.getPath(), true);
		try {
			assays().importAssay(upload(zip));
			fail("an object of another class was read");
		} catch (RDXException e) {
			assertEquals(ImportExportAssayException.DESERIALIZE_OBJECT_EXCEPTION.getValue(), code(e));
		}
	}

	@Test
	public void dxModeConversionLabelsAnExportForImport() throws Exception {
		AssayService s = assays();
		String name = uid("Dx");
		Integer id = lockedAssay(name);
		File zip = exported(s.exportAssay(id));
		delete(id);
		File dir = tmp.newFolder();
		// The entry in the zip has the zip's base name with a .txt extension, which is the file
		// converted below.
		ZipUtil.unZip(upload(zip), dir.getPath());
		String txt = new File(dir, zip.getName().replace(".zip", ".txt")).getPath();
		// An empty label and a path that does not exist are each answered with a message string
		// rather than an exception.
		assertEquals("Please enter valid Label", s.changeAssaytoDxMode(txt, ""));
		assertTrue(s.changeAssaytoDxMode(dir.getPath() + "/none.txt", "IVD").startsWith("File does not exists"));

		String label = "L" + fx.suffix;
		assertEquals("Assay mode changed successfully.", s.changeAssaytoDxMode(txt, label));
		// The converted file is zipped back over the exported zip at the same path.
		ZipUtil.zipFile(dir.getPath(), zip.getPath(), true);
		try {
			s.importAssay(upload(zip));
			fail("an assay of an unknown label was imported");
		} catch (RDXException e) {
			assertEquals(ImportExportAssayException.LABEL_DOES_NOT_EXIST.getValue(), code(e));
		}
		// Only after the fixture registers the label does it appear in the label list and does the
		// import succeed.
		fx.label(label);
		assertTrue(s.getLabelList().contains(label));
		assertTrue(s.importAssay(upload(zip)).isAssayImportSuccess());
		assertEquals(label, find(name).getAssayLabel());
	}

	/**
	 * Looks up the service bean on each call from the shared context.
	 */
	private static AssayService assays() {
		return bean(AssayService.class);
	}

	private static String uid(String prefix) {
		// The first eight characters of a random UUID are its first hex group, giving for example
		// "List" plus a space and eight hex digits.
		return prefix + " " + UUID.randomUUID().toString().substring(0, 8);
	}

	/** The wizard: each module read from the template, then saved under a new name; returns the new id. */
	static Integer createFromTemplate(String name) {
		// find() must then match exactly one row, which the random name from uid() provides.
		assays().createAssay(wizard(templateId, name));
		return Integer.valueOf(find(name).getId());
	}

	/** What the wizard sends: every module as read from the assay it starts from, and the name. */
	static AssayDto wizard(Integer templateId, String name) {
		AssayService s = assays();
		AssayDto dto = new AssayDto();
		// The id is the assay the wizard starts from; createAssay and editAssay receive the same
		// payload shape.
		dto.setId(templateId);
		dto.setPanelDto(s.getPanel(templateId));
		dto.setReagentDto(s.getReagent(templateId));
		// The three nulls leave the control lookup unfiltered.
		dto.setControlDto(s.getControls(templateId, null, null, null));
		dto.setQcDto(s.getQC(templateId));
		dto.setPresetDto(s.getPreset(templateId));
		dto.setAssayCnvBaselineDto(s.getAssayCnvBaseline(templateId));
		AssayParameterDto parameters = new AssayParameterDto();
		parameters.setModules(s.getParametersByAssayId(templateId));
		dto.setAssayParameterDto(parameters);
		// An empty list rather than null is sent for the primers.
		dto.setMetagenomicsPrimers(new ArrayList<ReferenceFileDto>());
		AssaySaveDto save = new AssaySaveDto();
		save.setAssayDisplayedName(name);
		dto.setAssaySaveDto(save);
		return dto;
	}

	static AssayDetailDto find(String name) {
		Map<String, Object> criteria = new HashMap<String, Object>();
		criteria.put("assayName", name);
		// Sorted by state in pages of 20; any result other than exactly one row yields null.
		List<AssayDetailDto> rows = assays().getAssayList(criteria, new PageRequest(0, 20, Sort.Direction.ASC, "state"))
				.getContent();
		return rows.size() == 1 ? rows.get(0) : null;
	}

	/** The error code of a refusal, or the codes of its validation errors. */
	static String code(RDXException e) {
		// A refusal without validation errors carries a single error code.
		if (e.getErrors() == null) {
			return e.getRdxErrorCode();
		}
		StringBuilder codes = new StringBuilder();
		for (Errors errors : e.getErrors()) {
			for (ObjectError error : errors.getAllErrors()) {
				// Codes of all validation errors are joined with commas, e.g. two errors A and B
				// give "A,B"; a test comparing with one code thus also checks that there was only
				// one error.
				codes.append(codes.length() == 0 ? "" : ",").append(error.getCode());
			}
		}
		return codes.toString();
	}

	private static String refusal(AssayService s, ReagentDto reagent) {
		try {
			// Returns null when the reagent passes, so an assertEquals on a code fails if nothing
			// was refused.
			s.validateReagent(reagent);
			return null;
		} catch (RDXException e) {
			return code(e);
		}
	}

	private static Workflow workflow(ApplicationType type) {
		Workflow wf = new Workflow();
		wf.setApplicationType(type);
		// The version carries both id and name of the fixture's version, as the fusion pickers
		// match on the workflow's version.
		ApplicationVersion v = new ApplicationVersion();
		v.setId(fx.version.getId());
		v.setName(fx.version.getVersionName());
		wf.setApplicationVersion(v);
		return wf;
	}

	private static List<String> names(Collection<? extends Region> regions) {
		List<String> names = new ArrayList<String>();
		// A null region collection gives an empty list, so callers can assert on it without a null
		// check.
		if (regions != null) {
			for (Region r : regions) {
				names.add(r.getName());
			}
		}
		return names;
	}

	private static Integer lockedAssay(String name) {
		Integer id = createFromTemplate(name);
		AssayStateDto state = new AssayStateDto();
		state.setId(id);
		state.setState("Locked");
		// The result of the state change isn't checked here; listSearchAndStateOfAssays covers
		// that transition.
		assays().updateAssayState(state);
		return id;
	}

	private static void delete(Integer id) {
		AssayDto dto = new AssayDto();
		dto.setId(id);
		assays().deleteAssay(dto);
	}

	/** The zip an export left in the temp folder, removed when the tests end. */
	private static File exported(String path) {
		File zip = new File(path);
		// deleteOnExit removes the file only when the JVM ends, not after each test.
		zip.deleteOnExit();
		return zip;
	}

	private static MockMultipartFile upload(File file) throws Exception {
		// The part is named "file" with the zip content type, and the whole file is read into
		// memory.
		return new MockMultipartFile("file", file.getName(), "application/zip", FileUtils.readFileToByteArray(file));
	}

	/** Sets the OEM code of this installation's product owner; returns the one it had. */
	private static String ownerCode(final String code) {
		// Runs in a transaction so the changed owner code is stored; the returned old code lets
		// the caller put it back.
		return (String) fx.inTx(new AssayFixture.Work() {
			public Object run() throws Exception {
				RdxProductOwner owner = bean(RdxProductOwnerDAO.class).getOne();
				String old = owner.getOemOwnerCode();
				owner.setOemOwnerCode(code);
				return old;
			}
		});
	}
}
