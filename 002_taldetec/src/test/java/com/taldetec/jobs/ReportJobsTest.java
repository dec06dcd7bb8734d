/*
 * Builds completed runs with result(), which takes a fresh ResultFixture and adds a report
 * template, run log, flow count and optionally a gene file or template type with a sequencing kit.
 * It optionally stores the run's variants in MongoDB with variome(). It then asks the report and
 * IGV services for their outputs. Report PDFs are read back through pdfText and searched for
 * values carrying the fixture's tag, so one test's output cannot pass for another's. All database
 * edits go through inTransaction, so they are committed before the services read them. Every
 * fixture gets its own subfolder of the class-wide temporary folder.
 */
package com.taldetec.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.IgvLaunchInfo;
import com.lowagie.text.pdf.PdfReader;
import com.mongodb.BasicDBObject;
import com.mongodb.DBCollection;
import com.mongodb.DBObject;
import com.mongodb.MongoClient;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.taldetec.dx.ionreporter.JobTestSupport;
import com.taldetec.dx.ionreporter.ir.services.QcReportService;
import com.taldetec.dx.ionreporter.ir.services.model.SignOffDto;
import com.taldetec.dx.ionreporter.services.IgvDxService;
import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.entities.RdxAllowedInstrumentTypes;
import com.taldetec.dx.ngs.entities.RdxAllowedKitTypes;
import com.taldetec.dx.ngs.entities.RdxAllowedNucleotideTypes;
import com.taldetec.dx.ngs.entities.RdxAllowedRunModes;
import com.taldetec.dx.ngs.entities.RdxAllowedState;
import com.taldetec.dx.ngs.entities.RdxAssay;
import com.taldetec.dx.ngs.entities.RdxExperiment;
import com.taldetec.dx.ngs.entities.RdxGenefile;
import com.taldetec.dx.ngs.entities.RdxKitinfo;
import com.taldetec.dx.ngs.entities.RdxReportTemplate;
import com.taldetec.dx.ngs.entities.RdxTemplateTypes;
import com.taldetec.ionreporter.common.services.model.Directory;
import com.taldetec.ionreporter.mgc.services.exceptions.ErrorCodeException;
import com.taldetec.ngs.common.EConstant;
import com.taldetec.ngs.dataaccess.spring.api.GenericDAO;
import com.taldetec.ngs.ver.entities.Analysis;

import java.io.File;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.orm.hibernate4.HibernateTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/** The QC and variant report PDFs that BIRT renders from the report designs, IGV launch info; AuditJobsTest covers the audit PDFs. */
public class ReportJobsTest extends JobTestSupport {

	/**
	 * A class rule makes one temporary folder for the whole class, deleted after the last test;
	 * each fixture takes a new subfolder of it.
	 */
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	/** The draft report of a completed run is a PDF with the lab header, the assay and the variants, served on download. */
	@Test
	public void draftReportIsWrittenAndServed() throws Exception {
		// With no kind, the assay gets neither a gene file nor a template type.
		ResultFixture f = result("DNA_RNA", "IR42", null);
		// Three variants: a SNP with a COSMIC id on chromosome 7, a CNV gain on chromosome 12 and
		// a fusion whose name is checked in the text. GENE12 in the checks is the gene name
		// variant() derives from chromosome 12.
		variome(f, variant("7", 55249071, "snp", 1).append("OID", "COSM6240"),
				variant("12", 25398284, null, 1).append("SVTYPE", "CNV").append("VFT", "GAIN"),
				variant("2", 29446394, null, 1).append("SVTYPE", "Fusion").append("fusiondet", "Present").append("VI", "GENE2-ALK"));
		QcReportService reports = bean(QcReportService.class);
		// The draft must be saved before the download asks for it.
		reports.saveReportForDraftMode(f.resultId, "DRAFT", new Date());

		Map<String, String> lab = reports.getQcReportPDF(f.resultId, "Analytical");
		assertEquals("Lab_Report.pdf", lab.get("reportName"));
		File pdf = new File(lab.get("reportPath"));
		String text = pdfText(pdf);
		// Lab name and CLIA number come from the template result() attached, so the tag proves
		// this run's template was used.
		assertTrue(text, text.contains("Lab " + f.tag) && text.contains(f.assayName) && text.contains("C-" + f.tag));
		assertTrue(text, text.contains("chr7:55249071") && text.contains("COSM6240") && text.contains("GENE2-ALK")
				&& text.contains("GENE12"));
		// no gene file, so no clinical report
		assertFalse(new File(pdf.getParentFile(), "Test_Report.pdf").exists());
	}

	/** The report written at sign-off carries the signature, in the analytical and (with a gene file) the clinical PDF. */
	@Test
	public void signedOffReportsCarryTheSignature() throws Exception {
		// Kind "genes" adds a gene file, which is what makes the clinical Test_Report.pdf appear
		// next to the lab report.
		final ResultFixture f = result("DNA_RNA", "IR42", "genes");
		final SignOffDto signOff = signOff(f);
		bean(QcReportService.class).saveReport(signOff);
		Map<String, String> clinical = bean(QcReportService.class).getQcReportPDF(f.resultId, "Clinical");
		assertEquals("Test_Report.pdf", clinical.get("reportName"));
		File test = new File(clinical.get("reportPath"));
		// The two PDFs are expected in the same folder.
		for (File pdf : new File[] { test, new File(test.getParentFile(), "Lab_Report.pdf") }) {
			String text = pdfText(pdf);
			assertTrue(pdf + ": " + text, text.contains("signer" + f.tag) && text.contains("comment " + f.tag));
		}
	}

	/** A DNA assay of IR36 gets the germline report, made on first download under the seeded germline template. */
	@Test
	public void germlineReportIsMadeOnDownload() throws Exception {
		ResultFixture f = result("DNA", "IR36", null);
		// No report is saved first; the download itself is expected to write the germline PDF.
		Map<String, String> report = bean(QcReportService.class).getQcReportPDF(f.resultId, "Analytical");
		assertEquals("Customer_Analytical_Report.pdf", report.get("reportName"));
		String text = pdfText(new File(report.get("reportPath")));
		assertTrue(text, text.contains(f.specimenName) && text.contains(f.assayName));
		// The text must not print a missing telephone value as null.
		assertFalse(text, text.contains("Tel: null"));
	}

	/** Install runs get no draft report; their report is the install-template PDF written at sign-off. */
	@Test
	public void installTemplateReportAtSignOffOnly() throws Exception {
		// install_pgm is neither null nor "genes", so it is looked up as a template type and a
		// sequencing kit named "Seq " plus the tag is attached. That name is checked in the PDF.
		ResultFixture f = result("DNA_RNA", "IR42", "install_pgm");
		QcReportService reports = bean(QcReportService.class);
		reports.saveReportForDraftMode(f.resultId, "DRAFT", new Date());
		// The draft save writes nothing for an install run, so the path returned by the download
		// points to a missing file.
		assertFalse(new File(reports.getQcReportPDF(f.resultId, "Analytical").get("reportPath")).exists());

		final SignOffDto signOff = signOff(f);
		signOff.setInstallTemplateReport(true);
		bean(QcReportService.class).saveInstallTemplateReport(signOff);
		Map<String, String> install = reports.getQcReportPDF(f.resultId, "InstallTemplate");
		assertEquals("InstallTemplateReport.pdf", install.get("reportName"));
		String text = pdfText(new File(install.get("reportPath")));
		assertTrue(text, text.contains("Seq " + f.tag) && text.contains("comment " + f.tag));
		assertFalse(text, text.contains("Tel: null"));
	}

	/** The IGV launch info of a result: its analysis folder, an encrypted token and the servlet address. */
	@Test
	public void igvLaunchInfo() throws Exception {
		// The fixture is used as created, without the report template or run log that result()
		// adds.
		ResultFixture f = ResultFixture.create(context, tmp.newFolder(), "DNA", "IR42");
		IgvDxService igv = bean(IgvDxService.class);
		RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(new MockHttpServletRequest("GET", "/ir/igv")));
		try {
			IgvLaunchInfo info = igv.getLaunchInfoByResultId(String.valueOf(f.resultId));
			String outputs = new File(f.analysisDir, "outputs").getAbsolutePath();
			// The output directory is expected to be the outputs subfolder of the fixture's
			// analysis folder.
			assertEquals(outputs, ((Directory) info.getAnalysisOutputDirectory()).getName());
			assertEquals("/IgvServlet/igv", info.getLaunchUri().toString());
			// The token comes URL-encoded and is decoded before checking that it is longer than 16
			// characters.
			String token = URLDecoder.decode(info.getToken(), "UTF-8");
			assertTrue(token, token.length() > 16 && !token.contains("PLACEHOLDER"));
			// The library prep id is returned with the prefix LibPrep.
			assertEquals("LibPrep" + f.libraryPrepId, igv.getLibPrepIdByResultId(String.valueOf(f.resultId)));
		} finally {
			RequestContextHolder.resetRequestAttributes();
		}
	}

	/** A result with no analysis is refused with the generic code; one whose analysis has no folder, with its own. */
	@Test
	public void igvLaunchInfoRefusals() throws Exception {
		IgvDxService igv = bean(IgvDxService.class);
		try {
			// A result id that does not exist gives an RDXException with the generic code.
			igv.getLaunchInfoByResultId("-1");
			fail();
		} catch (RDXException e) {
			assertEquals(DxEConstant.GenericCodeExcpetion.GENERIC_EXCEPTION.getValue(), e.getRdxErrorCode());
		}
		final ResultFixture f = ResultFixture.create(context, tmp.newFolder(), "DNA", "IR42");
		final GenericDAO dao = (GenericDAO) bean("genericDAO");
		inTransaction(new Callable<Object>() {
			public Object call() throws Exception {
				Analysis a = dao.getById(Analysis.class, f.analysisId);
				// With an empty file path the analysis exists but has no folder, which is refused
				// with a different exception type and its own code.
				a.setFilePath("");
				dao.saveOrUpdate(a);
				return null;
			}
		});
		try {
			igv.getLaunchInfoByResultId(String.valueOf(f.resultId));
			fail();
		} catch (ErrorCodeException e) {
			assertEquals(EConstant.AnalysisSpecificException.ANALYSIS_OUTPUT_DIR_NOT_FOUND.getValue(), e.getErrorCode().getErrorCode());
		}
	}

	/** The variome of the result in the MongoDB store, as the analysis leaves it: its meta row and the variants. */
	static void variome(ResultFixture f, DBObject... variants) throws Exception {
		// A new client is opened per call on the port of the support class's mongo and closed in
		// finally.
		MongoClient client = new MongoClient("127.0.0.1", mongo.getPort());
		try {
			// Each result has its own collection, named by the fixture, in the Variome database.
			DBCollection table = client.getDB("Variome").getCollection(f.variomeTable());
			// The meta document sits in the same collection as the variants, under _id "meta".
			table.insert(new BasicDBObject("_id", "meta").append("sampleqc", "PASS").append("overallcall", "POSITIVE"));
			table.insert(variants);
		} finally {
			client.close();
		}
	}

	/** A variant of gene GENE&lt;chromosome&gt;, heterozygous C to T. */
	static BasicDBObject variant(String chromosome, int position, String type, Integer hotspot) {
		// The _id is the chromosome and position together, so two variants at the same place in
		// one collection would clash on the key.
		BasicDBObject v = new BasicDBObject("_id", new BasicDBObject("c", chromosome).append("p", position));
		// Allele, frequency and depth values are fixed: C to T, genotype 0/1, frequency 0.25,
		// depth 1200.
		v.append("TYPE", type).append("GT", "0/1").append("r", "C").append("o", Arrays.asList("T"))
				.append("AF", Arrays.asList(0.25)).append("DP", 1200)
				.append("a", new BasicDBObject("refgene", new BasicDBObject("g", "GENE" + chromosome)));
		// HS is only added when a hotspot value is given; null leaves it out.
		return hotspot == null ? v : v.append("HS", hotspot);
	}

	/**
	 * A completed run with a report template on its plan, a flow count and the run log of the
	 * sequencer; kind "genes" adds a gene file to the assay, a template type makes it of that type
	 * with a sequencing kit.
	 */
	static ResultFixture result(String applicationType, String version, final String kind) throws Exception {
		final ResultFixture f = ResultFixture.create(context, tmp.newFolder(), applicationType, version);
		final GenericDAO dao = (GenericDAO) bean("genericDAO");
		inTransaction(new Callable<Object>() {
			public Object call() throws Exception {
				RdxReportTemplate t = new RdxReportTemplate();
				t.setName("Report_" + f.tag);
				t.setOrganizationName("Lab " + f.tag);
				t.setOrganizationAddr("Street " + f.tag);
				t.setTelephone("123");
				t.setLabDirectorName("Dr " + f.tag);
				t.setCliaNumber("C-" + f.tag);
				t.setLocale("en");
				// The template is saved as Locked, with its tagged lab fields.
				t.setState("Locked");
				t.setCreatedOn(new Date());
				dao.saveOrUpdate(t);
				RdxExperiment e = dao.getById(RdxExperiment.class, f.experimentId);
				e.setRdxReportTemplate(t);
				// The run log is stored as a JSON string holding operator, start and end time.
				e.setLog("{\"operator\":\"op\",\"start_time\":\"2024-01-02 10:00\",\"end_time\":\"2024-01-02 12:00\"}");
				dao.saveOrUpdate(e);
				RdxAssay a = dao.getById(RdxAssay.class, f.assayId);
				// Every run here gets 500 flows.
				a.setFlows(500);
				if ("genes".equals(kind)) {
					RdxGenefile g = new RdxGenefile();
					g.setName("genes" + f.tag);
					g.setFileName("genes" + f.tag + ".csv");
					g.setState("Locked");
					dao.saveOrUpdate(g);
					a.setRdxGenefile(g);
				} else if (kind != null) {
					a.setRdxTemplateTypes(ResultFixture.lookup(dao, RdxTemplateTypes.class, kind));
					a.setRdxKitinfoBySequencingkitId(kit(dao, "SequencingKit", "Seq " + f.tag));
				}
				dao.saveOrUpdate(a);
				return null;
			}
		});
		return f;
	}

	/** A Locked kit of the given type. */
	static RdxKitinfo kit(GenericDAO dao, String type, String name) throws Exception {
		// Name and unique name are the same, so each kit needs a distinct name; callers pass one
		// built from the tag.
		RdxKitinfo k = new RdxKitinfo();
		k.setVersion("1");
		k.setName(name);
		k.setUniqueName(name);
		k.setDescription(type);
		k.setIsActive(true);
		k.setCreatedDatetime(new Date());
		// State, kit type, instrument, nucleotide type and run mode are rows looked up by name, so
		// those names must exist in the database.
		k.setRdxAllowedState(ResultFixture.lookup(dao, RdxAllowedState.class, "Locked"));
		k.setRdxAllowedKitTypes(ResultFixture.lookup(dao, RdxAllowedKitTypes.class, type));
		k.setRdxAllowedInstrumentTypes(ResultFixture.lookup(dao, RdxAllowedInstrumentTypes.class, "S5"));
		k.setRdxAllowedNucleotideTypes(ResultFixture.lookup(dao, RdxAllowedNucleotideTypes.class, "dna"));
		k.setRdxAllowedRunModes(ResultFixture.lookup(dao, RdxAllowedRunModes.class, "pe"));
		dao.saveOrUpdate(k);
		return k;
	}

	/**
	 * The signer and comment carry the tag so they can be found in the PDF text; the meaning is
	 * fixed as Approved.
	 */
	static SignOffDto signOff(ResultFixture f) {
		SignOffDto s = new SignOffDto();
		s.setResultId(f.resultId);
		s.setUserName("signer" + f.tag);
		s.setComment("comment " + f.tag);
		s.setMeaning("Approved");
		s.setClientIpAddress("127.0.0.1");
		s.setSignOffOn(new Date());
		return s;
	}

	/** In one transaction, as the sign-off and the other transactional callers run these. */
	static <T> T inTransaction(final Callable<T> work) {
		// TransactionTemplate commits when the callback returns and rolls back when it throws.
		return new TransactionTemplate(context.getBean(HibernateTransactionManager.class)).execute(new TransactionCallback<T>() {
			public T doInTransaction(TransactionStatus status) {
				try {
					return work.call();
				} catch (RuntimeException e) {
					// Runtime exceptions are rethrown unchanged, so callers and tests see their
					// real type.
					throw e;
				} catch (Exception e) {
					// Checked exceptions from the Callable cannot leave doInTransaction as they
					// are, so they are wrapped.
					throw new IllegalStateException(e);
				}
			}
		});
	}

	/** The text of a real PDF (checked: the header and at least one page). */
	static String pdfText(File pdf) throws Exception {
		byte[] bytes = Files.readAllBytes(pdf.toPath());
		// The first four bytes, decoded one byte per character, must spell the PDF header; a file
		// of fewer than four bytes throws here.
		assertEquals(pdf.getPath(), "%PDF", new String(bytes, 0, 4, "ISO-8859-1"));
		PdfReader reader = new PdfReader(bytes);
		assertTrue(reader.getNumberOfPages() > 0);
		PdfTextExtractor extractor = new PdfTextExtractor(reader);
		StringBuilder text = new StringBuilder();
		// Pages are numbered from 1, so the loop runs through getNumberOfPages inclusive, adding a
		// newline after each page.
		for (int page = 1; page <= reader.getNumberOfPages(); page++) {
			text.append(extractor.getTextFromPage(page)).append('\n');
		}
		return text.toString();
	}
}
