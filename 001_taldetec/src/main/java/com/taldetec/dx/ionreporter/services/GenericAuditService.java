/*
 * Audit queries across tables: a paged listing for one table name and a filtered, paged search
 * over audit records.
 */
package com.taldetec.dx.ionreporter.services;

import com.taldetec.dx.ionreporter.services.model.GenericAuditDto;
import com.taldetec.dx.ionreporter.util.RDXException;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

public interface GenericAuditService {

        public Iterable<GenericAuditDto> getAllAudits(Pageable pageable, String tablename);

        /**
         * Start and end dates arrive as strings, so parsing and format rules belong to the
         * implementation, and bad input may surface as RDXException.
         */
        public Page<GenericAuditDto> searchAuditRecords(Pageable pageable, String domain, String audit_action_type, String start_date, String end_date, String searchKey) throws RDXException;
}
