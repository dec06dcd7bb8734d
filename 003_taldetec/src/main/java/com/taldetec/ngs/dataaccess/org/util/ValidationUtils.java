package com.taldetec.ngs.dataaccess.org.util;

import java.util.Collection;

public class ValidationUtils {
	
	public static boolean isNullOrEmpty(Object obj) {
		if (obj != null) {
			if (!(obj instanceof String)) {
				return false;
			} else if (((String)obj).trim().length() > 0) {
				return false;
			}
		}
		
		return true;
	}
	
	
	public static boolean isAlphaNumericWithAllowedSpChr(String value){
		if (value == null || value.isEmpty()) {
			return false;
		}else{
			final String pattern = "[A-Za-z0-9_\\s.-]+";

			return value.matches(pattern);
		}
	}
	
	
	public static boolean isAlphabetWithAllowedSpChr(String value){
		if (value == null || value.isEmpty()) {
			return false;
		}else{
			final String pattern = "[A-Za-z\\s'-]+";

			return value.matches(pattern);
		}
	}
	
	
	public static boolean isAlphaNumeric(String value){
		if (value == null || value.isEmpty()) {
			return false;
		}else{
			final String pattern = "[A-Za-z0-9]+";

			return value.matches(pattern);
		}
	}

    /**
     * This method checks if the collection is empty or not
     * @param list collection
     * @return true if the collection is not null or not empty.
     */
    public static boolean isNotNullorNotEmptyList(Collection<?> list) {
        if (list != null && !list.isEmpty()) {
            return true;
        }
        return false;
    }
    
    /**
     * 
     * Check whether the passed object is null or not.
     * 
     * @param input
     *            The object to be checked
     * @return true if the object is not null. false if the object is null
     */
    public static boolean isNotNull(Object input) {
        if (input == null) {
            return false;
        }
        return true;
    }

    /**
     * This method checks if the string is empty or not
     * @param str string input to be validated for empty string
     * @return true if the string is null or blank.
     */
    public static boolean isNullOrEmptyString(String str) {
        if (str == null || str.trim().length() == 0) {
            return true;
        }else{
            return false;
        }
    }


	/**
	 * This Method is to check the Password has minimum characters
	 *
	 * @param password
	 *            The password to be checked
	 * @param charactersMinimumLength
	 *            The minimum allowed character length
	 * @return true is the password meets the minimum length
	 */

	public static boolean hasMinimumCharacterLength(String password, int charactersMinimumLength) {
		if (null != password) {
			return password.length() >= charactersMinimumLength;
		}
		return false;
	}

	/**
	 * This Method checks whether the Password reaches the maximum allowed length (inclusive)
	 *
	 * @param password
	 *            The password to be checked
	 * @param charactersMaximumLength
	 *            The maximum allowed character length
	 * @return true if the password length is at least the maximum length
	 */

	public static boolean isExceedingAllowedMaximumLength(String password, int charactersMaximumLength) {
		if (null != password) {
			return password.length() >= charactersMaximumLength;
		}
		return false;
	}

	/**
	 * This Method checks whether the Password contains a space
	 *
	 * @param password
	 *            The password to be checked
	 * @return true if the password contains a space
	 */

	public static boolean isContainsWhitespace(String password) {
		if (password != null && !password.isEmpty()) {
			return password.indexOf(" ") != -1;
		}
		return false;
	}
	
	
	
}
