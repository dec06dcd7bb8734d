/*
 * User audit contract that keeps AuditService's queries and adds a detail lookup by user id,
 * record and record id.
 */
package com.taldetec.dx.ionreporter.services;

import com.taldetec.dx.ionreporter.services.util.ValuePair;

import java.util.List;

public interface UserAuditService extends AuditService
{

        public List<ValuePair> getAuditDetails(String userId, String record, String recordId);

}
