/*
 * Integration tests for result-level services, each working on a fresh run built by ResultFixture
 * in its own subfolder of one class-wide temporary folder. Variant tests also seed a MongoDB
 * collection named after the run, through one client that the first variome call opens and the
 * AfterClass method closes. Helpers store filter chains through the generic DAO, write and read
 * files, list zip entries and read a column of the result row over JDBC, so tests check service
 * return values together with what lands on disk and in the tables. Tests that change settings,
 * sign off or write notes sign in as administrator first.
 */
package com.taldetec.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.mongodb.BasicDBObject;
import com.mongodb.DBCollection;
import com.mongodb.MongoClient;
import com.taldetec.dx.ionreporter.JobTestSupport;
import com.taldetec.dx.ionreporter.ir.services.DataManagementService;
import com.taldetec.dx.ionreporter.ir.services.DataService;
import com.taldetec.dx.ionreporter.ir.services.FileService;
import com.taldetec.dx.ionreporter.ir.services.IRExportService;
import com.taldetec.dx.ionreporter.ir.services.NotesService;
import com.taldetec.dx.ionreporter.ir.services.SignOffService;
import com.taldetec.dx.ionreporter.ir.services.model.ArchiveSettingsDto;
import com.taldetec.dx.ionreporter.ir.services.model.IncompletePlanRunDto;
import com.taldetec.dx.ionreporter.ir.services.model.NoteDto;
import com.taldetec.dx.ionreporter.ir.services.model.RdxUserDto;
import com.taldetec.dx.ionreporter.ir.services.model.SignOffDto;
import com.taldetec.dx.ionreporter.ir.services.model.SignedOffFilesDto;
import com.taldetec.dx.ionreporter.ir.services.model.SnpVariantDto;
import com.taldetec.dx.ionreporter.ir.services.model.SpaceUsageDto;
import com.taldetec.dx.ionreporter.ir.services.model.ir.SampleDTO;
import com.taldetec.dx.ionreporter.services.util.ValuePair;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.entities.RdxResults;
import com.taldetec.ngs.dataaccess.spring.api.GenericDAO;
import com.taldetec.ngs.ver.entities.FilterChain;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.sql.DataSource;

import org.junit.AfterClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.data.domain.PageRequest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.orm.hibernate4.HibernateTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;

/** Variant review, support archive, sign-off, export API, metagenomics, data management, notes. */
public class ResultJobsTest extends JobTestSupport {

	/**
	 * A ClassRule folder is made once before the first test and deleted after the last, so every
	 * fixture's files live until the class ends.
	 */
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Shared by all tests; null until the first variome call.
	 */
	private static MongoClient client;

	@AfterClass
	public static void closeClient() {
		// Skipped when no test called variome.
		if (client != null) {
			client.close();
		}
	}

	static ResultFixture result(String applicationType, String version) throws Exception {
		// A new subfolder per call keeps each fixture's raw data and analysis folders apart.
		return ResultFixture.create(context, tmp.newFolder(), applicationType, version);
	}

	/** The variome collection of the result, as the analysis leaves it in the MongoDB store. */
	static DBCollection variome(ResultFixture f) throws Exception {
		// Connects lazily on first use, to the local port of the support base's MongoDB instance.
		if (client == null) {
			client = new MongoClient("127.0.0.1", mongo.getPort());
		}
		DBCollection table = client.getDB("Variome").getCollection(f.variomeTable());
		// The meta document holds the run-level sample QC and overall call that getVariomeMetaInfo
		// reads back. Its _id is fixed and MongoDB rejects a duplicate _id, so call this once per
		// fixture.
		table.insert(new BasicDBObject("_id", "meta").append("sampleqc", "PASS").append("overallcall", "POSITIVE"));
		return table;
	}

	/**
	 * Builds one variant document keyed by chromosome and position; the services show it as chr
	 * plus chromosome, colon, position, e.g. 7 and 55249071 give chr7:55249071. The gene under
	 * a.refgene.g is GENE plus the chromosome and OID is COSM plus the position, which the filter
	 * chain, summaries and gene files match on. CNV documents get a gain call, fusion documents a
	 * detection flag and a partner name; a null type or svType is stored as a null field.
	 */
	static BasicDBObject variant(String chromosome, int position, String type, String svType) {
		BasicDBObject v = new BasicDBObject("_id", new BasicDBObject("c", chromosome).append("p", position));
		v.append("TYPE", type).append("SVTYPE", svType).append("GT", "0/1").append("HS", 1).append("r", "C")
				.append("o", Arrays.asList("T")).append("AF", Arrays.asList(0.25)).append("DP", 1200)
				.append("OID", "COSM" + position)
				.append("a", new BasicDBObject("refgene", new BasicDBObject("g", "GENE" + chromosome)));
		if ("CNV".equals(svType)) {
			v.append("VFT", "GAIN");
		} else if ("Fusion".equals(svType)) {
			v.append("fusiondet", "Present").append("VI", "GENE" + chromosome + "-ALK");
		}
		return v;
	}

	/** A stored filter chain with the given stored content (as the decision-support engine writes it). */
	static String filterChain(final String content) {
		// The chain name is made unique with System.nanoTime; the id returned is the one the save
		// generates, read inside the transaction.
		final GenericDAO dao = (GenericDAO) bean("genericDAO");
		return new TransactionTemplate(bean(HibernateTransactionManager.class)).execute(new TransactionCallback<String>() {
			public String doInTransaction(TransactionStatus status) {
				FilterChain chain = new FilterChain();
				chain.setName("chain" + System.nanoTime());
				chain.setContent(content);
				try {
					dao.saveOrUpdate(chain);
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
				return chain.getId();
			}
		});
	}

	/**
	 * A sorted set compares loci regardless of row order and collapses repeats.
	 */
	static TreeSet<String> loci(List<SnpVariantDto> rows) {
		TreeSet<String> loci = new TreeSet<String>();
		for (SnpVariantDto row : rows) {
			loci.add(row.getLocus());
		}
		return loci;
	}

	static TreeSet<String> set(String... values) {
		return new TreeSet<String>(Arrays.asList(values));
	}

	/**
	 * Six variants: three SNV/indel on genes 7, 12 and 3, a plain CNV on 8, a fusion on 2, and a
	 * CNV on 11 marked as an Oncomine target. The chain keeps GENE7 and GENE12, so DEFAULT lists
	 * two loci, FILTEREDOUT the GENE3 one, and chromosome 7 narrows to one; without a chain all
	 * three count as in and none out. Of the two CNVs the plain list returns one, and the target
	 * list returns the chr11 one.
	 */
	@Test
	public void variantListsCountsClassificationAndDownload() throws Exception {
		ResultFixture f = result("DNA", "IR42");
		DBCollection table = variome(f);
		table.insert(variant("7", 55249071, "snp", null));
		table.insert(variant("12", 25398284, "del", null));
		table.insert(variant("3", 178936091, "snp", null));
		table.insert(variant("8", 128748315, null, "CNV"));
		table.insert(variant("2", 29446394, null, "Fusion"));
		BasicDBObject target = variant("11", 69455855, null, "CNV");
		((BasicDBObject) target.get("a")).append("Oncomine", Arrays.asList(new BasicDBObject("oncomineMarkerType", "Target")));
		table.insert(target);
		DataService data = bean(DataService.class);

		assertEquals(set("chr12:25398284", "chr3:178936091", "chr7:55249071"), loci(data.getSnpVariant(f.resultId).get("content")));
		String chain = filterChain("{\"filters\":[{\"id\":\"Gene\",\"name\":\"Gene\",\"expression\":{\"name\":\"Gene\","
				+ "\"enabled\":true,\"group\":false,\"key\":\"a.refgene.g\",\"op\":\"IN\",\"value\":[\"GENE7\",\"GENE12\"]}}]}");
		assertEquals(set("chr12:25398284", "chr7:55249071"), loci(data.getSnpVariant(f.resultId, chain, "All", "DEFAULT").get("content")));
		assertEquals(set("chr3:178936091"), loci(data.getSnpVariant(f.resultId, chain, "All", "FILTEREDOUT").get("content")));
		assertEquals(set("chr7:55249071"), loci(data.getSnpVariant(f.resultId, chain, "7", "DEFAULT").get("content")));
		assertEquals(2, data.getVariantCounts(f.resultId, chain, "All", "SNP").getFilterInCount());
		assertEquals(1, data.getVariantCounts(f.resultId, chain, "All", "SNP").getFilterOutCount());
		assertEquals(3, data.getVariantCounts(f.resultId, null, "All", "SNP").getFilterInCount());
		assertEquals(0, data.getVariantCounts(f.resultId, null, "All", "SNP").getFilterOutCount());
		assertEquals(1, data.getCnvVariant(f.resultId).get("content").size());
		// Chromosome 2 holds only the fusion, so the CNV list filtered to it is empty.
		assertEquals(0, data.getCnvVariant(f.resultId, null, "2", "DEFAULT").get("content").size());
		assertEquals(1, data.getFusionVariant(f.resultId, null, "All", "DEFAULT").get("content").size());
		assertEquals("chr11:69455855", data.getTargetCnvVariants(f.resultId, null, "All", "DEFAULT").get("content").get(0).getLocus());

		assertTrue(data.updateClassificationToVariant(f.resultId, "chr7:55249071", "chr7", "55249071", "Pathogenic"));
		// an unknown variant id falls back to the chromosome and position
		assertTrue(data.updateClassificationToVariant(f.resultId, "chr1:1", "chr12", "25398284", "Benign"));
		// The downloaded text holds the classification, a tab, then the gene, and the unclassified
		// GENE3 row still appears after a tab.
		String tab = data.dowloadClassificaion(f.resultId, "Variants_SNV / INDEL").getFileData();
		assertTrue(tab, tab.contains("Pathogenic\tGENE7") && tab.contains("Benign\tGENE12") && tab.contains("\tGENE3"));
	}

	/**
	 * Parent folders are created first, so nested output paths can be written in one call.
	 */
	static void write(File file, String text) throws Exception {
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(text.getBytes("UTF-8"));
		out.close();
	}

	/**
	 * Collects every entry name, directory entries ending in / included, in sorted order.
	 */
	static TreeSet<String> entries(File zip) throws Exception {
		TreeSet<String> names = new TreeSet<String>();
		ZipFile z = new ZipFile(zip);
		for (ZipEntry e : java.util.Collections.list(z.entries())) {
			names.add(e.getName());
		}
		z.close();
		return names;
	}

	/**
	 * The DNA run has an SNV, a CNV and a fusion, but its summary lists only Variants Present,
	 * keyed by the OID COSM55249071. A failed DNA Sample QC replaces the variant entry with the QC
	 * message. The RNA run lists only Gene Fusion Present, keyed by GENE2 from the fusion on
	 * chromosome 2.
	 */
	@Test
	public void summariesShowOnlyTheTabsOfTheAssayAndQcFailuresInsteadOfVariants() throws Exception {
		DataService data = bean(DataService.class);
		ResultFixture dna = result("DNA", "IR42");
		DBCollection table = variome(dna);
		table.insert(variant("7", 55249071, "snp", null));
		table.insert(variant("8", 128748315, null, "CNV"));
		table.insert(variant("2", 29446394, null, "Fusion"));
		// a DNA assay without CNV baseline shows no CNV row and no fusion row
		assertEquals("{Variants Present={COSM55249071={}}}", data.getadditionalTestResultSummary(dna.resultId, null, "All", "DEFAULT")
				.get("content").toString());
		dna.qc(context, "Sample QC", "DNA", "Failed");
		assertEquals("{Variants Present={The DNA control or the DNA library failed QC; variants are not reported.=null}}",
				data.getadditionalTestResultSummary(dna.resultId, null, "All", "DEFAULT").get("content").toString());

		ResultFixture rna = result("RNA", "IR42");
		table = variome(rna);
		table.insert(variant("7", 55249071, "snp", null));
		table.insert(variant("2", 29446394, null, "Fusion"));
		assertEquals("{Gene Fusion Present={GENE2={}}}", data.getadditionalTestResultSummary(rna.resultId, null, "All", "DEFAULT")
				.get("content").toString());
		// PASS comes from the meta document that variome inserts.
		assertEquals("PASS", data.getVariomeMetaInfo(rna.resultId).get("content").getSampleQc());
		assertEquals(Arrays.asList("Unclassified"), data.getclassificationList(rna.resultId).getClassifications());
	}

	/**
	 * The target variant's OID COSM7577120 matches the mutant id in the gene file entry
	 * SNV_Indel:COSM7577120=TP53, and its Oncomine display name becomes the summary key; the
	 * chromosome 7 variant has no Oncomine marker and does not appear in the target summary.
	 */
	@Test
	public void targetSummaryAndClinicalHotspotsFollowTheGeneFileOfTheAssay() throws Exception {
		DataService data = bean(DataService.class);
		ResultFixture f = result("DNA", "IR42");
		DBCollection table = variome(f);
		BasicDBObject target = variant("17", 7577120, "snp", null);
		((BasicDBObject) target.get("a")).append("Oncomine", Arrays.asList(new BasicDBObject("oncomineMarkerType", "Target")
				.append("oncomineMarkerDisplayName", "TP53 R248W")));
		table.insert(target);
		table.insert(variant("7", 55249071, "snp", null));
		// without a gene file the assay reports no target summary and no clinical hotspots
		assertEquals("{}", data.getTargetTestResultSummary(f.resultId, null, "All", "DEFAULT").get("content").toString());
		assertEquals(0, data.getHotspotClinicalDetails(f.resultId).get("content").size());

		// Attaching the gene file to the assay is what brings the target summary and the hotspot
		// row.
		f.geneFile(context, "SNV_Indel:COSM7577120=TP53");
		assertEquals("{Variants Present={TP53 R248W={}}}",
				data.getTargetTestResultSummary(f.resultId, null, "All", "DEFAULT").get("content").toString());
		assertEquals("chr17:7577120", data.getHotspotClinicalDetails(f.resultId).get("content").get(0).getLocus());
		// without QC and tab filtering every tab is summarised
		assertEquals("{Variants Present={TP53 R248W={}}, Gene Fusion Present={}, CNV Present={}}",
				data.getTestResultSummaryWithOutQc(f.resultId).toString());
		// The target download is asked for by its tab name and contains the gene name.
		String tab = data.dowloadClassificaion(f.resultId, "Target_SNV / INDEL").getFileData();
		assertTrue(tab, tab.contains("TP53"));
	}

	/**
	 * The chain's first filter is an AND of a simple Gene condition and a group named Quality that
	 * ORs QUAL and DP; the second is a simple Chromosome condition. The summary lists Gene,
	 * Quality and Chromosome: the unnamed AND node is not listed, and the group stays one entry
	 * rather than QUAL and DP.
	 */
	@Test
	public void filterSummaryNamesTheConditionsOfTheChainKeepingGroupsWhole() {
		String simple = "{\"name\":\"%s\",\"enabled\":true,\"group\":false,\"key\":\"%s\",\"op\":\"EQ\",\"value\":\"x\"}";
		String group = "{\"name\":\"Quality\",\"enabled\":true,\"group\":true,\"op\":\"OR\",\"left\":"
				+ String.format(simple, "QUAL", "QUAL") + ",\"right\":" + String.format(simple, "DP", "DP") + "}";
		String and = "{\"enabled\":true,\"group\":false,\"op\":\"AND\",\"left\":" + String.format(simple, "Gene", "a.refgene.g")
				+ ",\"right\":" + group + "}";
		String chain = filterChain("{\"filters\":[{\"id\":\"f1\",\"name\":\"f1\",\"expression\":" + and + "},"
				+ "{\"id\":\"f2\",\"name\":\"f2\",\"expression\":" + String.format(simple, "Chromosome", "_id.c") + "}]}");
		List<String> names = new java.util.ArrayList<String>();
		for (com.lifetechnologies.iontorrent.ionreporter.ir.services.model.Filter filter : bean(DataService.class)
				.getFilterSummary(chain).getFilters()) {
			names.add(filter.getName());
		}
		assertEquals(Arrays.asList("Gene", "Quality", "Chromosome"), names);
		// A chain id with no stored chain gives an empty filter list rather than an exception.
		assertEquals(0, bean(DataService.class).getFilterSummary("no-such-chain").getFilters().size());
	}

	/**
	 * Files go into the folders the archive reads: explog.txt in the raw data folder, and a
	 * signal-processing log and a recalibration file under the outputs actor folders. In the zip
	 * these appear renamed as sigproc_results and basecaller_results, with a directory entry for
	 * recalibration. The archive name is built from the result name, Auto_ plus the tag.
	 */
	@Test
	public void supportArchiveZipsRunLogsUnderItsNameAndIsDeleted() throws Exception {
		ResultFixture f = result("DNA", "IR42");
		write(new File(f.expDir, "explog.txt"), "log");
		write(new File(f.analysisDir, "outputs/SigProcActor-00/sigproc.log"), "sp");
		write(new File(f.analysisDir, "outputs/BaseCallingActor-00/recalibration/h.txt"), "bc");
		DataService data = bean(DataService.class);

		File zip = new File(data.getCSADetails(f.resultId));
		// The zip is placed in a fixed reports folder and named by the result id.
		assertEquals(new File("/results/analysis/output/reports", f.resultId + ".zip"), zip);
		assertEquals(set("explog.txt", "sigproc_results/sigproc.log", "basecaller_results/recalibration/",
				"basecaller_results/recalibration/h.txt"), entries(zip));
		assertEquals("DX_CSA_Auto_" + f.tag + ".support.zip", data.getFolderName(f.resultId));
		assertTrue(data.deleteZipFile(zip.getPath()));
		assertFalse(zip.exists());
		// the folders the program made for the archive go as well, while empty
		File dir = zip.getParentFile();
		// File.delete removes only empty folders, so the loop climbs from the zip's folder and
		// stops at the first that still holds anything or can't be removed.
		while (dir != null && dir.delete()) {
			dir = dir.getParentFile();
		}
	}

	/**
	 * The result is signed off today, so a range of today to today must list its library; the page
	 * of up to 1000 from offset 0 is searched by library name, since other tests add rows too.
	 * base_url repeats the plan short id twice after the library and assay names, and a range in
	 * 2000 lists nothing.
	 */
	@Test
	public void exportApiListsSignedOffLibrariesOfTheDateRange() throws Exception {
		ResultFixture f = result("DNA", "IR42");
		f.signOff(context, new Date());
		IRExportService export = bean(IRExportService.class);
		String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new Date());

		SampleDTO page = export.getSampleDetails(today, today, 1000, 0);
		boolean found = false;
		for (com.taldetec.dx.ionreporter.ir.services.model.ir.SampleObjects o : page.getObjects()) {
			if (f.libraryName.equals(o.getSample().getSample_name())) {
				found = true;
				assertEquals("dx_" + f.libraryName + "_" + f.assayName + "_" + f.planShortId + "_" + f.planShortId,
						o.getSample().getBase_url());
				assertEquals(f.assayName, o.getSample().getAssay_name());
			}
		}
		assertTrue(found);
		assertTrue(page.getMeta().getTotal_count() >= 1);
		assertEquals(0, export.getSampleDetails("2000-01-01", "2000-01-02", 10, 0).getObjects().size());
	}

	/**
	 * Every path starts at the analysis output folder. The per-analysis and per-experiment results
	 * sit in MetagenomicsActor-00, while the per-result one adds the LibPrep folder of the run's
	 * prep. An unknown experiment id fails with the code asserted as its message.
	 */
	@Test
	public void metagenomicsResultPathByAnalysisExperimentAndResult() throws Exception {
		ResultFixture f = result("METAGENOMICS", "IR42");
		FileService files = bean(FileService.class);
		String outputs = new File(f.analysisDir, "outputs").getAbsolutePath();
		assertEquals(outputs, files.getReourcePathByAnalysisId(f.analysisId));
		assertEquals(outputs + "/MetagenomicsActor-00/result.html", files.getMetagenomicsResultPathByAnalysisId(f.analysisId));
		assertEquals(outputs + "/MetagenomicsActor-00/LibPrep" + f.libraryPrepId + "/result.html",
				files.getFirstMetagenomicsResultPathByResultId(f.resultId.toString()));
		assertEquals(outputs + "/MetagenomicsActor-00/result.html",
				files.getFirstMetagenomicsResultPathByExperimentId(f.experimentId.toString()));
		try {
			files.getFirstMetagenomicsResultPathByExperimentId("-1");
			fail();
		} catch (Exception e) {
			assertEquals("98007", e.getMessage());
		}
	}

	/** The output folder of the results, set as the program's data management sets it. */
	static File outputFolder() throws Exception {
		// Signs in as administrator before saving archive settings; the archive folder and the
		// data output folder are two fresh temp folders, and the returned one is where sign-off
		// writes.
		UserFixture.signInAdmin();
		File out = tmp.newFolder();
		ArchiveSettingsDto settings = new ArchiveSettingsDto();
		settings.setArchiveDirectory(tmp.newFolder().getAbsolutePath());
		settings.setDataOutputDirectory(out.getAbsolutePath());
		assertTrue(bean(DataManagementService.class).saveArchiveSettings(settings));
		return out;
	}

	/**
	 * Sign-off request for the fixture's result by the given user; only the password, and in one
	 * call the comment, differ between the refused and accepted requests.
	 */
	static SignOffDto signOff(ResultFixture f, RdxUserDto signer, String password) {
		SignOffDto dto = new SignOffDto();
		dto.setResultId(f.resultId);
		dto.setUserName(signer.getUserName());
		dto.setPassword(password);
		dto.setComment("reviewed");
		dto.setMeaning("Approved");
		return dto;
	}

	/**
	 * A wrong password and an empty comment are each refused with their codes and leave
	 * is_signed_off at 0; the accepted sign-off sets it to 1 and fills a folder in the output
	 * folder named dx, library, assay and the plan short id twice. That folder holds Info.csv with
	 * sample and barcode ids, the annotated VCF prefixed by its LibPrep folder, the final run log,
	 * and CHECKSUM.
	 */
	@Test
	public void signOffWritesInfoCopiesResultFilesAndChecksums() throws Exception {
		File out = outputFolder();
		RdxUserDto signer = UserFixture.createUser("MANAGER", true);
		ResultFixture f = result("DNA", "IR42");
		String lp = "LibPrep" + f.libraryPrepId;
		write(new File(f.analysisDir, "outputs/AnnotatorActor-00/" + lp + "/annotated_variants.vcf"), "##fileformat=VCFv4.1\n");
		write(new File(f.expDir, "explog_final.txt"), "run log");
		SignOffService signOffs = bean(SignOffService.class);

		UserFixture.assertRefused(DxEConstant.IRException.INVAIID_CREDENTIAL_EXECPTION.getValue(),
				() -> signOffs.saveSignOffDetails(signOff(f, signer, "wrong1")));
		SignOffDto noComment = signOff(f, signer, signer.getNewPassword());
		noComment.setComment("");
		UserFixture.assertRefused(DxEConstant.SignOffParameterException.COMMENT_EMPTY.getValue(),
				() -> signOffs.saveSignOffDetails(noComment));
		assertEquals("0", column("is_signed_off", f.resultId));

		signOffs.saveSignOffDetails(signOff(f, signer, signer.getNewPassword()));
		assertEquals("1", column("is_signed_off", f.resultId));
		File lims = new File(out, "dx_" + f.libraryName + "_" + f.assayName + "_" + f.planShortId + "_" + f.planShortId);
		String info = read(new File(lims, "Info.csv"));
		assertTrue(info, info.contains("Sample ID," + f.specimenName) && info.contains("Barcode Id," + f.barcodeId));
		assertEquals("##fileformat=VCFv4.1\n", read(new File(lims, lp + "_annotated_variants.vcf")));
		assertEquals("run log", read(new File(lims, "explog_final.txt")));
		String checksum = read(new File(lims, "CHECKSUM"));
		// The checksum line for the log is the MD5 hex of its exact text, two spaces, then the
		// file name and a newline.
		assertTrue(checksum, checksum.contains(org.apache.commons.codec.digest.DigestUtils.md5Hex("run log") + "  explog_final.txt\n"));
		assertTrue(checksum, checksum.contains("  Info.csv\n"));

		TreeSet<String> listed = new TreeSet<String>();
		for (SignedOffFilesDto file : signOffs.getFileList(f.resultId)) {
			listed.add(file.getFileName());
		}
		assertTrue(listed.toString(), listed.containsAll(Arrays.asList("Info.csv", "CHECKSUM", lp + "_annotated_variants.vcf")));
		// The run log is copied and checksummed but left out of the listed files.
		assertFalse(listed.contains("explog_final.txt"));
		// Requested names without a file are dropped, so only the CHECKSUM path is returned.
		assertEquals(Arrays.asList(new File(lims, "CHECKSUM").getAbsolutePath()),
				signOffs.downloadZip(f.resultId, Arrays.asList("CHECKSUM", "missing.txt")));
		// The sign-off folder name joins the specimen name, the plan name and the result id.
		assertEquals(f.specimenName + "_Plan" + f.tag + "_Result_" + f.resultId, signOffs.getfolderName(f.resultId));
	}

	/** A column of the result's row as text, null when there is no row. */
	static String column(String name, Integer resultId) {
		// The column is cast to char so any column type compares as text; flags read back as 1 or
		// 0. The name goes into the SQL as written, so pass only RDX_RESULTS column names; a
		// missing row gives an empty list and so null.
		List<String> values = new JdbcTemplate((DataSource) bean("dataSource")).queryForList(
				"select cast(" + name + " as char) from RDX_RESULTS where id = ?", String.class, resultId);
		return values.isEmpty() ? null : values.get(0);
	}

	/**
	 * Reads the whole file as UTF-8, the encoding write uses.
	 */
	static String read(File file) throws Exception {
		return new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8");
	}

	/**
	 * Saving a valid archive folder with an auto-archive period of 4 is audited with old and new
	 * archive_dir values and read back, and disk usage reports that folder. A system folder and a
	 * missing folder are each refused and the saved folder stays. Then a run marked incomplete is
	 * listed, and deleting it removes its raw data folder and its result row.
	 */
	@Test
	public void archiveSettingsDiskUsageAndIncompleteRunDeletion() throws Exception {
		UserFixture.signInAdmin();
		DataManagementService management = bean(DataManagementService.class);
		File archive = tmp.newFolder();
		ArchiveSettingsDto settings = new ArchiveSettingsDto();
		settings.setArchiveDirectory(archive.getAbsolutePath());
		settings.setAutoArchiveAfter(4);
		String before = management.getArchiveSettings().getArchiveDirectory();
		assertTrue(management.saveArchiveSettings(settings));
		List<ValuePair> audit = SystemJobsTest.settingsAuditDetails("archive_dir");
		String changed = SystemJobsTest.value(audit, "NewValue"), old = SystemJobsTest.value(audit, "OldValue");
		assertTrue(changed, changed.contains("archive_dir=" + archive.getAbsolutePath()));
		assertTrue(old, old.contains("archive_dir=" + before));
		assertEquals(archive.getAbsolutePath(), management.getArchiveSettings().getArchiveDirectory());
		assertEquals(Integer.valueOf(4), management.getArchiveSettings().getAutoArchiveAfter());
		SpaceUsageDto usage = management.getDiskSpaceUsage();
		assertEquals(archive.getAbsolutePath(), usage.getArchiveDirDto().getPath());
		assertTrue(usage.getArchiveDirDto().getTotalSpace() > 0);

		settings.setArchiveDirectory("/etc");
		UserFixture.assertRefused(DxEConstant.ArchiveSettingsException.ARCHIVE_TEMP_DIR_ERROR.getValue(),
				() -> management.saveArchiveSettings(settings));
		settings.setArchiveDirectory(new File(archive, "missing").getPath());
		UserFixture.assertRefused(DxEConstant.ArchiveSettingsException.ARCHIVE_DIR_NOT_EXIST.getValue(),
				() -> management.saveArchiveSettings(settings));
		assertEquals(archive.getAbsolutePath(), management.getArchiveSettings().getArchiveDirectory());

		ResultFixture f = result("DNA", "IR42");
		write(new File(f.expDir, "acq_0000.dat"), "raw");
		f.markIncomplete(context);
		boolean listed = false;
		// One page of up to 1000 incomplete runs is scanned for this result's id.
		for (IncompletePlanRunDto run : management.getIncompletePlanRuns(new PageRequest(0, 1000))) {
			listed |= f.resultId.equals(run.getId());
		}
		assertTrue(listed);
		assertTrue(management.deleteIncompletePlanruns(Arrays.asList(f.resultId)));
		assertFalse(f.expDir.exists());
		assertEquals(null, column("id", f.resultId));

		// a run whose raw data folder is already gone is removed as well
		ResultFixture gone = result("DNA", "IR42");
		gone.markIncomplete(context);
		// Nothing was written into this fixture's raw data folder, so delete succeeds and the run
		// has no raw data folder left before deletion.
		assertTrue(gone.expDir.delete());
		assertTrue(management.deleteIncompletePlanruns(Arrays.asList(gone.resultId)));
		assertEquals(null, column("id", gone.resultId));
	}

	/**
	 * One note is saved on the experiment with surrounding spaces, and two on the result through
	 * the two services. Both result notes carry the signed-in author's name, the experiment note
	 * comes back trimmed, and the notes flag reads 1 on both the result and the experiment rows.
	 */
	@Test
	public void notesAreKeptPerEntityWithAuthorAndFlagTheResult() throws Exception {
		UserFixture.signInAdmin();
		ResultFixture f = result("DNA", "IR42");
		NotesService notes = bean(NotesService.class);
		notes.saveNotes(f.experimentId, "  first  ", com.taldetec.dx.ngs.entities.RdxExperiment.class);
		NoteDto note = new NoteDto();
		note.setEntityId(f.resultId);
		note.setMessage("checked");
		assertTrue(bean(DataService.class).addNotes(note));
		notes.saveNotes(f.resultId, "second", RdxResults.class);

		List<NoteDto> onResult = bean(DataService.class).getNotes(f.resultId);
		TreeSet<String> messages = new TreeSet<String>();
		for (NoteDto n : onResult) {
			messages.add(n.getMessage());
			assertEquals("Test ADMINISTRATOR", n.getName());
		}
		assertEquals(set("checked", "second"), messages);
		assertEquals("first", notes.getNotes(f.experimentId, com.taldetec.dx.ngs.entities.RdxExperiment.class).get(0).getMessage());
		assertEquals("first", notes.getLatestNotes(f.experimentId, com.taldetec.dx.ngs.entities.RdxExperiment.class).getMessage());
		assertEquals("1", column("notes", f.resultId));
		assertEquals("1", new JdbcTemplate((DataSource) bean("dataSource")).queryForObject(
				"select cast(notes as char) from RDX_EXPERIMENT where id = ?", String.class, f.experimentId));
	}
}
