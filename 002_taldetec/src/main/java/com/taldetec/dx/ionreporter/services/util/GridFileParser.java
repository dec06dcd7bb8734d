package com.taldetec.dx.ionreporter.services.util;

import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.entities.RdxSpecimenAttributes;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.springframework.web.multipart.MultipartFile;

/**
 * Excel file Parser class
 * 
 *
 */
public abstract class GridFileParser implements FileParser {
	/**
	 * Multipart file
	 */
	protected MultipartFile file;
	/**
	 * Workbook
	 */
	protected Workbook workbook;
	/**
	 * SpreadSheet
	 */
	protected Sheet ws;
	/**
	 * Map used to keep all the header field
	 */
	protected Map<Integer, String> headerMap = new HashMap<Integer, String>();

	private List<RdxSpecimenAttributes> specimenAttributes;
	/**
	 * Logger
	 */
    private static final Logger LOGGER = Logger.getLogger(AbstractFileParser.class.getName());
	/**
	 * Constructor for initialising the multipart file
	 * @param file : uploaded file
	 * @param specimenAttributes : All default and custom specimen attribute
	 * @throws IOException : IOexeption thrown
	 */
	public GridFileParser(MultipartFile file,List<RdxSpecimenAttributes> specimenAttributes) throws IOException {
		this.file = file;
		this.specimenAttributes = specimenAttributes;

	}

	/**
	 * get the header field map
	 * @param headers : headers present in the file
	 */
	private void populateHeader(String[] headers) {
		for (int i = 0; i < headers.length; i++) {

			headerMap.put(i, headers[i]);
		}
	}

	/**
	 * Get the headerMap by index
	 * @param i : index of the header
	 * @return String : header
	 */
	private String getHeaderByIndex(int i) {
		return headerMap.get(i);

	}


	/**
	 * Parsing the datarow
	 * @param row : data row
	 * @return Map : mapping between headerfield and attributes
	 */
	private Map<String, String> getDataMap(String[] row) {

		Map<String, String> dMap = new HashMap<String, String>();
		for (int i = 0; i < row.length; i++) {
			String header = getHeaderByIndex(i);
			dMap.put(header, row[i]);
		}

		return dMap;
	}

	/**
	 * Parsing the file 
	 * @return List: list of map containing the file row data 
	 */
	@Override
	public List<Map<String, String>> parse() {
		List<Map<String, String>> dataMap = new ArrayList<Map<String, String>>();

		String[] header = getHeaders();
		// Duplicates are checked exactly and case-sensitively; blank header cells are skipped, but
		// a header row with only blanks is rejected.
		checkForDuplicateHeader(header);
		populateHeader(header);
		checkForMandetoryHeaders(header);
		int rowNum =ws.getPhysicalNumberOfRows();

		Row HeaderRow = ws.getRow(0); 
		int colNum = HeaderRow.getPhysicalNumberOfCells();
		String[] rowValue=new String[colNum];
		for (int i = 1; i < rowNum; i++) {
			Row row = ws.getRow(i);
			if (row != null) {
				for (int j = 0; j < colNum; j++) {
					Cell cell = row.getCell(j);

					if(null == cell){
						rowValue[j]="";
					}
					else{
						String value = cell.toString();
						if(!ValidationUtils.isNullOrEmpty(value) && Cell.CELL_TYPE_NUMERIC==cell.getCellType() && DateUtil.isCellDateFormatted(cell)) {
							value=DateFormater.formatDate_yyyy_MM_dd(cell.getDateCellValue());
						} else if(!ValidationUtils.isNullOrEmpty(value) && Cell.CELL_TYPE_NUMERIC==cell.getCellType()) {
							cell.setCellType(Cell.CELL_TYPE_STRING);
							value=cell.toString();
						}		
						rowValue[j]=value;
					}
				}

				dataMap.add(getDataMap(rowValue));
			}else{
				String[] arr= {Integer.toString(i)};
				throw new RDXException(DxEConstant.ImportSpecimenException.EMPTY_DATA_ROW.getValue(),new Exception(), arr);
			}
		}

		return dataMap;
	}

	private void checkForDuplicateHeader(String[] header) {
		Set<String> set = new HashSet<String>();
		for (String entry : header) {
			if(entry!=null && !entry.trim().isEmpty()) {
				if (!set.add(entry)) {
					String[] options = {entry};
					throw new RDXException(DxEConstant.ImportSpecimenException.DUPLICATE_HEADER.getValue(), null, options);
				}
			}
		}
		if(set.isEmpty()) {
			throw new RDXException(DxEConstant.ImportSpecimenException.HEADER_ATTRIBUTE_MISSING.getValue(), null);
		}
	}

	/**
	 * fetching the headers field 
	 * @return String : header row of the file
	 * @throws Exception : RDX exception thrown in case no data found in the file
	 */
	@Override
	public String[] getHeaders() {
		Row HeaderRow = ws.getRow(0); 
		if (HeaderRow != null) {

			int colNum = HeaderRow.getPhysicalNumberOfCells();
			String[] header = new String[colNum];
			for (int i = 0; i < colNum; i++) {
				Cell cell = HeaderRow.getCell(i);
				if (cell != null) {
					header[i] = cell.toString();
				}
			}
			return header;
		}else{
			throw new RDXException(DxEConstant.ImportSpecimenException.HEADER_ATTRIBUTE_MISSING.getValue(),null);

		}

	}

	/**
	 * fetching the any new data row form file
	 * @return String : data row of file
	 */
	@Override
	public String[] getNext() {
		return null;
	}

	/**
	 * check whether all required headers available if not throws RDX exception
	 * @param Headers
	 */
	private void checkForMandetoryHeaders(String[] headers) {
		LOGGER.debug(" checkForMandetoryHeaders method called ");
		List<String> header = new ArrayList<String>();
		List<String> errArgs = new ArrayList<String>();
		String[] MANDETORY_HEADERS = {"Sample ID" } ;
		for(String h : headers){
			header.add(h);
		}
		for(String manHeader : MANDETORY_HEADERS ){
			boolean isPresent = header.contains(manHeader);
			if(!isPresent){

				LOGGER.error("Mandatory attribute is missing.");
				errArgs.add(DxConstants.IMPORT_HEADERS.SAMPLE_ID.getValue());
			}else{
				header.remove(manHeader);
				// This removes a String from a list of RdxSpecimenAttributes, so it only takes
				// effect if that type's equals accepts a String.
				specimenAttributes.remove(manHeader);
			}
		}

		for(RdxSpecimenAttributes rdxSpecimenAttributes : specimenAttributes){
			// skip sample id and receive time from validation
			if(DxConstants.IMPORT_HEADERS.SAMPLE_ID.getValue().equals(rdxSpecimenAttributes.getAttributeDefaultName()) || DxConstants.IMPORT_HEADERS.RECEIVE_TIME.getValue().equals(rdxSpecimenAttributes.getAttributeDefaultName())){
				continue;	
			}
			// The file header is matched against the default attribute name, but the error message
			// reports the display name.
			if (!header.contains(rdxSpecimenAttributes.getAttributeDefaultName())) {
				errArgs.add(rdxSpecimenAttributes.getAttributeName());
				LOGGER.error("Mandatory attribute is missing.");
			}
		}
		if(!errArgs.isEmpty()){			
			String missinHeadersString = errArgs.toString();
			// The list's toString brackets are stripped, so [a, b] becomes "a, b".
			String[] missinHeaders = {missinHeadersString.substring(1, missinHeadersString.length()-1)};
			throw new RDXException(DxEConstant.ImportSpecimenException.MANDATORY_ATTRIBUTE_NULL.getValue(), null, missinHeaders);
		}
	}
}
