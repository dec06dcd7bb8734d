package com.taldetec.dx.ionreporter.services.util;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.datatype.hibernate4.Hibernate4Module;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.taldetec.dx.ionreporter.ir.services.AssayCnvBaselineDto;
import com.taldetec.dx.ionreporter.ir.services.model.AnalysisDto;
import com.taldetec.dx.ionreporter.ir.services.model.AssayDto;
import com.taldetec.dx.ionreporter.ir.services.model.EvaluationQCDto;
import com.taldetec.dx.ionreporter.ir.services.model.HotspotDto;
import com.taldetec.dx.ionreporter.ir.services.model.NameValueDto;
import com.taldetec.dx.ionreporter.ir.services.model.PgmDetailDto;
import com.taldetec.dx.ionreporter.ir.services.model.ReferenceFileDto;
import com.taldetec.dx.ionreporter.ir.services.model.SpecimenAttributeDto;
import com.taldetec.dx.ionreporter.ir.services.model.VariantDetectionDto;
import com.taldetec.dx.ionreporter.services.comparators.ReferenceFileComparator;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.dataaccess.audit.AuditData;
import com.taldetec.dx.ngs.entities.RdxAssay;
import com.taldetec.dx.ngs.entities.RdxAssaySavedParameters;
import com.taldetec.dx.ngs.entities.RdxAssayparameters;
import com.taldetec.dx.ngs.entities.RdxCnvBaseline;
import com.taldetec.dx.ngs.entities.RdxExperiment;
import com.taldetec.dx.ngs.entities.RdxExperimentLibraryprep;
import com.taldetec.dx.ngs.entities.RdxExperimentchips;
import com.taldetec.dx.ngs.entities.RdxExperimentkit;
import com.taldetec.dx.ngs.entities.RdxGlobalconfigaudit;
import com.taldetec.dx.ngs.entities.RdxLibraryBatch;
import com.taldetec.dx.ngs.entities.RdxQctype;
import com.taldetec.dx.ngs.entities.RdxResults;
import com.taldetec.dx.ngs.entities.RdxRig;
import com.taldetec.dx.ngs.entities.RdxRigresults;
import com.taldetec.dx.ngs.entities.RdxSpecimen;
import com.taldetec.dx.ngs.entities.RdxSpecimenAttributes;
import com.taldetec.dx.ngs.entities.RdxSpecimenCustomAttributeValues;
import com.taldetec.ngs.mgc.entities.User;
import com.taldetec.ngs.ver.entities.Analysis;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.apache.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

/**
 * Conversion helpers that build DTOs from entities, audit data and JSON, together with
 * sorting and lookup helpers for pageable queries.
 */
public class ObjectConversionUtil {

    private static final Logger LOGGER = Logger.getLogger(ObjectConversionUtil.class);

    public static String[] getJson(final String json) {
		final StringBuffer oldvalue=new StringBuffer();
		final StringBuffer newvalue=new StringBuffer();
		final Type listType =new TypeToken<HashMap<String,String>>(){}.getType();
		final HashMap<String,String> map=new Gson().fromJson(json, listType);
		// Each side is built as ",<dataobjectid>=<value>" with a leading comma, so callers can
		// concatenate several results. For example,
		// {"dataobjectid":"name","newvalue":"B","oldvalue":"A"} gives {",name=B", ",name=A"}. A
		// missing id appears as the text "null".
		newvalue.append(","+map.get("dataobjectid")+"="+replaceEmptyString(map.get("newvalue")));
		oldvalue.append(","+map.get("dataobjectid")+"="+replaceEmptyString(map.get("oldvalue")));
		// Index 0 holds the new value and index 1 the old value; callers depend on this order.
		String str[]=new String[2];
		str[0]=newvalue.toString();
		str[1]=oldvalue.toString();
		return str;
	}

    /**
     * Maps UI sort property names to audit entity field names. Any name not listed is returned
     * unchanged, so new sortable columns need a case here only when the two names differ. A null
     * argument makes the switch throw NullPointerException.
     */
    public static  String mapToDBfield(String orderProperty){
        switch (orderProperty) {
            case "timeStamp":
                orderProperty="timestamp";
                break;
            case "actionPerformed":
                orderProperty="entityType";
                break;
            case "dataObjectName":
                orderProperty="entityName";
                break;
            case "user":
                orderProperty="actor";
                break;
        }
        return orderProperty;
    }

    /**
     * Method to get order property from pageable
     *
     * @param pageable
     * @return
     */
    public static String getOrderProperty(final Pageable pageable) {
        // Only the first sort order is read. A Sort that is non-null but has no orders makes
        // iterator().next() throw NoSuchElementException.
        if (pageable.getSort()!=null) {
            final Iterator<Sort.Order> iterator = pageable.getSort().iterator();
            // Sort direction is read from this same first order in getOrderDirection, so the
            // property and the direction always describe one order.
            final Sort.Order order = iterator.next();

             return mapToDBfield(order.getProperty());
        }
        return null;
    }

	/**
	 * Method to get order direction from pageable
	 * 
	 * @param pageable
	 * @return
	 */
	public static Sort.Direction getOrderDirection(final Pageable pageable) {
        if (pageable.getSort()!=null) {
		final Iterator<Sort.Order> iterator = pageable.getSort().iterator();
		final Sort.Order order = iterator.next();
		return order.getDirection();
        }
        return null;
	}


    public static Class<?>  getEntityClass(final String name){
        // The lookup is case-insensitive because the name is lowercased first. An unknown name
        // returns null and a null name throws.
        switch (name.toLowerCase()) {
            case "sample":
                return RdxSpecimen.class;
            case "library":
                return RdxLibraryBatch.class;
            case "user":
                return User.class;
            case "planned runs":
                return RdxExperiment.class;
            case "assay":
                return RdxAssay.class;
            case "system setup":
                return RdxGlobalconfigaudit.class;
        }
        return null;
    }

    public static JsonNode getJsonObject(final AuditData auditData){
        final Hibernate4Module mod = new Hibernate4Module();
        // Forces lazy Hibernate associations to load during serialization, so the tree holds real
        // data instead of proxies. This needs an open session and may run extra queries.
        mod.configure(Hibernate4Module.Feature.FORCE_LAZY_LOADING, true);

        final com.fasterxml.jackson.databind.ObjectMapper objectMapper = new com.fasterxml.jackson.databind.ObjectMapper();
        objectMapper.registerModule(mod);
        return objectMapper.valueToTree(auditData.getEntity());
    }

    /**
     * Method to build the audit detail entries of an audit record
     *
     * @param auditData
     * @param dataObjectName
     * @param actionType
     * @return
     */
    public static List<ValuePair> populateAuditDetails(final AuditData auditData, final String dataObjectName,
                                                       final String actionType) {
        final List<ValuePair> outputList = new ArrayList<ValuePair>();
        // Only the user, timestamp and reason entries are optional; the data object name and
        // action entries are always added, even when null. The entry order here is the display
        // order.
        if(auditData.getUserLoginId() != null){
        outputList.add(getValuePair("user", auditData.getUserLoginId(), "User"));
        }
        outputList.add(getValuePair("dataObjectName", dataObjectName, "Data Object Name"));
        outputList.add(getValuePair("actionPerformed", actionType, "Action Performed"));
        if(auditData.getRevisionDate() != null){
            outputList.add(getValuePair("timeStamp", DateFormater.formatDate_yyyy_MM_dd_HH_mm(auditData.getRevisionDate()),
                    "Time Stamp"));
        }
        if(auditData.getReason() != null){
        outputList.add(getValuePair("reasonChange", auditData.getReason(), "Reason For Change"));

        }

        return outputList;
    }




    
    /**
	 * This method converting the RdxQcType object to EvaluationQCDto
	 * @param rdxQctype
	 * @return
	 */
	public static EvaluationQCDto convertToEvaluationQCDTO(RdxQctype rdxQctype) {

		EvaluationQCDto evaluationQCDto =  new EvaluationQCDto();
		evaluationQCDto.setId(rdxQctype.getId());
		evaluationQCDto.setDataType(rdxQctype.getDataType());
		// The threshold is converted to text and everything from the first '.' onward is dropped,
		// so 12.9 becomes "12". A null threshold becomes "null", which has no dot and passes
		// through as is.
		evaluationQCDto.setDefaultThreshold(removeCharFromDecimel(String.valueOf(rdxQctype.getDefaultThreshold())));
		evaluationQCDto.setDescription(rdxQctype.getDescription());
		evaluationQCDto.setMaxThreshold(rdxQctype.getMaxThreshold());
		evaluationQCDto.setMinThreshold(rdxQctype.getMinThreshold());
		evaluationQCDto.setQcName(rdxQctype.getQcName());
		// A missing allowed-state or allowed-QC-type relation throws NullPointerException here.
		evaluationQCDto.setState(rdxQctype.getRdxAllowedState().getValue());
		evaluationQCDto.setType(rdxQctype.getRdxAllowedQcTypes().getValue());
		evaluationQCDto.setUniqueName(rdxQctype.getUniqueName());
		return evaluationQCDto;
	}

    /**
     * Truncates rather than rounds: "7.99" becomes "7". A null or empty string is returned
     * unchanged.
     */
    private static String removeCharFromDecimel(String value){
    	
    	if(null !=value && value.length() >0){
    		if(value.contains(".")){
    			value = value.substring(0, value.indexOf('.'));
    		}
    	}
    	
    	return value;
    }
    /**
     * Convert to assay CNV baseline dto.
     *
     * @param rdxAssay                  the rdx assay
     * @param defaultPercentCellularity the default percent cellularity
     * @return the assay CNV baseline dto
     */
    public static AssayCnvBaselineDto convertToAssayCnvBaselineDto(RdxAssay rdxAssay, String defaultPercentCellularity) {
        AssayCnvBaselineDto assayCnvBaselineDto = new AssayCnvBaselineDto();
        // CNV runs only when a baseline with an id is linked. The cellularity flag is set to true
        // only when the assay carries its own percentage; otherwise the given default is shown.
        if(null != rdxAssay.getRdxCnvBaseline() &&  null != rdxAssay.getRdxCnvBaseline().getId()){
        	assayCnvBaselineDto.setRunCnvAlgo(true);
        	assayCnvBaselineDto.setCnvBaselineId(rdxAssay.getRdxCnvBaseline().getId());
        	assayCnvBaselineDto.setCnvBaselineName(rdxAssay.getRdxCnvBaseline().getDisplayName());
        	assayCnvBaselineDto.setCnvBaselineUniqueName(rdxAssay.getRdxCnvBaseline().getName());
        	if(null != rdxAssay.getPercentCellularity()){
        		// intValue() drops any fractional part of the stored percentage.
        		assayCnvBaselineDto.setPercentCellularity(String.valueOf(rdxAssay.getPercentCellularity().intValue()));
        		assayCnvBaselineDto.setCellularityFlag(true);
        	}else{
        		assayCnvBaselineDto.setPercentCellularity(defaultPercentCellularity);
        	}
        }else{
        	assayCnvBaselineDto.setRunCnvAlgo(false);
        	assayCnvBaselineDto.setCellularityFlag(false);
        	assayCnvBaselineDto.setPercentCellularity(defaultPercentCellularity);
        }
        return assayCnvBaselineDto;
    }

    /**
     * Populate assay from assay CNV baseline dto.
     *
     * @param rdxAssay            the rdx assay
     * @param assayCnvBaselineDto the assay CNV baseline dto
     */
    public static void populateAssayFromCnvBaselineDto(RdxAssay rdxAssay, AssayCnvBaselineDto assayCnvBaselineDto) {
        if (null != assayCnvBaselineDto) {
        	// getRunCnvAlgo() must not be null, or equals() throws.
        	if(assayCnvBaselineDto.getRunCnvAlgo().equals(false)){
            	rdxAssay.setPercentCellularity(null);
            	rdxAssay.setRdxCnvBaseline(null);
            }else{
            	// Only the id is set on a new baseline object, so saving the assay links the
            	// existing baseline row by id.
            	RdxCnvBaseline rdxCnvBaseline = new RdxCnvBaseline();
            	rdxCnvBaseline.setId(assayCnvBaselineDto.getCnvBaselineId());
            	rdxAssay.setRdxCnvBaseline(rdxCnvBaseline);
            	if(assayCnvBaselineDto.isCellularityFlag()){
                	// When the flag is set, the percentage must be an integer string, or
                	// NumberFormatException is thrown.
                	rdxAssay.setPercentCellularity(Integer.parseInt(assayCnvBaselineDto.getPercentCellularity()));
                }else{
                	rdxAssay.setPercentCellularity(null);
                }
            }

        }
    }
    /**
     * Method invoked to get the no. of days between dates
     * @param d1
     * @param d2
     * @return
     */
    public static int daysBetween(final Date d1, final Date d2) {
        // Divides the millisecond difference by 86,400,000 and casts to int, so partial days are
        // truncated toward zero and the result is negative when d2 is before d1. For example, 36
        // hours apart gives 1.
        return (int) ((d2.getTime() - d1.getTime()) / (1000 * 60 * 60 * 24));
    }

    
    public static boolean  showResult(NameValueDto runStatus){
    	// Any exception, including a null runStatus, yields false. Results are shown only for the
    	// "Analysis" entry when it is not terminated, and both comparisons ignore case.
    	try{
    		
    		boolean showResult;
    		showResult=false;
    		String instrumentName=runStatus.getName();
    		if("Analysis".equalsIgnoreCase(instrumentName)){
    			showResult=true;
    			String status=runStatus.getValue();
    			if(DxConstants.RunStatus.TERMINATED.getValue().equalsIgnoreCase(status)){
    				showResult=false;
    			}
    		}
    		return showResult;
    	}catch(Exception e){
    		return false;
    	}
    }

    public static String getInstrumentVersion(RdxRig rdxRig , boolean scriptVersion) {
        String version="";
        if((null!=rdxRig.getRdxRigTypes())&&(null!=rdxRig.getRdxRigTypes().getAvailableversion())){
            try {
                Gson gson = new Gson();
                // The stored version string is parsed as a JSON object. The first key that matches
                // either the OT or the PGM constant wins, and the order follows the map that Gson
                // returns. A parse failure is logged and leaves "".
                Map<String, String> objAlarms = gson.fromJson(rdxRig.getRdxRigTypes().getAvailableversion(), HashMap.class);
                if (objAlarms != null && !objAlarms.isEmpty()) {
                    for (Map.Entry<String, String> entry : objAlarms.entrySet()) {
                        if (scriptVersion){
                            if (entry.getKey().equalsIgnoreCase(DxConstants.INSTRUMENT_CONSTANTS.OT_SCRIPT_VERSION.getValue()) ||
                                    entry.getKey().equalsIgnoreCase(DxConstants.INSTRUMENT_CONSTANTS.PGM_SCRIPT_VERSION.getValue())) {

                                version =entry.getValue() ;
                                break;

                            }}
                        else if (entry.getKey().equalsIgnoreCase(DxConstants.INSTRUMENT_CONSTANTS.OT_VERSION.getValue())||
                                entry.getKey().equalsIgnoreCase(DxConstants.INSTRUMENT_CONSTANTS.PGM_VERSION.getValue())){

                            version=entry.getValue()  ;
                            break;
                        }}
                }

            } catch (Exception e) {
                LOGGER.error("ERROR :",e);
            }
        }
        return version;
    }
    public static List<SpecimenAttributeDto> getSpecimenCustomAttributeValues(List<RdxSpecimenAttributes> rdxSpecimenAttributes, final Set<RdxSpecimenCustomAttributeValues> specimenCustomAttributeValues){
        List<SpecimenAttributeDto> specimenAttributeDtoList = new ArrayList<>();
        for (RdxSpecimenAttributes specimenAttributeN : rdxSpecimenAttributes) {
            SpecimenAttributeDto specimenAttributeDto = new SpecimenAttributeDto();
            specimenAttributeDto.setAttributeId(specimenAttributeN.getId());
            specimenAttributeDto.setMandatory(specimenAttributeN.isIsMandatory());
            specimenAttributeDto.setAttributeName(specimenAttributeN.getAttributeName());
            for (RdxSpecimenCustomAttributeValues rdxSpecimenCustomAttributeValueN : specimenCustomAttributeValues) {
                // The ids are compared with ==, so this matches only when the getters return
                // primitives or the same boxed instance. When several saved values share one
                // attribute id, the last one iterated wins; when none match, the value and id stay
                // unset.
                if (specimenAttributeN.getId() == rdxSpecimenCustomAttributeValueN.getRdxSpecimenAttributes().getId()) {
                    specimenAttributeDto.setValue(rdxSpecimenCustomAttributeValueN.getValue());
                    specimenAttributeDto.setId(rdxSpecimenCustomAttributeValueN.getId());
                }

            }
            specimenAttributeDtoList.add(specimenAttributeDto);

        }
        return specimenAttributeDtoList;
    }

    public static void sortReferenceFile(Pageable pageable, final List<ReferenceFileDto> referenceFileDtos) {
        // Only "state" or "status" sorts are applied here, in memory. Other properties leave the
        // list in the order it was given.
        if (pageable != null && pageable.getSort() != null && pageable.getSort().iterator().hasNext()) {

            final Sort.Order order = pageable.getSort().iterator().next();
            final String property = order.getProperty();

            if (property != null && order.getDirection() != null && ("state".equalsIgnoreCase(property)
                    || "status".equalsIgnoreCase(property))) {
                if (DxConstants.SortingOrder.ASC.getValue().equalsIgnoreCase(order.getDirection().name())) {
                    // The list is sorted in place, so the caller's list is changed.
                    Collections.sort(referenceFileDtos, new ReferenceFileComparator(property.toLowerCase()));
                }
                if (DxConstants.SortingOrder.DESC.getValue().equalsIgnoreCase(order.getDirection().name())) {
                    Collections.sort(referenceFileDtos, Collections.reverseOrder(new ReferenceFileComparator(property.toLowerCase())));
                }
            }

        }
    }



    /**
     * method to create PgmDetailsDto object from RdxExperiment pojo
     * @param rdxExperiment
     * @return
     */
    public static PgmDetailDto convertToPgmDto(final RdxExperiment rdxExperiment) {

        PgmDetailDto pgmDetailDto = new PgmDetailDto();

        //Populate plan run name
        pgmDetailDto.setPlanRunName(rdxExperiment.getPlanName());

        //Populate instrument details(name and serial number).
        Set<RdxResults> rdxResultses = rdxExperiment.getRdxResultses();
        // Only the first result in the set is used. Set iteration order decides which one that is
        // when there are several.
        if(!rdxResultses.isEmpty()){
            Set<RdxRigresults> rdxRigresultSet = rdxResultses.iterator().next().getRdxRigresultses();
            for(RdxRigresults rdxRigresultsN : rdxRigresultSet){
                RdxRig rdxRig = rdxRigresultsN.getRdxRig();
                // When more than one PGM rig is linked, the last one iterated overwrites the name
                // and serial. A rig without rig types throws NullPointerException.
                if(rdxRig!= null && DxConstants.ALLOWED_RIG_TYPE.PGM.getValue().equals(rdxRig.getRdxRigTypes().getValue())){
                    pgmDetailDto.setInstrumentName(rdxRig.getName());
                    pgmDetailDto.setInstrumentSerialNumber(rdxRig.getSerial() != null ? rdxRig.getSerial() : "");
                }

            }
        }

        String log = rdxExperiment.getLog();
        if(log != null){
            // The log must be a JSON object; malformed JSON or a non-object throws out of this
            // method, because only ParseException is caught below.
            JsonElement jsonElement = new JsonParser().parse(log);
            final JsonObject logJson = jsonElement.getAsJsonObject();
            try {
                populatePgmDetailDto(pgmDetailDto,logJson);
            } catch (ParseException e) {
                LOGGER.error("Error: ",e);
            }
        }

        //Populate kit details
        Set<RdxExperimentkit> rdxExperimentkitSet =  rdxExperiment.getRdxExperimentkits();
        // Every sequencing kit found overwrites the earlier one, so only the last one iterated is
        // kept.
        for(RdxExperimentkit rdxExperimentkit : rdxExperimentkitSet){
            if(rdxExperimentkit.getRdxAllowedKitTypes()!= null && DxConstants.ALLOWED_KIT_TYPES.SEQUENCING_KIT.getValue().equals(rdxExperimentkit.getRdxAllowedKitTypes().getValue())){
                pgmDetailDto.setKitName(rdxExperimentkit.getRdxAllowedKitTypes().getValue());
                populatePgmDetailDto(pgmDetailDto,rdxExperimentkit);
            }
        }

        //populate chip details
        if(!rdxExperiment.getRdxExperimentchipses().isEmpty()){
            RdxExperimentchips rdxExperimentchips = rdxExperiment.getRdxExperimentchipses().iterator().next();
            populatePgmDetailDto(pgmDetailDto,rdxExperimentchips);
        }

        return pgmDetailDto;
    }

    /**
     * method for creating analysisDto from RdxExperiment pojo
     * @param rdxExperiment
     * @return
     */
    public static AnalysisDto convertToAnalysisDto(final RdxExperiment rdxExperiment) {

        AnalysisDto analysisDto = null;

        Set<RdxResults> rdxResultses = rdxExperiment.getRdxResultses();
        // Returns null when there is no result or no library prep with an analysis. Only the first
        // analysis found is used, and its date is the completion time, otherwise the failure time.
        if(!rdxResultses.isEmpty()){
            RdxResults rdxResults = rdxResultses.iterator().next();
            Set<RdxExperimentLibraryprep> rdxExperimentLibrarypreps = rdxResults.getRdxExperimentLibrarypreps();

            if(!rdxExperimentLibrarypreps.isEmpty()) {
                for(RdxExperimentLibraryprep rdxExperimentLibraryprep : rdxExperimentLibrarypreps){
                    Analysis analysis = rdxExperimentLibraryprep.getAnalysis();

                    if(null != analysis){
                        analysisDto = new AnalysisDto();
                        analysisDto.setOperator("Auto");

                        if (analysis.getCompletedOn() != null) {
                            analysisDto.setDate(DateFormater.formatDate_yyyy_MM_dd_HH_mm(analysis.getCompletedOn()));
                        } else if (analysis.getFailedOn() != null) {
                            analysisDto.setDate(DateFormater.formatDate_yyyy_MM_dd_HH_mm(analysis.getFailedOn()));
                        }
                        break;
                    }

                }


            }
        }
        return analysisDto;
    }

    public static List<RdxAssayparameters> getEditedForDelatils(Set<RdxAssaySavedParameters> rdxAssaySavedParameters){
        RdxAssayparameters rdxAssayparameter;
        List<RdxAssayparameters> rdxAssayparameters = new ArrayList<>();
        // The shared parameter entities are changed in place: each default value is replaced by
        // the saved value. When these are managed entities, that change can be persisted.
        for (RdxAssaySavedParameters rdxAssaySavedParameter : rdxAssaySavedParameters) {
            rdxAssayparameter = rdxAssaySavedParameter.getRdxAssayparameters();
            rdxAssayparameter.setDefaultValue(rdxAssaySavedParameter.getParamValue());
            rdxAssayparameters.add(rdxAssayparameter);
        }
        return rdxAssayparameters;
    }


    public static AssayDto setAssayParametersToAssayDto(RdxAssay rdxAssay, AssayDto assayDto){
        List<RdxAssayparameters> rdxAssayparameters = getEditedForDelatils(rdxAssay.getRdxAssaySavedParameters());

        VariantDetectionDto variantDetectionDto = convertToVariantDetectionDto(rdxAssayparameters);

        variantDetectionDto.setMode(rdxAssay.getVcMode());
        variantDetectionDto.setLevel(rdxAssay.getVcLevel());
        variantDetectionDto.setType(rdxAssay.getVcType());
        assayDto.setVariantDetection(variantDetectionDto);

        HotspotDto hotspot = new HotspotDto();
        // An empty HotspotDto is still attached when no hotspot file exists, so callers never see
        // a null hotspot.
        if(null != rdxAssay.getIr40ReferencefileByHotspotfile()) {
            hotspot.setId(rdxAssay.getIr40ReferencefileByHotspotfile().getReferenceFileId());
            hotspot.setName(rdxAssay.getIr40ReferencefileByHotspotfile().getName());
        }

        assayDto.getVariantDetection().setHotspot(hotspot);
        return assayDto;
    }


}
