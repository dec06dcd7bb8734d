/*
 * Builds a human-readable audit record for one revision of an assay. getAuditDetails fetches the
 * assay snapshot at the given revision, then again with the lookup flag set to true, which the
 * code treats as the previous state. Both are turned into Jackson trees with lazy associations
 * forced to load. Header label/value pairs come first. Then either the whole current entity is
 * listed (for a create) or the two snapshots are diffed with Jolt Diffy. Before the diff,
 * run-template QC lists are reshaped into keyed threshold maps. Each diff side passes through
 * getAllData/updateTree and formatJson, which reduce nested entities to single display values.
 */
package com.taldetec.dx.ionreporter.services.impl;

import com.bazaarvoice.jolt.Diffy;
import com.bazaarvoice.jolt.JsonUtils;
import com.bazaarvoice.jolt.traversr.SimpleTraversal;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.datatype.hibernate4.Hibernate4Module;
import com.taldetec.dx.ionreporter.services.AssayAuditService;
import com.taldetec.dx.ionreporter.services.util.DateFormater;
import com.taldetec.dx.ionreporter.services.util.ObjectConversionUtil;
import com.taldetec.dx.ionreporter.services.util.ValuePair;
import com.taldetec.dx.ngs.dataaccess.audit.AuditData;
import com.taldetec.dx.ngs.dataaccess.spring.api.AuditManager;
import com.taldetec.dx.ngs.entities.RdxAssay;
import com.taldetec.ngs.dataaccess.exception.GRAuditException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Spring service registered under the bean name "AssayAuditService"; all work happens per call,
 * and no request state is kept in fields.
 */
@Service("AssayAuditService")
public class AssayAuditServiceImpl extends AuditServiceImpl implements AssayAuditService{

	private static final Logger LOGGER = LoggerFactory.getLogger(AssayAuditServiceImpl.class.getName());

	/**
	 * Supplies the revision snapshots; every entity read in this class goes through it.
	 */
	@Autowired
	private AuditManager auditManager;
	
	/**
	 * Runs in a read-only transaction so the forced lazy loading during serialization has a
	 * session to load from. id and revId must parse as integers; if not, the NumberFormatException
	 * is caught below and an empty list is returned. Any failure returns whatever pairs were added
	 * before it.
	 */
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public List<ValuePair> getAuditDetails(String id, String revId, String actionType){

		AuditData auditCurrent=null;
		AuditData auditPrevious=null;
		List<ValuePair>  outputList  =new ArrayList<ValuePair>();
		Hibernate4Module mod = new Hibernate4Module();
		// With this feature on, Jackson initializes lazy Hibernate proxies and serializes their
		// contents instead of leaving them unloaded.
		mod.configure(Hibernate4Module.Feature.FORCE_LAZY_LOADING, true);
		ObjectMapper objectMapper = new ObjectMapper();
		objectMapper.registerModule(mod);
		RdxAssay rdxAssay =null;
		RdxAssay rdxAssayPrevious =null;
		JsonNode jsonPrevious =null;
		JsonNode jsonCurrent =null;
		List previousQcs=null;
		List currentQcs=null;
		try{
			auditCurrent = auditManager.getEntityAtRevision(RdxAssay.class, Integer.parseInt(id), Integer.parseInt(revId), false);
			jsonCurrent=objectMapper.valueToTree(auditCurrent.getEntity());
			auditPrevious = auditManager.getEntityAtRevision(RdxAssay.class, Integer.parseInt(id), Integer.parseInt(revId), true);
			if(auditPrevious!=null){
				jsonPrevious=objectMapper.valueToTree(auditPrevious.getEntity());
			}
			rdxAssay =  (RdxAssay) auditCurrent.getEntity();
			if(auditPrevious!=null){
				rdxAssayPrevious =  (RdxAssay) auditPrevious.getEntity();
			}
			if(auditCurrent.getUserLoginId()!=null){
				outputList.add(ObjectConversionUtil.getValuePair("userNameLabel",auditCurrent.getUserLoginId(),"User Name"));
			}
			// Prefers the current snapshot's name and falls back to the previous snapshot when the
			// current entity or its name is null; the assay id below uses the same fallback.
			if (rdxAssay != null && rdxAssay.getAssayName() !=null) {
				outputList.add(ObjectConversionUtil.getValuePair("assayName",rdxAssay.getAssayName(),"Assay Name"));
			} else if (rdxAssayPrevious != null && rdxAssayPrevious.getAssayName() !=null) {
				outputList.add(ObjectConversionUtil.getValuePair("assayName",rdxAssayPrevious.getAssayName(),"Assay Name"));
			}
			outputList.add(ObjectConversionUtil.getValuePair("dataObjectName","Assay","Data Object Name"));
			outputList.add(ObjectConversionUtil.getValuePair("actionPerformed",actionType,"Action Performed"));
			if(auditCurrent.getRevisionDate()!=null){
				outputList.add(ObjectConversionUtil.getValuePair("timeStamp",DateFormater.formatDate_yyyy_MM_dd_HH_mm(auditCurrent.getRevisionDate()),"Time Stamp"));;
			}
			if (rdxAssay != null && rdxAssay.getId() !=null) {
				outputList.add(ObjectConversionUtil.getValuePair("assayId",rdxAssay.getId().toString(),"AssayId"));
			} else if (rdxAssayPrevious != null && rdxAssayPrevious.getId() !=null) {
				outputList.add(ObjectConversionUtil.getValuePair("assayId",rdxAssayPrevious.getId().toString(),"AssayId"));
			}
			if(auditCurrent.getReason() !=null){
				outputList.add(ObjectConversionUtil.getValuePair("reasonChange",auditCurrent.getReason(),"Reason For Change"));;
			}

			// Any action other than "Create" (case-insensitive) goes to the diff path. A null
			// previous snapshot makes getEntity throw here; the outer catch then leaves only the
			// header pairs.
			if (!"Create".equalsIgnoreCase(actionType)) {
				auditPrevious = auditManager.getEntityAtRevision(RdxAssay.class, Integer.parseInt(id), Integer.parseInt(revId), true);
				jsonPrevious=objectMapper.valueToTree(auditPrevious.getEntity());
				Map<String, Object> previousMap = objectMapper.treeToValue(jsonPrevious, LinkedHashMap.class);
				Map<String, Object> currentMap = objectMapper.treeToValue(jsonCurrent, LinkedHashMap.class);

					// Takes the raw QC list out of both maps so Diffy never compares it by list
					// position; a missing key yields null, which is replaced by an empty list.
					SimpleTraversal<List> tree = SimpleTraversal.newTraversal("rdxRuntemplateqcs");
					if (tree != null) {
						previousQcs = tree.remove(previousMap);
						currentQcs = tree.remove(currentMap);
						if (previousQcs == null) previousQcs = new ArrayList();
						if (currentQcs == null) currentQcs = new ArrayList();
						// sort both QC lists by descending id
						Collections.sort(previousQcs,new Comparator() {
							public int compare(Object obj1,Object obj2) {
								Map emp1=(LinkedHashMap)obj1;
								Map emp2=(LinkedHashMap)obj2;
								if(Integer.parseInt(emp1.get("id").toString())>Integer.parseInt(emp2.get("id").toString()))
								    return -1;
								else if(Integer.parseInt(emp1.get("id").toString())==Integer.parseInt(emp2.get("id").toString()))
								    return 0;
								else
								    return 1;   
							}
						});

						Collections.sort(currentQcs,new Comparator() {
							public int compare(Object obj1,Object obj2) {
								Map emp1=(LinkedHashMap)obj1;
								Map emp2=(LinkedHashMap)obj2;
								if(Integer.parseInt(emp1.get("id").toString())>Integer.parseInt(emp2.get("id").toString()))
								    return -1;
								else if(Integer.parseInt(emp1.get("id").toString())==Integer.parseInt(emp2.get("id").toString()))
								    return 0;
								else
								    return 1;   
							}
						});
					}
					LOGGER.debug("Previous Runtemplateqcs "+JsonUtils.toJsonString(previousMap));
					LOGGER.debug("Current  Runtemplateqcs"+JsonUtils.toJsonString(currentMap));
	
					
					Map<String,Object> currentQCMap=new HashMap<>();

					Map<String,Object> previousQCMap=new HashMap<>();

					// Each QC becomes one entry keyed "displayValue(qcName)" with its threshold.
					// For example, displayValue "Min" with qcName "Coverage" and threshold 20
					// gives "Min(Coverage)" -> 20. Because of the descending sort, when two QCs
					// share a key, the lower id is put last and wins.
					try {
						for(int i=0;i<currentQcs.size();i++) {
							Map<String,Object> currentQC=(Map<String,Object>) currentQcs.get(i);
							Map<String,Object> rdxQcType=(Map<String,Object>) currentQC.get("rdxQctype");
							Map<String,Object> rdxAllowedQcTypes=(Map<String,Object>) rdxQcType.get("rdxAllowedQcTypes");
							currentQCMap.put(rdxAllowedQcTypes.get("displayValue")+"("+rdxQcType.get("qcName")+")", currentQC.get("threshold"));
							
						}
						for(int i=0;i<previousQcs.size();i++) {
							Map<String,Object> currentQC=(Map<String,Object>) previousQcs.get(i);
							Map<String,Object> rdxQcType=(Map<String,Object>) currentQC.get("rdxQctype");
							Map<String,Object> rdxAllowedQcTypes=(Map<String,Object>) rdxQcType.get("rdxAllowedQcTypes");
							previousQCMap.put(rdxAllowedQcTypes.get("displayValue")+"("+rdxQcType.get("qcName")+")", currentQC.get("threshold"));
							
						}
					} catch (Throwable e) {
						LOGGER.info("Something went wrong with QC map creation for difference:"+e.getMessage());
					}
					
					// Keyed maps let Diffy report a changed threshold per QC identity rather than
					// per list slot.
					previousMap.put("templateQcs", previousQCMap);
					currentMap.put("templateQcs", currentQCMap);
					
					Diffy diffy=new Diffy();
					Diffy.Result result =null;
					// Diffy treats its first argument as expected and its second as actual. So
					// result.expected holds the differing current (new) values and result.actual
					// the differing previous (old) values.
					result = diffy.diff(currentMap, previousMap);
					String diffJson=null;
					String actual=null;
					// An empty result means the snapshots match after reshaping, and no New/Old
					// Value pairs are added.
					if (!result.isEmpty()) {
						 diffJson = JsonUtils.toJsonString(result.expected);
						 actual = JsonUtils.toJsonString(result.actual);
						LOGGER.error("New Values"+ diffJson);
						LOGGER.error("Old Values" + actual);
						if (diffJson != null){
							// The cast requires the difference to be a map; anything else throws
							// ClassCastException, caught by the outer handler.
							Map<String,Object> linkedHashMapExpected = (LinkedHashMap<String,Object>) result.expected;
							getAllData(linkedHashMapExpected);
							outputList.add(ObjectConversionUtil.getValuePair("NewValue",formatJson(linkedHashMapExpected),"New Value (s)"));
						}
						if (actual != null){
							Map<String,Object> linkedHashMapActual = (LinkedHashMap<String,Object>) result.actual;
							getAllData(linkedHashMapActual);
							outputList.add(ObjectConversionUtil.getValuePair("OldValue",formatJson(linkedHashMapActual),"Old Value (s)"));
						}

					}

			} else if (jsonCurrent != null){

				// Round-trips the tree through a JSON string to get a plain mutable map that
				// getAllData can edit in place.
				String jsonString=JsonUtils.toJsonString(jsonCurrent);
				Map<String,Object> linkedHashMapActual = JsonUtils.jsonToMap(jsonString);
				getAllData(linkedHashMapActual);
				outputList.add(ObjectConversionUtil.getValuePair("NewValue",formatJson(linkedHashMapActual),"New Value (s)"));
			}
		}catch (GRAuditException e) {
			LOGGER.error("ERROR",e);
		}
		catch (Exception e){
			LOGGER.error("ERROR",e);		
		}
		return outputList;
	}

	/**
	 * Replaces each known nested entity with one scalar under a display name and drops
	 * rdxTemplateinternalcontrols. For example, {"rdxKitinfoByChipkitId":{"name":"K1",...}}
	 * becomes {"Chipkit":"K1"}. Entities absent from the map contribute nothing.
	 */
	private void getAllData( Map<String, Object> expectedHashMap){
		Map<String, Object> masterHashMap = new LinkedHashMap<String, Object>();
		
		updateTree("State", "State", expectedHashMap, masterHashMap, "value");
		updateTree("rdxKitinfoByTemplatekitId", "Templatekit", expectedHashMap, masterHashMap, "name");

		updateTree("rdxKitinfoBySequencingkitId", "Sequencingkit", expectedHashMap, masterHashMap, "name");

		updateTree("rdxKitinfoByBarcodingkitId", "Barcodingkit", expectedHashMap, masterHashMap, "name");

		updateTree("rdxKitinfoByLibrarykitId", "Librarykit", expectedHashMap, masterHashMap, "name");

		updateTree("rdxKitinfoByChipkitId", "Chipkit", expectedHashMap, masterHashMap, "name");

		updateTree("rdxKitinfoByExtractionKitId", "ExtractionKit", expectedHashMap, masterHashMap, "name");
		
		updateTree("ir40ReferencefileByHotspotfile", "Hotspots", expectedHashMap, masterHashMap, "name");

		updateTree("ir40ReferencefileByRegionfile", "Panel", expectedHashMap, masterHashMap, "name");
		
		updateTree("ir40ReferencefileByFusionRefFile", "FusionRef", expectedHashMap, masterHashMap, "name");
		
		updateTree("ir40ReferencefileByFusionBedFile", "FusionBed", expectedHashMap, masterHashMap, "name");
		

		SimpleTraversal<List> 	templateinternalcontrols = SimpleTraversal.newTraversal("rdxTemplateinternalcontrols");
		if(templateinternalcontrols!=null){
			templateinternalcontrols.remove(expectedHashMap);
		}
		// Collected values are added only after every removal. Keys new to the LinkedHashMap
		// therefore appear after the remaining fields in the formatted output. "State" is removed
		// and re-added, so it also moves to the end.
		expectedHashMap.putAll(masterHashMap);
	}
	/**
	 * Renders each entry as "Title Case Key = value, ". A null value, a blank value or the text
	 * "null" shows as NA. Nested maps print through toString, the trailing ", " is kept, and an
	 * empty map yields "".
	 */
	private String formatJson(Map<String, Object> map){
		StringBuffer  msgNew  = new StringBuffer ();
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			if (entry.getValue() != null && StringUtils.isNotBlank(entry.getValue().toString()) && !"null".equalsIgnoreCase(entry.getValue().toString())) {
				msgNew.append(ObjectConversionUtil.convertToTitleCase(entry.getKey()) + " = " + entry.getValue() + ", ");
			} else {
				msgNew.append(ObjectConversionUtil.convertToTitleCase(entry.getKey()) + " =  NA, ");
			}
		}
		return msgNew.toString();

	}

	/**
	 * Removes the entity node from the map and, if it holds the given
	 * field, stores that value in the master map under the reporting name.
	 *
	 * @param entityNodeName
	 * @param reportingNodeName
	 * @param expectedHashMap
	 * @param masterHashMap
	 * @param nodeName
	 */
	@SuppressWarnings("rawtypes")
	private void updateTree(String entityNodeName, String reportingNodeName,  Map<String, Object> expectedHashMap, Map<String, Object> masterHashMap,
			String nodeName){
		SimpleTraversal<Map> tree = null;
		// A single-key path, so remove works only on a top-level key of the map.
		tree = SimpleTraversal.newTraversal(entityNodeName);
		if (tree != null) {
			// we will get a reference to the removed node so we can
			// play with it.
			Map node = tree.remove(expectedHashMap);	
			// A node lacking the field, or holding null there, is still removed, so that entity
			// disappears from the output entirely.
			if (node != null && node.get(nodeName) !=null) {
				masterHashMap.put(reportingNodeName,node.get(nodeName));
			}
		}
	}
}
