package com.taldetec.dx.ionreporter.services.model;

/**
 * One entry of a controlled vocabulary: its value and the vocabulary (type) it belongs to.
 */
public class VocabularyDetailsDto extends BaseIdentifiable {

    private static final long serialVersionUID = 1L;

    private String value;
    private String type;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
