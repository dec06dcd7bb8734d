package com.taldetec.dx.ionreporter.services.util;

import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ngs.common.DxEConstant;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.multipart.MultipartFile;

/**
 * Regex File Parser class
 * 
 *
 */
public class GeneRegexFileParser extends AbstractFileParser {

	/**
	 * Logger
	 */
	@Autowired
    private static final Logger LOGGER = Logger.getLogger(AbstractFileParser.class.getName());
	/**
	 * regx value
	 */
	protected String regex =" ";
	/**
	 * Buffereader Instance
	 */
	private BufferedReader reader = null;

	/**
	 * Constructor for initialising the fileParser
	 * @param file : multipart file
	 * @param regex : regx format
	 */
	public GeneRegexFileParser(MultipartFile file, String regex){
		super(file);
		this.regex = regex;
		try {
			// If the stream cannot be opened, reader stays null and the first read fails later
			// with a NullPointerException.
			reader = new BufferedReader(new InputStreamReader(file.getInputStream()));
		} catch (IOException e) {
			LOGGER.error("ERROR", e); 
		} 

	}

	/**
	 * Getting the next entry of the regex file
	 * @return String[] : split values of the next line, or null at end of file
	 */
	@Override
	public String[] getNext() {
		String line = null;
		try {
			// Each call consumes one line, so getHeaders must be called before the first getNext.
			if( (line = reader.readLine()) == null){
				return null ;
			}
			// The regex is a pattern for String.split, so metacharacters must be escaped; trailing
			// empty fields are dropped, giving rows shorter than the header.
			return line.split(regex);
		} catch (IOException e) {
		    throw new RDXException(DxEConstant.ImportGeneException.IMPORT_FILE_ERROR.getValue() , e );
		}
	}

	/**
	 * Getting the next headers of the regex file
	 * @return String
	 * @throws Exception : RDX exception thrown in case no data found in the file
	 */
	@Override
	public String[] getHeaders()  {
		String line= null;
		String[] headers =null;
		try { 	
			// An input with no first line is treated as an empty file.
			if( ( line = reader.readLine()) == null ){

				throw new RDXException(DxEConstant.ImportGeneException.EMPTY_FILE_DATA.getValue(),new Exception());
			}
			headers = line.split(regex);
		}catch (IOException e){
			throw new RDXException(DxEConstant.ImportGeneException.EMPTY_FILE_DATA.getValue(),new Exception());	
		}
		checkForMandetoryHeaders(headers);
		return headers;
	}

	/**
	 * check whether all required headers available if not throws RDX exception
	 * @param headers
	 */
	private void checkForMandetoryHeaders(String[] headers) {
		LOGGER.error(" checkForMandetoryHeaders method called ");
		String[] HEADERS_ORDER = new String[3];
		// The same rules apply as in the grid parser: the three names must be present,
		// case-sensitive, and must be the first three columns in this order.
		String[] MANDETORY_HEADERS = { "Gene Name","Mutation ID","Display Name"};	
		List<String> header = checkForDuplicateHeaders(headers);
		int size =header.size();
		List<String> attributes = new ArrayList<>();
		for(String manHeader : MANDETORY_HEADERS ){
			boolean isPresent = header.contains(manHeader);
			if(!isPresent){

				attributes.add(manHeader);
			}else{
				header.remove(manHeader);
			}
		}
		if(!attributes.isEmpty()){

			String missing = null;
			for(String att: attributes){
				if(missing == null){
					missing = att;
				}else{
					missing = missing + ","+ att;
				}

			}
			LOGGER.error("Mandatory attribute is missing.");
			String[] options = {missing};
			throw new RDXException(DxEConstant.ImportGeneException.MANDATORY_ATTRIBUTE_MISSING.getValue(), null,options);
		}
		if(header.contains("Therapy")){			
			header.remove("Therapy");

		}		
		// Only up to 6 custom headers may remain once the mandatory ones and "Therapy" are
		// removed.
		int headerLength = header.size();

		if(headerLength > 6){
			LOGGER.error("Custom attributes are more than 6.");
			throw new RDXException(DxEConstant.ImportGeneException.CUSTOM_ATTRIBUTE_LENGTH.getValue(), null);
		}

		// size is counted before removal, so the order check applies whenever every mandatory
		// header is present.
		if(size >2){
			for(int i=0;i<3;i++)
				HEADERS_ORDER[i]=headers[i];

			if (!Arrays.deepEquals(HEADERS_ORDER, MANDETORY_HEADERS)) {
				LOGGER.error("Mandatory Attributes are must in order Gene Name,Mutation ID,Display Name.");
				throw new RDXException(DxEConstant.ImportGeneException.ORDER_ATTRIBUTE_MISSING.getValue(), null);
			}
		}
	}

	/**
	 * check for duplicate header. if found its throws RDXexception else returns the header
	 * @param Headers
	 * @return header
	 */
	private List<String> checkForDuplicateHeaders(String[] headers){
		List<String> header = new ArrayList<>();
		List<String> headerToUpperCase = new ArrayList<>();
		try{
			// Header names are compared in upper case, so "gene name" duplicates "Gene Name".
			for(String h : headers) {
				String value = h.toUpperCase();
				if(headerToUpperCase.contains(value)) {
					LOGGER.error("Mandatory Attributes are must in order Gene Name,Mutation ID,Display Name.");
					throw new RDXException(DxEConstant.ImportGeneException.DUPLICATE_HEADERS.getValue(), null);
				}
				headerToUpperCase.add(value);
				header.add(h);
			}
		} catch (RDXException e) {
			throw e;
		} catch (Exception e) {
			throw new RDXException(DxEConstant.ImportGeneException.EMPTY_DATA.getValue(),e);
		}

		return header;
	}
}
