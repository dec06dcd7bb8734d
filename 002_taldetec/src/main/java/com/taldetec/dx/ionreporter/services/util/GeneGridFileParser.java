package com.taldetec.dx.ionreporter.services.util;

import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ngs.common.DxEConstant;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
public abstract class GeneGridFileParser implements FileParser {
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
	protected Map<Integer, String> headerMap = new HashMap<>();

	/**
	 * Logger
	 */
    private static final Logger LOGGER = Logger.getLogger(AbstractFileParser.class.getName());
	/**
	 * Constructor for initialising the multipart file
	 * @param file : uploaded file
	 */
	public GeneGridFileParser(MultipartFile file) {
		this.file = file;
	}

	/**
	 * get the header field map
	 * @param headers : headers present in the file
	 */
	private void populateHeader(String[] headers) {
		// Column positions become keys so that data cells can be mapped back to their header name
		// by index.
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

		Map<String, String> dMap = new HashMap<>();
		for (int i = 0; i < row.length; i++) {
			// A column with no header maps its value under a null key, and later columns with the
			// same header overwrite earlier ones.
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
		List<Map<String, String>> dataMap = new ArrayList<>();

		// The header row must be read and validated before data rows, because getDataMap relies on
		// headerMap being filled.
		String[] header = getHeaders();
		populateHeader(header);
		checkForMandetoryHeaders(header);
		int rowNum =ws.getPhysicalNumberOfRows();

		Row HeaderRow = ws.getRow(0); 
		// The column count comes from the header's physical cells, so data cells beyond it are
		// ignored and blank header cells shift the count.
		int colNum = HeaderRow.getPhysicalNumberOfCells();
		// One array is reused for every row; this is safe only because getDataMap copies the
		// values into a new map each time.
		String[] rowValue=new String[colNum];
		// Row 0 is the header; a missing data row is skipped here rather than reported.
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
						// Date cells become yyyy-MM-dd text. Other numeric cells are switched to
						// string type so that values such as IDs do not come back in
						// floating-point form like "123.0".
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
			}
		}

		return dataMap;
	}

	/**
	 * fetching the headers field 
	 * @return String : header row of the file
	 * @throws Exception : RDX exception thrown in case no data found in the file
	 */
	@Override
	public String[] getHeaders() {
		Row HeaderRow = ws.getRow(0); 
		String[] header = null;
		if (HeaderRow != null) {

			int colNum = HeaderRow.getPhysicalNumberOfCells();
			header = new String[colNum];
			// Header cells that are missing stay null in the array.
			for (int i = 0; i < colNum; i++) {
				Cell cell = HeaderRow.getCell(i);
				if (cell != null) {
					header[i] = cell.toString();
				}
			}
		}else{
			throw new RDXException(DxEConstant.ImportGeneException.EMPTY_FILE_DATA.getValue(),new Exception());			
		}

		return header;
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
		LOGGER.error(" checkForMandetoryHeaders method called ");
		String[] HEADERS_ORDER = new String[3];
		// Names are checked with exact, case-sensitive matching, while the duplicate check ignores
		// case.
		String[] MANDETORY_HEADERS = { "Gene Name","Mutation ID","Display Name"};	
		List<String> header = checkForDuplicateHeaders(headers);
		int size =header.size();
		List<String> attributes = new ArrayList<>();
		for(String manHeader : MANDETORY_HEADERS ){
			// Each mandatory header found is removed so that only custom headers remain for the
			// count below.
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
		// "Therapy" is an optional column and does not count toward the custom limit.
		if(header.contains("Therapy")){			
			header.remove("Therapy");
			
		}		
		int headerLength = header.size();
		
		// At most 6 custom columns are allowed beyond the three mandatory ones and "Therapy".
		if(headerLength > 6){
			LOGGER.error("Custom attributes are more than 6.");
			throw new RDXException(DxEConstant.ImportGeneException.CUSTOM_ATTRIBUTE_LENGTH.getValue(), null);
		}
		
		// size is taken before any removal, so the order check always runs once all three
		// mandatory headers have passed the check above; they must be the first three columns,
		// exactly in this order.
		if(size >2){
			for(int i=0;i<3;i++)
				HEADERS_ORDER[i]=headers[i];

			if (!Arrays.deepEquals(HEADERS_ORDER, MANDETORY_HEADERS)) {
				LOGGER.error("Mandatory Attributes are must in order Gene Name,Mutant ID,Display Name.");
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
		// Other failures here, such as the NullPointerException from a null header cell, are
		// rethrown as an empty-data error.
		try{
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
