package com.taldetec.dx.ionreporter.services;

import com.taldetec.dx.ionreporter.services.model.AuditDto;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Pageable;

/**
 *
 * Generic abstract service for handling audit.
 * We will extend this for specific audit service like sample / assay audit
 */
public interface AuditService {

        /**
         * Paged form; the Pageable sets which slice of audit rows for this id and domain is
         * returned.
         */
        public Iterable<AuditDto> getAuditData(Pageable pageable, Serializable id, String domain);

        /**
         * Unpaged form; the rows come back grouped under string keys in a map.
         */
        public  Map<String, List<AuditDto>> getAuditData(Serializable id, String domain);
}
