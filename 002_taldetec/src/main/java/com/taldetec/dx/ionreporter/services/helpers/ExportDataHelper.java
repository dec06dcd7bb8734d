package com.taldetec.dx.ionreporter.services.helpers;

import com.taldetec.ngs.common.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.DataFormat;
import org.springframework.stereotype.Component;

/**
 * The Class ExportDataHelper.
 *
 * 
 */
@Component("exportDataHelper")
public class ExportDataHelper{

	/** The Constant LOGGER. */
	private static final Logger LOGGER = Logger.getLogger(ExportDataHelper.class.getName());
	
	/** The hssf workbook. */
	private HSSFWorkbook hssfWorkbook;
	/** The hssf sheet. */
	private HSSFSheet hssfSheet;
	
	/**
	 * Export data to xls.
	 *
	 * @param gridDataList
	 *            the grid data list
	 * @param filename
	 *            the filename
	 * @return the string
	 */
	public synchronized String exportDataToXLS(List<List<String>> gridDataList, String filename) {
		// The workbook is held in fields, so calls on this shared component are serialized to
		// keep each other's state intact.
		initialize();
		writeDataToExcelFile(gridDataList);
		return generateExcelFile(filename);
	}
	
	/**
	 * Initialize.
	 */
	private void initialize() {
		hssfWorkbook = new HSSFWorkbook();
		hssfSheet = hssfWorkbook.createSheet();
	}
	
	/**
	 * Write data to excel file.
	 *
	 * @param gridDataList
	 *            the grid data list
	 */
	private void writeDataToExcelFile(List<List<String>> gridDataList) {

		try {
			int rowIndex = 0, cellIndex = 0;
			
			// The format and text style are created once and shared by every row.
			DataFormat fmt = hssfWorkbook.createDataFormat();
			CellStyle textStyle = hssfWorkbook.createCellStyle();
			textStyle.setDataFormat(fmt.getFormat("@"));
			
			for (List<String> dataList : gridDataList) {
				HSSFRow row = hssfSheet.createRow(rowIndex++);

				for (String data : dataList) {
					HSSFCell cell = row.createCell(cellIndex++);
					cell.setCellValue(data);
					// A header cell matching collection date or date of birth sets its column
					// default to a date format; every other cell sets text ("@").
					if(data!= null &&(data.equalsIgnoreCase(Constants.ExportSpecimenDataHeaderNames.COLLECTION_DATE.getValue()) || 
							data.equalsIgnoreCase(Constants.ExportSpecimenDataHeaderNames.DATEOFBIRTH.getValue())))
					{
						DataFormat fmtDate = hssfWorkbook.createDataFormat();
						CellStyle textStyleDate = hssfWorkbook.createCellStyle();
						textStyleDate.setDataFormat(fmtDate.getFormat("yyyy-MM-dd"));
						hssfSheet.setDefaultColumnStyle(cellIndex - 1, textStyleDate);
					}
					else{
					  hssfSheet.setDefaultColumnStyle(cellIndex - 1, textStyle);
					}
				}
				// The column counter restarts on each row, so cell positions line up across rows.
				cellIndex = 0;
			}
		} catch (Exception e) {
			LOGGER.error("Exception while writing data into excel", e);
			throw new IllegalStateException("Exception while writing data into excel", e);
		}
	}

	/**
	 * Generate excel file.
	 *
	 * @param filename
	 *            the filename
	 * @return the string
	 */
	private String generateExcelFile(String filename) {
		File file = null;		
		try {
			// Builds a directory named after the file under CATALINA_HOME/temp/exportXLSfile; the
			// .xls goes inside it.
			file = new File(System.getenv("CATALINA_HOME") + File.separator + "temp" + File.separator + "exportXLSfile"
					+ File.separator + filename);
			
			if (!file.exists()) {
				file.mkdirs();
			}
			FileOutputStream fos = new FileOutputStream(new File(file.getAbsolutePath() + File.separator
					+ filename + ".xls"));
			hssfWorkbook.write(fos);
			fos.close();
		} catch (Exception e) {
			LOGGER.error("Exception while generating xls file for export", e);
		}
		// Returns the directory path, not the .xls path; throws NullPointerException if the File
		// could not be built.
		return file.getAbsolutePath();
	}

}
