/*
 * Specimen audit contract that keeps AuditService's queries and adds a detail lookup by specimen
 * id, domain and record id.
 */
package com.taldetec.dx.ionreporter.services;

import com.taldetec.dx.ionreporter.services.util.ValuePair;

import java.util.List;

public interface SpecimenAuditService extends AuditService
{

        public List<ValuePair> getAuditDetails(String specimenId, String domain, String recordId);


}
