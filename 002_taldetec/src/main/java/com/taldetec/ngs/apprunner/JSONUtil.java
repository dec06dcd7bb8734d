package com.taldetec.ngs.apprunner;

import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.io.IOException;

/**
 * JSON reading and writing of plain objects. Objects are mapped by their fields (getters and
 * setters are not consulted), and names the target class lacks are skipped on reading, so a
 * file written from a subclass can be read back into its base class.
 */
public final class JSONUtil {

    private static final ObjectMapper MAPPER = new ObjectMapper()
            .setVisibility(PropertyAccessor.ALL, Visibility.NONE)
            .setVisibility(PropertyAccessor.FIELD, Visibility.ANY)
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .configure(SerializationFeature.INDENT_OUTPUT, true);

    private JSONUtil() {
    }

    public static String writeObjectToString(Object object) throws IOException {
        return MAPPER.writeValueAsString(object);
    }

    public static <T> T getObject(String json, Class<T> type) throws IOException {
        return MAPPER.readValue(json, type);
    }
}
