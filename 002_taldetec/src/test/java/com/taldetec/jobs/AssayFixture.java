/*
 * Creates, once per JVM, the platform rows the assay tests rely on. These are an inactive
 * application version, DNA, DNA_RNA and Verification workflow application types, workflows for DNA
 * and Verification, panel, hotspot, fusion and genome reference files, three locked kits, a
 * variant caller parameter and a CNV baseline parameter. Every write goes through the generic DAO
 * inside inTx, which runs a Work in a Spring TransactionTemplate on the Hibernate transaction
 * manager. get builds the singleton lazily. Later calls such as template, chevronTemplate, result,
 * kit and label add rows pointing at the version, workflows, files, kits and parameter held in
 * fields. Names carry the random suffix or a fresh UUID slice so runs against one database don't
 * collide.
 */
package com.taldetec.jobs;

import com.taldetec.dx.ionreporter.JobTestSupport;

import com.taldetec.dx.ngs.entities.RdxActor;
import com.taldetec.dx.ngs.entities.RdxAllowedInstrumentTypes;
import com.taldetec.dx.ngs.entities.RdxAllowedKitTypes;
import com.taldetec.dx.ngs.entities.RdxAllowedNucleotideTypes;
import com.taldetec.dx.ngs.entities.RdxAllowedRunModes;
import com.taldetec.dx.ngs.entities.RdxAllowedState;
import com.taldetec.dx.ngs.entities.RdxAssay;
import com.taldetec.dx.ngs.entities.RdxAssaySavedParameters;
import com.taldetec.dx.ngs.entities.RdxAssayparameters;
import com.taldetec.dx.ngs.entities.RdxChevronProcessTab;
import com.taldetec.dx.ngs.entities.RdxChevronTab;
import com.taldetec.dx.ngs.entities.RdxCnvBaselineParameters;
import com.taldetec.dx.ngs.entities.RdxExperiment;
import com.taldetec.dx.ngs.entities.RdxKitinfo;
import com.taldetec.dx.ngs.entities.RdxLabel;
import com.taldetec.dx.ngs.entities.RdxReferenceFileReferenceAssembly;
import com.taldetec.dx.ngs.entities.RdxResults;
import com.taldetec.dx.ngs.entities.RdxStorageChoices;
import com.taldetec.dx.ngs.entities.RdxTemplateTypes;
import com.taldetec.ngs.dataaccess.spring.api.GenericDAO;
import com.taldetec.ngs.mgc.entities.Version;
import com.taldetec.ngs.ver.entities.GRWorkflow;
import com.taldetec.ngs.ver.entities.GRWorkflowApplicationType;
import com.taldetec.ngs.ver.entities.ReferenceFile;

import java.util.Date;
import java.util.Random;
import java.util.UUID;

import org.springframework.context.ApplicationContext;
import org.springframework.orm.hibernate4.HibernateTransactionManager;


import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Platform rows that no service creates (application version, workflow, reference files, factory
 * template assays), written through the program's generic DAO. One set per test JVM, unique names.
 */
final class AssayFixture {

	/**
	 * The first eight characters of a random UUID, which are hex digits only because the first
	 * hyphen sits at index 8; it is appended to the version name, type ids and file names.
	 */
	final String suffix = UUID.randomUUID().toString().substring(0, 8);
	final ApplicationContext context;
	final GenericDAO dao;
	Version version;
	GRWorkflow workflow;
	/** The workflow of the install (verification) templates. */
	GRWorkflow verificationWorkflow;
	ReferenceFile panelBed;
	ReferenceFile hotspotBed;
	ReferenceFile fusionPanel;
	ReferenceFile fusionReference;
	ReferenceFile genome;
	/** The kits of every template. */
	RdxKitinfo seqKit, chipKit, templateKit;
	/** An editable integer parameter (1..100) of the variant caller, saved on each template as 10. */
	RdxAssayparameters parameter;
	/**
	 * Cached id of the DNA factory template; null until dnaTemplate() first creates it.
	 */
	private Integer dnaTemplate;

	/**
	 * Singleton guarded by the synchronized get, so a JVM builds the fixture rows once.
	 */
	private static AssayFixture instance;

	/**
	 * Only the first caller's context is used; a different context passed later is ignored and the
	 * existing fixture is returned.
	 */
	static synchronized AssayFixture get(ApplicationContext context) {
		if (instance == null) {
			instance = new AssayFixture(context);
		}
		return instance;
	}

	/**
	 * All setup runs in one transaction, and the order matters: version must exist before
	 * workflows and files point at it, genome before onGenome links to it, and workflow before the
	 * parameter copies its id.
	 */
	private AssayFixture(ApplicationContext context) {
		this.context = context;
		this.dao = (GenericDAO) context.getBean("genericDAO");
		inTx(new Work() {
			public Object run() throws Exception {
				version = new Version();
				// nextInt gives 0..999999999, so the id falls in 100000..1000099999, within int
				// range; it is random, not checked for uniqueness.
				version.setId(String.valueOf(100000 + new Random().nextInt(1000000000)));
				version.setVersionName("5.10." + suffix);
				version.setContextName("IR");
				// not ACTIVE, so the latest active version of the installation stays as it is
				version.setStatus("INACTIVE");
				dao.saveOrUpdate(version);
				GRWorkflowApplicationType type = new GRWorkflowApplicationType();
				type.setId("wat-" + suffix);
				type.setApplicationType("DNA");
				type.setAppVersion(version);
				dao.saveOrUpdate(type);
				workflow = workflow("DNA workflow " + suffix, type);
				GRWorkflowApplicationType dnaRna = new GRWorkflowApplicationType();
				dnaRna.setId("wat-dr-" + suffix);
				dnaRna.setApplicationType("DNA_RNA");
				dnaRna.setAppVersion(version);
				// This type gets no workflow of its own; it is saved so that lookups by the
				// DNA_RNA application type on this version, such as the fusion pickers, find
				// something.
				dao.saveOrUpdate(dnaRna);
				GRWorkflowApplicationType verification = new GRWorkflowApplicationType();
				verification.setId("wat-v-" + suffix);
				verification.setApplicationType("Verification");
				verification.setAppVersion(version);
				dao.saveOrUpdate(verification);
				verificationWorkflow = workflow("Verification workflow " + suffix, verification);
				panelBed = file("panel_" + suffix, "Bed");
				hotspotBed = file("hotspot_" + suffix, "HotSpot");
				seqKit = newKit("SequencingKit");
				chipKit = newKit("ChipKit");
				templateKit = newKit("TemplatingKit");
				fusionPanel = file("fusion_" + suffix, "Fusion Panel");
				fusionReference = file("fusionref_" + suffix, "Fusion Reference");
				genome = file("hg19_" + suffix, "Genomic Reference");
				// Both BED files get a link row to the genome, which the region pickers list under
				// "<name>.bed".
				onGenome(panelBed);
				onGenome(hotspotBed);
				RdxActor actor = new RdxActor();
				actor.setActorname("VariantCallerActor");
				actor.setActorType("ANALYSIS");
				actor.setActive(true);
				dao.saveOrUpdate(actor);
				// The parameter is tied to the DNA workflow id, not the verification one; every
				// template saves a value for it.
				parameter = new RdxAssayparameters();
				parameter.setRdxActor(actor);
				parameter.setName("min_coverage");
				parameter.setKey("variantCaller.min_coverage");
				parameter.setGroup("main");
				parameter.setDefaultValue("10");
				parameter.setIsEditable(true);
				parameter.setDataType("IntegerParameterRule");
				parameter.setMinValue("1");
				parameter.setMaxValue("100");
				parameter.setIncludesLowerBound(true);
				parameter.setIncludesUpperBound(true);
				parameter.setWorkflowId(workflow.getId());
				dao.saveOrUpdate(parameter);
				// Suffixed name and key keep it unique per run; range 1..10 inclusive, default 2.
				// It is not kept in a field.
				RdxCnvBaselineParameters cnvParameter = new RdxCnvBaselineParameters();
				cnvParameter.setName("min_samples " + suffix);
				cnvParameter.setKey("cnv.min_samples." + suffix);
				cnvParameter.setGroup("creation");
				cnvParameter.setDefaultValue("2");
				cnvParameter.setIsEditable(true);
				cnvParameter.setDataType("IntegerParameterRule");
				cnvParameter.setMinValue("1");
				cnvParameter.setMaxValue("10");
				cnvParameter.setIncludesLowerBound(true);
				cnvParameter.setIncludesUpperBound(true);
				dao.saveOrUpdate(cnvParameter);
				return null;
			}
		});
	}

	/**
	 * Joins the caller's transaction instead of opening one. The id is "wf-" plus the first 12
	 * UUID characters, which include the hyphen at index 8; the application type string is copied
	 * from the given type.
	 */
	GRWorkflow workflow(String name, GRWorkflowApplicationType type) throws Exception {
		GRWorkflow wf = new GRWorkflow();
		wf.setId("wf-" + UUID.randomUUID().toString().substring(0, 12));
		wf.setName(name);
		wf.setApplicationType(type.getApplicationType());
		wf.setWorkflowApplicationType(type);
		wf.setAppVersion(version);
		dao.saveOrUpdate(wf);
		return wf;
	}

	/** Links a BED file to the genome, under its shown name "<name>.bed". */
	private void onGenome(ReferenceFile bed) throws Exception {
		RdxReferenceFileReferenceAssembly link = new RdxReferenceFileReferenceAssembly();
		link.setReferenceFile(bed);
		link.setReference(genome);
		// For example panel_<suffix> is shown as panel_<suffix>.bed, which is what the
		// target-region picker test looks for.
		link.setReferenceFileName(bed.getName() + ".bed");
		dao.saveOrUpdate(link);
	}

	/** A results row of a plan of the given assay (what a sequenced sample leaves behind). */
	Integer result(final Integer assayId) {
		// Runs in its own transaction and loads the assay by id inside it; the plan name is the
		// display name with spaces replaced, e.g. "Run 1a2b3c4d" becomes "Run_1a2b3c4d". The
		// returned id is read after saveOrUpdate.
		return (Integer) inTx(new Work() {
			public Object run() throws Exception {
				RdxExperiment e = new RdxExperiment();
				e.setRdxAssay(dao.getById(RdxAssay.class, assayId));
				e.setDisplayName("Run " + UUID.randomUUID().toString().substring(0, 8));
				e.setPlanName(e.getDisplayName().replace(' ', '_'));
				e.setPlanShortId(UUID.randomUUID().toString().substring(0, 5));
				e.setRdxAllowedRunModes(new RdxAllowedRunModes("pe"));
				e.setCreatedDate(new Date());
				e.setUpdatedDate(new Date());
				dao.saveOrUpdate(e);
				RdxResults r = new RdxResults();
				r.setRdxExperiment(e);
				dao.saveOrUpdate(r);
				return r.getId();
			}
		});
	}

	/**
	 * Joins the caller's transaction. The path is the JVM temp directory plus "/" plus the name;
	 * files start VALID, not factory provided, on the fixture version, and callers may change
	 * status afterwards in the same transaction.
	 */
	ReferenceFile file(String name, String type) throws Exception {
		ReferenceFile f = new ReferenceFile();
		f.setName(name);
		f.setFileType(type);
		f.setFilePath(System.getProperty("java.io.tmpdir") + "/" + name);
		f.setStatus("VALID");
		f.setFactoryProvided(false);
		f.setAppVersion(version);
		dao.saveOrUpdate(f);
		return f;
	}

	/** The factory DNA template ("iondx", Locked) of the fixture's version: the one the wizard starts from. */
	synchronized Integer dnaTemplate() {
		// Synchronized so concurrent callers share a single created template instead of each
		// creating one.
		if (dnaTemplate == null) {
			dnaTemplate = template("iondx", "Locked");
		}
		return dnaTemplate;
	}

	/** A factory template assay (templateType e.g. "iondx", "install_pgm") in the given state. */
	Integer template(final String templateType, final String state) {
		// The prefix picks the workflow: "install_pgm" goes on the verification workflow, "iondx"
		// on the DNA workflow.
		return template(templateType, state, templateType.startsWith("install") ? verificationWorkflow : workflow);
	}

	/** A generic DNA template on a workflow of its own whose wizard shows only the given tabs when creating. */
	Integer chevronTemplate(final String... tabs) {
		// Two transactions: the first saves the workflow and one tab plus process-tab row per
		// name, the second creates the template on that workflow. Display order follows argument
		// order, so ("TABS.PANEL", "TABS.SAVE") get 0 and 1. Each call makes a new workflow id but
		// reuses the name "Tabbed workflow <suffix>".
		GRWorkflow wf = (GRWorkflow) inTx(new Work() {
			public Object run() throws Exception {
				GRWorkflow wf = workflow("Tabbed workflow " + suffix, workflow.getWorkflowApplicationType());
				int order = 0;
				for (String name : tabs) {
					RdxChevronTab tab = new RdxChevronTab();
					tab.setName(name);
					tab.setDefaultDisplay(name);
					dao.saveOrUpdate(tab);
					RdxChevronProcessTab processTab = new RdxChevronProcessTab();
					processTab.setRdxChevronTab(tab);
					processTab.setWorkflowId(wf.getId());
					processTab.setProcessType("CREATEASSAY");
					processTab.setDisplayOrder(order++);
					processTab.setEnabled(true);
					dao.saveOrUpdate(processTab);
				}
				return wf;
			}
		});
		return template("dna_generic", "Locked", wf);
	}

	/**
	 * Every template gets the same fixed chip, flows 500, templating size 200, run type, library,
	 * variant caller settings, files and kits; only the name, type, state and workflow vary. The
	 * name is the type plus "_template_" plus eight UUID characters.
	 */
	private Integer template(final String templateType, final String state, final GRWorkflow wf) {
		return (Integer) inTx(new Work() {
			public Object run() throws Exception {
				RdxAssay a = new RdxAssay();
				String name = templateType + "_template_" + UUID.randomUUID().toString().substring(0, 8);
				a.setAssayName(name);
				a.setAssayDisplayedName(name);
				a.setCreatedDate(new Date());
				a.setCreatedBy("factory");
				a.setChipType("530");
				a.setFlows(500);
				a.setTemplatingSize(200);
				a.setRunType("AMPS");
				a.setLibrary("hg19");
				a.setVcMode("Somatic");
				a.setVcLevel("Low Stringency");
				a.setVcType("Somatic");
				a.setIr40Workflow(wf);
				a.setMgVersion(version);
				a.setIr40ReferencefileByRegionfile(panelBed);
				a.setIr40ReferencefileByHotspotfile(hotspotBed);
				a.setRdxKitinfoBySequencingkitId(seqKit);
				a.setRdxKitinfoByChipkitId(chipKit);
				a.setRdxKitinfoByTemplatekitId(templateKit);
				a.setRdxTemplateTypes(new RdxTemplateTypes(templateType));
				a.setRdxAllowedState(new RdxAllowedState(state));
				a.setRdxStorageChoices(new RdxStorageChoices("A"));
				a.setRdxAllowedRunModes(new RdxAllowedRunModes("pe"));
				dao.saveOrUpdate(a);
				// Saved after the assay because the saved-parameter row references it; the value
				// "10" lies inside the parameter's 1..100 range.
				RdxAssaySavedParameters saved = new RdxAssaySavedParameters();
				saved.setRdxAssay(a);
				saved.setRdxAssayparameters(parameter);
				saved.setParamValue("10");
				dao.saveOrUpdate(saved);
				return a.getId();
			}
		});
	}

	/** A Locked kit of the given type (e.g. "SequencingKit", "ChipKit"). */
	RdxKitinfo kit(final String kitType) {
		// Own transaction around newKit, for callers outside the constructor.
		return (RdxKitinfo) inTx(new Work() {
			public Object run() throws Exception {
				return newKit(kitType);
			}
		});
	}

	/**
	 * Joins the caller's transaction. The generated name, e.g. "SequencingKit" plus a space and
	 * eight UUID characters, is used as name, unique name and description.
	 */
	private RdxKitinfo newKit(String kitType) throws Exception {
		RdxKitinfo kit = new RdxKitinfo();
		String name = kitType + " " + UUID.randomUUID().toString().substring(0, 8);
		kit.setName(name);
		kit.setUniqueName(name);
		kit.setDescription(name);
		kit.setVersion("1");
		kit.setRdxAllowedKitTypes(new RdxAllowedKitTypes(kitType));
		kit.setRdxAllowedState(new RdxAllowedState("Locked"));
		kit.setRdxAllowedRunModes(new RdxAllowedRunModes("pe"));
		// Instrument and nucleotide type values go through dao.merge and the returned objects are
		// set, unlike the other type values, which are set as new objects.
		kit.setRdxAllowedInstrumentTypes(dao.merge(new RdxAllowedInstrumentTypes("pgm")));
		kit.setRdxAllowedNucleotideTypes(dao.merge(new RdxAllowedNucleotideTypes("DNA")));
		kit.setIsActive(true);
		kit.setCreatedDatetime(new Date());
		dao.saveOrUpdate(kit);
		return kit;
	}

	/**
	 * Saves one label row in its own transaction; the dx-mode import test calls it to make an
	 * unknown label known.
	 */
	void label(final String label) {
		inTx(new Work() {
			public Object run() throws Exception {
				RdxLabel l = new RdxLabel();
				l.setLabel(label);
				dao.saveOrUpdate(l);
				return null;
			}
		});
	}

	/** Logs in the built-in administrator through the JAAS provider, as the web layer would. */
	static void login(ApplicationContext context) {
		JobTestSupport.login("iondx1", "iondx1pw");
	}

	/**
	 * A unit of work for inTx; it may throw checked exceptions.
	 */
	interface Work {
		Object run() throws Exception;
	}

	/**
	 * A new TransactionTemplate per call, with Spring's default REQUIRED propagation, so an inTx
	 * nested in another joins the outer transaction. The Work's return value is passed back.
	 * Either exception path rolls the transaction back, since both leave as runtime exceptions.
	 */
	Object inTx(final Work work) {
		TransactionTemplate tx = new TransactionTemplate(context.getBean(HibernateTransactionManager.class));
		return tx.execute(new TransactionCallback<Object>() {
			public Object doInTransaction(TransactionStatus status) {
				try {
					return work.run();
				} catch (RuntimeException e) {
					// Rethrown as is so runtime exceptions keep their type; only checked ones are
					// wrapped in IllegalStateException.
					throw e;
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}
		});
	}
}
