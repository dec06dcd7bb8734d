package com.taldetec.ngs.mgc.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

/**
 * Encrypts short texts (such as password reset tokens) into URL-safe strings that only this
 * installation can decrypt, and that cannot be altered unnoticed (AES-GCM). The key is a random key
 * of this run, so tokens do not outlive a restart.
 */
public final class EncryptDecryptUtil {

	private static final int IV_LENGTH = 12;
	private static final int TAG_BITS = 128;
	private static final SecureRandom RANDOM = new SecureRandom();
	private static final SecretKeySpec KEY = key();

	private EncryptDecryptUtil() {
	}

	private static SecretKeySpec key() {
		byte[] material = new byte[16];
		RANDOM.nextBytes(material);
		return new SecretKeySpec(material, "AES");
	}

	public static String encryptString(String text) {
		byte[] iv = new byte[IV_LENGTH];
		RANDOM.nextBytes(iv);
		byte[] encrypted;
		try {
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, KEY, new GCMParameterSpec(TAG_BITS, iv));
			encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
		byte[] token = new byte[IV_LENGTH + encrypted.length];
		System.arraycopy(iv, 0, token, 0, IV_LENGTH);
		System.arraycopy(encrypted, 0, token, IV_LENGTH, encrypted.length);
		return Base64.encodeBase64URLSafeString(token);
	}

	/**
	 * The text of a string made by encryptString; fails when the string was not made so.
	 */
	public static String decryptString(String token) throws GeneralSecurityException {
		byte[] bytes = Base64.decodeBase64(token);
		if (bytes.length <= IV_LENGTH) {
			throw new GeneralSecurityException("Not an encrypted token");
		}
		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		cipher.init(Cipher.DECRYPT_MODE, KEY, new GCMParameterSpec(TAG_BITS, bytes, 0, IV_LENGTH));
		byte[] text = cipher.doFinal(bytes, IV_LENGTH, bytes.length - IV_LENGTH);
		return new String(text, StandardCharsets.UTF_8);
	}
}
