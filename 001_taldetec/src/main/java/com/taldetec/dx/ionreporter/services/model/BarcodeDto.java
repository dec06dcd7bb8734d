/*
 * Carries one barcode between layers as five independent properties, each with a plain getter and
 * setter and no checks.
 */
package com.taldetec.dx.ionreporter.services.model;

/**
 * A DNA barcode: its id, barcode id text, name, sequence and state.
 */
public class BarcodeDto implements ServiceModel {

    private static final long serialVersionUID = 1L;

    /**
     * The numeric id may be null; idStr holds the barcode id as text, separate from this numeric
     * key.
     */
    private Integer id;
    private String idStr;
    private String name;
    private String sequence;
    private String state;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getIdStr() {
        return idStr;
    }

    public void setIdStr(String idStr) {
        this.idStr = idStr;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSequence() {
        return sequence;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
