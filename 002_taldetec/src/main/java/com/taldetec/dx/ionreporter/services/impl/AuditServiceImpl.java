/*
 * Reads entity revision history through AuditManager and returns it as AuditDto lists, either as
 * one page plus the total revision count or in full under a "content" key. Both public methods
 * share getAuditList, which resolves the entity class from the data object name, fetches the
 * history in a paged or unpaged form, and converts each revision. Audit exceptions are rethrown as
 * RDXException with the generic audit code.
 */
package com.taldetec.dx.ionreporter.services.impl;

import com.taldetec.dx.ionreporter.services.AuditService;
import com.taldetec.dx.ionreporter.services.model.AuditDto;
import com.taldetec.dx.ionreporter.services.util.ObjectConversionUtil;
import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.dataaccess.audit.AuditData;
import com.taldetec.dx.ngs.dataaccess.spring.api.AuditManager;
import com.taldetec.ngs.dataaccess.exception.GRAuditException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Implementation for the audit service
 */
@Service("AuditService")
public class AuditServiceImpl implements AuditService {
    
    @Autowired
    private AuditManager auditManager;
    
    @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
    @Override
    public Iterable<AuditDto> getAuditData(Pageable pageable, Serializable entityId, String dataObjectName) {
        
        // The page content and the total come from separate calls, so the PageImpl total counts
        // every revision of the entity, not just the ones on this page.
        List<AuditDto> dtos = getAuditList(entityId,dataObjectName,pageable);
        int count = 0 ;
		try {
			// The entity class is resolved again here from the data object name, the same way
			// getAuditList resolves it.
			Class entityClass = ObjectConversionUtil.getEntityClass(dataObjectName);
			 count = auditManager.getRevisionCount(entityClass, entityId);
		} catch (GRAuditException e) {
			throw new RDXException(DxEConstant.GenericCodeExcpetion.AUDIT_GENERIC_EXCEPTION.getValue(),e);
		}
    
        return new PageImpl<AuditDto>(dtos, pageable, count);
    }
    
    @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
    @Override
    public Map<String, List<AuditDto>> getAuditData(Serializable entityId, String dataObjectName) {
        
        // The unpaged form returns the whole history in a map under the single key "content".
        Map<String, List<AuditDto>> result = new HashMap<String, List<AuditDto>>();
        List<AuditDto> dtos = getAuditList(entityId,dataObjectName,null);
        result.put("content", dtos);
        return result;
    }
    
    
    @SuppressWarnings("all")
    private List<AuditDto> getAuditList(Serializable entityId, String dataObjectName, Pageable pageable){
    	List<AuditDto> dtos = new ArrayList<>();
        Map<String, Object> parameters = new HashMap<String, Object>();
        try {
            Class entityClass = ObjectConversionUtil.getEntityClass(dataObjectName);
            Map<Integer, AuditData<Object>> map = null;
            if(pageable != null) {
            	// The offset is the page number times the page size; page 2 with size 20 starts at
            	// revision 40.
            	int firstResult = pageable.getPageNumber() * pageable.getPageSize();
            	int pageSize = pageable.getPageSize();
            	parameters.put("pageSize", pageable.getPageSize());
                parameters.put("pageNumber", pageable.getPageNumber());
            	map = auditManager.getEntityHistory(entityClass ,entityId, firstResult, pageSize);
            }else {
            	 // A null pageable loads the entire history of the entity.
            	 map = auditManager.getEntityHistory(entityClass ,entityId);
            }
            // DTOs follow the iteration order of the map returned by the audit manager; entityId
            // must be non-null because its string form is passed to each conversion.
            for(Integer key : map.keySet()) {
            	 AuditData<Object> auditData  = map.get(key);
            	 AuditDto auditdto = ObjectConversionUtil.convertToAuditListObject(entityId.toString(),auditData ,dataObjectName);
            	 dtos.add(auditdto);
            }
        }catch(GRAuditException e) {
    		throw new RDXException(DxEConstant.GenericCodeExcpetion.AUDIT_GENERIC_EXCEPTION.getValue(),e);
    	}
    	
    	return dtos;
    
    }

}
