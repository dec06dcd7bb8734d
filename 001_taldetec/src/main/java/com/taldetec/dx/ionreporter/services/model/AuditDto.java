/*
 * Audit record holder for one revision entry, covering revision number, object name, action, user,
 * revision type, entity id, timestamp and name, as plain fields with accessors and no validation.
 */
package com.taldetec.dx.ionreporter.services.model;

public class AuditDto extends BaseIdentifiable {

    /**
     * Primitive, so an audit built without setRevId reports revision 0 rather than null.
     */
    private int revId;
    private String dataObjectName;
    private String actionPerformed;

    private static final long serialVersionUID = 1L;

    private String id;

    private String user;

    private String revType;

    private String entityId;

    /**
     * Kept as text; no date parsing or format check happens here.
     */
    private String timeStamp;

    private String name;

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(final String name) {
        this.name = name;
    }

    /**
     * Overrides the inherited id accessors to use this class's own String field, so reads through
     * the base type return this value, not any id the base class stores.
     */
    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(final String id) {
        this.id = id;
    }

    public String getUser() {
        return user;
    }

    public void setUser(final String user) {
        this.user = user;
    }

    public String getDataObjectName() {
        return dataObjectName;
    }

    public void setDataObjectName(final String dataObjectName) {
        this.dataObjectName = dataObjectName;
    }

    public String getActionPerformed() {
        return actionPerformed;
    }

    public void setActionPerformed(final String actionPerformed) {
        this.actionPerformed = actionPerformed;
    }

    public void setRevId(final int revId) {
        this.revId = revId;
    }

    public int getRevId() {
        return revId;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(final String entityId) {
        this.entityId = entityId;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(final String timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * The accessor name spells Revtype, so bean tools see the property as revtype even though the
     * field is revType.
     */
    public String getRevtype() {
        return revType;
    }

    public void setRevtype(final String revtype) {
        revType = revtype;
    }
}
