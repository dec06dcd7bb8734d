package com.taldetec.ngs.dataaccess.spring.util;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * One-way encoding of passwords and tokens: the same text always gives the same value (so a
 * stored password is checked by encoding the one given), and the text cannot be got back.
 */
public class PasswordUtils {

	/**
	 * The SHA-256 digest of the text in UTF-8, as 64 lower-case hex digits; null for null (no password).
	 */
	public String encrypt(String text) {
		return text == null ? null : DigestUtils.sha256Hex(text);
	}
}
