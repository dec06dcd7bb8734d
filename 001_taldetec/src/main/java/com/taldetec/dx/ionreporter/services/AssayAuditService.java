/*
 * Assay audit contract that keeps AuditService's paged and grouped audit queries and adds a detail
 * lookup by assay id, domain and record id.
 */
package com.taldetec.dx.ionreporter.services;

import com.taldetec.dx.ionreporter.services.util.ValuePair;

import java.util.List;

public interface AssayAuditService extends AuditService
{

        public List<ValuePair> getAuditDetails(String assayId, String domain, String recordId);


}
