package com.taldetec.dx.ionreporter.services.util;

import java.io.IOException;
import java.io.InputStream;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.springframework.web.multipart.MultipartFile;

/**
 * Excel file Parser class
 * 
 *
 */
public class GeneXlsxFileParser extends GeneGridFileParser {

	/**
	 * Constructor
	 * @param file: mutlipart file
	 * @throws IOException : IOexeption thrown
	 */
	public GeneXlsxFileParser(MultipartFile file) throws IOException {
		super(file);		
		InputStream inputStream = file.getInputStream();
		// Reads the whole upload as an OOXML workbook; older .xls files would fail here.
		workbook = new XSSFWorkbook(inputStream);

		// Only the first sheet is parsed.
		ws = workbook.getSheetAt(0);
	}



}
