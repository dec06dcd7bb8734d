/*
 * Passes the uploaded file and a comma to GeneRegexFileParser, which does all the parsing.
 */
package com.taldetec.dx.ionreporter.services.util;

import org.springframework.web.multipart.MultipartFile;

public class GeneCSVFileParser extends GeneRegexFileParser {

	public GeneCSVFileParser(MultipartFile file) {
		super(file, ",");
	}
	
}
