/*
 * Picks a FileParser implementation from the upload's file extension and hands it the file and the
 * specimen attributes. The private constructor keeps this class a static-only factory.
 */
package com.taldetec.dx.ionreporter.services.util;

import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.entities.RdxSpecimenAttributes;

import java.io.IOException;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.multipart.MultipartFile;

/**
 * This class returns different format file parser based on the file type
 * 
 */
public class FileParserFactory {

	private static final Logger LOGGER = LoggerFactory.getLogger(FileParserFactory.class.getName());

	private FileParserFactory() {

	}

	public static FileParser getFileParser(MultipartFile file, List<RdxSpecimenAttributes> specimenAttributes)
			throws IOException {
		String fileName = file.getOriginalFilename();
		// The extension is the text after the last dot, compared ignoring case, so "run.data.XLSX"
		// gives "XLSX". With no dot, lastIndexOf returns -1 and the whole name is used. A null
		// original filename throws NullPointerException.
		String extension = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length());
		if ("csv".equalsIgnoreCase(extension)) {
			return new CSVFileParser(file, specimenAttributes);
		}
		if ("txt".equalsIgnoreCase(extension)) {
			return new TxtFileParser(file, specimenAttributes);
		}
		if ("XLS".equalsIgnoreCase(extension)) {
			return new XlsFileParser(file, specimenAttributes);
		}
		if ("XLSX".equalsIgnoreCase(extension)) {
			return new XlsxFileParser(file, specimenAttributes);
		}
		// Any other extension is logged and rejected with an RDXException that carries no cause.
		LOGGER.error(DxEConstant.ImportSpecimenException.UNSUPPORTED_FILE_FORMATE.getValue());
		throw new RDXException(DxEConstant.ImportSpecimenException.UNSUPPORTED_FILE_FORMATE.getValue(), null);
	}
}
