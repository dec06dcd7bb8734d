/*
 * Holder pairing a numeric attribute type id with its data type text, on top of what
 * BaseIdentifiable provides; both fields start null and the accessors only read or assign them.
 */
package com.taldetec.dx.ionreporter.services.model;

/**
 *         <p>
 *         Attribute Type model class
 *         </p>
 */
public class AttributeTypeDto extends BaseIdentifiable {

    private static final long serialVersionUID = 1L;

    private Integer attributeTypeID;

    private String dataType;

    public Integer getAttributeTypeID() {
        return attributeTypeID;
    }

    public void setAttributeTypeID(final Integer attributeTypeID) {
        this.attributeTypeID = attributeTypeID;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(final String dataType) {
        this.dataType = dataType;
    }
}
