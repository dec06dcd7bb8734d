/*
 * Writes one Java-serialized object to a named file and reads one back, for use around assay
 * import and export. Each open, read or write failure is logged and rethrown as an RDXException,
 * with the serialize or deserialize error code and the original exception as its cause. Stream
 * close failures are only logged, so they never replace the object already read or an exception
 * already being thrown.
 */
package com.taldetec.dx.ionreporter.services.util;

import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ngs.common.DxEConstant;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.apache.log4j.Logger;

/**
 * SerializationUtil class serializes objects to and from files
 *
 */
public class SerializationUtil {

	private static final Logger LOGGER = Logger
			.getLogger(SerializationUtil.class.getName());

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
			ois = new ObjectInputStream(fis);
			// Only the first object in the file is read; anything after it is ignored.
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
			// The object stream is closed only when it was created.
			try {
				if(null != ois){
					ois.close();
				}
			} catch (IOException e) {
				LOGGER.error("Error", e);
			}
			
		}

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
			// FileOutputStream creates the file, or truncates an existing one, so each call
			// replaces any earlier content.
			fos = new FileOutputStream(fileName);
			oos = new ObjectOutputStream(fos);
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
			// An error while closing is logged and does not reach the caller, so a completed
			// writeObject still counts as success.
			try {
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
