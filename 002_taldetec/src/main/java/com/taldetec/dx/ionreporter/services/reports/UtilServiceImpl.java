package com.taldetec.dx.ionreporter.services.reports;

import au.com.bytecode.opencsv.CSVReader;

import com.taldetec.dx.ionreporter.services.util.Util;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.ionreporter.mgc.services.model.AuthenticatedUser;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.exception.GREntityNotFoundException;
import com.taldetec.ngs.dataaccess.spring.api.UserDAO;
import com.taldetec.ngs.mgc.entities.User;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("utilServiceReport")
public class UtilServiceImpl {

	private static final Logger logger = Logger
			.getLogger(UtilServiceImpl.class);

	/**
	 * Injected by Spring; getUserName fails if the bean is built by hand without it.
	 */
	@Autowired
	private UserDAO userDAO;

	/**
	 * Returns the first and last name of the requesting user.
	 * 
	 * @throws Exception 
	 */
	public String getUserName() throws Exception {
		// The user is looked up by the id of the current requestor, not by an id passed in.
		AuthenticatedUser authenticatedUser = Util.getRequestor();
		String userID = authenticatedUser.getId();
		User user = null;
		try {
			user = userDAO.getUserById(userID);
			// Builds "first last" with one space; a null name part comes out as the text "null".
			String username = user.getFirstName() + " " + user.getLastName();
			return username;
		} catch (GRDatabaseException e) {
			throw new Exception(DxEConstant.IRException.GET_USERNAME_DATABASE_EXCEPTION.getValue(), e);
		} catch (GREntityNotFoundException e) {
			throw new Exception(DxEConstant.IRException.USERNAME_NOT_FOUND_EXCEPTION.getValue(), e);
		}
	}
	
	/**
	 * Reads a CSV file and collects the distinct trimmed cell values;
	 * empty cells are added as null.
	 * 
	 * @param csvFile
	 *            a File object will be an CSV input
	 * @return Set of the cell values
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	public static Set<String> readCSVFile(File csvFile)
			throws FileNotFoundException, IOException {
		// Each row adds an empty map to csvData, which is never returned.
		List<Map<String, String>> csvData = new ArrayList<Map<String, String>>();
		String[] nextLine;
		Set<String> valueList=new HashSet<String>();
		try {
			CSVReader reader = new CSVReader(new FileReader(csvFile));
			while ((nextLine = reader.readNext()) != null) {
				if (nextLine != null && nextLine.length > 0) {
					Map<String, String> datawithCol = new LinkedHashMap<String, String>();
					for (int i = 0; i < nextLine.length; i++) {
						// A null cell would throw here before the null check below; only blank
						// cells turn into null.
						String value = nextLine[i].trim();
						if (value == null || value.trim().isEmpty()) {
							value = null;
						}
						// The set keeps each value once, and it can hold null once when any blank
						// cell appears.
						valueList.add(value);
					}
					csvData.add(datawithCol);

				}
			}
			// The reader is closed only when reading finishes; if readNext throws, the file stays
			// open.
			reader.close();

		} catch (FileNotFoundException e) {
			throw e;
		} catch (IOException e) {
			throw e;
		}
		return valueList;

	}
	
	/**
	 * Splits each tab-separated entry into a column name and its value.
	 * 
	 * @param set
	 * @return Map
	 */
	public static Map<String,String> covertSetToMap(Set<String> set){
		Map<String,String> valueMap=new HashMap<String,String>();
		for (String value : set) {
			// Each entry must hold a tab. An entry with no tab throws
			// ArrayIndexOutOfBoundsException, and a null entry throws NullPointerException.
			String[] employee = value.trim().split("\\t");
			String columnName=employee[0];
			logger.info("columnName :" + columnName);
			String columnValue=employee[1];
			// When names repeat, the later entry wins. Set iteration order is not fixed, so which
			// entry that is cannot be predicted.
			valueMap.put(columnName,columnValue);
		}
		return valueMap;
		
	}
}
