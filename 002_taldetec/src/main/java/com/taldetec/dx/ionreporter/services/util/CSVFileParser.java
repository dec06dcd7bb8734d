/*
 * Parses comma-separated uploads by passing a single comma as the separator to RegexFileParser.
 */
package com.taldetec.dx.ionreporter.services.util;

import com.taldetec.dx.ngs.entities.RdxSpecimenAttributes;

import java.util.List;

import org.springframework.web.multipart.MultipartFile;

public class CSVFileParser extends RegexFileParser {

    public CSVFileParser(MultipartFile file, List<RdxSpecimenAttributes> specimenAttributes) {
        super(file, specimenAttributes, ",");
    }

}
