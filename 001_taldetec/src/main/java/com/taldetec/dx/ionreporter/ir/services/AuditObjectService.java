/*
 * Declares access to auditable objects: look one up by name, list all or only the non-silent ones,
 * save reasons from a name-keyed map, and render one object version or a list as PDF, each PDF
 * call returning a String.
 */
package com.taldetec.dx.ionreporter.ir.services;

import com.taldetec.dx.ionreporter.ir.services.model.AuditObjectDto;
import com.taldetec.dx.ionreporter.ir.services.model.PrintAuditDto;
import com.taldetec.dx.ionreporter.services.SecureIRService;

import java.util.List;
import java.util.Map;

public interface AuditObjectService extends SecureIRService {

	AuditObjectDto getAuditableObjectDetails(String objectName);

	List<AuditObjectDto> getAuditableObjectList();

	List<AuditObjectDto> getNonSilentAuditableObjectList();

	boolean addAuditableObjectReason(Map<String, AuditObjectDto> allObjects);

	String getAuditableObjectPDF(String objectName, String objectId, Integer objectVersion, String selectReason);

	String getAuditableObjectListPDF(List<PrintAuditDto> allObjects);

}
