package com.taldetec.dx.ionreporter.services.util;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.annotation.PostConstruct;

import org.springframework.stereotype.Component;

/**
 * Holds the text settings read by key at run time: the e-mail templates (email.properties), the
 * search-engine filter mapping (search.properties) and the instrument log file name
 * (instrumentlog.properties), all loaded once from the classpath.
 */
@Component("propertyLoader")
public class PropertyLoader {

	private static final String[] LOCATIONS = { "email.properties", "search.properties",
			"instrumentlog.properties" };

	private final Properties properties = new Properties();

	@PostConstruct
	public void load() throws IOException {
		for (String location : LOCATIONS) {
			InputStream in = PropertyLoader.class.getClassLoader().getResourceAsStream(location);
			if (in == null) {
				throw new FileNotFoundException("classpath:" + location);
			}
			try {
				properties.load(in);
			} finally {
				in.close();
			}
		}
	}

	public Properties getProperties() {
		return properties;
	}

	/**
	 * Sets the given keys over the loaded ones; keys not given keep their values.
	 */
	public void setProperties(Properties changed) {
		properties.putAll(changed);
	}
}
