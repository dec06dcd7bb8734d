/*
 * Reads an uploaded multipart file line by line and splits each line with a regular expression
 * supplied by the subclass or caller. One reader, opened in the constructor, is shared by both
 * methods, so the first line read is the first line not yet read. getHeaders must be called first:
 * it takes the first line as the header row and checks it against the specimen attributes before
 * any data lines are read. getNext then returns one split data line per call and null at the end
 * of the file.
 */
package com.taldetec.dx.ionreporter.services.util;

import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.entities.RdxSpecimenAttributes;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.multipart.MultipartFile;

/**
 * 
 * Line based file parser that splits each line by a regex.
 *
 */
public class RegexFileParser extends AbstractFileParser {

	@Autowired
	private static final Logger LOGGER = Logger.getLogger(AbstractFileParser.class.getName());
	
	/**
	 * The separator is used as a String.split regular expression, so regex metacharacters such as
	 * "|" or "." must be escaped by the caller; TxtFileParser passes "\t".
	 */
	protected String regex = " ";

	private BufferedReader reader = null;

	/**
	 * 
	 * @param file
	 * @param specimenAttributes
	 * @param regex
	 */
	public RegexFileParser(MultipartFile file,
			List<RdxSpecimenAttributes> specimenAttributes, String regex) {
		super(file, specimenAttributes);
		this.regex = regex;

		try {
			// The stream is opened once here. If opening fails, the error is only logged and the
			// reader stays null.
			reader = new BufferedReader(new InputStreamReader(
					file.getInputStream()));
		} catch (IOException e) {
			LOGGER.error("ERROR", e);
		}
	}

	@Override
	public String[] getNext() {

		String line = null;
		try {
			// A null line marks the end of the file, and the caller gets null instead of an array.
			if ((line = reader.readLine()) == null) {
				return null;
			}
			// String.split drops trailing empty fields, so "a\tb\t\t" gives ["a", "b"] and a row
			// can be shorter than the header row.
			return line.split(regex);
		} catch (IOException e) {
			LOGGER.error("IOException", e);
			throw new RDXException(DxEConstant.ImportSpecimenException.IMPORT_FILE_ERROR.getValue(), null);
		}
	}

	/**
	 * 
	 * @return String Array
	 */
	@Override
	public String[] getHeaders() {
		String line = null;
		String[] headers = null;
		
		try {
			// An empty file has no header row and is reported as a missing header attribute, not
			// as a read error.
			if ((line = reader.readLine()) == null) {
				throw new RDXException(
						DxEConstant.ImportSpecimenException.HEADER_ATTRIBUTE_MISSING.getValue(), null);
			}
			headers = line.split(regex);
		} catch (IOException e) {
			LOGGER.error("IOException", e);
			throw new RDXException(DxEConstant.ImportSpecimenException.IMPORT_FILE_ERROR.getValue(), null);
		}
		
		checkForMandetoryHeaders(headers);
		return headers;
	}
	
	private void checkForMandetoryHeaders(final String[] headers) {
		LOGGER.debug(" checkForMandetoryHeaders method called ");
		List<String> header = new ArrayList<String>();
		List<String> errArgs = new ArrayList<String>();
		// The sample id header is the only mandatory one; when it is present it is removed from
		// the working header list before the attribute checks run.
		String[] MANDETORY_HEADERS = { DxConstants.IMPORT_HEADERS.SAMPLE_ID.getValue()};
		for (String h : headers) {
			header.add(h);
		}
		for (String manHeader : MANDETORY_HEADERS) {
			boolean isPresent = header.contains(manHeader);
			if (!isPresent) {
				LOGGER.error("Mandatory attribute is missing.");
				errArgs.add(manHeader);
			} else {
				header.remove(manHeader);
				specimenAttributes.remove(manHeader);
			}
		}
		
		// Every specimen attribute other than the sample id and receive time must have its default
		// name among the headers. A missing one is reported by its display name, not by the
		// default name that was checked.
		for(RdxSpecimenAttributes rdxSpecimenattributes : specimenAttributes){
			if (!DxConstants.IMPORT_HEADERS.SAMPLE_ID.getValue().equals(rdxSpecimenattributes.getAttributeDefaultName())
					&& !DxConstants.IMPORT_HEADERS.RECEIVE_TIME.getValue().equals(rdxSpecimenattributes.getAttributeDefaultName()) 
					&& !header.contains(rdxSpecimenattributes.getAttributeDefaultName())) {
				errArgs.add(rdxSpecimenattributes.getAttributeName());
				LOGGER.error("Mandatory attribute is missing.");
			}
		}
		
		if(!errArgs.isEmpty()){
			String missinHeadersString = errArgs.toString();
			// The list's "[A, B]" text has its brackets removed, so all missing names travel as
			// one argument, "A, B".
			String[] missinHeaders = new String[]{missinHeadersString.substring(1, missinHeadersString.length()-1)};
			throw new RDXException(DxEConstant.ImportSpecimenException.MANDATORY_ATTRIBUTE_NULL.getValue(), null, missinHeaders);
		}
	}
}
