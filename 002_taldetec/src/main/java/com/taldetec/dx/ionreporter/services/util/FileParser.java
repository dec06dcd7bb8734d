/*
 * Parser contract: header row, next row as an array, or every row as maps.
 */
package com.taldetec.dx.ionreporter.services.util;

import java.util.List;
import java.util.Map;

public interface FileParser {
	public String[] getNext();
	public String[] getHeaders();
	public List<Map<String,String>> parse();
}
