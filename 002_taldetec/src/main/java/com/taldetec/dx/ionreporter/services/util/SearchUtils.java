package com.taldetec.dx.ionreporter.services.util;

/**
 * Utility class related to Search operation.
 * 
 *
 */
public class SearchUtils {
	
	/**
	 * private.
	 */
	private SearchUtils() {
	}
	
    /**
     * Decode search key.
     * @param searchKey
     * @return The encoded search key
     */
    public static String decodeString(String searchKey) {
        searchKey = searchKey.replace("_", "\\_");
        searchKey = searchKey.replace("%", "\\%");
        return searchKey;
    }
}
