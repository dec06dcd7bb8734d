package com.taldetec.dx.ionreporter.services.util;

/**
 * One line of an audit detail: a key, its display name and its value.
 */
public class ValuePair {

    private String key;
    private String name;
    private Object value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
