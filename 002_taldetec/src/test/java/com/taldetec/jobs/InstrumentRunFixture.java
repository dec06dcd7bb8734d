/*
 * Builds and saves test data for the instrument and analysis jobs through Hibernate, inside
 * Spring-managed transactions. Every public step goes through inTx, which opens a transaction and
 * passes the current session to a Work callback. newRig, build, runTemplateQc, reanalysisAssay,
 * newOperator, setConfig and load each run in their own transaction. build must run before
 * runTemplateQc and reanalysisAssay, because both reload the assay by the id that build stored in
 * the assay field. Lookup rows are reused when present and created otherwise, while the fixture's
 * random uid goes into names so that several fixtures can share one database.
 */
package com.taldetec.jobs;

import com.taldetec.dx.ngs.entities.RdxActor;
import com.taldetec.dx.ngs.entities.RdxActorConfig;
import com.taldetec.dx.ngs.entities.RdxAllowedInstrumentTypes;
import com.taldetec.dx.ngs.entities.RdxAllowedKitTypes;
import com.taldetec.dx.ngs.entities.RdxAllowedNucleotideTypes;
import com.taldetec.dx.ngs.entities.RdxAllowedQcTypes;
import com.taldetec.dx.ngs.entities.RdxAllowedRunModes;
import com.taldetec.dx.ngs.entities.RdxAllowedState;
import com.taldetec.dx.ngs.entities.RdxAssay;
import com.taldetec.dx.ngs.entities.RdxAssayControl;
import com.taldetec.dx.ngs.entities.RdxDnabarcode;
import com.taldetec.dx.ngs.entities.RdxExperiment;
import com.taldetec.dx.ngs.entities.RdxExperimentLibraryprep;
import com.taldetec.dx.ngs.entities.RdxGlobalconfig;
import com.taldetec.dx.ngs.entities.RdxInternalcontrol;
import com.taldetec.dx.ngs.entities.RdxKitinfo;
import com.taldetec.dx.ngs.entities.RdxLibrary;
import com.taldetec.dx.ngs.entities.RdxLibraryprep;
import com.taldetec.dx.ngs.entities.RdxLocation;
import com.taldetec.dx.ngs.entities.RdxQctype;
import com.taldetec.dx.ngs.entities.RdxReportstorage;
import com.taldetec.dx.ngs.entities.RdxResults;
import com.taldetec.dx.ngs.entities.RdxRig;
import com.taldetec.dx.ngs.entities.RdxRigTypes;
import com.taldetec.dx.ngs.entities.RdxRigresults;
import com.taldetec.dx.ngs.entities.RdxRuntemplateqc;
import com.taldetec.dx.ngs.entities.RdxSpecimen;
import com.taldetec.dx.ngs.entities.RdxStorageChoices;
import com.taldetec.dx.ngs.entities.RdxTemplateTypes;
import com.taldetec.dx.ngs.entities.RdxUser;
import com.taldetec.ngs.dataaccess.spring.util.PasswordUtils;
import com.taldetec.ngs.mgc.entities.Role;
import com.taldetec.ngs.mgc.entities.User;
import com.taldetec.ngs.mgc.entities.UserGroup;
import com.taldetec.ngs.mgc.entities.Version;
import com.taldetec.ngs.ver.entities.GRWorkflow;
import com.taldetec.ngs.ver.entities.GRWorkflowApplicationType;
import com.taldetec.ngs.ver.entities.ReferenceFile;

import java.io.File;
import java.io.Serializable;
import java.nio.file.Files;
import java.util.Date;
import java.util.HashSet;
import java.util.Random;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Restrictions;
import org.springframework.context.ApplicationContext;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Test data of the instrument and analysis jobs, saved through the context's session
 * factory: a PGM rig with an API key, chip / sequencing / templating kits, an assay on the
 * "DNA Generic" workflow of version IR42 (one actor config, one internal control), and a planned run
 * with one library prep, library, specimen and pending result. Unique names per fixture.
 */
class InstrumentRunFixture {

	/**
	 * Shared by every fixture. Names drawn from it differ between fixtures, and they are not
	 * reproducible from one test run to the next.
	 */
	private static final Random RANDOM = new Random();

	/**
	 * Five characters from a 32-symbol alphabet give 32^5 = 33,554,432 possible values. build adds
	 * it to the names of the kits, assay, control, barcode, specimen, library and run.
	 */
	final String uid = code(5);
	/**
	 * newRig puts this key on every rig it makes, so all rigs of one fixture share one key.
	 */
	final String apiKey = "key" + uid;
	/**
	 * These fields stay null until build runs. They then hold instances from a transaction that
	 * has ended, so use load to read the current database state.
	 */
	RdxRig rig;
	RdxKitinfo chipKit;
	RdxKitinfo seqKit;
	RdxKitinfo templateKit;
	GRWorkflow workflow;
	RdxAssay assay;
	RdxExperiment experiment;
	RdxResults result;
	RdxLibraryprep prep;
	RdxLibrary library;
	RdxExperimentLibraryprep expPrep;
	/**
	 * Temporary directory created by build and stored as the experiment's expDir. Nothing in this
	 * class deletes it.
	 */
	File expDir;

	private final SessionFactory sessionFactory;
	private final TransactionTemplate tx;

	/**
	 * Both beans must be present once in the context, or getBean throws.
	 */
	InstrumentRunFixture(ApplicationContext context) {
		sessionFactory = context.getBean(SessionFactory.class);
		tx = new TransactionTemplate(context.getBean(PlatformTransactionManager.class));
	}

	/**
	 * Picks each character at random from an alphabet that has no I, O, 0 or 1. For example,
	 * code(5) may give "K7Q2M", and code(0) gives an empty string.
	 */
	static String code(int length) {
		String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; i++) {
			sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
		}
		return sb.toString();
	}

	/**
	 * Callback given the transaction's current session. It may throw checked exceptions, which
	 * inTx wraps.
	 */
	interface Work<T> {
		T run(Session session) throws Exception;
	}

	/** Runs the work in a transaction of the context and returns its result. */
	<T> T inTx(final Work<T> work) {
		// TransactionTemplate commits when the callback returns normally and rolls back when it
		// throws a runtime exception.
		return tx.execute(new TransactionCallback<T>() {
			public T doInTransaction(TransactionStatus status) {
				try {
					// getCurrentSession gives the session bound to this transaction, so whatever
					// the work saves is flushed when the transaction commits.
					return work.run(sessionFactory.getCurrentSession());
				} catch (RuntimeException e) {
					// Runtime exceptions pass through unchanged, so callers see the original type
					// after the rollback.
					throw e;
				} catch (Exception e) {
					// Checked exceptions are wrapped, so they also cause a rollback instead of
					// escaping the callback signature.
					throw new IllegalStateException(e);
				}
			}
		});
	}

	/** A rig of the given type with this fixture's API key. */
	RdxRig newRig(final String type) {
		return inTx(new Work<RdxRig>() {
			public RdxRig run(Session s) {
				RdxRig r = new RdxRig();
				// The rig name uses its own code instead of uid, so several rigs made by one
				// fixture still get distinct names.
				r.setName("rig" + code(6));
				r.setRdxRigTypes(rigType(s, type));
				r.setRestApiKey(apiKey);
				r.setVersion("{\"PGMVersion\":\"5.10\"}");
				r.setComments("");
				r.setFtpserver("");
				r.setFtpusername("");
				r.setFtppassword("");
				r.setFtprootdir("");
				r.setUpdatehome("");
				r.setState("Idle");
				r.setStatus("Online");
				r.setAlarms("");
				// One Date is shared, so all maintenance and connection timestamps of the rig are
				// equal.
				Date now = new Date();
				r.setLastConnectedDate(now);
				r.setLastInitDate(now);
				r.setLastWaterCleanDate(now);
				r.setLastExperimentDate(now);
				r.setLastChlorideCleanDate(now);
				r.setLastVerificationDate(now);
				r.setVerificationStatus(true);
				// Each rig gets a new location. The location is saved before the rig, so the rig
				// refers to a persisted row. All locations of one fixture share the name "Lab "
				// plus uid.
				RdxLocation location = new RdxLocation();
				location.setName("Lab " + uid);
				s.save(location);
				r.setRdxLocation(location);
				s.save(r);
				return r;
			}
		});
	}

	/** The planned run: rig, kits, workflow, assay, experiment, library prep and result. */
	InstrumentRunFixture build() throws Exception {
		// The directory is created before any transaction, so it stays on disk if a later step
		// fails.
		expDir = Files.createTempDirectory("exp" + uid).toFile();
		// The rig commits in its own transaction. If the block below fails, the rig stays saved
		// while everything else rolls back.
		rig = newRig("PGM");
		inTx(new Work<Void>() {
			public Void run(Session s) {
				// Only the chip kit gets version 318, one reaction and validation. It is already
				// persistent after kit saved it, so these changes are flushed at commit.
				chipKit = kit(s, "ChipKit", "chip" + uid);
				chipKit.setVersion("318");
				chipKit.setMaxReactions(1);
				chipKit.setDoesValidate(true);
				seqKit = kit(s, "SequencingKit", "seq" + uid);
				templateKit = kit(s, "TemplatingKit", "tmpl" + uid);

				// Reuses an existing IR42 version row, or else creates one with id IR42.
				// setMaxResults(1) stops uniqueResult from throwing when several rows match.
				Version version = (Version) s.createCriteria(Version.class)
						.add(Restrictions.eq("versionName", "IR42")).setMaxResults(1).uniqueResult();
				if (version == null) {
					version = new Version();
					version.setId("IR42");
					version.setVersionName("IR42");
					version.setStatus("ACTIVE");
					s.save(version);
				}
				GRWorkflowApplicationType appType = new GRWorkflowApplicationType();
				appType.setId("wat" + uid);
				appType.setApplicationType("DNA");
				appType.setAppVersion(version);
				s.save(appType);
				workflow = new GRWorkflow();
				workflow.setId("wf" + uid);
				workflow.setName("DNA Generic");
				workflow.setApplicationType("DNA");
				workflow.setWorkflowApplicationType(appType);
				workflow.setAppVersion(version);
				s.save(workflow);
				// Each build saves a new SigProcActor. Its config ties it to this workflow with a
				// JSON value whose 400 flows match the flow count that kit gives every kit.
				RdxActor actor = new RdxActor();
				actor.setActorname("SigProcActor");
				actor.setActorType("secondary");
				actor.setActive(true);
				s.save(actor);
				RdxActorConfig actorConfig = new RdxActorConfig();
				actorConfig.setRdxActor(actor);
				actorConfig.setGrWorkflow(workflow);
				actorConfig.setValue("{\"sp.input.path\":\"\",\"analysis.analysis.id\":\"\",\"sp.flows\":\"400\"}");
				s.save(actorConfig);

				assay = new RdxAssay();
				assay.setAssayName("Assay " + uid);
				assay.setAssayDisplayedName("Assay " + uid);
				assay.setCreatedDate(new Date());
				assay.setCreatedBy("fixture");
				// Each value is a primary key of its lookup table. lookup creates the row when the
				// seed lacks it.
				assay.setRdxAllowedRunModes(lookup(s, RdxAllowedRunModes.class, "single"));
				assay.setRdxTemplateTypes(lookup(s, RdxTemplateTypes.class, "custom"));
				assay.setRdxStorageChoices(lookup(s, RdxStorageChoices.class, "A"));
				assay.setRdxAllowedState(lookup(s, RdxAllowedState.class, "Locked"));
				assay.setRdxKitinfoByChipkitId(chipKit);
				assay.setRdxKitinfoBySequencingkitId(seqKit);
				assay.setRdxKitinfoByTemplatekitId(templateKit);
				assay.setIr40Workflow(workflow);
				assay.setMgVersion(version);
				assay.setApplication("dna_generic");
				assay.setVcMode("");
				assay.setVcLevel("");
				assay.setVcType("");
				assay.setIr40ReferencefileByHotspotfile(referenceFile(s, "hotspot", version));
				assay.setIr40ReferencefileByRegionfile(referenceFile(s, "region", version));
				s.save(assay);
				// The internal control takes the assay's template type. The assay control row
				// links the two.
				RdxInternalcontrol control = new RdxInternalcontrol();
				control.setRdxTemplateTypes(assay.getRdxTemplateTypes());
				control.setName("TF_" + uid);
				control.setUniqueName("TF_" + uid);
				control.setVersion("1");
				control.setSequence("TTCTGGTCTCGTACTCGAATGCTGTA");
				control.setIcKey("ATCG");
				control.setSeqName("TF_" + uid);
				control.setComments("");
				control.setCreatedDatetime(new Date());
				s.save(control);
				RdxAssayControl assayControl = new RdxAssayControl();
				assayControl.setRdxAssay(assay);
				assayControl.setRdxInternalcontrol(control);
				s.save(assayControl);
				// Keeps the assay's collection in memory consistent for the rest of this session.
				// Later sessions read the set from the database.
				assay.getRdxAssayControlSet().add(assayControl);

				// Reuses any default report storage. Otherwise it creates a "Home" storage whose
				// directory is "output" under the JVM temp directory.
				RdxReportstorage storage = (RdxReportstorage) s.createCriteria(RdxReportstorage.class)
						.add(Restrictions.eq("isDefault", true)).setMaxResults(1).uniqueResult();
				if (storage == null) {
					storage = new RdxReportstorage();
					storage.setName("Home");
					storage.setWebServerPath("/output");
					storage.setDirPath(new File(System.getProperty("java.io.tmpdir"), "output").getPath());
					storage.setIsDefault(true);
					s.save(storage);
				}

				// Chain of specimen, library prep, barcode and library. The prep's library
				// collection is updated in memory so it matches the saved rows.
				RdxSpecimen specimen = new RdxSpecimen();
				specimen.setSpecimenId("Sp" + uid);
				specimen.setGender("Female");
				specimen.setIsActive(true);
				specimen.setCreatedOn(new Date());
				s.save(specimen);
				prep = new RdxLibraryprep();
				prep.setRdxSpecimen(specimen);
				prep.setLibraryPrepType("DNA");
				prep.setUpdatedOn(new Date());
				s.save(prep);
				RdxDnabarcode barcode = new RdxDnabarcode();
				barcode.setVersion("1");
				barcode.setName("IonXpress_" + uid);
				barcode.setIdStr("IonXpress_" + uid);
				barcode.setType("none");
				barcode.setSequence("CTAAGGTAAC");
				barcode.setLength(10);
				barcode.setFloworder("");
				barcode.setBcIndex(1);
				barcode.setAnnotation("");
				barcode.setAdapter("GAT");
				barcode.setUniqueName("IonXpress_" + uid);
				barcode.setCreatedDatetime(new Date());
				s.save(barcode);
				library = new RdxLibrary();
				library.setLibraryName("Lib" + uid);
				library.setLibraryType("DNA");
				library.setRdxDnabarcode(barcode);
				library.setRdxLibraryprep(prep);
				library.setNotes(false); // as the library service creates it
				library.setCreatedOn(new Date());
				s.save(library);
				prep.getRdxLibraries().add(library);

				// The experiment refers to the rig only by name, through pgmName, and points at
				// the temporary directory made above.
				experiment = new RdxExperiment();
				experiment.setExpName("Run" + uid);
				experiment.setDisplayName("Run" + uid);
				experiment.setExpDir(expDir.getPath());
				experiment.setPgmName(rig.getName());
				experiment.setRdxAssay(assay);
				// The run mode comes from the assay, so experiment and assay agree.
				experiment.setRdxAllowedRunModes(assay.getRdxAllowedRunModes());
				experiment.setPlanName("Plan" + uid);
				experiment.setPlanShortId(uid);
				experiment.setFlowsInOrder("TACG");
				// One timestamp is shared by the experiment, its result and the rig results row.
				Date now = new Date();
				experiment.setResultDate(now);
				experiment.setCreatedDate(now);
				experiment.setUpdatedDate(now);
				experiment.setOneTouchStartTime(now);
				experiment.setOtLastUpdateTimestamp(now);
				s.save(experiment);
				// A pending result linked to the report storage chosen above.
				result = new RdxResults();
				result.setRdxExperiment(experiment);
				result.setRdxReportstorage(storage);
				result.setResultsName("Auto_" + uid);
				result.setStatus("Pending");
				result.setTimeStamp(now);
				s.save(result);
				experiment.getRdxResultses().add(result);
				RdxRigresults rigresults = new RdxRigresults();
				rigresults.setRdxResults(result);
				rigresults.setCreatedOn(now);
				s.save(rigresults);
				result.getRdxRigresultses().add(rigresults);
				// Join row linking the experiment, assay, prep, specimen and result. It is added
				// to the collections on both the experiment and the result.
				expPrep = new RdxExperimentLibraryprep();
				expPrep.setRdxExperiment(experiment);
				expPrep.setRdxAssay(assay);
				expPrep.setRdxLibraryprep(prep);
				expPrep.setRdxSpecimen(specimen);
				expPrep.setRdxResults(result);
				s.save(expPrep);
				experiment.getRdxExperimentLibrarypreps().add(expPrep);
				result.getRdxExperimentLibrarypreps().add(expPrep);
				return null;
			}
		});
		// Returning this allows chaining, as in new InstrumentRunFixture(context).build().
		return this;
	}

	/**
	 * Every kit is pgm, single-mode, DNA and Locked, with 400 flows. The type selects the kit-type
	 * lookup row, and the name is used as name, description, unique name and representative name.
	 */
	private RdxKitinfo kit(Session s, String type, String name) {
		RdxKitinfo kit = new RdxKitinfo();
		kit.setVersion("1");
		kit.setRdxAllowedInstrumentTypes(lookup(s, RdxAllowedInstrumentTypes.class, "pgm"));
		kit.setRdxAllowedRunModes(lookup(s, RdxAllowedRunModes.class, "single"));
		kit.setRdxAllowedNucleotideTypes(lookup(s, RdxAllowedNucleotideTypes.class, "DNA"));
		kit.setRdxAllowedKitTypes(lookup(s, RdxAllowedKitTypes.class, type));
		kit.setRdxAllowedState(lookup(s, RdxAllowedState.class, "Locked"));
		kit.setName(name);
		kit.setDescription(name);
		kit.setFlowCount(400);
		kit.setIsActive(true);
		kit.setUniqueName(name);
		kit.setKitRepresentativeName(name);
		kit.setCreatedDatetime(new Date());
		s.save(kit);
		return kit;
	}

	/**
	 * With type "hotspot" and uid "ABCDE", the name is hotspotABCDE.bed and the path is
	 * /references/hotspotABCDE.bed. Only the database row is created; no file is written.
	 */
	private ReferenceFile referenceFile(Session s, String type, Version version) {
		ReferenceFile file = new ReferenceFile();
		file.setName(type + uid + ".bed");
		file.setFileType(type);
		file.setFilePath("/references/" + type + uid + ".bed");
		file.setAppVersion(version);
		s.save(file);
		return file;
	}

	/**
	 * Looks the rig type up by its primary key. When it is missing, the row is built with the
	 * value as its first two constructor arguments.
	 */
	private static RdxRigTypes rigType(Session s, String value) {
		RdxRigTypes type = (RdxRigTypes) s.get(RdxRigTypes.class, value);
		if (type == null) {
			type = new RdxRigTypes(value, value, "{}", null, true);
			s.save(type);
		}
		return type;
	}

	/** The lookup row with the given value, made when the seed does not hold it. */
	static <T> T lookup(Session s, Class<T> type, String value) {
		Object row = s.get(type, (Serializable) value);
		if (row == null) {
			try {
				row = type.getConstructor(String.class).newInstance(value);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
			s.save(row);
		}
		// type.cast gives the caller a typed row without an unchecked cast.
		return type.cast(row);
	}

	/** Adds a run template QC of the named QC type (made when missing) to the assay. */
	void runTemplateQc(final String qcName, final String qcType, final double threshold, final double upper) {
		inTx(new Work<Void>() {
			public Void run(Session s) {
				// The criteria goes through the property path rdxAllowedQcTypes.value, so the
				// match is on the lookup row's value, not on its object.
				RdxQctype type = (RdxQctype) s.createCriteria(RdxQctype.class).add(Restrictions.eq("qcName", qcName))
						.add(Restrictions.eq("rdxAllowedQcTypes.value", qcType)).setMaxResults(1).uniqueResult();
				if (type == null) {
					type = new RdxQctype();
					type.setQcName(qcName);
					type.setUniqueName(qcName);
					type.setDescription(qcName);
					type.setVersion("1");
					type.setRdxAllowedQcTypes(lookup(s, RdxAllowedQcTypes.class, qcType));
					type.setRdxAllowedState(lookup(s, RdxAllowedState.class, "Locked"));
					type.setLibraryType("DNA");
					type.setDataType("FLOAT");
					type.setMaxThreshold(100);
					type.setCreatedDatetime(new Date());
					s.save(type);
				}
				RdxRuntemplateqc qc = new RdxRuntemplateqc();
				qc.setRdxQctype(type);
				// Reloads the assay in this session, because the field holds an instance from
				// build's finished transaction.
				qc.setRdxAssay((RdxAssay) s.get(RdxAssay.class, assay.getId()));
				qc.setThreshold(threshold);
				qc.setUpperThreshold(upper);
				s.save(qc);
				return null;
			}
		});
	}

	/** A reanalysis assay made from the fixture's assay (its parent). */
	RdxAssay reanalysisAssay() {
		return inTx(new Work<RdxAssay>() {
			public RdxAssay run(Session s) {
				RdxAssay parent = (RdxAssay) s.get(RdxAssay.class, assay.getId());
				RdxAssay copy = new RdxAssay();
				copy.setAssayName("Reanalysis " + uid);
				copy.setAssayDisplayedName("Reanalysis " + uid);
				copy.setRdxAssay(parent);
				copy.setIsReanalysisAssay(true);
				copy.setCreatedDate(new Date());
				copy.setCreatedBy("fixture");
				copy.setRdxAllowedRunModes(parent.getRdxAllowedRunModes());
				copy.setRdxTemplateTypes(parent.getRdxTemplateTypes());
				copy.setRdxStorageChoices(parent.getRdxStorageChoices());
				copy.setRdxAllowedState(parent.getRdxAllowedState());
				copy.setIr40Workflow(parent.getIr40Workflow());
				copy.setMgVersion(parent.getMgVersion());
				copy.setApplication(parent.getApplication());
				copy.setVcMode("");
				copy.setVcLevel("");
				copy.setVcType("");
				copy.setIr40ReferencefileByHotspotfile(parent.getIr40ReferencefileByHotspotfile());
				copy.setIr40ReferencefileByRegionfile(parent.getIr40ReferencefileByRegionfile());
				copy.setRdxKitinfoByChipkitId(parent.getRdxKitinfoByChipkitId());
				copy.setRdxKitinfoBySequencingkitId(parent.getRdxKitinfoBySequencingkitId());
				copy.setRdxKitinfoByTemplatekitId(parent.getRdxKitinfoByTemplatekitId());
				s.save(copy);
				// Adds one new assay control per parent control, each pointing at the same
				// internal control. build gives the parent one control, so one is copied. The
				// returned copy's own collection is not filled here; use load to see the controls.
				for (RdxAssayControl control : parent.getRdxAssayControlSet()) {
					RdxAssayControl copied = new RdxAssayControl();
					copied.setRdxAssay(copy);
					copied.setRdxInternalcontrol(control.getRdxInternalcontrol());
					s.save(copied);
				}
				return copy;
			}
		});
	}

	/** An enabled operator (role OPERATOR) of the seeded organisation with the given password; no EULA accepted. */
	User newOperator(final String password) {
		return inTx(new Work<User>() {
			public User run(Session s) {
				User user = new User();
				user.setUserName("op" + code(6).toLowerCase());
				user.setPassword(new PasswordUtils().encrypt(password));
				user.setFirstName("Oper");
				user.setLastName(uid);
				user.setEmailId(user.getUserName() + "@localhost");
				user.setStatus("ENABLED");
				user.setFailedAttempts(0);
				user.setCreatedOn(new Date());
				user.setLastPasswordChangedDate(new Date());
				user.setAccepted(true);
				// uniqueResult throws when several groups have this name and gives null when none
				// has it.
				user.setUserGroup((UserGroup) s.createCriteria(UserGroup.class)
						.add(Restrictions.eq("name", "TaldeTec Ion Torrent Business")).uniqueResult());
				// Every role named OPERATOR is collected into the user's role set.
				user.setRoleSet(new HashSet<Role>(s.createCriteria(Role.class)
						.add(Restrictions.eq("roleName", "OPERATOR")).list()));
				s.save(user);
				// Companion row for the user, with e-signature turned off.
				RdxUser rdxUser = new RdxUser();
				rdxUser.setUser(user);
				rdxUser.setIsESignature(false);
				s.save(rdxUser);
				return user;
			}
		});
	}

	/** Sets a global config value; returns the old one (null when the row was missing). */
	String setConfig(final String name, final String value) {
		return inTx(new Work<String>() {
			public String run(Session s) {
				RdxGlobalconfig row = (RdxGlobalconfig) s.get(RdxGlobalconfig.class, name);
				String old = row == null ? null : row.getValue();
				if (row == null) {
					row = new RdxGlobalconfig();
					row.setName(name);
				}
				row.setValue(value);
				s.saveOrUpdate(row);
				return old;
			}
		});
	}

	/** Reloads an entity by id in a new session. */
	<T> T load(final Class<T> type, final Serializable id) {
		return inTx(new Work<T>() {
			public T run(Session s) {
				return type.cast(s.get(type, id));
			}
		});
	}
}
