package com.taldetec.dx.ionreporter.services.util;

import com.taldetec.dx.ngs.entities.RdxSpecimenAttributes;

import java.util.List;

import org.springframework.web.multipart.MultipartFile;

/**
 *	Tab separated text file parser.
 */
public class TxtFileParser extends RegexFileParser {

	/**
	 * 
	 * @param file
	 * @param specimenAttributes
	 */
	public TxtFileParser(MultipartFile file,
			List<RdxSpecimenAttributes> specimenAttributes) {
		super(file, specimenAttributes, "\t");
	}
}
