/*
 * Covers specimen handling end to end through the Spring services: adding, listing, editing,
 * extracting and deleting specimens, file upload against the generated template, PDF and XLS
 * exports, and custom attributes. It also covers library batches built on a CatalogueFixture, and
 * barcode lookups. Most tests log in first with login(). Each test makes its own ids through
 * uid(), so its rows can be found with the list search without clashing with other tests. Refusals
 * are checked through codes(), which flattens an RDXException into its error codes. Upload tests
 * read the live template header first, because custom attributes added by other tests change the
 * columns a file must carry. Attributes a test creates are marked obsolete in finally blocks.
 */
package com.taldetec.jobs;

import static org.junit.Assert.*;

import com.taldetec.dx.ionreporter.JobTestSupport;
import com.taldetec.dx.ionreporter.ir.services.LibraryService;
import com.taldetec.dx.ionreporter.ir.services.SpecimenService;
import com.taldetec.dx.ionreporter.ir.services.model.BatchDto;
import com.taldetec.dx.ionreporter.ir.services.model.LibraryBatchDto;
import com.taldetec.dx.ionreporter.ir.services.model.LibraryPrepDeleteDto;
import com.taldetec.dx.ionreporter.ir.services.model.LibraryPrepDto;
import com.taldetec.dx.ionreporter.ir.services.model.LibrarySpecimenDto;
import com.taldetec.dx.ionreporter.ir.services.model.NoteDto;
import com.taldetec.dx.ionreporter.ir.services.model.SpecimenAttributeDto;
import com.taldetec.dx.ionreporter.ir.services.model.SpecimenDeleteDto;
import com.taldetec.dx.ionreporter.ir.services.model.SpecimenDto;
import com.taldetec.dx.ionreporter.ir.services.model.SpecimenExtractionKitDto;
import com.taldetec.dx.ionreporter.services.BarcodeService;
import com.taldetec.dx.ionreporter.services.ExportDataService;
import com.taldetec.dx.ionreporter.services.SampleAttributeService;
import com.taldetec.dx.ionreporter.services.model.AttributeDto;
import com.taldetec.dx.ionreporter.services.model.AttributeTypeDto;
import com.taldetec.dx.ionreporter.services.model.BarcodeDto;
import com.taldetec.dx.ionreporter.services.model.VocabularyDetailsDto;
import com.taldetec.dx.ionreporter.services.util.ValuePair;
import com.taldetec.dx.ionreporter.util.RDXException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.AfterClass;
import org.junit.Test;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.mock.web.MockMultipartFile;


import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.validation.Errors;
import org.springframework.validation.ObjectError;

/** Specimens, upload and exports, attributes, library preps and batches, barcodes. */
public class SpecimenJobsTest extends JobTestSupport {

	/**
	 * Appends the first 10 hex characters of a random UUID, with the dashes removed, e.g. "S1"
	 * gives "S1" plus ten characters.
	 */
	static String uid(String p) {
		return p + UUID.randomUUID().toString().replace("-", "").substring(0, 10);
	}

	/**
	 * Returns a fully filled specimen that the tests expect to be accepted; gender is given in
	 * lower case, and later checks show it listed as "Male".
	 */
	static SpecimenDto specimen(String id) {
		SpecimenDto d = new SpecimenDto();
		d.setSpecimenId(id);
		d.setGender("male");
		d.setCollectionDate("2020-01-02");
		d.setDateOfBirth("1970-03-04");
		d.setOrderingPhysician("Dr Who");
		d.setPatientId("P-" + id);
		d.setSpecimenCondition("Fresh");
		d.setSampleType("Blood");
		d.setSpecimenSource("Lab");
		d.setTumorCellularity("40");
		d.setSpecimenAttributes(new ArrayList<SpecimenAttributeDto>());
		return d;
	}

	/** All error codes an RDXException carries (its own code or those of its Errors). */
	static List<String> codes(RDXException e) {
		// Both sources are collected because some refusals carry a single code and others carry
		// several validation Errors; tests compare with contains or with the whole list.
		List<String> out = new ArrayList<String>();
		if (e.getRdxErrorCode() != null) {
			out.add(e.getRdxErrorCode());
		}
		if (e.getErrors() != null) {
			for (Errors errors : e.getErrors()) {
				for (ObjectError oe : errors.getAllErrors()) {
					out.add(oe.getCode());
				}
			}
		}
		return out;
	}

	/** Logs in iondx1 through the JAAS provider, as the web layer would. */
	static void login() {
		JobTestSupport.login("iondx1", "iondx1pw");
	}

	/**
	 * Clears the security context set by login() so that later test classes do not run as this
	 * user.
	 */
	@AfterClass
	public static void logout() {
		SecurityContextHolder.clearContext();
	}

	static Page<SpecimenDto> list(String tab, String search) {
		// Always the first page of 25 rows, sorted by specimenId; tab picks the list and search
		// filters it.
		return (Page<SpecimenDto>) bean(SpecimenService.class)
				.getSpecimenList(new PageRequest(0, 25, Sort.Direction.ASC, "specimenId"), tab, search);
	}

	@Test
	public void specimenAddListViewEditExtractDelete() {
		SpecimenService svc = bean(SpecimenService.class);
		String id = uid("S1");
		login();
		SpecimenDto dto = specimen(id);
		dto.setNotes("first note");
		// addSpecimen fills in the generated id on dto; later calls use dto.getId().
		assertTrue(svc.addSpecimen(dto));
		Page<SpecimenDto> page = list("all", id);
		assertEquals(1, page.getTotalElements());
		SpecimenDto row = page.getContent().get(0);
		assertEquals("Male", row.getGender());
		assertEquals("P-" + id, row.getPatientId());
		assertNull(row.getReferenceInterval());
		assertNull(svc.getViewSpecimen(dto.getId()).getReferenceInterval());
		// The new row is editable and flags that it has notes, because a note was given at
		// creation.
		assertTrue(row.isEdit());
		assertTrue(row.isHasNotes());
		assertEquals("first note", svc.getNotes(dto.getId()).get(0).getMessage());
		Page<SpecimenDto> unsorted = (Page<SpecimenDto>) svc.getSpecimenList(new PageRequest(0, 25), "toBeExtracted", id);
		// getTotalElements still reports the match even though the content list is empty.
		assertEquals(1, unsorted.getTotalElements()); // with no sort only the count is given
		assertTrue(unsorted.getContent().isEmpty());

		assertEquals("Dr Who", svc.getViewSpecimen(dto.getId()).getOrderingPhysician());
		// The edit is made on the listed row, which carries the stored id; its attribute list is
		// replaced by an empty one before saving.
		row.setSpecimenCondition("Frozen");
		row.setSpecimenAttributes(new ArrayList<SpecimenAttributeDto>());
		assertTrue(svc.editSpecimen(row));
		assertEquals("Frozen", svc.getSpecimenDetails(id).getSpecimenCondition());
		assertNull(svc.getSpecimenDetails(id).getReferenceInterval()); // nothing stored

		SpecimenExtractionKitDto kit = new SpecimenExtractionKitDto();
		kit.setExtractionKit("KIT-1");
		kit.setSpecimenIds(Collections.singletonList(id));
		// Extraction takes specimen ids (specimenId strings), not database ids, and records the
		// kit on each one.
		assertTrue(svc.extraction(kit));
		assertEquals("KIT-1", svc.getSpecimenDetails(id).getExtractionKit());

		SpecimenDeleteDto del = new SpecimenDeleteDto();
		// Deletion uses database ids, unlike extraction.
		del.setIds(Collections.singletonList(dto.getId()));
		assertTrue(svc.deleteSpecimen(del));
		assertEquals(0, list("all", id).getTotalElements());
	}

	@Test
	public void specimenAddRefusesDuplicateIdBadGenderFutureDatesAndMissingPatientInDxMode() {
		SpecimenService svc = bean(SpecimenService.class);
		String id = uid("S1r");
		// The first add stores the id, so the second add below repeats it.
		svc.addSpecimen(specimen(id));
		SpecimenDto dup = specimen(id);
		// Along with the repeated id, three more fields are bad: an unknown gender, a collection
		// date in the future and an empty patient id.
		dup.setGender("robot");
		dup.setCollectionDate("2999-01-01");
		dup.setPatientId("");
		try {
			svc.addSpecimen(dup);
			fail();
		} catch (RDXException e) {
			// All four codes arrive in one exception, so the checks collect every failure rather
			// than stopping at the first.
			assertTrue(codes(e).toString(), codes(e).containsAll(Arrays.asList("95008", "91025", "95009", "95002")));
		}
		// The refused add left no second row.
		assertEquals(1, list("all", id).getTotalElements());
		SpecimenDto noPhysician = specimen(uid("S1p"));
		noPhysician.setOrderingPhysician(null);
		try {
			svc.addSpecimen(noPhysician);
			fail();
		} catch (RDXException e) {
			// With only the physician missing, exactly one code is reported.
			assertEquals("[95003]", codes(e).toString());
		}
	}

	/** CATALINA_HOME as Tomcat would give it (with its temp folder), in a temporary folder of the test. */
	@SuppressWarnings("unchecked")
	static File catalinaHome() throws Exception {
		// If CATALINA_HOME is unset, a temp directory is created and written into the map behind
		// System.getenv() through its field "m", so later getenv calls made by the export code
		// return it.
		String home = System.getenv("CATALINA_HOME");
		if (home == null) {
			home = Files.createTempDirectory("catalina").toString();
			Map<String, String> env = System.getenv();
			Field m = env.getClass().getDeclaredField("m");
			m.setAccessible(true);
			((Map<String, String>) m.get(env)).put("CATALINA_HOME", home);
		}
		// The temp subfolder is created either way; exportSpecimen's output is later expected
		// under this home.
		new File(home, "temp").mkdirs();
		return new File(home);
	}

	/** The header row of the specimen template that downloadSpecimen writes. */
	static List<String> templateHeader() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bean(SpecimenService.class).downloadSpecimen(out);
		// The template is read as an HSSF (.xls) workbook; the header is row 0 of the first sheet.
		Row row = new HSSFWorkbook(new ByteArrayInputStream(out.toByteArray())).getSheetAt(0).getRow(0);
		List<String> header = new ArrayList<String>();
		// getLastCellNum is one past the last cell, so every header column is read.
		for (int i = 0; i < row.getLastCellNum(); i++) {
			header.add(row.getCell(i).getStringCellValue());
		}
		return header;
	}

	/** One file row for the template's columns: the given values, blank elsewhere. */
	static List<String> fileRow(List<String> header, String id) {
		// Keys are template header names; columns not listed here, such as custom attribute
		// columns, get empty strings, so the row always has as many cells as the header.
		Map<String, String> v = new HashMap<String, String>();
		v.put("Sample ID", id);
		v.put("Patient ID", "P" + id);
		v.put("Ordering Physician", "Dr No");
		v.put("Date Of Birth", "1980-01-01");
		v.put("Collection Date", "2021-05-06");
		v.put("Gender", "Female");
		v.put("Sample Condition", "Fresh");
		v.put("Sample Type", "Tissue");
		v.put("Sample Source", "Lab");
		v.put("%Necrosis", "7");
		List<String> row = new ArrayList<String>();
		for (String h : header) {
			row.add(v.containsKey(h) ? v.get(h) : "");
		}
		return row;
	}

	static String csv(List<String> header, List<String>... rows) {
		// Values are joined with commas unquoted and each row ends with a newline;
		// assertUploadRefused turns the commas into tabs for .txt files.
		StringBuilder sb = new StringBuilder(String.join(",", header));
		for (List<String> r : rows) {
			sb.append('\n').append(String.join(",", r));
		}
		return sb.append('\n').toString();
	}

	static AttributeDto attribute(String name, String dataType) {
		// The id is that of the last type whose name matches, and it stays null if none does.
		Integer typeId = null;
		for (AttributeTypeDto t : bean(SampleAttributeService.class).getAttributeDataTypes()) {
			if (dataType.equals(t.getDataType())) {
				typeId = t.getAttributeTypeID();
			}
		}
		AttributeDto a = new AttributeDto();
		a.setAttributeName(name);
		a.setAttributeTypeID(typeId);
		bean(SampleAttributeService.class).addCustomAttribute(a);
		// The new attribute is looked up by name in the non-obsolete list, because that entry
		// carries the id used later to make it obsolete.
		for (AttributeDto d : bean(SampleAttributeService.class).getAllNonObsoleteAttributes()) {
			if (name.equals(d.getAttributeName())) {
				return d;
			}
		}
		throw new AssertionError("attribute " + name + " not listed");
	}

	@Test
	public void templateUploadCsvThenPdfAndXlsExports() throws Exception {
		login();
		// The returned home is checked later: the PDF must be written under it.
		File home = catalinaHome();
		List<String> header = templateHeader();
		assertTrue(header.toString(), header.contains("Sample ID") && header.contains("Gender"));
		// The template has Sample ID and Gender but no Receive Time column.
		assertFalse(header.contains("Receive Time"));
		String a = uid("S2a"), b = uid("S2b");
		SpecimenService svc = bean(SpecimenService.class);
		// A two-row CSV built from the live header is accepted with the service's success message.
		assertEquals("File imported successfully", svc.uploadSpecimen(new MockMultipartFile("file", "specimens.csv", "text/csv",
				csv(header, fileRow(header, a), fileRow(header, b)).getBytes("UTF-8"))));
		SpecimenDto row = list("all", a).getContent().get(0);
		assertEquals("Female", row.getGender());
		// The collection date comes back in the same yyyy-MM-dd form as in the file.
		assertEquals("2021-05-06", row.getCollectionDate());
		Integer idB = list("all", b).getContent().get(0).getId();
		List<Integer> ids = Arrays.asList(row.getId(), idB);

		// exportSpecimen returns a folder; the file name carries today's date as yyyy-MM-dd.
		File pdf = new File(svc.exportSpecimen(ids), "Export Specimen_"
				+ new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()) + ".pdf");
		assertTrue(pdf.getPath(), pdf.length() > 0);
		assertEquals("%PDF", new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").substring(0, 4));
		List<String> lines = Arrays.asList(ReportJobsTest.pdfText(pdf).split("\n"));
		// In the PDF text the labels come one per line, followed by the values in the same order.
		// So the distance from Sample ID to %Necrosis among the labels must equal the distance
		// from the first value to "7".
		int firstValue = lines.indexOf("%Necrosis") + 1; // the label column, then the value column
		assertEquals(lines.indexOf("%Necrosis") - lines.indexOf("Sample ID"), lines.indexOf("7") - firstValue);
		assertTrue(pdf.getPath().startsWith(home.getPath()));

		String name = uid("xls");
		// ExportDataService takes the file name without extension and returns the folder that
		// holds name + ".xls".
		File xls = new File(bean(ExportDataService.class).exportSpecimen(ids, name), name + ".xls");
		Sheet sheet = new HSSFWorkbook(new FileInputStream(xls)).getSheetAt(0);
		assertEquals("Sample ID", sheet.getRow(0).getCell(0).getStringCellValue());
		// One header row plus one row for each of the two exported specimens.
		assertEquals(3, sheet.getPhysicalNumberOfRows());
		List<String> exported = Arrays.asList(sheet.getRow(1).getCell(0).getStringCellValue(), sheet.getRow(2).getCell(0).getStringCellValue());
		assertTrue(exported.containsAll(Arrays.asList(a, b)));

		// An audit record is a list of name and value pairs; the names become header cells and the
		// values fill the row below.
		ValuePair field = new ValuePair();
		field.setName("Field");
		field.setValue("Gender");
		ValuePair value = new ValuePair();
		value.setName("New Value");
		value.setValue("Female");
		String audit = uid("audit");
		sheet = new HSSFWorkbook(new FileInputStream(new File(bean(ExportDataService.class).exportAuditRecord(
				Collections.singletonList(Arrays.asList(field, value)), audit), audit + ".xls"))).getSheetAt(0);
		// The second pair lands in column 1, under its name.
		assertEquals("New Value", sheet.getRow(0).getCell(1).getStringCellValue());
		assertEquals("Female", sheet.getRow(1).getCell(1).getStringCellValue());
	}

	@Test
	public void uploadXlsAndXlsx() throws Exception {
		login();
		List<String> header = templateHeader();
		// The same upload runs once as .xls (HSSF) and once as .xlsx (XSSF); the name chosen below
		// matches the workbook type.
		for (org.apache.poi.ss.usermodel.Workbook wb : Arrays.asList(new HSSFWorkbook(), new XSSFWorkbook())) {
			String id = uid("S2x");
			Sheet sheet = wb.createSheet();
			List<List<String>> rows = Arrays.asList(header, fileRow(header, id));
			for (int r = 0; r < rows.size(); r++) {
				Row row = sheet.createRow(r);
				for (int c = 0; c < header.size(); c++) {
					row.createCell(c).setCellValue(rows.get(r).get(c));
				}
			}
			// a collection date typed into a date cell is imported as that date
			org.apache.poi.ss.usermodel.CellStyle dateStyle = wb.createCellStyle();
			dateStyle.setDataFormat(wb.createDataFormat().getFormat("yyyy-mm-dd"));
			org.apache.poi.ss.usermodel.Cell date = sheet.getRow(1).getCell(header.indexOf("Collection Date"));
			// The cell holds a Date value with a yyyy-mm-dd display format, not the text of the
			// date.
			date.setCellValue(new java.text.SimpleDateFormat("yyyy-MM-dd").parse("2021-05-06"));
			date.setCellStyle(dateStyle);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			wb.write(out);
			String name = wb instanceof HSSFWorkbook ? "specimens.xls" : "specimens.xlsx";
			bean(SpecimenService.class).uploadSpecimen(new MockMultipartFile("file", name, null, out.toByteArray()));
			assertEquals(name, "Tissue", list("all", id).getContent().get(0).getSampleType());
			assertEquals(name, "2021-05-06", list("all", id).getContent().get(0).getCollectionDate());
		}
	}

	/** An XLS export of more rows than a workbook holds cell styles keeps every row. */
	@Test
	public void exportManyRows() throws Exception {
		List<List<ValuePair>> records = new ArrayList<List<ValuePair>>();
		for (int i = 0; i < 4100; i++) {
			ValuePair value = new ValuePair();
			value.setName("Row");
			value.setValue("row" + i);
			records.add(Collections.singletonList(value));
		}
		String name = uid("many");
		Sheet sheet = new HSSFWorkbook(new FileInputStream(new File(bean(ExportDataService.class).exportAuditRecord(
				records, name), name + ".xls"))).getSheetAt(0);
		// 4100 records plus one header row give 4101 rows; the last record, "row4099", sits at
		// index 4100.
		assertEquals(4101, sheet.getPhysicalNumberOfRows());
		assertEquals("row4099", sheet.getRow(4100).getCell(0).getStringCellValue());
	}

	@Test
	public void uploadRefusesDuplicateIdsMissingAttributeColumnsAndOtherFormats() throws Exception {
		login();
		List<String> header = templateHeader();
		String id = uid("S2d");
		// The same Sample ID appears twice in one file.
		assertUploadRefused("40075", "d.csv", csv(header, fileRow(header, id), fileRow(header, id)));
		// Valid CSV content is refused because of the .doc extension alone.
		assertUploadRefused("40051", "d.doc", csv(header, fileRow(header, id)));
		AttributeDto attr = attribute(uid("Attr"), "Text");
		try { // a file made before the attribute lacks its column
			// Tab-separated content under a .txt name reaches the column check; the missing
			// attribute is named in the first error argument.
			RDXException e = assertUploadRefused("40053", "d.txt", csv(header, fileRow(header, id)).replace(',', '\t'));
			assertEquals(attr.getAttributeName(), e.getErrArguments()[0]);
		} finally {
			// Marked obsolete so the column drops out of the template that later uploads read.
			bean(SampleAttributeService.class).markAttributeObsolete(Integer.valueOf(attr.getId()));
		}
		// None of the three refused uploads stored the specimen.
		assertEquals(0, list("all", id).getTotalElements());
	}

	static RDXException assertUploadRefused(String code, String fileName, String content) throws Exception {
		try {
			// The test fails if the upload is accepted; otherwise the code must be among those the
			// exception carries, and the exception is returned for further checks.
			bean(SpecimenService.class).uploadSpecimen(new MockMultipartFile("file", fileName, null, content.getBytes("UTF-8")));
			throw new AssertionError("accepted " + fileName);
		} catch (RDXException e) {
			assertTrue(codes(e).toString(), codes(e).contains(code));
			return e;
		}
	}

	@Test
	public void customAttributeBecomesSpecimenFieldAndTemplateColumnUntilObsolete() throws Exception {
		login();
		SampleAttributeService attrs = bean(SampleAttributeService.class);
		List<String> types = new ArrayList<String>();
		for (AttributeTypeDto t : attrs.getAttributeDataTypes()) {
			types.add(t.getDataType());
		}
		// Text and Number are offered as attribute data types, but Date is not.
		assertTrue(types.containsAll(Arrays.asList("Text", "Number")) && !types.contains("Date"));
		String name = uid("Depth");
		AttributeDto attr = attribute(name, "Number");
		try {
			assertTrue(templateHeader().contains(name));
			SpecimenAttributeDto value = null;
			for (SpecimenAttributeDto d : bean(SpecimenService.class).getCustomAttribute()) {
				if (name.equals(d.getAttributeName())) {
					value = d;
				}
			}
			String id = uid("S3");
			SpecimenDto dto = specimen(id);
			// A Number attribute given "abc" is refused when the specimen is added.
			value.setValue("abc");
			dto.setSpecimenAttributes(Collections.singletonList(value));
			try {
				bean(SpecimenService.class).addSpecimen(dto);
				fail();
			} catch (RDXException e) {
				assertTrue(codes(e).toString(), codes(e).contains("95019"));
			}
			value.setValue("12");
			bean(SpecimenService.class).addSpecimen(dto);
			// The view and the list both return the stored value "12".
			assertEquals("12", bean(SpecimenService.class).getViewSpecimen(dto.getId()).getCustomAttributes().get(0).getValue());
			String listed = null;
			for (SpecimenAttributeDto d : list("all", id).getContent().get(0).getSpecimenAttributes()) {
				if (name.equals(d.getAttributeName())) {
					listed = d.getValue();
				}
			}
			assertEquals("12", listed);
			try {
				// Adding an attribute under a name already in use is refused, even with a
				// different data type.
				attribute(name, "Text");
				fail();
			} catch (RDXException e) {
				assertTrue(codes(e).toString(), codes(e).contains("50127"));
			}
		} finally {
			attrs.markAttributeObsolete(Integer.valueOf(attr.getId()));
		}
		// Once obsolete, the attribute's column is gone from the template.
		assertFalse(templateHeader().contains(name));
		attr.setState("Obsolete");
		attrs.updateState(attr); // an obsolete attribute is reactivated
		List<String> all = new ArrayList<String>();
		for (AttributeDto d : attrs.getAllAttributes(new PageRequest(0, 1000, Sort.Direction.ASC, "attributeName")).getContent()) {
			all.add(d.getAttributeName() + ":" + d.getState());
		}
		// After updateState the attribute is listed with state "Reactivate" and its column returns
		// to the template.
		assertTrue(all.contains(name + ":Reactivate"));
		assertTrue(templateHeader().contains(name));
		// Made obsolete again so other tests' templates do not carry the column.
		attrs.markAttributeObsolete(Integer.valueOf(attr.getId()));
		List<String> genders = new ArrayList<String>();
		for (VocabularyDetailsDto g : attrs.getGenders()) {
			genders.add(g.getValue());
		}
		assertTrue(genders.toString(), genders.containsAll(Arrays.asList("Male", "Female", "Unknown")));
		assertNotNull(attrs.getSampleTypes());
	}

	/** A library batch of the fixture's assay over new specimens, one DNA library each, barcodes in order. */
	static LibraryBatchDto batch(CatalogueFixture f, String tag, int specimens) {
		// Adds the given number of specimens, named tag_s0, tag_s1 and so on; their ids select
		// them for the batch.
		login();
		List<Integer> ids = new ArrayList<Integer>();
		for (int i = 0; i < specimens; i++) {
			SpecimenDto d = specimen(tag + "_s" + i);
			bean(SpecimenService.class).addSpecimen(d);
			ids.add(d.getId());
		}
		BatchDto b = new BatchDto();
		b.setAssayId(String.valueOf(f.assayId));
		b.setSelectedSpecimenIds(ids);
		// prepareLibraryBatch returns one row per selected specimen. Each row then gets a library
		// name, the fixture barcode at the same index and an input quantity, so the count must not
		// exceed the fixture's barcodes.
		List<LibrarySpecimenDto> rows = new ArrayList<LibrarySpecimenDto>(
				bean(LibraryService.class).prepareLibraryBatch(new PageRequest(0, 25), b).getContent());
		for (int i = 0; i < rows.size(); i++) {
			rows.get(i).setLibraryName(tag + "_lib" + i);
			rows.get(i).setBarcodeId(f.barcodeIds.get(i));
			rows.get(i).setInputQuantity("10");
		}
		LibraryBatchDto batch = new LibraryBatchDto();
		// The batch is only built here, not saved; callers choose whether to add it.
		batch.setAssayId(f.assayId);
		batch.setLibraryPrepType("DNA");
		batch.setLibraryKitBarcode("LK-" + tag);
		batch.setLibrarySpecimenDtoLst(rows);
		return batch;
	}

	static Page<LibraryPrepDto> libraries(String search) {
		return bean(LibraryService.class).searchLibrary(new PageRequest(0, 25, Sort.Direction.ASC, "id"), "all", search);
	}

	@Test
	public void libraryBatchPrepareAddSearchEditNotesDelete() {
		CatalogueFixture f = CatalogueFixture.create(context, "DNA");
		String tag = uid("S4");
		LibraryService svc = bean(LibraryService.class);
		LibraryBatchDto batch = batch(f, tag, 2);
		assertEquals(2, batch.getLibrarySpecimenDtoLst().size());
		assertEquals("DNA", batch.getLibrarySpecimenDtoLst().get(0).getLibraryType());
		// Adding the batch fills in the batch id and each row's library prep id on the same
		// objects.
		assertTrue(svc.addLibraryBatch(batch));
		assertNotNull(batch.getId());
		assertNotNull(batch.getLibrarySpecimenDtoLst().get(1).getLibraryPrepId());

		Page<LibraryPrepDto> page = libraries(tag);
		assertEquals(2, page.getTotalElements());
		assertEquals(f.assayName, page.getContent().get(0).getAssayName());
		assertTrue(page.getContent().get(0).isEdit());
		// Only lib1 is found by its full name in the toBePlanned tab.
		assertEquals(1, svc.searchLibrary(new PageRequest(0, 25, Sort.Direction.ASC, "id"), "toBePlanned", tag + "_lib1").getTotalElements());

		// Rows are reloaded from the stored batch, so their ids and specimen ids are the stored
		// ones.
		List<LibrarySpecimenDto> rows = svc.getEditBatchLibraryData(new PageRequest(0, 25), batch.getId()).getContent();
		assertEquals(2, rows.size());
		for (LibrarySpecimenDto r : rows) {
			r.setLibraryName(r.getLibraryName() + "x");
		}
		LibraryBatchDto edit = new LibraryBatchDto();
		edit.setId(batch.getId());
		edit.setAssayId(f.assayId);
		edit.setLibraryKitBarcode(batch.getLibraryKitBarcode());
		edit.setLibrarySpecimenDtoLst(rows);
		assertTrue(svc.editLibraryBatch(edit));
		assertEquals(f.assayName, svc.getEditBatchBarcodeData(batch.getId()).getAssayName());
		// Each renamed library is found once under its new name.
		assertEquals(2, libraries(tag + "_lib0x").getTotalElements() + libraries(tag + "_lib1x").getTotalElements());

		Integer libraryId = rows.get(0).getId();
		NoteDto note = new NoteDto();
		note.setEntityId(libraryId);
		note.setMessage("library note");
		assertTrue(svc.addNotes(note));
		assertEquals("library note", svc.getNotes(libraryId).get(0).getMessage());

		// a specimen of a live library prep stays; deleting one prep takes its whole batch
		SpecimenDeleteDto del = new SpecimenDeleteDto();
		del.setIds(Collections.singletonList(rows.get(0).getSpecimenId()));
		try {
			bean(SpecimenService.class).deleteSpecimen(del);
			fail();
		} catch (RDXException e) {
			// The refusal only needs to carry at least one code.
			assertTrue(codes(e).toString(), !codes(e).isEmpty());
		}
		LibraryPrepDeleteDto delete = new LibraryPrepDeleteDto();
		// Only the first prep's id is passed, yet no library of the tag remains afterwards.
		delete.setIds(Collections.singletonList(batch.getLibrarySpecimenDtoLst().get(0).getLibraryPrepId()));
		assertTrue(svc.deleteLibraryPrep(delete));
		assertEquals(0, libraries(tag).getTotalElements());
		// Once the batch is gone, the same specimen delete that was refused above succeeds.
		assertTrue(bean(SpecimenService.class).deleteSpecimen(del));
	}

	@Test
	public void libraryBatchRefusesSharedBarcodesAndTakenOrRepeatedLibraryNames() {
		CatalogueFixture f = CatalogueFixture.create(context, "DNA");
		String tag = uid("S4r");
		LibraryBatchDto first = batch(f, tag, 1);
		bean(LibraryService.class).addLibraryBatch(first);
		LibraryBatchDto second = batch(f, tag + "b", 2);
		List<LibrarySpecimenDto> rows = second.getLibrarySpecimenDtoLst();
		// Row 0 reuses the name stored by the first batch, and row 1 repeats row 0's name within
		// this batch.
		rows.get(0).setLibraryName(first.getLibrarySpecimenDtoLst().get(0).getLibraryName());
		rows.get(1).setLibraryName(rows.get(0).getLibraryName());
		LibrarySpecimenDto control = new LibrarySpecimenDto();
		// A control row with specimen name "NA" takes row 1's barcode, so two rows share one
		// barcode.
		control.setSpecimenName("NA");
		control.setBarcodeId(rows.get(1).getBarcodeId());
		rows.add(control);
		try {
			bean(LibraryService.class).addLibraryBatch(second);
			fail();
		} catch (RDXException e) {
			// shared by a control, repeated in the batch, already taken
			assertEquals("[42001, 42006, 97009]", new java.util.TreeSet<String>(codes(e)).toString());
		}
	}

	@Test
	public void barcodesOfAssayAndBarcodeSet() {
		CatalogueFixture f = CatalogueFixture.create(context, "DNA");
		List<BarcodeDto> ofAssay = bean(LibraryService.class).getBarcodes(f.assayId);
		// The fixture's assay offers four barcodes.
		assertEquals(4, ofAssay.size());
		// A page size of 3 shows three barcodes of the set while the total still counts all four.
		Page<BarcodeDto> set = bean(BarcodeService.class).getBarcodesByName(new PageRequest(0, 3), f.barcodeKitName);
		assertEquals(4, set.getTotalElements());
		assertEquals(3, set.getContent().size());
		List<String> names = new ArrayList<String>();
		for (BarcodeDto b : bean(BarcodeService.class).getBarcodesByNameDistinct(new PageRequest(0, 1000)).getContent()) {
			names.add(b.getName());
		}
		// The distinct listing names the fixture's barcode set exactly once.
		assertEquals(1, Collections.frequency(names, f.barcodeKitName));
		List<String> all = new ArrayList<String>();
		for (BarcodeDto b : bean(BarcodeService.class).getBarcodes()) {
			all.add(b.getIdStr());
		}
		// The full listing includes every barcode id string of the fixture.
		assertTrue(all.containsAll(f.barcodeIdStrs));
	}
}
