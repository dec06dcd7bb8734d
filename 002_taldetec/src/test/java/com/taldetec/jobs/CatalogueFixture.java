/*
 * Builds, in one transaction, a locked assay with its version, workflow application type,
 * workflow, hotspot and region reference files, four kits, a barcode kit of four barcodes and two
 * report templates. It keeps the generated ids and names for the tests to use. create opens the
 * transaction and calls build, which saves each row before the rows that point at it. kit,
 * referenceFile and reportTemplate each save one row, and lookup reuses or adds the lookup values
 * they need. Every generated name carries the fixture's tag, and templateBarcode builds barcodes
 * that match the templating kit's saved pattern.
 */
package com.taldetec.jobs;

import com.taldetec.dx.ngs.entities.RdxAllowedInstrumentTypes;
import com.taldetec.dx.ngs.entities.RdxAllowedKitTypes;
import com.taldetec.dx.ngs.entities.RdxAllowedNucleotideTypes;
import com.taldetec.dx.ngs.entities.RdxAllowedRunModes;
import com.taldetec.dx.ngs.entities.RdxAllowedState;
import com.taldetec.dx.ngs.entities.RdxAssay;
import com.taldetec.dx.ngs.entities.RdxBarcodePattern;
import com.taldetec.dx.ngs.entities.RdxDnabarcode;
import com.taldetec.dx.ngs.entities.RdxKitinfo;
import com.taldetec.dx.ngs.entities.RdxKitpart;
import com.taldetec.dx.ngs.entities.RdxReportTemplate;
import com.taldetec.dx.ngs.entities.RdxStorageChoices;
import com.taldetec.dx.ngs.entities.RdxTemplateTypes;
import com.taldetec.ngs.dataaccess.spring.api.GenericDAO;
import com.taldetec.ngs.mgc.entities.Version;
import com.taldetec.ngs.ver.entities.GRWorkflow;
import com.taldetec.ngs.ver.entities.GRWorkflowApplicationType;
import com.taldetec.ngs.ver.entities.ReferenceFile;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.springframework.context.ApplicationContext;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Catalogue rows the specimen and run jobs read but no service of theirs creates (an assay with its
 * workflow, reference files and kits, a barcode set and report templates), saved through the
 * program's GenericDAO.
 */
class CatalogueFixture {

	/**
	 * Eight hex characters of a random UUID, appended to the names built here so rows from
	 * separate fixtures never share a name.
	 */
	final String tag = UUID.randomUUID().toString().replace("-", "").substring(0, 8);
	Integer assayId;
	String assayName;
	String barcodeKitName;
	Integer reportTemplateId;
	String reportTemplateName;
	/** Part number of the assay's templating kit; its barcodes are part + 6-letter lot + yyMMdd expiry. */
	final String templatePart = String.valueOf(100000 + new java.util.Random().nextInt(900000));
	/**
	 * Filled by build in bcIndex order 1 to 4, in step with barcodeIdStrs, so index i of both
	 * lists describes the same barcode.
	 */
	final List<Integer> barcodeIds = new ArrayList<Integer>();
	final List<String> barcodeIdStrs = new ArrayList<String>();

	/**
	 * A locked assay of the given application with a locked barcode kit of four barcodes and a
	 * validating templating kit; no library, panel or control kit (their barcodes are not checked).
	 */
	static CatalogueFixture create(ApplicationContext ctx, final String applicationType) {
		final CatalogueFixture f = new CatalogueFixture();
		final GenericDAO dao = ctx.getBean("genericDAO", GenericDAO.class);
		// All rows commit together. A checked exception from build is rethrown as
		// IllegalStateException, which is unchecked, so the template rolls back every row saved so
		// far and the exception reaches the caller.
		new TransactionTemplate(ctx.getBean(PlatformTransactionManager.class)).execute(s -> {
			try {
				f.build(dao, applicationType);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			return null;
		});
		return f;
	}

	private void build(GenericDAO dao, String applicationType) throws Exception {
		// One Locked state row is shared by the assay, every kit and every barcode.
		RdxAllowedState locked = lookup(dao, RdxAllowedState.class, "Locked");
		Version version = new Version();
		// 100000 plus a value below 1000000000 stays under Integer.MAX_VALUE; unlike the other
		// ids, this one does not use the tag.
		version.setId(String.valueOf(100000 + (int) (Math.random() * 1000000000)));
		version.setVersionName("5.0." + tag);
		// The version is saved first because the application type, the workflow and the assay all
		// reference it; the workflow in turn references the application type.
		dao.saveOrUpdate(version);
		GRWorkflowApplicationType appType = new GRWorkflowApplicationType();
		appType.setId("at" + tag);
		appType.setApplicationType(applicationType);
		appType.setAppVersion(version);
		dao.saveOrUpdate(appType);
		GRWorkflow workflow = new GRWorkflow();
		workflow.setId("wf" + tag);
		workflow.setName("wf" + tag);
		workflow.setApplicationType(applicationType);
		workflow.setWorkflowApplicationType(appType);
		workflow.setAppVersion(version);
		dao.saveOrUpdate(workflow);

		RdxAssay assay = new RdxAssay();
		assayName = "Assay_" + tag;
		assay.setAssayName(assayName);
		assay.setAssayDisplayedName(assayName);
		assay.setCreatedDate(new Date());
		assay.setCreatedBy("iondx1");
		assay.setVcMode("default");
		assay.setVcLevel("default");
		assay.setVcType("default");
		assay.setChipType("530");
		assay.setApplication(applicationType);
		assay.setRdxAllowedState(locked);
		assay.setRdxAllowedRunModes(lookup(dao, RdxAllowedRunModes.class, "pe"));
		assay.setRdxStorageChoices(lookup(dao, RdxStorageChoices.class, "A"));
		assay.setIr40Workflow(workflow);
		assay.setRdxTemplateTypes(lookup(dao, RdxTemplateTypes.class, "custom"));
		assay.setMgVersion(version);
		assay.setIr40ReferencefileByHotspotfile(referenceFile(dao, "hotspot"));
		assay.setIr40ReferencefileByRegionfile(referenceFile(dao, "region"));
		// The barcode kit's name is kept because each barcode below takes it as its own name.
		RdxKitinfo barcodeKit = kit(dao, "BarcodeKit", locked);
		barcodeKitName = barcodeKit.getName();
		assay.setRdxKitinfoByBarcodingkitId(barcodeKit);
		assay.setRdxKitinfoByChipkitId(kit(dao, "ChipKit", locked));
		assay.setRdxKitinfoBySequencingkitId(kit(dao, "SequencingKit", locked));
		RdxKitinfo templateKit = kit(dao, "TemplatingKit", locked);
		// Only the templating kit validates, and only it gets a barcode pattern and a kit part.
		templateKit.setDoesValidate(true);
		RdxBarcodePattern pattern = new RdxBarcodePattern();
		// Six digits, six uppercase letters or digits, six digits: 18 characters, as
		// setBarcodeLength states and as templateBarcode joins them.
		pattern.setBarcodePattern("^(\\d{6})([A-Z0-9]{6})(\\d{6})$");
		pattern.setBarcodeGroup("PartNumber, LotNumber, ExpirationDate");
		pattern.setBarcodeLength(18);
		// The pattern and the part are saved and attached to the templating kit before the assay
		// that references the kit is saved.
		dao.saveOrUpdate(pattern);
		templateKit.getRdxBarcodePatterns().add(pattern);
		RdxKitpart part = new RdxKitpart();
		part.setRdxKitinfo(templateKit);
		part.setPartnumber(templatePart);
		dao.saveOrUpdate(part);
		templateKit.getRdxKitparts().add(part);
		assay.setRdxKitinfoByTemplatekitId(templateKit);
		dao.saveOrUpdate(assay);
		// The assay's id is read only after saveOrUpdate, once all four kits are set.
		assayId = assay.getId();

		// i = 2 gives idStr and uniqueName "BC" + tag + "_002" and sequence "ACGTAC2", seven
		// characters as setLength(7) states.
		for (int i = 1; i <= 4; i++) {
			RdxDnabarcode b = new RdxDnabarcode();
			b.setVersion("1");
			b.setRdxAllowedState(locked);
			b.setRdxKitinfo(barcodeKit);
			b.setName(barcodeKitName);
			b.setIdStr("BC" + tag + "_00" + i);
			b.setType("none");
			b.setSequence("ACGTAC" + i);
			b.setLength(7);
			b.setFloworder("TACG");
			b.setBcIndex(i);
			b.setAnnotation("");
			b.setAdapter("GAT");
			b.setUniqueName("BC" + tag + "_00" + i);
			b.setCreatedDatetime(new Date());
			dao.saveOrUpdate(b);
			barcodeIds.add(b.getId());
			barcodeIdStrs.add(b.getIdStr());
		}

		// The draft, non-master template only sits beside the assay; only the locked master
		// template's id and name are kept.
		reportTemplate(dao, assay, "Draft_" + tag, "Draft", false);
		reportTemplateName = "Template_" + tag;
		reportTemplateId = reportTemplate(dao, assay, reportTemplateName, "Locked", true);
	}

	private static Integer reportTemplate(GenericDAO dao, RdxAssay assay, String name, String state, boolean master) throws Exception {
		RdxReportTemplate template = new RdxReportTemplate();
		template.setName(name);
		template.setState(state);
		template.setIsMasterTemplate(master);
		template.setRdxAssay(assay);
		template.setCreatedOn(new Date());
		dao.saveOrUpdate(template);
		return template.getId();
	}

	/** A templating kit barcode of this assay expiring on the given yyMMdd. */
	String templateBarcode(String yyMMdd) {
		// With part 123456 and tag "a1b2c3d4", a six-digit d gives "123456A1B2C3" followed by d,
		// 18 characters. Upper-casing turns the hex letters into the [A-Z0-9] lot group.
		return templatePart + tag.substring(0, 6).toUpperCase() + yyMMdd;
	}

	private RdxKitinfo kit(GenericDAO dao, String type, RdxAllowedState state) throws Exception {
		RdxKitinfo k = new RdxKitinfo();
		k.setVersion("1");
		// The type string also selects the kit type lookup value, e.g. "ChipKit", so lookup adds
		// that value when the seed lacks it.
		k.setName(type + "_" + tag);
		k.setUniqueName(type + "_" + tag);
		k.setDescription(type);
		k.setIsActive(true);
		k.setCreatedDatetime(new Date());
		k.setRdxAllowedState(state);
		k.setRdxAllowedKitTypes(lookup(dao, RdxAllowedKitTypes.class, type));
		k.setRdxAllowedInstrumentTypes(lookup(dao, RdxAllowedInstrumentTypes.class, "S5"));
		k.setRdxAllowedNucleotideTypes(lookup(dao, RdxAllowedNucleotideTypes.class, "dna"));
		k.setRdxAllowedRunModes(lookup(dao, RdxAllowedRunModes.class, "pe"));
		dao.saveOrUpdate(k);
		return k;
	}

	private ReferenceFile referenceFile(GenericDAO dao, String type) throws Exception {
		ReferenceFile r = new ReferenceFile();
		// Only the row is saved; nothing here writes a file at the /tmp path.
		r.setName(type + "_" + tag + ".bed");
		r.setFileType(type);
		r.setFilePath("/tmp/" + type + "_" + tag + ".bed");
		dao.saveOrUpdate(r);
		return r;
	}

	/** A value row of one of the lookup tables, added when the seed has none of that value. */
	private static <T> T lookup(GenericDAO dao, Class<T> type, String value) throws Exception {
		// When no row has this value, the type needs a public no-argument constructor and public
		// setValue and setDisplayValue methods taking a String. A missing one throws, and through
		// create that rolls back the whole fixture.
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
