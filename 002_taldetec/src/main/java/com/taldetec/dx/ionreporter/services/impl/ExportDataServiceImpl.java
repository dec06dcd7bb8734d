/*
 * Turns audit records or stored specimens into a grid of strings (header row first, then one row
 * per item) and passes it with a filename to the export helper, returning whatever the helper
 * returns. Each public export method builds its grid with a private populate method. For
 * specimens, the header is built first and every row must then add its cells in the same order.
 * The server mode and the set of custom attribute columns are decided once per export and shared
 * by the header and all rows.
 */
package com.taldetec.dx.ionreporter.services.impl;

import com.taldetec.dx.ionreporter.ir.services.NotesService;
import com.taldetec.dx.ionreporter.ir.services.model.NoteDto;
import com.taldetec.dx.ionreporter.services.ExportDataService;
import com.taldetec.dx.ionreporter.services.UtilService;
import com.taldetec.dx.ionreporter.services.helpers.ExportDataHelper;
import com.taldetec.dx.ionreporter.services.util.DateFormater;
import com.taldetec.dx.ionreporter.services.util.ValuePair;
import com.taldetec.ngs.common.Constants;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.dataaccess.spring.api.SpecimenAttributesDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.SpecimenDAO;
import com.taldetec.dx.ngs.entities.RdxSpecimen;
import com.taldetec.dx.ngs.entities.RdxSpecimenAttributes;
import com.taldetec.dx.ngs.entities.RdxSpecimenCustomAttributeValues;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service("exportDataService")
public class ExportDataServiceImpl implements ExportDataService{
	
	@Autowired
	private ExportDataHelper exportDataHelper;
	
	@Autowired
	private SpecimenDAO rdxSpecimenDAO;
	
	@Autowired
	private NotesService notesService;
	
	@Autowired
	private UtilService utilService;
	
	@Autowired
	private SpecimenAttributesDAO specimenAttributesDAO;
	
	@Override
	public String exportAuditRecord(
			List<List<ValuePair>> auditRecordsList, String filename) {
		
		// The grid takes its column names from the first record only, so every later record is
		// expected to list its pairs in the same order.
		List<List<String>> gridDataList = populateDataListForAuditRecord(auditRecordsList);
		return exportDataHelper.exportDataToXLS(gridDataList, filename);
	}

	@Override
	@Transactional(readOnly=false,propagation=Propagation.REQUIRED)
	public String exportSpecimen(List<Integer> specimenIds, String filename) {
		
		// The specimen load and the grid build run in one transaction, so the note and custom
		// attribute lookups for each specimen happen inside it.
		List<RdxSpecimen> specimenList = rdxSpecimenDAO.getSpecimenList(specimenIds);
		List<List<String>> gridDataList = populateDataListForSpecimen(specimenList);
		return exportDataHelper.exportDataToXLS(gridDataList, filename);
	}
	
	
	/**
	 * Example: records [(User,a),(Action,b)] and [(User,c),(Action,d)] give
	 * [[User,Action],[a,b],[c,d]]. An empty input list gives an empty grid with no header row.
	 */
	private List<List<String>> populateDataListForAuditRecord(List<List<ValuePair>> auditRecordsList){
		
		List<String> headerList = null;
		List<String> rowDataList = null;
		List<List<String>> gridDataList = new ArrayList<List<String>>();
		boolean flagToPopulateHeader = true;
		for(List<ValuePair> auditRecords : auditRecordsList){			
			
			headerList = new ArrayList<String>();
			rowDataList = new ArrayList<String>();	
			for(ValuePair records : auditRecords){
				if(flagToPopulateHeader)
					headerList.add(records.getName());
				// toString is called on every value, so each pair is expected to carry a non-null
				// value.
				rowDataList.add(records.getValue().toString());
			}
			if(flagToPopulateHeader){
				gridDataList.add(headerList);
			}
			gridDataList.add(rowDataList);
			
			// Cleared after the first record, so later records add only a data row.
			flagToPopulateHeader = false;
		}
		return gridDataList;
	}
	
	private List<List<String>> populateDataListForSpecimen(List<RdxSpecimen> specimenList){
		
		List<String> headerList = new ArrayList<String>();
		List<String> customHeaderList = new ArrayList<String>();
		List<String> rowDataList = null;
		List<List<String>> gridDataList = new ArrayList<List<String>>();
		List<NoteDto> noteDtos = new ArrayList<>();
		
		// Read once so the header and every row make the same choice about the patient columns
		// below.
		String serverMode = utilService.getServerMode();
		
		headerList.add(Constants.ExportSpecimenDataHeaderNames.SPECIMENID.getValue());
		// In RUO mode the patient id, ordering physician and date of birth columns are left out.
		// The same check at the row level drops the matching cells.
		if(!DxConstants.APPLICATION_MODE_TYPE.RUO.getValue().equals(serverMode)){
			headerList.add(Constants.ExportSpecimenDataHeaderNames.PATIENTID.getValue());
			headerList.add(Constants.ExportSpecimenDataHeaderNames.ORDERINGPHYSICIAN.getValue());
			headerList.add(Constants.ExportSpecimenDataHeaderNames.DATEOFBIRTH.getValue());
		}
		headerList.add(Constants.ExportSpecimenDataHeaderNames.SPECIMENSOURCE.getValue());
		headerList.add(Constants.ExportSpecimenDataHeaderNames.SPECIMENCONDITION.getValue());
		headerList.add(Constants.ExportSpecimenDataHeaderNames.COLLECTION_DATE.getValue());
		headerList.add(Constants.ExportSpecimenDataHeaderNames.GENDER.getValue());
		headerList.add(Constants.ExportSpecimenDataHeaderNames.NOTES.getValue());
		headerList.add(Constants.ExportSpecimenDataHeaderNames.REFERENCEINTERVAL.getValue());
		headerList.add(Constants.ExportSpecimenDataHeaderNames.SAMPLETYPE.getValue());
		headerList.add(Constants.ExportSpecimenDataHeaderNames.TUMORCELLULARITY.getValue());
		headerList.add(Constants.ExportSpecimenDataHeaderNames.NECROSIS.getValue());
		
		// Custom attribute names become extra columns after the fixed ones. customHeaderList keeps
		// their order so each row can fill them in the same sequence.
		List<RdxSpecimenAttributes> attributes = specimenAttributesDAO.getCustomAndNonObsoluteSpecimenAttributes();
		for(RdxSpecimenAttributes attribute : attributes){
			headerList.add(attribute.getAttributeName());
			customHeaderList.add(attribute.getAttributeName());
		}
		
		gridDataList.add(headerList);
		for(RdxSpecimen specimen : specimenList){
			rowDataList = new ArrayList<String>();
			rowDataList.add(specimen.getSpecimenId());
			
			if(!DxConstants.APPLICATION_MODE_TYPE.RUO.getValue().equals(serverMode)){
				rowDataList.add(specimen.getPatientId());
				rowDataList.add(specimen.getOrderingPhysician());
				rowDataList.add(DateFormater.formatDate_yyyy_MM_dd(specimen.getDateOfBirth()));
			}
			rowDataList.add(specimen.getSpecimenSource());
			rowDataList.add(specimen.getSpecimenCondition());
			rowDataList.add(DateFormater.formatDate_yyyy_MM_dd(specimen.getCollectionDate()));
			rowDataList.add(specimen.getGender());			
			// Notes are fetched only when the specimen's flag is set. Otherwise the cell is empty,
			// which keeps the notes column aligned.
			if(specimen.isNotes()){
				noteDtos = notesService.getNotes(specimen.getId(), RdxSpecimen.class);
				// The countdown puts a newline after every note but the last, so three notes give
				// "n1\nn2\nn3" with no trailing newline.
				int count = noteDtos.size();
				StringBuffer sb = new  StringBuffer();
				for(NoteDto noteDto : noteDtos){
					count--;
					sb.append(noteDto.getMessage());
					if(count!=0){
						sb.append("\n");
					}
					
				}
				rowDataList.add(sb.toString());
			} else {
				rowDataList.add("");
			}
			rowDataList.add(specimen.getReferenceInterval());
			rowDataList.add(specimen.getSampleType());
			// Null numbers become empty cells rather than the text "null".
			rowDataList.add(specimen.getTumorCellularity()!=null ? specimen.getTumorCellularity().toString(): "");
			rowDataList.add(specimen.getNecrosis()!= null ? specimen.getNecrosis().toString(): "");
			
			Set<RdxSpecimenCustomAttributeValues> specimenCustomAttributes = specimen.getRdxSpecimenCustomAttributeValueses();
			// Maps attribute name to value for this specimen only. If two values share an
			// attribute name, the last one read wins.
			Map<String, String> custAttributeMap = new HashMap<String, String>();
			
			for(RdxSpecimenCustomAttributeValues rdxSpecimenCustomAttribute :specimenCustomAttributes){
				custAttributeMap.put(rdxSpecimenCustomAttribute.getRdxSpecimenAttributes().getAttributeName(), rdxSpecimenCustomAttribute.getValue());
			}
			
			// The columns are walked in header order, not in the specimen's set order, so each
			// value lands under its own header whatever order the set yields.
			for(String cust : customHeaderList){
				if(custAttributeMap.containsKey(cust)){
					rowDataList.add(custAttributeMap.get(cust) != null ? custAttributeMap.get(cust): "");
				} else {
					// keep the cell so later columns stay under their headers
					rowDataList.add("");
				}
			}
 			gridDataList.add(rowDataList);
		}
		return gridDataList;
	}


}
