/*
 * Instrument audit contract that keeps AuditService's queries and adds a detail lookup by module,
 * table, changed fields and change action.
 */
package com.taldetec.dx.ionreporter.services;

import com.taldetec.dx.ionreporter.services.util.ValuePair;

import java.util.List;

public interface InstrumentsAuditService extends AuditService
{

        public List<ValuePair> getAuditDetails(String module, String table, String changed_fields, String onchangeddataaction);


}
