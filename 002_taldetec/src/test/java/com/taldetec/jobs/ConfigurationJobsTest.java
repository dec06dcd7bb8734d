/*
 * Exercises the program's configuration services against a ConfigurationFixture created once for
 * the class. It covers QC types, classification sets, report templates and their logos, annotation
 * sets, filter chains with a MongoDB value search, plugins found on disk, and the audit of assay
 * changes. Most tests log in through the fixture first. Rows that no service creates are saved
 * with fx.dao inside fx.inTx, and fx.assay makes an assay in a given state that references the
 * item under test. Names carry ConfigurationFixture.unique(), so each test finds its own rows
 * among those of earlier tests.
 */
package com.taldetec.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lifetechnologies.iontorrent.ionreporter.ir.services.AnnotationSetSearchCriteria;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.DynamicMultipleSelectFilterCriteria;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.FilterChainSearchCriteria;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.AnnotationSet;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.AnnotationSetStatus;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.Filter;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.FilterChain;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.FilterChainStatus;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.filter.DynamicMultipleSelectFilter;
import com.mongodb.BasicDBObject;
import com.mongodb.MongoClient;
import com.taldetec.dx.ionreporter.JobTestSupport;
import com.taldetec.dx.ionreporter.ir.services.AnnotationSourceSetService;
import com.taldetec.dx.ionreporter.ir.services.FilterChainSourceService;
import com.taldetec.dx.ionreporter.ir.services.PluginsService;
import com.taldetec.dx.ionreporter.ir.services.RdxClassificationService;
import com.taldetec.dx.ionreporter.ir.services.RdxReportTemplateService;
import com.taldetec.dx.ionreporter.ir.services.model.ClassificationsDto;
import com.taldetec.dx.ionreporter.ir.services.model.PlanRunAssayDto;
import com.taldetec.dx.ionreporter.ir.services.model.PluginDto;
import com.taldetec.dx.ionreporter.ir.services.model.PluginFileDto;
import com.taldetec.dx.ionreporter.ir.services.model.ReportTemplateDto;
import com.taldetec.dx.ionreporter.services.AssayAuditService;
import com.taldetec.dx.ionreporter.services.QctypeService;
import com.taldetec.dx.ionreporter.services.model.AttributeDto;
import com.taldetec.dx.ionreporter.services.util.ValuePair;
import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.dataaccess.spring.api.AuditManager;
import com.taldetec.dx.ngs.entities.RdxAllowedInstrumentTypes;
import com.taldetec.dx.ngs.entities.RdxAllowedKitTypes;
import com.taldetec.dx.ngs.entities.RdxAllowedNucleotideTypes;
import com.taldetec.dx.ngs.entities.RdxAllowedQcTypes;
import com.taldetec.dx.ngs.entities.RdxAllowedRunModes;
import com.taldetec.dx.ngs.entities.RdxAllowedState;
import com.taldetec.dx.ngs.entities.RdxAssay;
import com.taldetec.dx.ngs.entities.RdxClassifications;
import com.taldetec.dx.ngs.entities.RdxKitinfo;
import com.taldetec.dx.ngs.entities.RdxQctype;
import com.taldetec.ionreporter.mgc.services.exceptions.ErrorCodeException;
import com.taldetec.ngs.common.EConstant;
import com.taldetec.ngs.config.VersionConfig;
import com.taldetec.ngs.ver.entities.AnnotationSource;
import com.taldetec.ngs.ver.entities.ReferenceAssembly;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import org.apache.commons.io.FileUtils;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.mock.web.MockMultipartFile;

/** Annotation sets, filter chains, plugins, classifications, report templates, QC types, assay audit. */
public class ConfigurationJobsTest extends JobTestSupport {

	private static ConfigurationFixture fx;

	@BeforeClass
	public static void fixture() {
		fx = new ConfigurationFixture(context);
	}

	/** The QC types of each kind, by name, with their minimum threshold. */
	@Test
	public void qcTypesByKind() {
		final String run = "runqc_" + ConfigurationFixture.unique();
		final String sample = "sampleqc_" + ConfigurationFixture.unique();
		// Both QC rows are saved in one transaction before the service reads them.
		fx.inTx(() -> {
			fx.dao.saveOrUpdate(qcType(run, "Run QC", 0.5));
			fx.dao.saveOrUpdate(qcType(sample, "Sample QC", 30));
			return null;
		});
		QctypeService service = bean(QctypeService.class);
		// The maps are keyed by QC name and hold the minimum threshold as text, so 0.5 reads "0.5"
		// and 30 reads "30.0", the double's string form.
		assertEquals("0.5", service.getRunQC().get(run));
		assertFalse(service.getRunQC().containsKey(sample));
		assertEquals("30.0", service.getSampleQC().get(sample));
		assertFalse(service.getControlQC().containsKey(run));
	}

	private static RdxQctype qcType(String name, String type, double min) {
		RdxQctype q = new RdxQctype();
		q.setQcName(name);
		q.setUniqueName(name);
		q.setDescription(name);
		q.setVersion("1");
		q.setLibraryType("DNA");
		q.setMinThreshold(min);
		q.setMaxThreshold(100);
		q.setCreatedDatetime(new Date());
		// The state and QC-type lookups are built from their values alone, not loaded.
		q.setRdxAllowedState(new RdxAllowedState("Locked"));
		q.setRdxAllowedQcTypes(new RdxAllowedQcTypes(type));
		return q;
	}

	/** A classification set is stored Locked with Unclassified first, listed, noted and made obsolete. */
	@Test
	public void classificationSet() throws InterruptedException {
		fx.login("iondx1", "iondx1pw");
		// newest first by a creation date that the database keeps to the second
		Thread.sleep(1000);
		RdxClassificationService service = bean(RdxClassificationService.class);
		String name = "cls " + ConfigurationFixture.unique();
		ClassificationsDto dto = new ClassificationsDto();
		dto.setName(name);
		// "High,unclassified, Low" comes back as "Unclassified, High, Low": entries are trimmed,
		// unclassified is capitalized and moved first, and all are joined with ", ".
		dto.setClassificationList("High,unclassified, Low");
		dto.setNotes("first note");
		assertEquals("Unclassified, High, Low", service.createClassification(dto).getClassificationList());
		// A page of one row, sorted by createdOn descending, holds only the newest set, this one.
		// With one row per page, the page count equals the element count.
		Page<ClassificationsDto> newest = (Page<ClassificationsDto>) service.getClassifications(
				new PageRequest(0, 1, Sort.Direction.DESC, "createdOn"));
		assertEquals(name, newest.getContent().get(0).getName());
		assertTrue(newest.getTotalPages() == newest.getTotalElements());

		// The locked list ends with the "None" set. The loop finds this test's set by name, and id
		// stays null if none matches.
		List<ClassificationsDto> locked = service.getClassificationByStatus("Locked");
		assertEquals("None", locked.get(locked.size() - 1).getName());
		Integer id = null;
		for (ClassificationsDto c : locked) {
			if (name.equals(c.getName())) {
				id = c.getId();
			}
		}
		assertEquals("Unclassified, High, Low", service.getClassificationById(id).getClassificationList());
		assertEquals("first note", service.getNotes(id).get(0).getMessage());

		// makeObesolute returns the id of the set it made obsolete.
		assertEquals(id, service.makeObesolute(id));
		assertEquals("Obsolete", service.getClassificationById(id).getStatus());
	}

	/** A set used by a non-obsolete assay is not made obsolete; a taken name is refused. */
	@Test
	public void classificationSetRules() {
		fx.login("iondx1", "iondx1pw");
		RdxClassificationService service = bean(RdxClassificationService.class);
		final ClassificationsDto dto = new ClassificationsDto();
		dto.setName("cls " + ConfigurationFixture.unique());
		dto.setClassificationList("A, B");
		service.createClassification(dto);
		// The entity is loaded by name inside a transaction so that the assay fx.assay creates can
		// reference it.
		final RdxClassifications entity = (RdxClassifications) fx.inTx(() -> fx.dao.getList(RdxClassifications.class,
				java.util.Collections.<String, Object>singletonMap("name", dto.getName())).get(0));
		fx.assay("Locked", a -> a.setRdxClassifications(entity));
		try {
			service.makeObesolute(entity.getId());
			fail();
		} catch (RDXException e) {
			assertEquals(DxEConstant.AssayException.CAN_NOT_OBSOLETE_REFERENCE.getValue(), e.getRdxErrorCode());
		}
		try {
			// Saving the same dto again is refused for its name. That code comes as the first
			// error of the first error entry, not as the RDX error code.
			service.createClassification(dto);
			fail();
		} catch (RDXException e) {
			assertEquals(DxEConstant.ClassificationSetException.CLASSIFICATION_SET_NAME_UNIQUE.getValue(),
					e.getErrors().get(0).getAllErrors().get(0).getCode());
		}
	}

	/** A logo is uploaded, a template is saved with it and its custom attribute columns, then made obsolete. */
	@Test
	public void reportTemplate() throws Exception {
		fx.login("iondx1", "iondx1pw");
		RdxReportTemplateService service = bean(RdxReportTemplateService.class);
		String logo = "logo_" + ConfigurationFixture.unique() + ".png";
		// 370 x 60 is the largest size logoRules allows, and the upload answers with a message
		// string.
		assertEquals("File uploaded successfully", service.uploadLogo(png(logo, 370, 60)));

		ReportTemplateDto defaults = service.getDefaultCustomAttributes();
		ReportTemplateDto dto = new ReportTemplateDto();
		dto.setName("template " + ConfigurationFixture.unique());
		dto.setOrganizationName("Lab");
		dto.setOrganizationAddr("Street 1");
		dto.setTelephone("123");
		dto.setLabDirectorName("Dr Who");
		dto.setCliaNumber("C-1");
		// The locked assay the fixture makes must appear among the assays offered for reports.
		dto.setAssayId(fx.assay("Locked", null).getId());
		boolean offered = false;
		for (PlanRunAssayDto a : service.getAssayForReport()) {
			offered |= a.getId().equals(dto.getAssayId());
		}
		assertTrue(offered);
		dto.setOrganizationLogoFileName(logo);
		// A copy of the default column one with only its first attribute checked, found by
		// identity with one.get(0). All of column two is unchecked, and column three is empty.
		List<AttributeDto> one = new ArrayList<AttributeDto>(defaults.getColumnOneList());
		for (AttributeDto a : one) {
			a.setIsChecked(a == one.get(0));
		}
		for (AttributeDto a : defaults.getColumnTwoList()) {
			a.setIsChecked(false);
		}
		dto.setColumnOneList(one);
		dto.setColumnTwoList(defaults.getColumnTwoList());
		dto.setColumnThreeList(new ArrayList<AttributeDto>());
		assertEquals("Report Template saved successfully.", service.createRdxReportTemplate(dto).getStatus());

		Integer id = templateRow(dto.getName()).getId();
		ReportTemplateDto saved = service.getReportTemplateById(id);
		// The saved template holds the logo as a path to an existing file. Column two keeps all
		// its attributes although none is checked.
		assertTrue(new File(saved.getOrganizationLogoFileName()).isFile());
		assertEquals(one.get(0).getId(), saved.getColumnOneList().get(0).getId());
		assertTrue(saved.getColumnOneList().get(0).getIsChecked());
		assertEquals(defaults.getColumnTwoList().size(), saved.getColumnTwoList().size());

		service.makeObesolute(id);
		assertEquals("Obsolete", templateRow(dto.getName()).getState());
	}

	private static ReportTemplateDto templateRow(String name) {
		// Scans only the first 1000 templates and returns null when the name is absent; the
		// callers then fail with NullPointerException.
		for (ReportTemplateDto t : bean(RdxReportTemplateService.class).getAllRdxReportTemplates(new PageRequest(0, 1000))) {
			if (name.equals(t.getName())) {
				return t;
			}
		}
		return null;
	}

	/** Logos must be PNG files of at most 370 x 60 pixels. */
	@Test
	public void logoRules() throws Exception {
		RdxReportTemplateService service = bean(RdxReportTemplateService.class);
		try {
			// One pixel wider than the limit gives the dimension code.
			service.uploadLogo(png("wide.png", 371, 60));
			fail();
		} catch (RDXException e) {
			assertEquals(DxEConstant.ReportTemplateException.REPORT_TEMPLATE_LOGO_DIMENSION.getValue(), e.getRdxErrorCode());
		}
		try {
			// A .jpg name with a one-byte body gives the extension code.
			service.uploadLogo(new MockMultipartFile("file", "logo.jpg", "image/jpeg", new byte[] { 1 }));
			fail();
		} catch (RDXException e) {
			assertEquals(DxEConstant.ReportTemplateException.REPORT_TEMPLATE_LOGO_EXTENSION.getValue(), e.getRdxErrorCode());
		}
	}

	/** A source with a table of annotations, as the organization's annotation sources hold it. */
	private static AnnotationSource source(final String table) {
		// Saved in its own transaction with status PUBLISHED and the given annotation table.
		return (AnnotationSource) fx.inTx(() -> {
			AnnotationSource s = new AnnotationSource();
			s.setDescriptiveName("source " + ConfigurationFixture.unique());
			s.setTableName(table);
			s.setStatus("PUBLISHED");
			fx.dao.saveOrUpdate(s);
			return s;
		});
	}

	/** Saves a set of the stored source and of new (uploaded) sources of the given names. */
	private static AnnotationSet annotationSet(String sourceId, String... newSources) {
		// The stored source is referenced by id alone. Each new source carries only a name, and
		// the service returns the saved set.
		com.lifetechnologies.iontorrent.ionreporter.ir.services.model.AnnotationSource source =
				new com.lifetechnologies.iontorrent.ionreporter.ir.services.model.AnnotationSource();
		source.setId(sourceId);
		AnnotationSet set = new AnnotationSet();
		set.setName("set " + ConfigurationFixture.unique());
		set.setSources(new HashSet<com.lifetechnologies.iontorrent.ionreporter.ir.services.model.AnnotationSource>(
				Arrays.asList(source)));
		for (String name : newSources) {
			com.lifetechnologies.iontorrent.ionreporter.ir.services.model.AnnotationSource added =
					new com.lifetechnologies.iontorrent.ionreporter.ir.services.model.AnnotationSource();
			added.setName(name);
			set.getSources().add(added);
		}
		return bean(AnnotationSourceSetService.class).save(set);
	}

	/** An annotation set of chosen sources is saved locked on the genomic reference, listed, read and made invalid. */
	@Test
	public void annotationSet() {
		fx.login("iondx1", "iondx1pw");
		fx.referenceFile("genome_" + ConfigurationFixture.unique(), "Genomic Reference", "/tmp/hg19.fasta");
		AnnotationSource source = source("dbsnp_138");
		AnnotationSourceSetService service = bean(AnnotationSourceSetService.class);
		boolean listed = false;
		// findAll must list the newly published source, matched by id.
		for (com.lifetechnologies.iontorrent.ionreporter.ir.services.model.AnnotationSource s : service.findAll()) {
			listed |= s.getId().equals(source.getId());
		}
		assertTrue(listed);

		String uploaded = "uploaded " + ConfigurationFixture.unique();
		AnnotationSet saved = annotationSet(source.getId(), uploaded);
		assertEquals(AnnotationSetStatus.LOCKED, saved.getStatus());
		AnnotationSet read = new AnnotationSet();
		read.setId(saved.getId());
		read = service.findOne(read);
		assertEquals(saved.getName(), read.getName());
		List<String> names = new ArrayList<String>();
		// The stored source reads back under its descriptive name and the uploaded one under its
		// own. After sorting, "source ..." precedes "uploaded ...", the order of the expected
		// list.
		for (com.lifetechnologies.iontorrent.ionreporter.ir.services.model.AnnotationSource s : read.getSources()) {
			names.add(s.getName());
		}
		java.util.Collections.sort(names);
		assertEquals(Arrays.asList(source.getDescriptiveName(), uploaded), names);
		boolean found = false;
		// Empty criteria match every set; only the first 1000 are searched.
		for (AnnotationSet s : service.findByCriteria(new AnnotationSetSearchCriteria(), new PageRequest(0, 1000))) {
			found |= s.getId().equals(saved.getId());
		}
		assertTrue(found);
		// Obsoleting an unused set returns it with status INVALID.
		assertEquals(AnnotationSetStatus.INVALID, service.obsolete(saved).getStatus());
	}

	/** A locked set is not locked again; a set a non-obsolete assay uses is not made invalid. */
	@Test
	public void annotationSetRules() {
		fx.login("iondx1", "iondx1pw");
		fx.referenceFile("genome_" + ConfigurationFixture.unique(), "Genomic Reference", "/tmp/hg19.fasta");
		AnnotationSourceSetService service = bean(AnnotationSourceSetService.class);
		// A newly saved set is already LOCKED, so lock refuses with ErrorCodeException rather than
		// RDXException.
		final AnnotationSet saved = annotationSet(source("dbsnp_138").getId());
		try {
			service.lock(saved);
			fail();
		} catch (ErrorCodeException e) {
			assertEquals(EConstant.AnnotationSetExceptions.ANNOTATIONSET_CAN_NOT_LOCK_ALREADY_LOCKED.getValue(),
					e.getErrorCode().getErrorCode());
		}
		// The draft assay references the set as the ReferenceAssembly with the set's id. A draft
		// assay counts as in use, so obsolete is refused.
		fx.assay("Draft", a -> a.setAnnotationSet(fx.dao.getById(ReferenceAssembly.class, saved.getId())));
		try {
			service.obsolete(saved);
			fail();
		} catch (RDXException e) {
			assertEquals(DxEConstant.AssayException.CAN_NOT_OBSOLETE_REFERENCE.getValue(), e.getRdxErrorCode());
		}
	}

	/** The engine's filters of the organization's sources; a chain of them is saved locked, found, valued and published. */
	@Test
	public void filterChain() throws Exception {
		fx.login("iondx1", "iondx1pw");
		// Once this refgene source is published, the offered filters include Chromosome and Gene
		// but not Variant Type.
		source("hg19_refgene_63");
		FilterChainSourceService service = bean(FilterChainSourceService.class);
		List<String> names = new ArrayList<String>();
		for (Filter f : service.findAll()) {
			names.add(f.getName());
		}
		assertTrue(names.containsAll(Arrays.asList("Chromosome", "Gene")));
		assertFalse(names.contains("Variant Type"));
		// The names must already be in case-insensitive order, so sorting a copy leaves it
		// unchanged.
		List<String> sorted = new ArrayList<String>(names);
		java.util.Collections.sort(sorted, String.CASE_INSENSITIVE_ORDER);
		assertEquals(sorted, names);

		FilterChain chain = new FilterChain();
		chain.setName("chain " + ConfigurationFixture.unique());
		// The filter is given by name only; the saved chain comes back LOCKED with that one
		// filter.
		Filter gene = new Filter();
		gene.setName("Gene");
		chain.setFilters(new HashSet<Filter>(Arrays.asList(gene)));
		chain = service.save(chain);
		assertEquals(FilterChainStatus.LOCKED, chain.getStatus());
		assertEquals("Gene", service.findOne(chain).getFilters().iterator().next().getName());
		boolean listed = false;
		for (FilterChain c : service.findByCriteria(new FilterChainSearchCriteria(), new PageRequest(0, 1000))) {
			listed |= c.getId().equals(chain.getId());
		}
		assertTrue(listed);

		// The document goes to a collection v_ + unique() of the Variome database on the test
		// MongoDB port, holding a.refgene.g = "BRCA2". The lower-case search "brca" finds "BRCA2",
		// so the value search ignores case.
		new MongoClient("127.0.0.1", mongo.getPort()).getDB("Variome").getCollection("v_" + ConfigurationFixture.unique())
				.insert(new BasicDBObject("a", new BasicDBObject("refgene", new BasicDBObject("g", "BRCA2"))));
		DynamicMultipleSelectFilter filter = new DynamicMultipleSelectFilter();
		filter.setId("Gene");
		DynamicMultipleSelectFilterCriteria criteria = new DynamicMultipleSelectFilterCriteria();
		criteria.setFilter(filter);
		criteria.setSearchText("brca");
		assertTrue(service.findByCriteria(criteria, new PageRequest(0, 10)).getContent().contains("BRCA2"));

		// For a locked chain that no assay uses, obsoleteFilterChain leaves it PUBLISHED.
		service.obsoleteFilterChain(chain);
		assertEquals(FilterChainStatus.PUBLISHED, service.findOne(chain).getStatus());
	}

	/** A chain an assay uses is the assay's chain and cannot change state. */
	@Test
	public void filterChainInUse() {
		fx.login("iondx1", "iondx1pw");
		FilterChainSourceService service = bean(FilterChainSourceService.class);
		FilterChain chain = new FilterChain();
		chain.setName("chain " + ConfigurationFixture.unique());
		final FilterChain saved = service.save(chain);
		// A locked assay references the chain entity with the saved id. getFilterChainOfAssay
		// returns it, and obsoleting it is refused with ASSOCIATED_WITH_ASSAY.
		Integer assayId = fx.assay("Locked", a -> a.setFilterChain(
				fx.dao.getById(com.taldetec.ngs.ver.entities.FilterChain.class, saved.getId()))).getId();
		assertEquals(saved.getName(), service.getFilterChainOfAssay(assayId).getName());
		try {
			service.obsoleteFilterChain(saved);
			fail();
		} catch (RDXException e) {
			assertEquals(DxEConstant.FilterChainException.ASSOCIATED_WITH_ASSAY.getValue(),
					e.getErrors().get(0).getAllErrors().get(0).getCode());
		}
	}

	/** A locked chain is not locked again and a factory chain keeps its state, each refused with its own code. */
	@Test
	public void filterChainStateCodes() {
		fx.login("iondx1", "iondx1pw");
		FilterChainSourceService service = bean(FilterChainSourceService.class);
		FilterChain chain = new FilterChain();
		chain.setName("chain " + ConfigurationFixture.unique());
		FilterChain saved = service.save(chain);
		try {
			// A newly saved chain is already locked, so lock refuses with
			// FILTERCHAIN_STATUS_LOCKED.
			service.lock(saved);
			fail();
		} catch (ErrorCodeException e) {
			assertEquals(EConstant.FilterChainException.FILTERCHAIN_STATUS_LOCKED.getValue(), e.getErrorCode().getErrorCode());
		}
		// The flag is set only on the object passed in, not saved, and obsoleteFilterChain then
		// refuses with FILTERCHAIN_ION_DEFAULT.
		saved.setFactoryProvided(true);
		try {
			service.obsoleteFilterChain(saved);
			fail();
		} catch (ErrorCodeException e) {
			assertEquals(EConstant.FilterChainException.FILTERCHAIN_ION_DEFAULT.getValue(), e.getErrorCode().getErrorCode());
		}
	}

	/** The apps of the install with the assay's selection, and the plugin output files of an executed analysis. */
	@Test
	public void plugins() throws Exception {
		File root = Files.createTempDirectory("plugins").toFile();
		final ResultFixture run = ResultFixture.create(context, root, "DNA", "plugins" + ConfigurationFixture.unique());
		final String chosen = "app" + ConfigurationFixture.unique();
		String other = "app" + ConfigurationFixture.unique();
		fx.inTx(() -> {
			RdxAssay a = fx.dao.getById(RdxAssay.class, run.assayId);
			// The assay's selection names only chosen, so only that app is listed as selected.
			a.setSelectedPlugins("{\"plugins\":[\"" + chosen + "\"]}");
			return null;
		});
		// the workflow version of the run names no install folder: its apps lie in the install root
		File apps = new File(VersionConfig.BIOSCOPEROOT_VERSION_PATH, "apps");
		// Two app folders hold an appmeta.json and the third does not; the folder without one must
		// not be listed.
		File[] made = { new File(apps, chosen), new File(apps, other), new File(apps, "nometa" + chosen) };
		try {
			FileUtils.write(new File(made[0], "appmeta.json"), "{}", "UTF-8");
			FileUtils.write(new File(made[1], "appmeta.json"), "{}", "UTF-8");
			made[2].mkdirs();
			PluginsService service = bean(PluginsService.class);
			Map<String, Boolean> listed = new HashMap<String, Boolean>();
			for (PluginDto p : service.getAllPlugins(run.assayId, null).getPluginDtoList()) {
				listed.put(p.getName(), p.getIsSelected());
			}
			assertEquals(Boolean.TRUE, listed.get(chosen));
			assertEquals(Boolean.FALSE, listed.get(other));
			assertFalse(listed.containsKey(made[2].getName()));

			// The output folder is plugins/LibPrep + id + "/" + chosen under the analysis folder.
			// Only the .html and .log files are listed, not the .txt.
			File output = new File(run.analysisDir, "plugins/LibPrep" + run.libraryPrepId + "/" + chosen);
			FileUtils.write(new File(output, chosen + "_report.html"), "<html/>", "UTF-8");
			FileUtils.write(new File(output, chosen + ".log"), "done", "UTF-8");
			FileUtils.write(new File(output, chosen + ".txt"), "not shown", "UTF-8");
			assertEquals(chosen, service.getExecutedPlugins(run.resultId).getPluginDtoList().get(0).getName());
			Set<String> files = new HashSet<String>();
			for (PluginFileDto f : service.getExecutedPluginsFiles(run.resultId, chosen).getPluginFileDtoList()) {
				files.add(f.getFileName());
			}
			assertEquals(new HashSet<String>(Arrays.asList(chosen + "_report.html", chosen + ".log")), files);
			assertEquals(chosen + ".log", service.getExecutedPluginsFileDetails(run.resultId, chosen + ".log", chosen).getFileName());
			// A name that climbs out of the plugin folder with ../ gives a details object without
			// a file name.
			assertNull(service.getExecutedPluginsFileDetails(run.resultId, "../../../tertiary/global.ini", chosen).getFileName());
		} finally {
			// Cleanup sits in finally so the app folders go even when an assertion fails.
			// apps.delete removes the apps folder only if it is empty, because File.delete does
			// not remove a folder with contents.
			for (File f : made) {
				FileUtils.deleteQuietly(f);
			}
			apps.delete();
			FileUtils.deleteQuietly(root);
		}
	}

	/** The audit of an assay's creation lists its values, that of an edit the changed values old and new. */
	@Test
	public void assayAudit() throws Exception {
		fx.login("iondx1", "iondx1pw");
		final RdxKitinfo library = kit("LibraryKit"), chip = kit("ChipKit");
		// The draft assay starts with 500 flows and the two kits. The edit in a second transaction
		// sets 800, so the history holds a creation revision and an edit revision.
		final RdxAssay assay = fx.assay("Draft", a -> {
			a.setFlows(500);
			a.setRdxKitinfoByLibrarykitId(library);
			a.setRdxKitinfoByChipkitId(chip);
		});
		fx.inTx(() -> {
			RdxAssay a = fx.dao.getById(RdxAssay.class, assay.getId());
			a.setFlows(800);
			return null;
		});
		// The history's keys are the revision numbers; the first is used as the creation and the
		// second as the edit.
		List<Integer> revisions = new ArrayList<Integer>(((Map<Integer, ?>) fx.inTx(
				() -> bean(AuditManager.class).getEntityHistory(RdxAssay.class, assay.getId()))).keySet());
		AssayAuditService service = bean(AssayAuditService.class);
		// The creation's NewValue lists every value as "Name = value", and each kit appears by
		// name followed by a comma.
		Map<String, Object> created = values(service.getAuditDetails(assay.getId().toString(), revisions.get(0).toString(), "Create"));
		assertEquals(assay.getAssayName(), created.get("assayName"));
		assertTrue(created.get("NewValue").toString().contains("Flows = 500"));
		assertTrue(created.get("NewValue").toString().contains("Librarykit = " + library.getName() + ","));
		assertTrue(created.get("NewValue").toString().contains("Chipkit = " + chip.getName() + ","));
		Map<String, Object> edited = values(service.getAuditDetails(assay.getId().toString(), revisions.get(1).toString(), "Edit"));
		assertEquals("Edit", edited.get("actionPerformed"));
		// The edit lists only the changed value, new "Flows = 800, " and old "Flows = 500, ".
		assertEquals("Flows = 800, ", edited.get("NewValue"));
		assertEquals("Flows = 500, ", edited.get("OldValue"));
	}

	private static RdxKitinfo kit(final String type) {
		return (RdxKitinfo) fx.inTx(() -> {
			String name = type + ConfigurationFixture.unique();
			// The instrument and nucleotide rows are merged so they exist; the run mode and kit
			// type are given by value only.
			RdxKitinfo kit = new RdxKitinfo(fx.dao.merge(new RdxAllowedInstrumentTypes("S5", "S5", null)), new RdxAllowedRunModes("pe"),
					fx.dao.merge(new RdxAllowedNucleotideTypes("DNA", "DNA", null)), new RdxAllowedKitTypes(type), name, name, 500, true,
					name, new Date(), null);
			kit.setVersion("1");
			fx.dao.saveOrUpdate(kit);
			return kit;
		});
	}

	private static Map<String, Object> values(List<ValuePair> pairs) {
		// A later pair with the same key replaces the earlier value.
		Map<String, Object> values = new HashMap<String, Object>();
		for (ValuePair p : pairs) {
			values.put(p.getKey(), p.getValue());
		}
		return values;
	}

	static MockMultipartFile png(String name, int width, int height) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A blank RGB image of exactly width x height pixels encoded as PNG; for example, 371 x 60
		// exceeds the logo limit by one pixel.
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
		return new MockMultipartFile("file", name, "image/png", out.toByteArray());
	}
}
