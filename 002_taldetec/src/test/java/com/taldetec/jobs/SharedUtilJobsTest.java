/*
 * Checks upload parsers, kit barcode validation, and export and import packaging by feeding each
 * one a refused input and asserting the RDXException code it throws. Specimen and gene-file
 * headers go through parseRefused, which builds the parser for a MockMultipartFile and returns the
 * exception it throws. Barcode tests first call kits(), which stores a barcode pattern and four
 * kits in their own transaction. They then call BarcodeValidationUtil inside a second transaction
 * so that the assay's kit can be loaded there. The packaging test builds a zip in memory, unpacks
 * it into a folder from the class-wide TemporaryFolder, then seals and decrypts values with
 * mismatched DES keys.
 */
package com.taldetec.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.taldetec.dx.ionreporter.JobTestSupport;
import com.taldetec.dx.ionreporter.services.util.BarcodeValidationUtil;
import com.taldetec.dx.ionreporter.services.util.EncryptUtil;
import com.taldetec.dx.ionreporter.services.util.FileParserFactory;
import com.taldetec.dx.ionreporter.services.util.GeneFileParserFactory;
import com.taldetec.dx.ionreporter.services.util.SerializationUtil;
import com.taldetec.dx.ionreporter.services.util.ZipUtil;
import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ngs.common.DxConstants.BARCODE_VALIDATOR;
import com.taldetec.dx.ngs.common.DxEConstant.ImportExportAssayException;
import com.taldetec.dx.ngs.common.DxEConstant.ImportGeneException;
import com.taldetec.dx.ngs.common.DxEConstant.ImportSpecimenException;
import com.taldetec.dx.ngs.entities.RdxAssay;
import com.taldetec.dx.ngs.entities.RdxBarcodePattern;
import com.taldetec.dx.ngs.entities.RdxKitinfo;
import com.taldetec.dx.ngs.entities.RdxKitpart;
import com.taldetec.dx.ngs.entities.RdxSpecimenAttributes;
import com.taldetec.ngs.dataaccess.spring.api.GenericDAO;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.SealedObject;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.web.MockMultipartFile;

/** Upload parsers, kit barcode validation, export and import packaging. */
public class SharedUtilJobsTest extends JobTestSupport {

	/**
	 * One temporary folder is shared by every test of the class and is removed after the last one;
	 * packagingRefusals unpacks into a new subfolder of it.
	 */
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	/** Specimen headers: a repeated column is refused (the upload test of SpecimenJobsTest has the other refusals). */
	@Test
	public void specimenUploadRefusals() throws Exception {
		// "Tissue" is repeated; both header names are active attributes in attributes(), so only
		// the repeat can be the cause.
		assertEquals(ImportSpecimenException.DUPLICATE_HEADER.getValue(),
				parseRefused(file("s.csv", "Sample ID,Tissue,Tissue\n"), true).getRdxErrorCode());
	}

	/** Gene-file headers: the fixed columns present and first, in order, at most six custom ones, no repeats in any case. */
	@Test
	public void geneFileRefusals() throws Exception {
		// The header has only two of the three fixed columns, so the missing one is named in the
		// first error argument.
		RDXException e = parseRefused(file("g.csv", "Gene Name,Mutation ID\n"), false);
		assertEquals(ImportGeneException.MANDATORY_ATTRIBUTE_MISSING.getValue(), e.getRdxErrorCode());
		assertEquals("Display Name", e.getErrArguments()[0]);
		// All three fixed columns are present, but tab-separated with Mutation ID before Gene
		// Name, so only the order is wrong.
		assertEquals(ImportGeneException.ORDER_ATTRIBUTE_MISSING.getValue(),
				parseRefused(file("g.txt", "Mutation ID\tGene Name\tDisplay Name\n"), false).getRdxErrorCode());
		// After the three fixed columns come eight custom ones (Therapy and a to g), two more than
		// the six allowed.
		assertEquals(ImportGeneException.CUSTOM_ATTRIBUTE_LENGTH.getValue(),
				parseRefused(file("g.csv", "Gene Name,Mutation ID,Display Name,Therapy,a,b,c,d,e,f,g\n"), false).getRdxErrorCode());
		// "gene name" differs from "Gene Name" only in case and still counts as a repeat, so the
		// comparison ignores case.
		assertEquals(ImportGeneException.DUPLICATE_HEADERS.getValue(),
				parseRefused(file("g.csv", "Gene Name,Mutation ID,Display Name,gene name\n"), false).getRdxErrorCode());
		// The same case-insensitive repeat is caught in an xlsx workbook, so the workbook parser
		// applies the header rule too.
		assertEquals(ImportGeneException.DUPLICATE_HEADERS.getValue(), parseRefused(workbook("g.xlsx",
				new String[] { "Gene Name", "Mutation ID", "Display Name", "Display name" }), false).getRdxErrorCode());
		// Gene files are refused by the .xls extension alone, before the one-column header could
		// be judged.
		assertEquals(ImportGeneException.UNSUPPORTED_FILE_FORMATE.getValue(),
				parseRefused(file("g.xls", "Gene Name\n"), false).getRdxErrorCode());
	}

	/** A kit barcode matching its kit's pattern is valid, for the assay's kit and by kit type, and its fields are read. */
	@Test
	public void kitBarcodeValidation() throws Exception {
		final Kits k = kits();
		// The barcode expires 30 days from today, so it stays valid whenever the test runs.
		final String barcode = k.barcode(k.libraryPart, yyMMdd(30));
		inTransaction(new Callable<Object>() {
			public Object call() throws Exception {
				BarcodeValidationUtil util = bean(BarcodeValidationUtil.class);
				// Checked against the assay's own library kit here, and on the next line against
				// the kit type alone.
				assertEquals(BARCODE_VALIDATOR.VALID_BARCODE.getValue(), util.validateBarcode(barcode, "LibraryKit", k.assay()));
				assertEquals(BARCODE_VALIDATOR.VALID_BARCODE.getValue(), util.validateBarcode(barcode, "LibraryKit"));
				Map<String, String> info = util.getInfoFromBarcode(barcode, "LibraryKit");
				assertEquals(k.libraryPart, info.get("PartNumber"));
				// The third regex group is returned unchanged as the yyMMdd text, not as a parsed
				// date.
				assertEquals(yyMMdd(30), info.get("ExpirationDate"));
				return null;
			}
		});
	}

	/** Barcode refusals, each for its own reason, in the order the checks run. */
	@Test
	public void kitBarcodeRefusals() throws Exception {
		final Kits k = kits();
		inTransaction(new Callable<Object>() {
			public Object call() throws Exception {
				BarcodeValidationUtil util = bean(BarcodeValidationUtil.class);
				RdxAssay assay = k.assay();
				// Valid length: "R" (1) + the six-character part number (4-digit prefix + 2) +
				// "LOT1" (4) + yyMMdd (6) = 17, the length stored with the pattern.
				String valid = k.barcode(k.libraryPart, yyMMdd(30));
				assertEquals(BARCODE_VALIDATOR.EMPTY_BARCODE.getValue(), util.validateBarcode("", "LibraryKit", assay));
				// The trailing "$" is refused as a character before any pattern or length check
				// runs.
				assertEquals(BARCODE_VALIDATOR.CONTAINS_INVALID_CHARACTERS.getValue(), util.validateBarcode(valid + "$", "LibraryKit", assay));
				// This barcode is 18 long yet yields PATTERN_MISMATCHED rather than
				// EXCEEDING_LENGTH, because the ^R anchor fails first; so the pattern check comes
				// before the length check.
				assertEquals(BARCODE_VALIDATOR.PATTERN_MISMATCHED.getValue(), util.validateBarcode("Q" + valid, "LibraryKit", assay));
				// A trailing digit still matches the unanchored end of the regex, so only the
				// length of 18 against 17 refuses it.
				assertEquals(BARCODE_VALIDATOR.EXCEEDING_LENGTH.getValue(), util.validateBarcode(valid + "9", "LibraryKit", assay));
				assertEquals(BARCODE_VALIDATOR.PATTERN_MISMATCHED.getValue(),
						util.validateBarcode(k.barcode(k.libraryPart, "241332"), "LibraryKit", assay));
				assertEquals(BARCODE_VALIDATOR.EXPIRED_BARCODE.getValue(),
						util.validateBarcode(k.barcode(k.libraryPart, yyMMdd(-1)), "LibraryKit", assay));
				assertEquals(BARCODE_VALIDATOR.TYPE_MISMATCHED.getValue(),
						util.validateBarcode(k.barcode(k.templatingPart, yyMMdd(30)), "LibraryKit", assay));
				assertEquals(BARCODE_VALIDATOR.KIT_INFO_MISMATCHED.getValue(),
						util.validateBarcode(k.barcode(k.otherLibraryPart, yyMMdd(30)), "LibraryKit", assay));
				// by kit type: the kit of the part number decides, and one that does not validate matches nothing
				assertEquals(BARCODE_VALIDATOR.EXPIRED_BARCODE.getValue(),
						util.validateBarcode(k.barcode(k.libraryPart, yyMMdd(-1)), "LibraryKit"));
				// The library part belongs to a LibraryKit, so asking for TemplatingKit gives a
				// type mismatch.
				assertEquals(BARCODE_VALIDATOR.TYPE_MISMATCHED.getValue(),
						util.validateBarcode(k.barcode(k.libraryPart, yyMMdd(30)), "TemplatingKit"));
				// Part prefix+"99" is attached to the kit stored with doesValidate false, so even
				// a well-formed barcode for it is reported as a pattern mismatch.
				assertEquals(BARCODE_VALIDATOR.PATTERN_MISMATCHED.getValue(),
						util.validateBarcode(k.barcode(k.prefix + "99", yyMMdd(30)), "LibraryKit"));
				return null;
			}
		});
	}

	/** Packaging refusals: an entry leaving the target folder, a wrong key, a missing file. */
	@Test
	public void packagingRefusals() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream out = new ZipOutputStream(bytes);
		// The entry name climbs one level above whatever folder it is extracted into.
		out.putNextEntry(new ZipEntry("../escaped.txt"));
		out.write(1);
		out.close();
		File target = tmp.newFolder();
		try {
			// The content type is null; only the bytes and the .zip name reach unZip.
			ZipUtil.unZip(new MockMultipartFile("file", "x.zip", null, bytes.toByteArray()), target.getPath());
			fail();
		} catch (RDXException e) {
			assertEquals(ImportExportAssayException.EXTRACT_FOLDER_EXCEPTION.getValue(), e.getRdxErrorCode());
		}
		// The refused entry left no file in the target's parent folder, where "../" would have put
		// it.
		assertFalse(new File(target.getParentFile(), "escaped.txt").exists());

		// Both keys are eight characters, the DES key length; only their contents differ.
		SealedObject sealed = EncryptUtil.encryptObject("assay", "Key12345", "DES");
		try {
			EncryptUtil.decryptObject(sealed, "Other123", "DES");
			fail();
		} catch (RDXException e) {
			assertEquals(ImportExportAssayException.DECRYPTING_OBJECT_EXCEPTION.getValue(), e.getRdxErrorCode());
		}
		try {
			// The string round trip fails with its own code, separate from the sealed-object one.
			EncryptUtil.decryptAndDecodeString(EncryptUtil.encryptAndEncodeString("code", "Key12345", "DES"), "Other123", "DES");
			fail();
		} catch (RDXException e) {
			assertEquals(ImportExportAssayException.DECRYPTING_STRING_EXCEPTION.getValue(), e.getRdxErrorCode());
		}
		try {
			// The path names a file never created in the fresh target folder.
			SerializationUtil.deserializeObject(new File(target, "missing.txt").getPath());
			fail();
		} catch (RDXException e) {
			assertEquals(ImportExportAssayException.DESERIALIZE_OBJECT_EXCEPTION.getValue(), e.getRdxErrorCode());
		}
	}

	/** The parser's refusal; specimen parsers get the attribute list. */
	private static RDXException parseRefused(MockMultipartFile file, boolean specimen) throws Exception {
		// Either parser is obtained from its factory by the file and then parsed; the first
		// RDXException is returned to the caller.
		try {
			if (specimen) {
				FileParserFactory.getFileParser(file, attributes()).parse();
			} else {
				GeneFileParserFactory.getFileParser(file).parse();
			}
		} catch (RDXException e) {
			return e;
		}
		// If parse returns normally the test fails and names the file that was accepted.
		throw new AssertionError("accepted " + file.getOriginalFilename());
	}

	/** The active specimen attributes as the upload passes them: the Sample ID and one custom attribute. */
	private static List<RdxSpecimenAttributes> attributes() {
		// Sample ID is the one mandatory attribute; both are flagged custom, as the specimen
		// parser receives them.
		RdxSpecimenAttributes id = new RdxSpecimenAttributes();
		id.setAttributeName("Sample ID");
		id.setIsMandatory(true);
		id.setIsCustom(true);
		RdxSpecimenAttributes tissue = new RdxSpecimenAttributes();
		tissue.setAttributeName("Tissue");
		tissue.setIsCustom(true);
		return Arrays.asList(id, tissue);
	}

	private static MockMultipartFile file(String name, String text) throws Exception {
		return new MockMultipartFile("file", name, null, text.getBytes("UTF-8"));
	}

	/** An xlsx workbook whose first sheet holds the given rows. */
	private static MockMultipartFile workbook(String name, String[]... rows) throws Exception {
		Workbook book = new XSSFWorkbook();
		Sheet sheet = book.createSheet();
		for (String[] values : rows) {
			// The row index is the current number of physical rows, so the arrays become rows 0,
			// 1, 2 and so on, in order.
			Row row = sheet.createRow(sheet.getPhysicalNumberOfRows());
			for (int i = 0; i < values.length; i++) {
				row.createCell(i).setCellValue(values[i]);
			}
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		book.write(bytes);
		return new MockMultipartFile("file", name, null, bytes.toByteArray());
	}

	/**
	 * Negative offsets give past dates, e.g. -1 gives yesterday, which the barcode tests use for
	 * an expired kit.
	 */
	private static String yyMMdd(int daysFromToday) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, daysFromToday);
		return new SimpleDateFormat("yyMMdd").format(c.getTime());
	}

	/**
	 * Kits with the barcode pattern R&lt;part&gt;&lt;lot&gt;&lt;yyMMdd&gt; (length 17): the assay's
	 * library kit, another library kit, a templating kit, and a library kit that does not validate.
	 */
	private static Kits kits() {
		// The Kits object is built before the transaction so that the inner Callable can read its
		// part numbers and store the library kit's id in it.
		final Kits k = new Kits();
		final GenericDAO dao = (GenericDAO) bean("genericDAO");
		inTransaction(new Callable<Object>() {
			public Object call() throws Exception {
				RdxBarcodePattern pattern = new RdxBarcodePattern();
				// Three capture groups (part number, lot, date) line up in order with the names in
				// barcodeGroup; the part group requires this test's prefix followed by two digits.
				pattern.setBarcodePattern("^R(" + k.prefix + "\\d{2})([A-Z0-9]{4})(\\d{6})");
				pattern.setBarcodeGroup("PartNumber, LotNumber, ExpirationDate");
				pattern.setBarcodeLength(17);
				dao.saveOrUpdate(pattern);
				// Only the first kit's id is kept; k.assay() later reloads it as the assay's
				// library kit.
				k.libraryKit = kit(dao, pattern, "LibraryKit", k.libraryPart, true);
				kit(dao, pattern, "LibraryKit", k.otherLibraryPart, true);
				kit(dao, pattern, "TemplatingKit", k.templatingPart, true);
				// This kit matches the pattern but is stored with doesValidate false.
				kit(dao, pattern, "LibraryKit", k.prefix + "99", false);
				return null;
			}
		});
		return k;
	}

	private static Integer kit(GenericDAO dao, RdxBarcodePattern pattern, String type, String part, boolean validates)
			throws Exception {
		// The kit record comes from ReportJobsTest.kit with the name "<type> <part>", then gets
		// the flag and the shared pattern before it is saved.
		RdxKitinfo kit = ReportJobsTest.kit(dao, type, type + " " + part);
		kit.setDoesValidate(validates);
		kit.getRdxBarcodePatterns().add(pattern);
		dao.saveOrUpdate(kit);
		// The part number reaches the kit through a separate RdxKitpart row that points back to
		// it.
		RdxKitpart kitPart = new RdxKitpart();
		kitPart.setRdxKitinfo(kit);
		kitPart.setPartnumber(part);
		dao.saveOrUpdate(kitPart);
		return kit.getId();
	}

	private static <T> T inTransaction(Callable<T> work) {
		return ReportJobsTest.inTransaction(work);
	}

	/** Part numbers of the kits of one test, unique to it. */
	static final class Kits {
		/**
		 * A random prefix in 1000 to 9999 is always four digits, so every part number here is six
		 * characters and the barcode length stays 17.
		 */
		final String prefix = String.valueOf(1000 + new Random().nextInt(9000));
		final String libraryPart = prefix + "01";
		final String otherLibraryPart = prefix + "02";
		final String templatingPart = prefix + "03";
		Integer libraryKit;

		String barcode(String part, String yyMMdd) {
			return "R" + part + "LOT1" + yyMMdd;
		}

		/** An assay whose library kit is the first kit, read in the caller's transaction. */
		RdxAssay assay() throws Exception {
			RdxAssay assay = new RdxAssay();
			// getById loads the kit in the caller's transaction; assay() is called only inside
			// inTransaction.
			assay.setRdxKitinfoByLibrarykitId(((GenericDAO) bean("genericDAO")).getById(RdxKitinfo.class, libraryKit));
			return assay;
		}
	}
}
