package com.taldetec.dx.ionreporter.services.model;

/**
 * Names the auditable object an instrument audit entry belongs to.
 */
public class AuditableObjectId implements ServiceModel {

    private static final long serialVersionUID = 1L;
}
