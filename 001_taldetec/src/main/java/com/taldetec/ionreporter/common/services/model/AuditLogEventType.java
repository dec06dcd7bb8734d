package com.taldetec.ionreporter.common.services.model;

/**
 * Kinds of audit log events.
 */
public enum AuditLogEventType {
    ADD, MODIFICATION
}
