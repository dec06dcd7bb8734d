/*
 * Library batch audit contract that keeps AuditService's queries and adds a detail lookup by page
 * id, domain, record id and recordTyoe.
 */
package com.taldetec.dx.ionreporter.services;

import com.taldetec.dx.ionreporter.services.util.ValuePair;

import java.util.List;

public interface LibraryBatchAuditService extends AuditService
{

        public List<ValuePair> getAuditDetails(String pageId, String domain, String recordId, String recordTyoe);


}
