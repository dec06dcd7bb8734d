/*
 * Builds a readable audit entry for one specimen revision as a list of label/value pairs.
 * getAuditDetails loads the revision through AuditManager, turns the entity into a JSON tree and
 * adds header pairs such as user, action, sample name, time and reason. For an edit it also loads
 * the previous revision, tags that revision's attribute names with getAttributeDiff, diffs the two
 * trees with Jolt's Diffy, and renders each side through getAllData and formatJson. For an action
 * that is neither edit nor delete, the whole current entity is rendered the same way. Any failure
 * is logged and rethrown as RDXException.
 */
package com.taldetec.dx.ionreporter.services.impl;

import com.bazaarvoice.jolt.Diffy;
import com.bazaarvoice.jolt.JsonUtils;
import com.bazaarvoice.jolt.traversr.SimpleTraversal;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.datatype.hibernate4.Hibernate4Module;
import com.taldetec.dx.ionreporter.services.SpecimenAuditService;
import com.taldetec.dx.ionreporter.services.UtilService;
import com.taldetec.dx.ionreporter.services.util.DateFormater;
import com.taldetec.dx.ionreporter.services.util.ObjectConversionUtil;
import com.taldetec.dx.ionreporter.services.util.ValuePair;
import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ngs.common.AuditActionType;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.dataaccess.audit.AuditData;
import com.taldetec.dx.ngs.dataaccess.spring.api.AuditManager;
import com.taldetec.dx.ngs.entities.RdxSpecimen;
import com.taldetec.dx.ngs.entities.RdxSpecimenCustomAttributeValues;
import com.taldetec.ngs.dataaccess.exception.GRAuditException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service("SpecimenAuditService")
public class SpecimenAuditServiceImpl extends AuditServiceImpl
		implements SpecimenAuditService {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(SpecimenAuditServiceImpl.class.getName());

	/**
	 * Source of the entity snapshots; the same id and revId are read with the flag false for the
	 * current state and true for the state it is compared against.
	 */
	@Autowired
	private AuditManager auditManager;
	
	/**
	 * Consulted for isAssayDev, both here and again inside getAllData, to decide whether patient
	 * fields are shown.
	 */
	@Autowired
	UtilService utilService;
	
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public List<ValuePair> getAuditDetails(String id, String revId,
			String actionType) {
		
		AuditData auditCurrent = null;
		AuditData auditPrevious = null;
		List<ValuePair> outputList = new ArrayList<ValuePair>();
		// FORCE_LAZY_LOADING makes Jackson initialize lazy Hibernate associations while
		// serializing, so nested collections appear in the tree; this needs the open session that
		// the transactional annotation provides.
		Hibernate4Module mod = new Hibernate4Module();
		mod.configure(Hibernate4Module.Feature.FORCE_LAZY_LOADING, true);
		ObjectMapper objectMapper = new ObjectMapper();
		objectMapper.registerModule(mod);
		JsonNode jsonPrevious = null;
		JsonNode jsonCurrent = null;
		RdxSpecimen rdxSpecimenCurrent = null;
		RdxSpecimen rdxSpecimenPrevious = null;
		try{
			boolean isAssayDev = utilService.isAssayDev();
			// A non-numeric id or revId makes parseInt throw, and the generic catch below wraps
			// that in RDXException.
			auditCurrent = auditManager.getEntityAtRevision(RdxSpecimen.class,Integer.parseInt(id), Integer.parseInt(revId), false);
			jsonCurrent = objectMapper.valueToTree(auditCurrent.getEntity());
			LOGGER.debug("Current Json" + JsonUtils.toJsonString(jsonCurrent));
			rdxSpecimenCurrent = ((RdxSpecimen) auditCurrent.getEntity());
			
			if (auditCurrent.getUserLoginId() != null) {
				outputList.add(ObjectConversionUtil.getValuePair(
						"userNameLabel", auditCurrent.getUserLoginId(),
						"User Name"));
			}

			outputList.add(ObjectConversionUtil.getValuePair("dataObjectName",
						"Sample", "Data Object Name"));
		    outputList.add(ObjectConversionUtil.getValuePair("actionPerformed",
						actionType, "Action Performed"));
		    outputList.add(ObjectConversionUtil.getValuePair("sampleNameLabel",rdxSpecimenCurrent.getSpecimenId(), "Sample Name"));

			if (auditCurrent.getRevisionDate() != null) {
				outputList.add(ObjectConversionUtil.getValuePair("timeStamp",
						DateFormater.formatDate_yyyy_MM_dd_HH_mm(auditCurrent
								.getRevisionDate()), "Time Stamp"));
			}
			if(rdxSpecimenCurrent!=null && rdxSpecimenCurrent.getId()!=null){
				outputList.add(ObjectConversionUtil.getValuePair("specimenId",rdxSpecimenCurrent.getId().toString(),"Sample Id"));
			}

			if (auditCurrent.getReason() != null) {
				outputList.add(ObjectConversionUtil.getValuePair("reasonChange",
						auditCurrent.getReason(), "Reason For Change"));
			}
			// A null actionType throws here and ends up wrapped by the generic catch.
			if (actionType.equalsIgnoreCase(AuditActionType.EDIT.getType())) {
				
				// getAttributeDiff must run on the previous entity before it is serialized, so the
				// prefixed attribute names are what Diffy sees.
				auditPrevious = auditManager.getEntityAtRevision(RdxSpecimen.class,Integer.parseInt(id), Integer.parseInt(revId), true);
				getAttributeDiff(((RdxSpecimen) auditPrevious.getEntity()), rdxSpecimenCurrent);
				rdxSpecimenPrevious = ((RdxSpecimen) auditPrevious.getEntity());
				jsonPrevious = objectMapper.valueToTree(auditPrevious.getEntity());
				LOGGER.debug("Previous Json" + JsonUtils.toJsonString(jsonPrevious));
				Diffy diffy = new Diffy();
				// Current is passed as the expected side and previous as the actual side, so
				// result.expected holds the new values and result.actual the old ones; only
				// differing parts remain in each.
				Diffy.Result result = diffy.diff(jsonCurrent, jsonPrevious);
				if (!result.isEmpty()) {
					String diffJson = JsonUtils
							.toJsonString(result.expected);
					String actual = JsonUtils
							.toJsonString(result.actual);


					LOGGER.debug("New Values" + diffJson);
					LOGGER.debug("Old Values" + actual);
					
					if (diffJson != null) {
						// Jackson writes dates as epoch milliseconds by default, so date keys
						// found in the diff are replaced with strings formatted from the entity
						// itself.
						LinkedHashMap<String, Object> linkedHashMapExpected = (LinkedHashMap) result.expected;
						if(linkedHashMapExpected.containsKey("collectionDate")){
							linkedHashMapExpected.remove("collectionDate");
							linkedHashMapExpected.put("collectionDate",DateFormater.formatDate_yyyy_MM_dd(rdxSpecimenCurrent.getCollectionDate()));
						}
						// In assay-dev mode getAllData drops dateOfBirth anyway, so reformatting
						// it would be wasted.
						if (!isAssayDev && linkedHashMapExpected.containsKey("dateOfBirth") && rdxSpecimenCurrent.getDateOfBirth()!=null) {
							linkedHashMapExpected.remove("dateOfBirth");
							linkedHashMapExpected.put("dateOfBirth",DateFormater.formatDate_yyyy_MM_dd(rdxSpecimenCurrent.getDateOfBirth()));
						}
						getAllData(linkedHashMapExpected);
						outputList
								.add(ObjectConversionUtil.getValuePair(
										"NewValue",
										formatJson(linkedHashMapExpected),
										"New Value (s)"));
					}
					if (actual != null) {
						// Same reformatting as for the new values, but taken from the previous
						// entity so the old side shows the old dates.
						LinkedHashMap<String, Object> linkedHashMapActual = (LinkedHashMap) result.actual;
						if(linkedHashMapActual.containsKey("collectionDate")){
							linkedHashMapActual.remove("collectionDate");
							linkedHashMapActual.put("collectionDate",DateFormater.formatDate_yyyy_MM_dd(rdxSpecimenPrevious.getCollectionDate()));
						}
						if (!isAssayDev && linkedHashMapActual.containsKey("dateOfBirth") && rdxSpecimenPrevious.getDateOfBirth()!=null) {
							linkedHashMapActual.remove("dateOfBirth");
							linkedHashMapActual.put("dateOfBirth",DateFormater.formatDate_yyyy_MM_dd(rdxSpecimenPrevious.getDateOfBirth()));
						}
						getAllData(linkedHashMapActual);
						outputList.add(ObjectConversionUtil.getValuePair(
								"OldValue", formatJson(linkedHashMapActual), "Old Value (s)"));
					}
				}
			} else if (actionType.equalsIgnoreCase(AuditActionType.DELETE
					.getType())) {
				// A delete lists only the header pairs; no value listing is added.
				LOGGER.info("Library Deleted, No need to show New Value and Old Value");
			} else if (jsonCurrent != null) {
				// The JsonNode is round-tripped through a JSON string to get a mutable
				// LinkedHashMap that keeps the field order of the tree.
				LinkedHashMap<String, Object> linkedHashMapActual = (LinkedHashMap)JsonUtils.jsonToMap(JsonUtils.toJsonString(jsonCurrent));
				
				if(linkedHashMapActual.containsKey("collectionDate")){
					linkedHashMapActual.remove("collectionDate");
					linkedHashMapActual.put("collectionDate",DateFormater.formatDate_yyyy_MM_dd(rdxSpecimenCurrent.getCollectionDate()));
				}
				if(linkedHashMapActual.containsKey("receiveDate")){
					linkedHashMapActual.remove("receiveDate");
					linkedHashMapActual.put("receiveDate",DateFormater.formatDate_yyyy_MM_dd(rdxSpecimenCurrent.getReceiveDate()));
				}
				
				// updatedOn keeps hours and minutes, unlike the other date fields, which keep only
				// the day.
				if(linkedHashMapActual.containsKey("updatedOn")){
					linkedHashMapActual.remove("updatedOn");
					linkedHashMapActual.put("updatedOn",DateFormater.formatDate_yyyy_MM_dd_HH_mm(rdxSpecimenCurrent.getUpdatedOn()));
				}
				if (!isAssayDev && linkedHashMapActual.containsKey("dateOfBirth") && rdxSpecimenCurrent.getDateOfBirth()!=null) {
					linkedHashMapActual.remove("dateOfBirth");
					linkedHashMapActual.put("dateOfBirth",DateFormater.formatDate_yyyy_MM_dd(rdxSpecimenCurrent.getDateOfBirth()));
				}
				
				getAllData(linkedHashMapActual);
				outputList.add(ObjectConversionUtil.getValuePair("NewValue",
						formatJson(linkedHashMapActual), "New Value (s)"));
			}

			return outputList;
		}
		catch (GRAuditException e) {
			// Both handlers wrap with the same generic code, so callers see one exception type
			// whatever failed.
			LOGGER.error("Error while fetching sample audit", e);
			throw new RDXException(DxEConstant.GenericCodeExcpetion.GENERIC_EXCEPTION.getValue(), e);
		}catch (Exception e) {
		LOGGER.error("Error while fetching sample audit", e);
		throw new RDXException(
				DxEConstant.GenericCodeExcpetion.GENERIC_EXCEPTION
				.getValue(), e);
	}
	}

	/**
	 * Flattens the library prep maps into display keys. The keys are fixed, so when several preps
	 * are present a later prep's value replaces an earlier one; preps of type "A" then "B" leave
	 * "Library Prep" = "B".
	 */
	private Map<String, Object> getLibrarypreps(List list){
			
		Map<String, Object> customAttributes=new LinkedHashMap<String, Object>();
		Iterator<LinkedHashMap> iterator = list.iterator();
		while (iterator.hasNext()) {
			
			Map<String, Object> map = (LinkedHashMap) iterator.next();
			if(map!=null){
				if(map.get("ffpePrepKitBarcode")!=null){
				customAttributes.put("FFPEPrepKitBarcode",map.get("ffpePrepKitBarcode"));
				}
				if(map.get("libraryPrepType")!=null){
					customAttributes.put("Library Prep",map.get("libraryPrepType"));
					}
				if(map.containsKey("rdxLibraries")){
					SimpleTraversal<List> libraryTree = SimpleTraversal.newTraversal("rdxLibraries");
					if (libraryTree != null) {
						// Removing the nested list detaches it from the prep map, and the library
						// names are stored as one string such as "[lib1, lib2]".
						List rdxLibraryList =libraryTree.remove(map);
						if(rdxLibraryList!=null && !isEmpty(rdxLibraryList)){
							List<String> libraryList=getLibrary(rdxLibraryList);
							if(!libraryList.isEmpty()){
								customAttributes.put("LibraryName",Arrays.toString(libraryList.toArray()));
							}
						}
					}
						
				}
				
			}
		}
		
		return customAttributes;
	}
	/**
	 * Each list element is one custom attribute value map whose name sits under
	 * rdxSpecimenAttributes. The "#@" tag added by getAttributeDiff is stripped, so old and new
	 * sides show the same attribute label.
	 */
	private Map<String, Object> getCustomAttributes(List list) {
		LinkedHashMap<String, Object> customAttributes = new LinkedHashMap<String, Object>();
		Iterator<LinkedHashMap> iterator = list.iterator();
		while (iterator.hasNext()) {
			Map<String, Object> map = (LinkedHashMap) iterator.next();
			SimpleTraversal<String> attributeName = SimpleTraversal
					.newTraversal("rdxSpecimenAttributes.attributeName");
			if (map.get("value")!=null && attributeName.get(map)!=null) {
				customAttributes.put(attributeName.get(map).replaceFirst("#@", ""),
						map.get("value"));
			}
			SimpleTraversal
					.newTraversal("rdxSpecimenAttributes.rdxSpecimenAttributedatatypes.datatype");
			SimpleTraversal<String> mandatory = SimpleTraversal
					.newTraversal("rdxSpecimenAttributes.rdxSpecimenAttributedatatypes.isMandatory");
			// "Mandatory" is a single key, so each element with a flag overwrites the value from
			// the one before it.
			if (mandatory.get(map) != null) {
				customAttributes.put("Mandatory", mandatory.get(map));
			}
		}
		return customAttributes;
	}

	/**
	 * Mutates the map in place: nested collections are removed and replaced by flat keys added at
	 * the end, so they print after the plain entity fields.
	 */
	private void getAllData(LinkedHashMap<String, Object> expectedHashMap){
	
		Map<String, Object> mapCustAttribute=null;
		Map<String, Object> mapLibrarypreps=null;
		
		if(expectedHashMap.containsKey("rdxSpecimenCustomAttributeValueses")){
			SimpleTraversal<List> tree = SimpleTraversal.newTraversal("rdxSpecimenCustomAttributeValueses");
			if (tree != null) {
				// The custom attribute list is removed even when empty; an empty list adds nothing
				// back.
				List customAttributeValueses =tree.remove(expectedHashMap);
				if(customAttributeValueses!=null && !customAttributeValueses.isEmpty()) {
			    mapCustAttribute=getCustomAttributes(customAttributeValueses);
				}
			}
		}
		
		// In assay-dev mode the patient-related fields are hidden from both old and new values.
		if(utilService.isAssayDev()){
			expectedHashMap.remove("gender");
			expectedHashMap.remove("patientId");
			expectedHashMap.remove("orderingPhysician");
			expectedHashMap.remove("dateOfBirth");
		}
		

		if(expectedHashMap.containsKey("rdxLibrarypreps")){
			SimpleTraversal<List> libraryTree = SimpleTraversal.newTraversal("rdxLibrarypreps");
			if (libraryTree != null) {
				List rdxLibraryprepsList =libraryTree.remove(expectedHashMap);
				if( rdxLibraryprepsList!=null){
					// A list of only null entries is treated as empty and shown as "Library Prep"
					// = "NA".
					if(!isEmpty(rdxLibraryprepsList)){
						mapLibrarypreps=getLibrarypreps(rdxLibraryprepsList);
					}else{
						expectedHashMap.put("Library Prep","NA");
					}
				}				
			}
			
		}
		
		
		if(mapCustAttribute!=null){
			expectedHashMap.putAll(mapCustAttribute);
		}
		
		if(mapLibrarypreps!=null){
			expectedHashMap.putAll(mapLibrarypreps);
			
		}

	}
	
	/**
	 * Renders each entry as "<title-cased key> = value, ". A null, blank or literal "null" value
	 * prints as NA, so {gender: "F", notes: null} gives the gender part with F followed by the
	 * notes part with NA. The trailing ", " is kept.
	 */
	private String formatJson(LinkedHashMap<String, Object> map) {
		StringBuffer msgNew = new StringBuffer();

		for (Map.Entry<String, Object> entry : map.entrySet()) {
			if(entry.getValue()!=null && StringUtils.isNotBlank(entry.getValue().toString()) && !"null".equalsIgnoreCase(entry.getValue().toString())){
				msgNew.append(ObjectConversionUtil
				.convertToTitleCase(entry.getKey())
				+ " = "
				+ entry.getValue()
				+ ", ");
			}
			else{
				msgNew.append(ObjectConversionUtil
				.convertToTitleCase(entry.getKey())
				+ " =  NA, ");
			}
			
		}

		return msgNew.toString();

	}
	
	/**
	 * Returns true for an empty list and for one holding only nulls, e.g. [null, null]; the first
	 * non-null element returns false at once. Elements are cast to LinkedHashMap, so a non-map
	 * element throws ClassCastException.
	 */
	private boolean isEmpty(List list){
		Iterator<LinkedHashMap> iterator = list.iterator();
		while (iterator.hasNext()) {
			Map<String, Object> map = (LinkedHashMap) iterator.next();
			if(map!=null){
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Collects the libraryName of each library map as a string, skipping null maps and null names;
	 * the result may be empty.
	 */
	private List<String> getLibrary(List list) {
		List<String> customAttributes = new ArrayList<String>();
		Iterator<LinkedHashMap> iterator = list.iterator();
		while (iterator.hasNext()) {
			Map<String, Object> map = (LinkedHashMap) iterator.next();
			if(map!=null && map.get("libraryName")!=null){
				customAttributes.add(map.get("libraryName").toString());
			}
			
		}
		return customAttributes;
	}
	
	// Marks the previous revision's attribute names with "#@" so they differ from the current ones in the diff
	private void getAttributeDiff(RdxSpecimen rdxSpecimenPrevious,
			RdxSpecimen rdxSpecimenCurrent) {
		// A null attribute set would throw here. The renaming changes the loaded attribute objects
		// in place rather than working on copies.
		Set<RdxSpecimenCustomAttributeValues> rdxSpecimenCustomAttributePrevious = rdxSpecimenPrevious.getRdxSpecimenCustomAttributeValueses();
		for (RdxSpecimenCustomAttributeValues rdxSpecimenCustomAttribute : rdxSpecimenCustomAttributePrevious) {
			
			rdxSpecimenCustomAttribute.getRdxSpecimenAttributes().setAttributeName("#@"+rdxSpecimenCustomAttribute.getRdxSpecimenAttributes().getAttributeName());
			
		}
	}

}
