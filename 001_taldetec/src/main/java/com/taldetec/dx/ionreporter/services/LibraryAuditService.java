/*
 * Library audit contract that does not extend AuditService: it groups GenericAuditDto lists by
 * string key for an id and fetches record details.
 */
package com.taldetec.dx.ionreporter.services;

import com.taldetec.dx.ionreporter.services.model.GenericAuditDto;
import com.taldetec.dx.ionreporter.services.util.ValuePair;

import java.util.List;
import java.util.Map;

public interface LibraryAuditService
{
        public Map<String, List <GenericAuditDto>> getAuditData(String id);

        public List<ValuePair> getAuditDetails(String userId, String recordId, String domain);
}
