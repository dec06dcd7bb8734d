/*
 * Static checks for user input strings and a few helpers for collections and numbers; no state is
 * shared between calls. Most checks return false on null or empty input before they test anything,
 * and String.matches only succeeds when the whole value fits the pattern.
 * isLibraryKitAllowedFormat checks the layout of a library kit code, and
 * validateExpirationOfLibraryKit then reads the date field at a fixed offset in that layout.
 */
package com.taldetec.dx.ionreporter.services.util;

import com.taldetec.ngs.common.Constants;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class ValidationUtils {

    private static final Logger LOG = Logger.getLogger(ValidationUtils.class);

    /**
     * this will be used to check the Null or Empty condition of a String or Double object
     */
    public static boolean isNullOrEmpty(Object obj) {
        // Starts as true, so null and blank strings fall through as empty. Strings equal to "null"
        // or "NaN" in any case also count as empty, but the comparison uses the untrimmed value,
        // so " null " counts as not empty. Any non-String argument is cast to Double, and zero
        // counts as empty: 0.0 gives true and 2.5 gives false.
        boolean isNullorEmpty = true;
        if (obj != null) {
            if (obj instanceof String) {
                if (((String) obj).trim().length() > 0) {
                    if (!(("null").equalsIgnoreCase((String) obj) || ("NaN").equalsIgnoreCase((String) obj))) {
                        isNullorEmpty = false;
                    } else {
                        isNullorEmpty = true;
                    }
                }
            } else {
                if ((Double) obj != 0) {
                    isNullorEmpty = false;
                }
            }
        }
        return isNullorEmpty;
    }

    public static boolean isNumericWithDot(String value) {
        if (value != null && !value.isEmpty()) {
            String pattern = "[0-9.]+";
            return value.matches(pattern);
        }
        return false;
    }

    public static boolean isNumeric(String value) {
        if (value != null && !value.isEmpty()) {
            String pattern = "[0-9]+";
            return value.matches(pattern);
        }
        return false;
    }

    /**
     * The \s class in the pattern admits tabs and line breaks as well as spaces.
     */
    public static boolean isAlphaNumericWithAllowedSpChr(String value) {
        if (value != null && !value.isEmpty()) {
         
            String pattern = "[A-Za-z0-9_\\s.-]+";
            return value.matches(pattern);
        }
        return false;
    }

    public static boolean isAlphaNumericWithAllowedSpecialChr(String value) {
        if (value != null && !value.isEmpty()) {
            // Each | inside the brackets is a literal member of the class, so the pipe character
            // is accepted along with digits, letters, underscore, hyphen and dot.
            String pattern = "[0-9|a-z|A-Z|\\_|\\-|\\.]+";
            return value.matches(pattern);
        }
        return false;
    }

    public static boolean isPipeAllowed(String value) {
        if (value != null && !value.isEmpty()) {
            // Despite the name, this returns true only when the value contains no pipe character
            // at all, for example "a,b" passes and "a|b" fails.
            String pattern = "[^|]*";
            return value.matches(pattern);
        }
        return false;
    }

    public static boolean isAlphaNumericWithAllowedSpChrExceptSpace(String value) {
        if (value != null && !value.isEmpty()) {
            // \w already covers letters, digits and underscore, so this allows those plus hyphen
            // and dot, and no whitespace.
            return value.matches("^[-_\\w.]+$");
        }
        return false;
    }

    public static boolean isLibraryKitAllowedFormat(String value) {
        if (value != null && !value.isEmpty() && value.length() >= 40) {
            // Only the first 40 characters are checked, and anything after them is ignored. The
            // layout adds up exactly: 2+6+2+12+2+6+2+5+3 = 40.
            String value1 = value.substring(0, 40);
            /* Reg-Exp for a 40 character code made of the fixed prefixes 91, 10, 17, 21 and 301;
             the six digits after 17 are the expiration date
             */
            return value1.matches("^91(\\w{6})10([\\w-]{12})17(\\d{6})21(\\d{5})301$");

        }
        return false;
    }

    /**
     * Expects a value already accepted by isLibraryKitAllowedFormat, because it reads characters
     * 24 to 29 directly. Those are the six digits after the "17" prefix: "91" at 0-1, six
     * characters at 2-7, "10" at 8-9, twelve at 10-21, "17" at 22-23.
     */
    public static boolean validateExpirationOfLibraryKit(String libraryKit) throws ParseException {
        DateFormat dateFormat = new SimpleDateFormat("yyMMdd");
        boolean isExpired = false;
        // The result is true when the parsed date lies after the current time, that is, while the
        // kit date is still in the future.
        if (dateFormat.parse(libraryKit.substring(24, 30)).after(new Date())) {
            isExpired = true;
        }
        return isExpired;
    }

    public static boolean isAlphaNumericWithAllowedSpChrForOrgName(String value) {
        if (value != null && !value.isEmpty()) {
            String pattern = "[A-Za-z0-9\\s.-]+";
            return value.matches(pattern);
        }
        return false;
    }

    public static boolean isAlphaNumericWithHypen(String value) {
        if (value != null && !value.isEmpty()) {
            String pattern = "[A-Za-z0-9-]+";
            return value.matches(pattern);
        }
        return false;
    }

    public static boolean isAlphaNumericWithHypenandUndersocre(String value) {
        if (value != null && !value.isEmpty()) {
            String pattern = "[A-Za-z0-9-_]+";
            return value.matches(pattern);
        }
        return false;
    }

    public static boolean isAlphabetWithAllowedSpChr(String value) {
        if (value != null && !value.isEmpty()) {
            String pattern = "[A-Za-z\\s'-]+";
            return value.matches(pattern);
        }
        return false;
    }

    public static boolean isAlphaNumeric(String value) {
        if (value != null && !value.isEmpty()) {

            String pattern = "[A-Za-z0-9]+";
            return value.matches(pattern);
        }
        return false;
    }

    public static boolean isNotNullorNotEmptyList(Collection<?> collection) {
        if (collection != null && !collection.isEmpty()) {
            return true;
        }
        return false;
    }

    public static boolean isNotNull(Object obj) {
        if (obj == null) {
            return false;
        } else {
            return true;
        }

    }

    public static boolean isNullOrEmptyString(final String str) {
        // A whitespace-only string such as "   " is treated as empty here.
        if (null != str && str.trim().length() != 0) {
            return false;
        } else {
            return true;
        }
    }

    public static boolean hasMinimumCharacterLength(final String str,
            final int minLength) {
     
        if (null != str) {
            // A null string never meets any minimum, even when minLength is zero.
            return (str.length() >= minLength);
        }
        return false;
    }

    public static boolean isExceedingAllowedMaximumLength(final String str,
            final int maxAllowedCharacterLength) {

        if (null != str) {
            // A null string is reported as not exceeding the limit.
            return (str.length() > maxAllowedCharacterLength);
        }
        return false;
    }

    public static boolean isContainsWhitespace(final String str) {

        if (str == null || str.isEmpty()) {

            return false;

        }

        // Only the space character counts here, so tabs and line breaks are not reported as
        // whitespace.
        return (str.indexOf(" ") != -1);
    }

    public static boolean isIntegerValue(String value) {

        boolean valid = false;
        if (null != value && !value.trim().isEmpty()) {
            try {
                // Integer.parseInt does not trim, so " 12" fails here even though the blank check
                // trimmed. Values outside the int range also fail, and each failure is logged as
                // an error.
                Integer.parseInt(value);
                valid = true;

            } catch (NumberFormatException e) {
                LOG.error("NumberFormatException : ", e);
            }
        }

        return valid;
    }

    public static boolean isFloatValue(String value) {
        boolean isFloat = false;

        if (!ValidationUtils.isNullOrEmptyString(value)) {
            try {
                // Float.parseFloat also accepts forms such as "NaN", "Infinity" and "1.5f", so
                // these count as valid floats.
                Float.parseFloat(value);
                isFloat = true;

            } catch (NumberFormatException e) {
                LOG.error("NumberFormatException : ", e);
            }
        }
        return isFloat;
    }

    public static boolean isDoubleValue(String value) {

        boolean valid = false;
        if (null != value && !value.trim().isEmpty()) {
            try {
                Double.parseDouble(value);
                valid = true;

            } catch (NumberFormatException e) {
                LOG.error("NumberFormatException : ", e);
            }
        }

        return valid;
    }

    public static boolean isBooleanValue(String value) {
        boolean valid = false;
        if (null != value && !value.trim().isEmpty()) {
            // Matching ignores case against the two constant values, so "TRUE" and "false" both
            // pass when the constants hold those words.
            if (Constants.AttributeBooleanValue.TRUE.getValue().equalsIgnoreCase(value) || Constants.AttributeBooleanValue.FALSE.getValue().equalsIgnoreCase(value)) {
                valid = true;
            }
        }
        return valid;
    }

    public static boolean isValidPhoneNumber(String value) {
        boolean valid = false;
        if (null != value && !value.trim().isEmpty()) {
            String pattern = "[\\d-+]+";
            return value.matches(pattern);
        }
        return valid;
    }
    
    public static boolean isValidEmail(String emailId) {
        boolean valid = false;
        if (emailId == null || emailId.trim().isEmpty()) {
            return valid;
        }
        
        // The domain must end in a dot followed by at least two letters. Dots in the local part
        // may only come between runs of allowed characters, never first or repeated.
        String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        return emailId.matches(EMAIL_PATTERN);
    }
    
    public static boolean ContainSpacialCharactor(String  value){
        final String pattern = "[a-zA-Z0-9 ]*";
        // There is no null guard, so the value must be non-null. An empty string matches the
        // pattern, so the result is false.
        return !value.matches(pattern);
    }
    
    public static boolean isContainsSpecialChar(String toCheck) {
        boolean isContainsSC = false;
        if (toCheck != null && !"".equals(toCheck)) {
            // \W matches any character other than a letter, digit or underscore, including a
            // space.
            String toCheckExpr = "[\\W]";

            // Pattern class contains matcher() method to find
            // matching between given string and regular expression.
            Matcher m = Pattern.compile(toCheckExpr).matcher(toCheck);

            // The loop runs over every match rather than stopping at the first, so each offending
            // character and its position is logged.
            while (m.find()) {
                isContainsSC = true;
                LOG.info(m.start());
                LOG.info(m.group());
            }
            
        }
        return isContainsSC;
    }
    
    public static Number roundOfNumber(double num) {
        // Returns an Integer when the value has no fractional part, for example 3.0 gives 3 and
        // 3.5 stays 3.5. Values beyond the int range saturate in the cast, so they compare unequal
        // and come back as Double.
        if(num == (int) num)
            return (int) num;
        else return num;
    }
    
    public static boolean isAlphaNumericWithHypenandUnderscore(String value) {
        if (value != null && !value.isEmpty()) {
            String pattern = "[A-Za-z0-9-_]+";
            return value.matches(pattern);
        }
        return false;
    }

    public static boolean isAlphaNumericWithUnderscore(String value) {
        if (value != null && !value.isEmpty()) {
            String pattern = "[A-Za-z0-9_]+";
            return value.matches(pattern);
        }
        return false;
    }
    
    public static boolean isValidDateFormat_YYYY_MM_DD(String value) {
        if (null != value && !value.trim().isEmpty()) {
            // Checks only the shape of four digits, a hyphen, two digits, a hyphen and two digits;
            // month and day ranges are not checked.
            String pattern = "\\d{4}-\\d{2}-\\d{2}";
            return value.matches(pattern);
        }
        return false;
    }
    
     public static boolean isValidSpecimenId(String value) {
      boolean valid = true;
      if(value !=null){
        // The star quantifier means an empty string is accepted, while null is rejected below.
        String pattern = "[A-Za-z0-9\\._\\-]*";
        valid = value.matches(pattern);
          
      }else{
          valid=false;
      }
      return valid;
    }
}
