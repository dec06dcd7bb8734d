package com.taldetec.dx.ionreporter.services.util;

import org.springframework.web.multipart.MultipartFile;

/**
 * Tab separated txt File Parser class
 * 
 *
 */
public class GeneTxtFileParser extends GeneRegexFileParser{


	/**
	 * Constructor for initialising the fileParser
	 * @param file : multipart file
	 */
	public GeneTxtFileParser(MultipartFile file)  {
		// Tab-separated input; the tab is a plain character for String.split.
		super(file, "\t");
	}
}
