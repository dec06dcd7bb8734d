package com.taldetec.ngs.decisionsupport;

import java.io.InputStream;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

import com.mongodb.DB;
import com.mongodb.MongoClient;
import com.mongodb.ServerAddress;

/**
 * The engine's connection to MongoDB and its value formatting. Host and port are the settings
 * mongo.host and mongo.port: a system property of that name wins over the program's settings file
 * taldetec.properties on the class path; without either, 127.0.0.1:27017.
 */
public final class DBUtil {

	private static final Logger LOGGER = Logger.getLogger(DBUtil.class);
	private static final String SETTINGS_FILE = "taldetec.properties";

	private static MongoClient client;

	private DBUtil() {
	}

	static synchronized MongoClient getClient() {
		if (client == null) {
			Properties settings = new Properties();
			try {
				InputStream in = DBUtil.class.getClassLoader().getResourceAsStream(SETTINGS_FILE);
				if (in != null) {
					try {
						settings.load(in);
					} finally {
						in.close();
					}
				}
			} catch (Exception e) {
				LOGGER.warn("Could not read " + SETTINGS_FILE, e);
			}
			String host = System.getProperty("mongo.host", settings.getProperty("mongo.host", "127.0.0.1"));
			int port = Integer.parseInt(System.getProperty("mongo.port", settings.getProperty("mongo.port", "27017")).trim());
			try {
				client = new MongoClient(new ServerAddress(host.trim(), port));
			} catch (UnknownHostException e) {
				throw new IllegalStateException("Unknown MongoDB host " + host, e);
			}
			LOGGER.info("Variant store at " + host + ":" + port);
		}
		return client;
	}

	static DB getDB(String dbName) {
		return getClient().getDB(dbName);
	}

	public static boolean doesTableExist(String dbName, String tableName) {
		return getDB(dbName).collectionExists(tableName);
	}

	/** A stored value as text: null stays null, lists are joined with ",". */
	public static String formatObject(Object value) {
		if (value == null) {
			return null;
		}
		if (value instanceof Collection || value instanceof Object[]) {
			List<String> parts = new ArrayList<String>();
			for (Object o : SimpleExpression.asList(value)) {
				parts.add(formatObject(o));
			}
			return StringUtils.join(parts, ',');
		}
		return String.valueOf(value);
	}
}
