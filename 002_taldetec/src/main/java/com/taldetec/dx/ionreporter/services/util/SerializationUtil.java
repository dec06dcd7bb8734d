/*
 * Writes a single Java object to a file with standard serialization and reads one back. Each
 * checked I/O or class failure is logged and rethrown as an RDXException carrying the
 * import/export serialize or deserialize code. Reading goes through the nested
 * ExportedObjectInputStream, which checks each class named in the stream against the
 * EXPORTED_CLASSES pattern. A class that does not match causes an exception before it is loaded.
 * The two methods share only the logger, and each opens and closes its own streams within the
 * call.
 */
package com.taldetec.dx.ionreporter.services.util;

import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ngs.common.DxEConstant;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * SerializationUtil class serializes objects to and from files
 *
 */
public class SerializationUtil {

	private static final Logger LOGGER = Logger
			.getLogger(SerializationUtil.class.getName());

	/**
	 * The classes an exported object is made of: the project's types, the JDK
	 * values and collections inside them and the sealed object around them.
	 */
	private static final Pattern EXPORTED_CLASSES = Pattern.compile("[BCDFIJSZ]|com\\.taldetec\\..+"
			+ "|java\\.lang\\.(String|Boolean|Character|Number|Byte|Short|Integer|Long|Float|Double|Enum)"
			+ "|java\\.util\\.[\\w$]+|java\\.sql\\.(Date|Time|Timestamp)|javax\\.crypto\\.SealedObject");

	/**
	 * Reads objects of the exported classes only and refuses any other class
	 * before it is loaded.
	 */
	static class ExportedObjectInputStream extends ObjectInputStream {

		/**
		 * The ObjectInputStream constructor reads the stream header at once, so a file that is not
		 * a serialized stream fails here with an IOException.
		 */
		ExportedObjectInputStream(final InputStream in) throws IOException {
			super(in);
		}

		@Override
		protected Class<?> resolveClass(final ObjectStreamClass desc) throws IOException, ClassNotFoundException {
			// Array descriptors are reduced to their element name before matching: leading "["
			// marks, a following "L" and a trailing ";" are stripped. So "[Ljava.lang.String;" is
			// checked as "java.lang.String", and "[[I" is checked as "I", which the primitive type
			// codes accept.
			if (!EXPORTED_CLASSES.matcher(desc.getName().replaceAll("^\\[+L?|;$", "")).matches()) {
				// InvalidClassException is an IOException, so in deserializeObject a refused class
				// ends in the IOException branch, not the ClassNotFoundException one.
				throw new InvalidClassException(desc.getName(), "not a class of an exported object");
			}
			return super.resolveClass(desc);
		}
	}

	/**
	 * private.
	 */
	private SerializationUtil() {
	}

	/**
	 * 
	 * @param fileName
	 * @return Object
	 */
	public static Object deserializeObject(final String fileName) {
		LOGGER.info(".......Start of deserializeObject method() for File ["
				+ fileName + "]");
		ObjectInputStream ois = null;
		Object obj = null;
		try {
			FileInputStream fis = new FileInputStream(fileName);
			ois = new ExportedObjectInputStream(fis);
			// Only the first object in the file is read; any later content is ignored.
			obj = ois.readObject();
			LOGGER.info(".......End of deserializeObject method() for File ["
					+ fileName + "]");
		} catch (FileNotFoundException e) {
			LOGGER.error("FileNotFoundException  while deserializing Object : "
					+ e.getMessage());
			throw new RDXException(
					DxEConstant.ImportExportAssayException.DESERIALIZE_OBJECT_EXCEPTION.getValue(), e);
		} catch (IOException e) {
			LOGGER.error("IOException  while deserializing Object : "
					+ e.getMessage());
			throw new RDXException(
					DxEConstant.ImportExportAssayException.DESERIALIZE_OBJECT_EXCEPTION.getValue(), e);
		} catch (ClassNotFoundException e) {
			LOGGER.error("ClassNotFoundException  while deserializing Object : "
					+ e.getMessage());
			throw new RDXException(
					DxEConstant.ImportExportAssayException.DESERIALIZE_OBJECT_EXCEPTION.getValue(), e);

		} finally {
			// Closing the object stream also closes the file stream under it; a failure while
			// closing is only logged, so it never replaces the returned object or the exception
			// already being thrown.
			try {
				if(null != ois){
					ois.close();
				}
			} catch (IOException e) {
				LOGGER.error("Error", e);
			}
			
		}

		// Returned as a plain Object, so callers must cast to the type they expect.
		return obj;
	}

	/**
	 * 
	 * @param obj
	 * @param fileName
	 */
	public static void serializeObject(final Object obj, final String fileName) {
		LOGGER.info(".......Start of serializeObject method() for File ["
				+ fileName + "]");
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;

		try {
			// FileOutputStream creates the file, or truncates an existing one, before anything is
			// written.
			fos = new FileOutputStream(fileName);
			oos = new ObjectOutputStream(fos);
			// The object and everything it references must be Serializable; otherwise writeObject
			// throws NotSerializableException, an IOException handled below.
			oos.writeObject(obj);
			LOGGER.info(".......End of serializeObject method() for File ["
					+ fileName + "]");
		} catch (FileNotFoundException e) {
			LOGGER.error("FileNotFoundException  while serializing Object : "
					+ e.getMessage());
			throw new RDXException(
					DxEConstant.ImportExportAssayException.SERIALIZE_OBJECT_EXCEPTION.getValue(), e);

		} catch (IOException e) {
			LOGGER.error("IOException  while serializing Object : "
					+ e.getMessage());
			throw new RDXException(
					DxEConstant.ImportExportAssayException.SERIALIZE_OBJECT_EXCEPTION.getValue(), e);

		} finally {
			try {
				// Close failures here are only logged, so the method still returns normally once
				// the object was written.
				if(null != fos){
					fos.close();
				}
				if(null != oos){
					oos.close();
				}
			} catch (IOException e) {
				LOGGER.error("Error", e);
			}
			
		}

	}

}
