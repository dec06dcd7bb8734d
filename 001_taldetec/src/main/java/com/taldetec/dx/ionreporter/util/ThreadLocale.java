/*
 * Holds one Context per thread through a static ThreadLocal: code calls set, fills the Context
 * with put, reads lists back with getObjects, then calls unset.
 */
package com.taldetec.dx.ionreporter.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Thread local holder for a per-thread context.
 */
public class ThreadLocale {

    public static final ThreadLocal<Context> userThreadLocal = new ThreadLocal<Context>();

    public static void set(final Context context) {
        userThreadLocal.set(context);
    }

    /**
     * Removing the value keeps a reused pool thread from seeing an earlier task's context.
     */
    public static void unset() {
        userThreadLocal.remove();
    }

    public static Context get() {
        return userThreadLocal.get();
    }

    /**
     * Holds context parameters, grouped by their class.
     */
    public static class Context {

        private Map<Class, List<Object>> contextParams = new HashMap<Class, List<Object>>();

        public Map<Class, List<Object>> getContextParams() {
            return contextParams;
        }

        /**
         * Gives null, not an empty list, for a class never put; keys are exact runtime classes, so
         * subclass instances sit under their own class.
         */
        public List<Object> getObjects(final Class klass) {
            return contextParams.get(klass);
        }

        public void put(final Object object) {
            List<Object> objects = contextParams.get(object.getClass());
            if (objects == null) {
                objects = new ArrayList<Object>();
                contextParams.put(object.getClass(), objects);
            }
            objects.add(object);
        }
    }
}
