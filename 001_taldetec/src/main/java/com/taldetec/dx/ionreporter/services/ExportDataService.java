/*
 * Exports specimens by id, or audit rows made of value pairs, for a user id, and returns a string.
 */
package com.taldetec.dx.ionreporter.services;

import com.taldetec.dx.ionreporter.services.util.ValuePair;

import java.util.List;

public interface ExportDataService{

	public String exportSpecimen(List<Integer> ids,String userId);

	public String exportAuditRecord(List<List<ValuePair>> ids,String userId);
}
