/*
 * Test fixture that writes configuration rows that no service creates: a workflow with its
 * application type at construction, reference files, and custom assays that point at them. Every
 * write runs through inTx, which wraps a Work in a transaction from the context's Hibernate
 * transaction manager. The constructor first loads the latest active version in one transaction
 * and then, in a second one, saves a DNA workflow type and a workflow tied to that version. The
 * reference files and assays written later reuse that same version and workflow.
 */
package com.taldetec.jobs;

import com.taldetec.dx.ionreporter.JobTestSupport;

import com.taldetec.dx.ngs.entities.RdxAllowedRunModes;
import com.taldetec.dx.ngs.entities.RdxAllowedState;
import com.taldetec.dx.ngs.entities.RdxAssay;
import com.taldetec.dx.ngs.entities.RdxStorageChoices;
import com.taldetec.dx.ngs.entities.RdxTemplateTypes;
import com.taldetec.ngs.dataaccess.spring.api.GenericDAO;
import com.taldetec.ngs.dataaccess.spring.api.VersionDAO;
import com.taldetec.ngs.mgc.entities.Version;
import com.taldetec.ngs.ver.entities.GRWorkflow;
import com.taldetec.ngs.ver.entities.GRWorkflowApplicationType;
import com.taldetec.ngs.ver.entities.ReferenceFile;

import java.util.Date;
import java.util.UUID;

import org.springframework.context.ApplicationContext;
import org.springframework.orm.hibernate4.HibernateTransactionManager;


import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Rows of the configuration jobs that no service creates (reference files, a workflow and assays
 * using the configured items), written through the program's generic DAO in a transaction.
 */
final class ConfigurationFixture {

	/**
	 * A unit of work for inTx that may throw checked exceptions.
	 */
	interface Work {
		Object run() throws Exception;
	}

	final ApplicationContext context;
	final GenericDAO dao;
	final Version version;
	final GRWorkflow workflow;

	ConfigurationFixture(ApplicationContext context) {
		this.context = context;
		this.dao = (GenericDAO) context.getBean("genericDAO");
		// The version is loaded once, inside a transaction, and kept in a field that every row
		// written later refers to.
		final VersionDAO versionDAO = context.getBean(VersionDAO.class);
		this.version = (Version) inTx(new Work() {
			public Object run() throws Exception {
				return versionDAO.getLatestActiveVersion();
			}
		});
		this.workflow = (GRWorkflow) inTx(new Work() {
			public Object run() throws Exception {
				GRWorkflowApplicationType type = new GRWorkflowApplicationType();
				// Ids are set here with a random eight-character suffix, so each fixture saves a
				// new type.
				type.setId("wat-" + unique());
				type.setApplicationType("DNA");
				type.setAppVersion(version);
				dao.saveOrUpdate(type);
				// The workflow is saved after its application type, which it refers to.
				GRWorkflow wf = new GRWorkflow();
				wf.setId("wf-" + unique());
				wf.setName("workflow " + wf.getId());
				wf.setApplicationType("DNA");
				wf.setWorkflowApplicationType(type);
				wf.setAppVersion(version);
				dao.saveOrUpdate(wf);
				return wf;
			}
		});
	}

	static String unique() {
		return UUID.randomUUID().toString().substring(0, 8);
	}

	/** Logs in through the program's JAAS login (authentication manager of the context). */
	void login(String userName, String password) {
		JobTestSupport.login(userName, password);
	}

	ReferenceFile referenceFile(final String name, final String type, final String path) {
		return (ReferenceFile) inTx(new Work() {
			public Object run() throws Exception {
				ReferenceFile f = new ReferenceFile();
				f.setName(name);
				f.setFileType(type);
				f.setFilePath(path);
				// Each file is saved as VALID and not factory provided, under the fixture's
				// version.
				f.setStatus("VALID");
				f.setFactoryProvided(false);
				f.setAppVersion(version);
				dao.saveOrUpdate(f);
				return f;
			}
		});
	}

	/** A custom assay in the given state; {@code using} sets the configured items it refers to. */
	RdxAssay assay(final String state, final AssayItems using) {
		return (RdxAssay) inTx(new Work() {
			public Object run() throws Exception {
				RdxAssay a = new RdxAssay();
				String name = "assay_" + unique();
				a.setAssayName(name);
				a.setAssayDisplayedName(name);
				a.setCreatedDate(new Date());
				a.setCreatedBy("test");
				a.setVcMode("Somatic");
				a.setVcLevel("Low Stringency");
				a.setVcType("Somatic");
				a.setIr40Workflow(workflow);
				a.setMgVersion(version);
				// Each assay gets its own new region and hotspot files; these nested inTx calls
				// run while the assay's transaction is open and join it under the template's
				// default propagation.
				a.setIr40ReferencefileByRegionfile(referenceFile("panel_" + unique() + ".bed", "Bed", "/tmp/x.bed"));
				a.setIr40ReferencefileByHotspotfile(referenceFile("hotspot_" + unique() + ".bed", "HotSpot", "/tmp/h.bed"));
				a.setRdxTemplateTypes(new RdxTemplateTypes("custom"));
				a.setRdxAllowedState(new RdxAllowedState(state));
				a.setRdxStorageChoices(new RdxStorageChoices("A"));
				a.setRdxAllowedRunModes(new RdxAllowedRunModes("pe"));
				// The callback runs after the defaults are set and before the save, so it can
				// override any of them.
				if (using != null) {
					using.set(a);
				}
				dao.saveOrUpdate(a);
				return a;
			}
		});
	}

	/**
	 * Callback that sets the configured items an assay refers to, and may throw checked
	 * exceptions.
	 */
	interface AssayItems {
		void set(RdxAssay assay) throws Exception;
	}

	/**
	 * Builds a new TransactionTemplate on each call and returns the work's result.
	 */
	Object inTx(final Work work) {
		return new TransactionTemplate(context.getBean(HibernateTransactionManager.class))
				.execute(new TransactionCallback<Object>() {
					public Object doInTransaction(TransactionStatus status) {
						// A runtime exception is rethrown as it is, and a checked one is wrapped
						// in IllegalStateException; either way the template rolls the transaction
						// back.
						try {
							return work.run();
						} catch (RuntimeException e) {
							throw e;
						} catch (Exception e) {
							throw new IllegalStateException(e);
						}
					}
				});
	}
}
