package com.taldetec.dx.ngs.util;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.Hex;

public class DBUtilHelper {
	
	
    /**
     * Encodes the given token as a hex string and then as URL-safe Base64.
     * 
     * @param token
     *            The input string
     * @return string The encoded string
     */

    public static String encode(String token) {
        String s = new String(token);
        String s1 = Hex.encodeHexString(s.getBytes());
        String b64 = Base64.encodeBase64URLSafeString(s1.getBytes());
        return b64;
    }

    /**
     * Reverses {@link #encode(String)}: URL-safe Base64 decoding followed by hex decoding.
     */
    public static String decode(String token) throws DecoderException {
        Base64 decoder = new Base64(true);
        byte[] decodedBytes = decoder.decode(token);
        String s = new String(decodedBytes);
        byte[] b = Hex.decodeHex(s.toCharArray());
        String newToken = new String(b);
        return newToken;
    }

    /**
     * This method checks if the string is null or blank
     * 
     * @param str
     *            string that needs to be checked for blank
     * @return true if the string is null or blank
     */
    public static boolean isNullOrEmptyString(String str) {
        if (str == null || str.trim().length() == 0) {
            return true;
        } else {
            return false;
        }
    }

}
