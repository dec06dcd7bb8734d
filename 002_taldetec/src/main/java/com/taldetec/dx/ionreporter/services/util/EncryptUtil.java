/*
 * Turns serializable objects and strings into ciphertext and back, using a symmetric key built
 * from the raw bytes of a caller's string with the named cipher algorithm. Objects travel as
 * SealedObject instances, and strings travel as Base64 text. Each method falls back to the class
 * default key when the given key is null or empty, so a value made without a key can be read back
 * without one. Every checked crypto or I/O failure is logged and rethrown as RDXException,
 * carrying an encrypt or decrypt error code for objects or for strings.
 */
package com.taldetec.dx.ionreporter.services.util;

import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ngs.common.DxEConstant;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SealedObject;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.bind.DatatypeConverter;

import org.apache.log4j.Logger;

/** 
 * 
 * Description - Contains method for encrypting and decrypting object
 */
public class EncryptUtil {
	/**
	 * Shared by all four methods, so a value encrypted with the fallback key is read back only
	 * through the same fallback in the matching method.
	 */
	private static String defaultKey = "CHANGEME";
	private static final Logger LOGGER = Logger.getLogger(EncryptUtil.class.getName());
	
	/**
	 * @param toEncrypt Object
	 * @param key String
	 * @param algo String
	 * @return sealedObject SealedObject
	 * This method is used to encrypt an object
	 */
	public static SealedObject encryptObject(Object toEncrypt, String key, String algo) {
		LOGGER.info(".......Start of encryptObject method() for Algorithm [" + algo + "]");
		SealedObject sealedObj = null;
		try {
			// A null or zero-length key is replaced before SecretKeySpec is built, which keeps the
			// byte array handed to it non-empty.
			if(null == key || 0 == key.length()) {
				key = defaultKey;
			}
			// The whole byte form of the key is used as the key material, so its length must suit
			// the algorithm: for example with AES a 16-character ASCII key gives 16 bytes and is
			// accepted, while a 10-character key fails at init with InvalidKeyException and is
			// rethrown as RDXException.
			SecretKey secretkey = new SecretKeySpec(key.getBytes(),0, key.getBytes().length, algo);
			Cipher ecipher = Cipher.getInstance(algo);
			ecipher.init(Cipher.ENCRYPT_MODE, secretkey);
			// SealedObject serializes the argument and encrypts the result with the initialised
			// cipher. An argument that is not Serializable fails this cast with
			// ClassCastException, which none of the catches below handle.
			sealedObj = new SealedObject((Serializable) toEncrypt, ecipher);
			LOGGER.info(".......End of encryptObject method().....");
			return sealedObj;
		} catch (NoSuchPaddingException e) {
			LOGGER.error("NoSuchPaddingException  while encrypting Object : "+e.getMessage());
			throw new RDXException(DxEConstant.ImportExportAssayException.ENCRYPTING_OBJECT_EXCEPTION.getValue(),e);
		} catch (NoSuchAlgorithmException e) {
			LOGGER.error("NoSuchAlgorithmException  while encrypting Object : "+e.getMessage());
			throw new RDXException(DxEConstant.ImportExportAssayException.ENCRYPTING_OBJECT_EXCEPTION.getValue(),e);
		} catch (InvalidKeyException e) {
			LOGGER.error("InvalidKeyException  while encrypting Object : "+e.getMessage());
			throw new RDXException(DxEConstant.ImportExportAssayException.ENCRYPTING_OBJECT_EXCEPTION.getValue(),e);
		} catch (IllegalBlockSizeException e) {
			LOGGER.error("IllegalBlockSizeException  while encrypting Object : "+e.getMessage());
			throw new RDXException(DxEConstant.ImportExportAssayException.ENCRYPTING_OBJECT_EXCEPTION.getValue(),e);
		} catch (IOException e) {
			LOGGER.error("IOException  while encrypting Object : "+e.getMessage());
			throw new RDXException(DxEConstant.ImportExportAssayException.ENCRYPTING_OBJECT_EXCEPTION.getValue(),e);
		} 
	}
	
	/**
	 * @param toDecrypt SealedObject
	 * @param key String
	 * @param algo String
	 * @return Object
	 * This method is used to decrypt an encrypted object
	 */
	public static Object decryptObject(SealedObject toDecrypt, String key, String algo) {
		LOGGER.info(".......Start of decryptObject method() for Algorithm [" + algo + "]");
		Object obj = null;
		try {
			if(null == key || 0 == key.length()) {
				key = defaultKey;
			}
			// The key is derived exactly as in encryptObject, so decryption only works with the
			// same key string, or the same empty fallback, and the same algorithm.
			SecretKey secretkey = new SecretKeySpec(key.getBytes(), 0,key.getBytes().length, algo);
			Cipher dcipher = Cipher.getInstance(algo);
			dcipher.init(Cipher.DECRYPT_MODE, secretkey);
			// The object's ciphertext is taken out by sealedContent, decrypted here with doFinal,
			// and the plain bytes are then read back into an object through
			// SerializationUtil.ExportedObjectInputStream.
			obj = new SerializationUtil.ExportedObjectInputStream(new ByteArrayInputStream(
					dcipher.doFinal(sealedContent(toDecrypt)))).readObject();
			LOGGER.info(".......End of decryptObject method().....");
			return obj;
		} catch (NoSuchPaddingException e) {
			LOGGER.error("NoSuchPaddingException  while decrypting Object : "+e.getMessage());
			throw new RDXException(DxEConstant.ImportExportAssayException.DECRYPTING_OBJECT_EXCEPTION.getValue(),e);
		} catch (NoSuchAlgorithmException e) {
			LOGGER.error("NoSuchAlgorithmException  while decrypting Object : "+e.getMessage());
			throw new RDXException(DxEConstant.ImportExportAssayException.DECRYPTING_OBJECT_EXCEPTION.getValue(),e);
		} catch (InvalidKeyException e) {
			LOGGER.error("InvalidKeyException  while decrypting Object : "+e.getMessage());
			throw new RDXException(DxEConstant.ImportExportAssayException.DECRYPTING_OBJECT_EXCEPTION.getValue(),e);
		} catch (ClassNotFoundException e) {
			LOGGER.error("ClassNotFoundException  while decrypting Object : "+e.getMessage());
			throw new RDXException(DxEConstant.ImportExportAssayException.DECRYPTING_OBJECT_EXCEPTION.getValue(),e);
		} catch (IllegalBlockSizeException e) {
			LOGGER.error("IllegalBlockSizeException  while decrypting Object : "+e.getMessage());
			throw new RDXException(DxEConstant.ImportExportAssayException.DECRYPTING_OBJECT_EXCEPTION.getValue(),e);
		} catch (BadPaddingException e) {
			LOGGER.error("BadPaddingException  while decrypting Object : "+e.getMessage());
			throw new RDXException(DxEConstant.ImportExportAssayException.DECRYPTING_OBJECT_EXCEPTION.getValue(),e);
		} catch (IOException e) {
			LOGGER.error("IOException  while decrypting Object : "+e.getMessage());
			throw new RDXException(DxEConstant.ImportExportAssayException.DECRYPTING_OBJECT_EXCEPTION.getValue(),e);
		}
		
	}
	
	/**
	 * @param sealed SealedObject
	 * @return the encrypted content that SealedObject.getObject would read
	 * with no check of its classes: the last byte array of the sealed object's
	 * serial form, as its fields are written by name
	 */
	private static byte[] sealedContent(SealedObject sealed) throws IOException, ClassNotFoundException {
		// The sealed object is written to an in-memory serial form so that it can be read straight
		// back while each nested value is observed.
		ByteArrayOutputStream serialForm = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(serialForm);
		out.writeObject(sealed);
		out.close();
		// A one-slot array is used because the anonymous stream below can only capture an
		// effectively final local, yet it must hand a value back out.
		final byte[][] content = new byte[1][];
		new ObjectInputStream(new ByteArrayInputStream(serialForm.toByteArray())) {
			{
				// resolveObject is called only after this flag is set, and the instance
				// initializer sets it before readObject starts.
				enableResolveObject(true);
			}

			@Override
			protected Object resolveObject(Object obj) {
				// Every byte array met during reading overwrites the slot. A null field is not an
				// instance of byte[] and leaves the slot as it is, so the last non-null array read
				// is what remains.
				if (obj instanceof byte[]) {
					content[0] = (byte[]) obj;
				}
				return obj;
			}
		}.readObject();
		// Holds null if no byte array was met while reading.
		return content[0];
	}

	/**
	 * @param plainText text to encrypt
	 * @param key key, the default key is used when empty
	 * @param algo cipher algorithm
	 * @return Base64 encoded encrypted text
	 * This method is used to encrypt a string, then encode the encrypted string
	 */
	public static String encryptAndEncodeString(String plainText, String key, String algo){
		LOGGER.info(".......Start of encryptAndEncodeString method() for Algorithm [" + algo + "]");
		String encryptedText = null;
		try{
			if(null == key || 0 == key.length()) {
				key = defaultKey;
			}
			SecretKey secretkey = new SecretKeySpec(key.getBytes(),0, key.getBytes().length, algo);
			Cipher cipher = Cipher.getInstance(algo);
			// getBytes here and new String in decryptAndDecodeString both use the platform default
			// charset, so the text round-trips only when both run under the same one. A null
			// plainText throws NullPointerException, which none of the catches below handle.
			byte[] plainTextByte = plainText.getBytes();
			cipher.init(Cipher.ENCRYPT_MODE, secretkey);
			byte[] encryptedByte = cipher.doFinal(plainTextByte);
			// The ciphertext bytes are Base64 encoded so that they can be stored as text: for
			// example 16 encrypted bytes become 24 characters.
			encryptedText = DatatypeConverter.printBase64Binary(encryptedByte);
			LOGGER.info(".......End of encryptAndEncodeString method().....");
		}  catch (NoSuchPaddingException e) {
			LOGGER.error("NoSuchPaddingException  while encrypting String : "+e.getMessage());
			throw new RDXException(DxEConstant.ImportExportAssayException.ENCRYPTING_STRING_EXCEPTION.getValue(),e);
		} catch (NoSuchAlgorithmException e) {
			LOGGER.error("NoSuchAlgorithmException  while encrypting String : "+e.getMessage());
			throw new RDXException(DxEConstant.ImportExportAssayException.ENCRYPTING_STRING_EXCEPTION.getValue(),e);
		} catch (InvalidKeyException e) {
			LOGGER.error("InvalidKeyException  while encrypting String : "+e.getMessage());
			throw new RDXException(DxEConstant.ImportExportAssayException.ENCRYPTING_STRING_EXCEPTION.getValue(),e);
		} catch (IllegalBlockSizeException e) {
			LOGGER.error("IllegalBlockSizeException  while encrypting String : "+e.getMessage());
			throw new RDXException(DxEConstant.ImportExportAssayException.ENCRYPTING_STRING_EXCEPTION.getValue(),e);
		} catch (BadPaddingException e) {
			LOGGER.error("BadPaddingException  while encrypting String : "+e.getMessage());
			throw new RDXException(DxEConstant.ImportExportAssayException.ENCRYPTING_STRING_EXCEPTION.getValue(),e);
		} 
		// Reached only when every step succeeded, since each catch rethrows, so a returned value
		// is never null for a non-null input.
		return encryptedText;
	}
	
	/**
	 * @param encryptedText Base64 encoded encrypted text
	 * @param key key, the default key is used when empty
	 * @param algo cipher algorithm
	 * @return decrypted text
	 * This method is used to decrypt a string which was encrypted by method encryptAndEncodeString(String plainText, String key, String algo)
	 */
	public static String decryptAndDecodeString(String encryptedText, String key, String algo){
		LOGGER.info(".......Start of decryptAndDecodeString method() for Algorithm [" + algo + "]");
		String decryptedText = null;
		try {
			if(null == key || 0 == key.length()) {
				key = defaultKey;
			}
			SecretKey secretkey = new SecretKeySpec(key.getBytes(),0, key.getBytes().length, algo);
			Cipher cipher = Cipher.getInstance(algo);
			// Reverses the Base64 step of encryptAndEncodeString before the ciphertext goes to
			// doFinal.
			byte[] encryptedTextByte = DatatypeConverter.parseBase64Binary(encryptedText);
			cipher.init(Cipher.DECRYPT_MODE, secretkey);
			byte[] decryptedByte = cipher.doFinal(encryptedTextByte);
			// Decodes with the platform default charset, the same one that produced the plain
			// bytes when the text was encrypted.
			decryptedText = new String(decryptedByte);
			LOGGER.info(".......End of decryptAndDecodeString method().....");
		} catch (NoSuchPaddingException e) {
			LOGGER.error("NoSuchPaddingException  while decrypting String : "+e.getMessage());
			throw new RDXException(DxEConstant.ImportExportAssayException.DECRYPTING_STRING_EXCEPTION.getValue(),e);
		} catch (NoSuchAlgorithmException e) {
			LOGGER.error("NoSuchAlgorithmException  while decrypting String : "+e.getMessage());
			throw new RDXException(DxEConstant.ImportExportAssayException.DECRYPTING_STRING_EXCEPTION.getValue(),e);
		} catch (InvalidKeyException e) {
			LOGGER.error("InvalidKeyException  while decrypting String : "+e.getMessage());
			throw new RDXException(DxEConstant.ImportExportAssayException.DECRYPTING_STRING_EXCEPTION.getValue(),e);
		} catch (IllegalBlockSizeException e) {
			LOGGER.error("IllegalBlockSizeException  while decrypting String : "+e.getMessage());
			throw new RDXException(DxEConstant.ImportExportAssayException.DECRYPTING_STRING_EXCEPTION.getValue(),e);
		} catch (BadPaddingException e) {
			LOGGER.error("BadPaddingException  while decrypting String : "+e.getMessage());
			throw new RDXException(DxEConstant.ImportExportAssayException.DECRYPTING_STRING_EXCEPTION.getValue(),e);
		}
		// As in encryptAndEncodeString, this is reached only on success, because every failure
		// path throws.
		return decryptedText;
	}
	
}
