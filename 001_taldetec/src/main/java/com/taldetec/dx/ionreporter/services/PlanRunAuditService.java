/*
 * Plan-run audit contract that adds a detail lookup, a paged audit listing by result id, and PDF
 * creation for one result's audit.
 */
package com.taldetec.dx.ionreporter.services;

import com.taldetec.dx.ionreporter.services.model.AuditDto;
import com.taldetec.dx.ionreporter.services.util.ValuePair;

import java.util.List;

import org.springframework.data.domain.Pageable;

public interface PlanRunAuditService extends AuditService
{

        public List<ValuePair> getAuditDetails(String recordId, String domain, String utilityRecord);


        /**
         * Keyed by an Integer resultId, unlike the Serializable id taken by the inherited
         * getAuditData.
         */
        public  Iterable<AuditDto> getAuditByResultId(Pageable pageable, Integer resultId);

				/**
				 * Creates a PDF of the audit for a result id.
				 */
				boolean createPDF(Integer resultId, String dateRange);
}
