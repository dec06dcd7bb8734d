/*
 * Creates, through the generic DAO, the relational rows of one completed run and a small folder
 * tree under a given root, and exposes the generated ids and names as fields for tests to assert
 * against. create runs build in one Hibernate transaction. signOff, markIncomplete, qc and
 * geneFile each open a later transaction, reload rows by the ids build stored, and add or change
 * rows, so they work only after create has returned. Every name carries the same random tag so
 * fixtures made against one database don't share names, and lookup finds or adds the value-table
 * rows the other rows refer to.
 */
package com.taldetec.jobs;

import com.taldetec.dx.ngs.entities.RdxAllowedQcTypes;
import com.taldetec.dx.ngs.entities.RdxAllowedRunModes;
import com.taldetec.dx.ngs.entities.RdxAllowedState;
import com.taldetec.dx.ngs.entities.RdxAssay;
import com.taldetec.dx.ngs.entities.RdxAssayCustomQc;
import com.taldetec.dx.ngs.entities.RdxDnabarcode;
import com.taldetec.dx.ngs.entities.RdxExperiment;
import com.taldetec.dx.ngs.entities.RdxExperimentLibraryprep;
import com.taldetec.dx.ngs.entities.RdxGenefile;
import com.taldetec.dx.ngs.entities.RdxGenes;
import com.taldetec.dx.ngs.entities.RdxLibrary;
import com.taldetec.dx.ngs.entities.RdxLibraryBatch;
import com.taldetec.dx.ngs.entities.RdxLibraryprep;
import com.taldetec.dx.ngs.entities.RdxQctype;
import com.taldetec.dx.ngs.entities.RdxReportTemplate;
import com.taldetec.dx.ngs.entities.RdxResults;
import com.taldetec.dx.ngs.entities.RdxResultsqc;
import com.taldetec.dx.ngs.entities.RdxRunStatus;
import com.taldetec.dx.ngs.entities.RdxRuntemplateqc;
import com.taldetec.dx.ngs.entities.RdxSignOff;
import com.taldetec.dx.ngs.entities.RdxSpecimen;
import com.taldetec.dx.ngs.entities.RdxStorageChoices;
import com.taldetec.dx.ngs.entities.RdxTemplateTypes;
import com.taldetec.ngs.dataaccess.spring.api.GenericDAO;
import com.taldetec.ngs.mgc.entities.Version;
import com.taldetec.ngs.ver.entities.Analysis;
import com.taldetec.ngs.ver.entities.GRWorkflow;
import com.taldetec.ngs.ver.entities.GRWorkflowApplicationType;
import com.taldetec.ngs.ver.entities.ReferenceFile;

import java.io.File;
import java.util.Date;
import java.util.UUID;

import org.springframework.context.ApplicationContext;
import org.springframework.orm.hibernate4.HibernateTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * A finished run as the analysis leaves it (assay, specimen, library batch and prep with one
 * library, executed plan, result, analysis with its output folder), written through the program's
 * generic DAO, which is how the run-plan and analysis jobs leave these rows.
 */
final class ResultFixture {

	/**
	 * Ten hex characters of a random UUID: the four dashes are removed from its 36 characters,
	 * leaving 32, and the first ten are kept. Every generated name appends it, and build
	 * uppercases its first five as the plan short id.
	 */
	final String tag = UUID.randomUUID().toString().replace("-", "").substring(0, 10);
	/**
	 * Temporary folder the fixture owns; analysisDir and expDir sit directly under it, and the
	 * reference file rows point at .bed paths in it.
	 */
	final File root;
	final File analysisDir;
	final File expDir;
	/**
	 * Ids and names filled in by build as each row is saved; they stay null until create returns,
	 * and the later methods find their rows through resultId and assayId.
	 */
	Integer resultId;
	Integer experimentId;
	Integer assayId;
	Integer specimenId;
	Integer batchId;
	Long libraryPrepId;
	String analysisId;
	String assayName;
	String specimenName;
	String libraryName;
	String planShortId;
	String barcodeId;

	private ResultFixture(File root) {
		this.root = root;
		this.analysisDir = new File(root, "analysis");
		this.expDir = new File(root, "rawdata");
		// The experiment row records this folder's absolute path as its raw data folder, so it is
		// created before any row is written.
		expDir.mkdirs();
		// the analysis settings that the preprocessing writes beside the outputs
		File settings = new File(analysisDir, "tertiary/global.ini");
		// Creating the tertiary folder also creates analysisDir itself; the outputs folder under
		// it is not made here.
		settings.getParentFile().mkdirs();
		try {
			java.nio.file.Files.write(settings.toPath(), "analysis.annotation.sources=refgene\n".getBytes("UTF-8"));
		} catch (java.io.IOException e) {
			// An IOException is wrapped so the constructor, and with it create, fails before any
			// row is written.
			throw new IllegalStateException(e);
		}
	}

	/** A completed result of an assay of the given application type and workflow version. */
	static ResultFixture create(ApplicationContext ctx, File root, final String applicationType, final String versionName) {
		// The fixture is constructed first so that its folders exist when build records their
		// paths; the DAO and transaction manager come from the given Spring context.
		final ResultFixture f = new ResultFixture(root);
		final GenericDAO dao = (GenericDAO) ctx.getBean("genericDAO");
		// build runs in a single transaction, so its rows are committed together or, when it
		// throws, rolled back together.
		new TransactionTemplate(ctx.getBean(HibernateTransactionManager.class)).execute(new TransactionCallback<Object>() {
			public Object doInTransaction(TransactionStatus status) {
				try {
					f.build(dao, applicationType, versionName);
				} catch (Exception e) {
					// doInTransaction cannot throw a checked exception, so the DAO's checked
					// exceptions are wrapped; the unchecked exception makes the template roll back
					// and propagates out of create.
					throw new IllegalStateException(e);
				}
				return null;
			}
		});
		return f;
	}

	/** A sign-off row on the result, as a sign-off leaves it. */
	void signOff(ApplicationContext ctx, final Date on) {
		final GenericDAO dao = (GenericDAO) ctx.getBean("genericDAO");
		new TransactionTemplate(ctx.getBean(HibernateTransactionManager.class)).execute(new TransactionCallback<Object>() {
			public Object doInTransaction(TransactionStatus status) {
				try {
					// Reloaded by id in this new transaction; the entity built in create belongs
					// to an earlier one.
					RdxResults result = dao.getById(RdxResults.class, resultId);
					// The flag on the result and a sign-off row stamped with the given date are
					// written in the same commit.
					result.setIsSignedOff(true);
					RdxSignOff signOff = new RdxSignOff();
					signOff.setRdxResults(result);
					signOff.setUserName("iondx1");
					signOff.setComment("ok");
					signOff.setMeaning("Approved");
					signOff.setSignOffOn(on);
					dao.saveOrUpdate(signOff);
					dao.saveOrUpdate(result);
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
				return null;
			}
		});
	}

	/** The run as an aborted custom run leaves it: the data management lists it as incomplete. */
	void markIncomplete(ApplicationContext ctx) {
		final GenericDAO dao = (GenericDAO) ctx.getBean("genericDAO");
		new TransactionTemplate(ctx.getBean(HibernateTransactionManager.class)).execute(new TransactionCallback<Object>() {
			public Object doInTransaction(TransactionStatus status) {
				try {
					RdxResults result = dao.getById(RdxResults.class, resultId);
					// Three changes together mark the run incomplete: the result failed, the
					// experiment aborted, and the assay switched to the custom template type,
					// looked up or added by value. Only the result is passed to saveOrUpdate; the
					// experiment and assay are reached through it.
					result.setAnalysisStatus("Failed");
					result.getRdxExperiment().setPgmStatus("Aborted");
					result.getRdxExperiment().getRdxAssay().setRdxTemplateTypes(lookup(dao, RdxTemplateTypes.class, "custom"));
					dao.saveOrUpdate(result);
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
				return null;
			}
		});
	}

	/** A QC result of the run (type e.g. "Sample QC", library type "DNA"), as the QC update records it. */
	void qc(ApplicationContext ctx, final String qcType, final String libraryType, final String status) {
		final GenericDAO dao = (GenericDAO) ctx.getBean("genericDAO");
		new TransactionTemplate(ctx.getBean(HibernateTransactionManager.class)).execute(new TransactionCallback<Object>() {
			public Object doInTransaction(TransactionStatus tx) {
				try {
					RdxResults result = dao.getById(RdxResults.class, resultId);
					RdxAssay assay = result.getRdxExperiment().getRdxAssay();
					RdxQctype type = new RdxQctype();
					// The QC name carries the tag and the unique name adds the QC type, so one
					// fixture can take one QC per type; e.g. tag abc and type Sample QC give name
					// Coverageabc and unique name CoverageabcSample QC. Two calls with the same
					// type give the same unique name.
					type.setQcName("Coverage" + tag);
					type.setUniqueName("Coverage" + tag + qcType);
					type.setDescription("coverage");
					type.setVersion("1");
					type.setLibraryType(libraryType);
					type.setCreatedDatetime(new Date());
					// The QC category is a value-table row found by the given type text, or added
					// when absent.
					type.setRdxAllowedQcTypes(lookup(dao, RdxAllowedQcTypes.class, qcType));
					dao.saveOrUpdate(type);
					// The run template QC and custom QC rows tie the QC type to the assay; the
					// results QC row then links the result, the type and both of these, with its
					// run status looked up by the given status text.
					RdxRuntemplateqc template = new RdxRuntemplateqc();
					template.setRdxQctype(type);
					template.setRdxAssay(assay);
					dao.saveOrUpdate(template);
					RdxAssayCustomQc custom = new RdxAssayCustomQc();
					custom.setRdxAssay(assay);
					dao.saveOrUpdate(custom);
					RdxResultsqc qc = new RdxResultsqc();
					qc.setRdxResults(result);
					qc.setRdxQctype(type);
					qc.setRdxRuntemplateqc(template);
					qc.setRdxAssayCustomQc(custom);
					qc.setRdxRunStatus(lookup(dao, RdxRunStatus.class, status));
					dao.saveOrUpdate(qc);
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
				return null;
			}
		});
	}

	/** A gene file on the assay, one gene per "mutant id=gene name" (e.g. "SNV_Indel:COSM1=TP53"). */
	void geneFile(ApplicationContext ctx, final String... genes) {
		final GenericDAO dao = (GenericDAO) ctx.getBean("genericDAO");
		new TransactionTemplate(ctx.getBean(HibernateTransactionManager.class)).execute(new TransactionCallback<Object>() {
			public Object doInTransaction(TransactionStatus tx) {
				try {
					// One gene file per call; its names carry the tag, so a second call on the
					// same fixture makes another file with the same names and points the assay at
					// that one.
					RdxGenefile file = new RdxGenefile();
					file.setName("Genes" + tag);
					file.setFileName("genes" + tag + ".csv");
					file.setCreatedOn(new Date());
					dao.saveOrUpdate(file);
					for (String gene : genes) {
						RdxGenes row = new RdxGenes();
						// Each entry is split at "=": the part before the first "=" is the mutant
						// id and the second part is both gene name and display name; e.g.
						// SNV_Indel:COSM1=TP53 gives mutant id SNV_Indel:COSM1 and gene TP53. An
						// entry without "=" has no second part, so the index throws and the whole
						// transaction rolls back; parts after a second "=" are dropped.
						row.setMutantId(gene.split("=")[0]);
						row.setGeneName(gene.split("=")[1]);
						row.setDisplayName(gene.split("=")[1]);
						row.setRdxGenefile(file);
						dao.saveOrUpdate(row);
						// The row is also added to the file's own collection so both sides of the
						// relation agree within this session.
						file.getRdxGenes().add(row);
					}
					// The assay is reloaded by the id build stored; with no entries the assay
					// still gets the empty gene file.
					RdxAssay assay = dao.getById(RdxAssay.class, assayId);
					assay.setRdxGenefile(file);
					dao.saveOrUpdate(assay);
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
				return null;
			}
		});
	}

	/** The collection of the variome of this result. */
	String variomeTable() {
		// Built from the library prep id and the analysis id, e.g. prep 42 and analysis a1 give
		// LibPrep42_a1; before create both are null and the name reads LibPrepnull_null.
		return "LibPrep" + libraryPrepId + "_" + analysisId;
	}

	/**
	 * Writes the run's rows in dependency order: each row is saved before any row that refers to
	 * it, and generated ids are read right after the save that assigns them. The DAO's exceptions
	 * reach create, which wraps them.
	 */
	private void build(GenericDAO dao, String applicationType, String versionName) throws Exception {
		Date now = new Date();
		// A version of that name is reused when present. Otherwise a new one gets a random numeric
		// id: Math.random() times one billion truncates to 0..999,999,999, and adding 100,000
		// gives 100,000..1,000,099,999, which fits in an int.
		Version version = dao.getEntityByName(Version.class, versionName, "versionName");
		if (version == null) {
			version = new Version();
			version.setId(String.valueOf(100000 + (int) (Math.random() * 1000000000)));
			version.setVersionName(versionName);
			dao.saveOrUpdate(version);
		}
		// Application type and workflow ids are "at" and "wf" plus the tag, so each fixture adds
		// its own pair even when the version is shared.
		GRWorkflowApplicationType type = new GRWorkflowApplicationType();
		type.setId("at" + tag);
		type.setApplicationType(applicationType);
		type.setAppVersion(version);
		dao.saveOrUpdate(type);
		GRWorkflow workflow = new GRWorkflow();
		workflow.setId("wf" + tag);
		workflow.setName("wf" + tag);
		workflow.setApplicationType(applicationType);
		workflow.setWorkflowApplicationType(type);
		workflow.setAppVersion(version);
		dao.saveOrUpdate(workflow);

		RdxAssay assay = new RdxAssay();
		assayName = "Assay" + tag;
		assay.setAssayName(assayName);
		assay.setAssayDisplayedName(assayName);
		assay.setCreatedDate(now);
		assay.setCreatedBy("iondx1");
		assay.setVcMode("default");
		assay.setVcLevel("default");
		assay.setVcType("default");
		assay.setChipType("530");
		assay.setReportSubsection(false);
		// State, template type, run mode and storage choice are value-table rows looked up by
		// value and added when the seed lacks them.
		assay.setRdxAllowedState(lookup(dao, RdxAllowedState.class, "Locked"));
		assay.setRdxTemplateTypes(lookup(dao, RdxTemplateTypes.class, "iondx"));
		assay.setRdxAllowedRunModes(lookup(dao, RdxAllowedRunModes.class, "pe"));
		assay.setRdxStorageChoices(lookup(dao, RdxStorageChoices.class, "KeepAll"));
		assay.setIr40Workflow(workflow);
		assay.setMgVersion(version);
		// The hotspot and region reference rows point at hotspot.bed and region.bed under root;
		// only the rows are made here.
		assay.setIr40ReferencefileByHotspotfile(referenceFile(dao, "hotspot"));
		assay.setIr40ReferencefileByRegionfile(referenceFile(dao, "region"));
		dao.saveOrUpdate(assay);
		// Read back after the save, when the DAO has set the generated key; the later methods
		// reload the assay by it.
		assayId = assay.getId();

		RdxSpecimen specimen = new RdxSpecimen();
		specimenName = "Spec" + tag;
		specimen.setSpecimenId(specimenName);
		specimen.setGender("Male");
		specimen.setSampleType("Blood");
		specimen.setCollectionDate(now);
		specimen.setDateOfBirth(now);
		specimen.setIsActive(true);
		specimen.setCreatedOn(now);
		specimen.setUpdatedOn(now);
		dao.saveOrUpdate(specimen);
		specimenId = specimen.getId();

		RdxLibraryBatch batch = new RdxLibraryBatch();
		batch.setRdxAssay(assay);
		batch.setLibraryKitBarcode("LIB" + tag);
		batch.setIsDeleted(false);
		batch.setUpdatedOn(now);
		dao.saveOrUpdate(batch);
		batchId = batch.getId();
		RdxLibraryprep prep = new RdxLibraryprep();
		// The prep joins the batch and the specimen; its id is a Long, unlike the other ids, and
		// it names both the variome collection and the LibPrep output folders.
		prep.setRdxLibraryBatch(batch);
		prep.setRdxSpecimen(specimen);
		prep.setLibraryPrepType("DNA");
		prep.setUpdatedOn(now);
		dao.saveOrUpdate(prep);
		libraryPrepId = prep.getId();
		RdxDnabarcode barcode = new RdxDnabarcode();
		barcodeId = "BC" + tag;
		barcode.setIdStr(barcodeId);
		barcode.setUniqueName(barcodeId);
		barcode.setName("Kit" + tag);
		barcode.setVersion("1");
		barcode.setType("none");
		barcode.setSequence("ACGTACGT");
		barcode.setLength(8);
		barcode.setFloworder("TACG");
		barcode.setAnnotation("");
		barcode.setAdapter("GAT");
		barcode.setCreatedDatetime(now);
		dao.saveOrUpdate(barcode);
		RdxLibrary library = new RdxLibrary();
		library.setRdxDnabarcode(barcode);
		libraryName = "Lib" + tag;
		library.setLibraryName(libraryName);
		library.setLibraryType("DNA");
		library.setRdxLibraryprep(prep);
		library.setCreatedOn(now);
		dao.saveOrUpdate(library);
		// Adds the library to the prep's collection so the in-memory side of the relation matches
		// the saved row.
		prep.getRdxLibraries().add(library);

		RdxReportTemplate template = new RdxReportTemplate();
		template.setName("Template" + tag);
		template.setOrganizationName("Lab " + tag);
		template.setOrganizationAddr("1 Lab Street");
		template.setRdxAssay(assay);
		template.setCreatedOn(now);
		dao.saveOrUpdate(template);

		RdxExperiment experiment = new RdxExperiment();
		experiment.setRdxReportTemplate(template);
		// The plan short id is the tag's first five characters uppercased, e.g. tag 3f2a9c01b7
		// gives 3F2A9; tests rebuild the export and sign-off folder names from it.
		planShortId = tag.substring(0, 5).toUpperCase();
		experiment.setPlanName("Plan" + tag);
		experiment.setPlanShortId(planShortId);
		experiment.setDisplayName("Plan" + tag);
		experiment.setExpName("Exp" + tag);
		experiment.setExpDir(expDir.getAbsolutePath());
		experiment.setRdxAssay(assay);
		// Storage choice and run mode are copied from the assay rather than looked up again.
		experiment.setRdxStorageChoices(assay.getRdxStorageChoices());
		experiment.setRdxAllowedRunModes(assay.getRdxAllowedRunModes());
		experiment.setResultDate(now);
		experiment.setUserAck("U");
		experiment.setOneTouchStartTime(now);
		experiment.setOtLastUpdateTimestamp(now);
		experiment.setCreatedDate(now);
		experiment.setUpdatedDate(now);
		experiment.setPlanExecuted(true);
		experiment.setAnalysisStatus("Completed");
		experiment.setLog("{\"operator\":\"op\"}");
		dao.saveOrUpdate(experiment);
		experimentId = experiment.getId();

		RdxResults result = new RdxResults();
		result.setRdxExperiment(experiment);
		result.setTimeStamp(now);
		// The result name, Auto_ plus the tag, is what the support archive name is built from.
		result.setResultsName("Auto_" + tag);
		result.setAnalysisStatus("Completed");
		result.setEndDatetimeStamp(now);
		result.setNotes(false);
		dao.saveOrUpdate(result);
		resultId = result.getId();
		experiment.getRdxResultses().add(result);

		Analysis analysis = new Analysis();
		analysis.setName("Analysis" + tag);
		// The analysis records analysis/outputs under root as its output folder; the FileService
		// paths asserted in the tests begin with it.
		analysis.setFilePath(new File(analysisDir, "outputs").getAbsolutePath());
		analysis.setStatus("Completed");
		analysis.setCreatedOn(now);
		dao.saveOrUpdate(analysis);
		analysisId = analysis.getId();

		// One link row ties the prep, experiment, assay, specimen, result and analysis together;
		// it is added to the result's and the experiment's collections as well.
		RdxExperimentLibraryprep link = new RdxExperimentLibraryprep();
		link.setRdxLibraryprep(prep);
		link.setRdxExperiment(experiment);
		link.setRdxAssay(assay);
		link.setRdxSpecimen(specimen);
		link.setRdxResults(result);
		link.setAnalysis(analysis);
		dao.saveOrUpdate(link);
		result.getRdxExperimentLibrarypreps().add(link);
		experiment.getRdxExperimentLibrarypreps().add(link);
	}

	private ReferenceFile referenceFile(GenericDAO dao, String type) throws Exception {
		// Named type plus tag plus .bed so repeated fixtures don't share names; the path under
		// root has no tag, as each fixture has its own root.
		ReferenceFile r = new ReferenceFile();
		r.setName(type + tag + ".bed");
		r.setFileType(type);
		r.setFilePath(new File(root, type + ".bed").getAbsolutePath());
		dao.saveOrUpdate(r);
		return r;
	}

	/** A value row of one of the lookup tables, added when the seed has none of that value. */
	static <T> T lookup(GenericDAO dao, Class<T> type, String value) throws Exception {
		// Looks the row up by its value column. When absent, a new instance is made through the
		// public no-argument constructor, and setValue and setDisplayValue(String) are called
		// reflectively with the same text; a type lacking these fails with a reflection exception
		// that the calling transaction wraps.
		T row = dao.getEntityByName(type, value, "value");
		if (row == null) {
			row = type.newInstance();
			type.getMethod("setValue", String.class).invoke(row, value);
			type.getMethod("setDisplayValue", String.class).invoke(row, value);
			dao.saveOrUpdate(row);
		}
		return row;
	}
}
