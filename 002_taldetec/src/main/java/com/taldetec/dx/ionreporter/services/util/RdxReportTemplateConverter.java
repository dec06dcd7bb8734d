/*
 * Copies report template data between the web-facing ReportTemplateDto and the stored
 * RdxReportTemplate entity, through static methods only. convertToRdxReportTemplate builds a new
 * entity from a DTO: it stamps both timestamps with the current time, forces the locked state and
 * takes the locale from the request context. convertToRdxReportTemplateDto builds a full DTO, with
 * the template's custom attributes sorted into three column lists by the private
 * convertToAttributeDto helper. convertAllToRdxReportTemplateDto fills only a summary subset of
 * fields. Each public method returns null when given null, and no state is kept between calls.
 */
package com.taldetec.dx.ionreporter.services.util;

import com.taldetec.dx.ionreporter.ir.services.model.ReportTemplateDto;
import com.taldetec.dx.ionreporter.services.model.AttributeDto;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.entities.RdxAssay;
import com.taldetec.dx.ngs.entities.RdxCustomattrLocMap;
import com.taldetec.dx.ngs.entities.RdxReportTemplate;
import com.taldetec.dx.ngs.entities.RdxSpecimenAttributes;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.springframework.context.i18n.LocaleContextHolder;

/**
 * 
 * RDXReportTemplate conversion to RdxReportTemplateDTO and vice a versa.
 *
 */
public class RdxReportTemplateConverter {

	
    /**
     * Private because the class holds only static members and is never instantiated.
     */
    private RdxReportTemplateConverter() {
    	
    }
       
    
	public static final String LOGO = "LOGO";
	public static final String NONE = "NONE";
	public static final String CUSTOMLABEL = "CUSTOMLABEL";
	
    /**
     * RdxReportTemplateDto to RdxReportTemplate conversion
     * @param reportTemplateDto
     * @return RdxReportTemplate
     */
    public static RdxReportTemplate convertToRdxReportTemplate(final ReportTemplateDto reportTemplateDto) {
        // Stays null and is returned as is when the DTO is null, so callers must check the result.
        RdxReportTemplate rdxReportTemplate = null;
        if (reportTemplateDto !=null) {
            rdxReportTemplate = new RdxReportTemplate();
            // The id is copied only when the DTO carries one; otherwise the new entity keeps
            // whatever id its constructor leaves.
            if (reportTemplateDto.getId() != null) {
                rdxReportTemplate.setId(reportTemplateDto.getId());
            }
            
            rdxReportTemplate.setName(Util.trimedString(reportTemplateDto.getName()));
            rdxReportTemplate.setDescription(Util.trimedString(reportTemplateDto.getDescription()));
            // Both the created and updated timestamps are set to the current time on every
            // conversion, so any such values in the DTO have no effect here.
            rdxReportTemplate.setCreatedOn(new Date());
            rdxReportTemplate.setCreatedBy(reportTemplateDto.getCreatedBy());
            rdxReportTemplate.setUpdatedOn(new Date());
            rdxReportTemplate.setUpdatedBy(reportTemplateDto.getUpdatedBy());
            rdxReportTemplate.setOrganizationName(Util.trimedString(reportTemplateDto.getOrganizationName()));
            
            /*
             * To concatinate the Address line 1 & Address line 2.
             */
            StringBuilder organiszationAddress = new StringBuilder(Util.trimedString(reportTemplateDto.getOrganizationAddr()));
            // The second address line is joined to the first with the platform line separator only
            // when it is non-empty, so a blank second line adds no trailing separator; the second
            // line is appended without trimming.
            if (ValidationUtils.isNullOrEmptyString(reportTemplateDto.getOrganizationAddr2())) {
            	//Do NOTHING.
            } else {
            	organiszationAddress.append(System.getProperty("line.separator"));
            	organiszationAddress.append(reportTemplateDto.getOrganizationAddr2());
            }
            rdxReportTemplate.setOrganizationAddr(organiszationAddress.toString());
            
            rdxReportTemplate.setAppendix(Util.trimedString(reportTemplateDto.getAppendix()));
            rdxReportTemplate.setLabDirectorName(Util.trimedString(reportTemplateDto.getLabDirectorName()));
            rdxReportTemplate.setCliaNumber(Util.trimedString(reportTemplateDto.getCliaNumber()));
             
            // Only a bare assay carrying the id is attached, and its other fields stay unset.
            if (reportTemplateDto.getAssayId() != null) {
                RdxAssay rdxAssay = new RdxAssay();
                rdxAssay.setId(reportTemplateDto.getAssayId());
                rdxReportTemplate.setRdxAssay(rdxAssay);
            }
            
            // The DTO's analytical and clinical summary flags map onto the entity's sub-report and
            // clinical-report flags.
            rdxReportTemplate.setRequiredSubReport(reportTemplateDto.getRequiredAnalyticalSummary());
            rdxReportTemplate.setRequiredClinicalReport(reportTemplateDto.getRequiredClinicalSummary());
            rdxReportTemplate.setFax(Util.trimedString(reportTemplateDto.getFax()));
            rdxReportTemplate.setTelephone(Util.trimedString(reportTemplateDto.getTelephone()));
            rdxReportTemplate.setEmail(Util.trimedString(reportTemplateDto.getEmail()));
            rdxReportTemplate.setWebsite(Util.trimedString(reportTemplateDto.getWebsite()));
            // Every template built here is given the LOCKED state, whatever the DTO held.
            rdxReportTemplate.setState(DxConstants.ALLOWED_STATE.LOCKED.getValue());
            
            // The locale comes from the current thread's Spring locale context, not from the DTO,
            // so the same DTO converted under different request locales stores different values.
            final String languageCode = LocaleContextHolder.getLocale().getLanguage();
            
            // For a request locale of zh_TW the language is "zh", so "zh_CN" is stored; for en_US
            // only "en" is stored, without the country.
            if ("zh".equals(languageCode)) { // Chinese is stored as the full simplified Chinese locale
            	rdxReportTemplate.setLocale(Locale.SIMPLIFIED_CHINESE.toString());
            } else {
            	rdxReportTemplate.setLocale(languageCode);
            }
        }
        return rdxReportTemplate;
    }
    
    /**
     * RdxReportTemplate to RdxReportTemplateDto conversion
     * @param rdxReportTemplate
     * @return RdxReportTemplateDto
     */
    public static ReportTemplateDto convertToRdxReportTemplateDto(final RdxReportTemplate rdxReportTemplate) {
        ReportTemplateDto reportTemplateDto = null;
            
        // A new SimpleDateFormat per call keeps that non-thread-safe class from being shared
        // between threads; the pattern gives day-month-year, then 24-hour hours and minutes.
        final SimpleDateFormat ddmmyyy =
    			new SimpleDateFormat("dd-MM-yyyy HH:mm");
        
        if (rdxReportTemplate !=null) {
            reportTemplateDto = new ReportTemplateDto();
            reportTemplateDto.setId(rdxReportTemplate.getId());
            reportTemplateDto.setName(rdxReportTemplate.getName());
            reportTemplateDto.setDescription(rdxReportTemplate.getDescription());
            reportTemplateDto.setAppendix(rdxReportTemplate.getAppendix());
            if (rdxReportTemplate.getRdxAssay() != null) {
                reportTemplateDto.setAssayId(rdxReportTemplate.getRdxAssay().getId());
                reportTemplateDto.setAssayName(rdxReportTemplate.getRdxAssay().getAssayDisplayedName());
            }
            // Only the creation time is turned into text; the update time below is passed through
            // as is.
            reportTemplateDto.setCreatedOn(ddmmyyy.format(rdxReportTemplate.getCreatedOn()));
            reportTemplateDto.setCreatedBy(rdxReportTemplate.getCreatedBy());
            reportTemplateDto.setUpdatedOn(rdxReportTemplate.getUpdatedOn());
            reportTemplateDto.setUpdatedBy(rdxReportTemplate.getUpdatedBy());
            reportTemplateDto.setOrganizationName(rdxReportTemplate.getOrganizationName());
            reportTemplateDto.setOrganizationAddr(rdxReportTemplate.getOrganizationAddr());
            
            reportTemplateDto.setOrganizationLogoFileName(rdxReportTemplate.getOrganizationLogo());
            reportTemplateDto.setAppendix(rdxReportTemplate.getAppendix());
            reportTemplateDto.setStatus(rdxReportTemplate.getStatus());
            reportTemplateDto.setLabDirectorName(rdxReportTemplate.getLabDirectorName());
            reportTemplateDto.setCliaNumber(rdxReportTemplate.getCliaNumber());
            
            // The summary flags are copied only when non-null, so a missing entity value leaves
            // the DTO's own default in place.
            if (rdxReportTemplate.getRequiredSubReport() != null) {
            	reportTemplateDto.setRequiredAnalyticalSummary(rdxReportTemplate.getRequiredSubReport());
            }
            if (rdxReportTemplate.getRequiredClinicalReport() != null) {
            	reportTemplateDto.setRequiredClinicalSummary(rdxReportTemplate.getRequiredClinicalReport());
            }
            
            reportTemplateDto.setFax(rdxReportTemplate.getFax());
            reportTemplateDto.setTelephone(rdxReportTemplate.getTelephone());
            reportTemplateDto.setEmail(rdxReportTemplate.getEmail());
            reportTemplateDto.setWebsite(rdxReportTemplate.getWebsite());
            
            //Append Attribute list filling here
            List<AttributeDto> columnOneList = new ArrayList<AttributeDto>();
            List<AttributeDto> columnTwoList = new ArrayList<AttributeDto>();
            List<AttributeDto> columnThreeList = new ArrayList<AttributeDto>();
            // Each location map pairs one specimen attribute with a column number and a checked
            // flag.
            final List<RdxCustomattrLocMap> columns = rdxReportTemplate.getRdxCustomattrLocMaps();
            
            for (RdxCustomattrLocMap rdxCustomattrLocMap : columns) {
            	RdxSpecimenAttributes rdxSpecimenAttributes = rdxCustomattrLocMap.getRdxSpecimenAttributes();
            	AttributeDto attributeDto = convertToAttributeDto(rdxSpecimenAttributes);
            	attributeDto.setIsChecked(rdxCustomattrLocMap.getIsChecked());
            	// Entries at column 1, 2 or 3 go to the matching list, and any other column number
            	// is left out of the DTO; maps at columns 1, 3 and 3 give lists of sizes 1, 0 and
            	// 2. Order within a list follows the entity's collection.
            	if (rdxCustomattrLocMap.getColumnLocation().equals(1)) {
            		columnOneList.add(attributeDto);
            	} else if (rdxCustomattrLocMap.getColumnLocation().equals(2)) {
            		columnTwoList.add(attributeDto);
            	} else if (rdxCustomattrLocMap.getColumnLocation().equals(3)) {
            		columnThreeList.add(attributeDto);
            	}	
            }
            
            reportTemplateDto.setColumnOneList(columnOneList);
            reportTemplateDto.setColumnTwoList(columnTwoList);
            reportTemplateDto.setColumnThreeList(columnThreeList);
            
        }
        return reportTemplateDto;
    }
    
    /**
     * RdxReportTemplate to RdxReportTemplateDto conversion
     * @param rdxReportTemplate
     * @return RdxReportTemplateDto
     */
    public static ReportTemplateDto convertAllToRdxReportTemplateDto(final RdxReportTemplate rdxReportTemplate) {
        ReportTemplateDto reportTemplateDto = null;
        
        // Year-first pattern, unlike the day-first one in the detailed conversion, so the two
        // methods give different text for the same creation time.
        final SimpleDateFormat ddmmyyy =
			new SimpleDateFormat("yyyy-MM-dd HH:mm");
        if (rdxReportTemplate !=null) {
            reportTemplateDto = new ReportTemplateDto();
            reportTemplateDto.setId(rdxReportTemplate.getId());
            reportTemplateDto.setName(rdxReportTemplate.getName());
            reportTemplateDto.setDescription(rdxReportTemplate.getDescription());
            reportTemplateDto.setCreatedOn(ddmmyyy.format(rdxReportTemplate.getCreatedOn()));
            reportTemplateDto.setCreatedBy(rdxReportTemplate.getCreatedBy());
            // State and the notes flag are filled only in this summary conversion; the detailed
            // one sets status instead.
            reportTemplateDto.setState(rdxReportTemplate.getState());
            if (rdxReportTemplate.getRdxAssay() != null) {
                reportTemplateDto.setAssayId(rdxReportTemplate.getRdxAssay().getId());
                reportTemplateDto.setAssayName(rdxReportTemplate.getRdxAssay().getAssayDisplayedName());
            }
            reportTemplateDto.setHasNotes(rdxReportTemplate.isNotes());
        }
        return reportTemplateDto;
    }
    
    /**
     * RdxSpecimenAttributes to AttributeDto conversion
     * @param rdxSpecimenAttributes
     * @return AttributeDto
     */
    private static AttributeDto convertToAttributeDto(final RdxSpecimenAttributes rdxSpecimenAttributes) {
    	// Builds a fresh DTO with no checked flag; the caller sets that from the location map.
    	AttributeDto modelAttribute = new AttributeDto();
    	// The attribute id is passed on as its decimal string form.
    	modelAttribute.setId(rdxSpecimenAttributes.getId().toString());
    	modelAttribute.setAttributeName(rdxSpecimenAttributes.getAttributeName());
    	// The UI name replaces every space with an underscore, so "Tumor Type" becomes
    	// "Tumor_Type"; the single space used as a regex matches only literal spaces.
    	modelAttribute.setAttributeUIName(rdxSpecimenAttributes.getAttributeName().replaceAll(" ", "_"));
    	modelAttribute.setIsCustom(rdxSpecimenAttributes.isIsCustom());
    	
    	return modelAttribute;
    }

}
