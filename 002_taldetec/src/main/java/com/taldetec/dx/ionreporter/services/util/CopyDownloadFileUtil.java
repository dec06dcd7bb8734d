/*
 * Loads copyDownloadFile.json from the classpath once the bean is built and exposes it as a map
 * from JSON member name to a list of CopyDownloadFileDetails. readDownloadJsonFile parses the
 * file, and readJson walks it recursively to fill cacheMapForDownloadFiles. getFilesDetails
 * returns that map, and Spring caches the result in filesCacheMap under the method name, so every
 * caller shares one entry.
 */
package com.taldetec.dx.ionreporter.services.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.PostConstruct;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Component;

@Component("copyDownloadFileUtil")
public class CopyDownloadFileUtil {

	@Autowired
	private static final Logger LOGGER = Logger.getLogger(CopyDownloadFileUtil.class.getName());

	/**
	 * Filled only at startup by readJson; a key met later in the file replaces an earlier one with
	 * the same name.
	 */
	private Map<String, List<CopyDownloadFileDetails>> cacheMapForDownloadFiles = new HashMap<>();

	// this method only doing caching
	@Cacheable(value = "filesCacheMap", key = "#root.methodName")
	public Map<String, List<CopyDownloadFileDetails>> getFilesDetails() {
		LOGGER.info("Cache copy download file details to map");
		return this.cacheMapForDownloadFiles;
	}

	@PostConstruct
	public void readDownloadJsonFile() {

		LOGGER.info("Read copy download json file");
		JsonReader jsonReader = new JsonReader(new InputStreamReader(
				getClass().getClassLoader().getResourceAsStream("copyDownloadFile.json")));
		JsonParser jsonParser = new JsonParser();

		JsonElement jsonElement = jsonParser.parse(jsonReader);
		String key = null;
		readJson(jsonElement, key);
		getFilesDetails();
	}

	/**
	 * Objects are walked member by member, passing each member's name down the recursion. An array
	 * is read as a list of CopyDownloadFileDetails and stored under the name of the member holding
	 * it, however deeply nested, so the file is flattened to one level: {"a":{"b":[x,y]}} yields
	 * key b with two entries. Primitives and nulls are ignored, and a top-level array has no key,
	 * so it is dropped.
	 */
	private void readJson(JsonElement jsonElement, String key) {

		if (jsonElement.isJsonObject()) {
			Set<Map.Entry<String, JsonElement>> ens = ((JsonObject) jsonElement).entrySet();
			if (ens != null) {
				for (Map.Entry<String, JsonElement> en : ens) {
					readJson(en.getValue(), en.getKey());

				}
			}

		} else if (jsonElement.isJsonArray()) {
			JsonArray jarr = jsonElement.getAsJsonArray();

			List<CopyDownloadFileDetails> fileDetails = new ArrayList<>();
			for (JsonElement je : jarr) {
				Gson gson = new Gson();
				CopyDownloadFileDetails details = gson.fromJson(je, CopyDownloadFileDetails.class);
				fileDetails.add(details);
			}
			if (null != key) {
				cacheMapForDownloadFiles.put(key, fileDetails);
			}
		}

	}

}
