package com.taldetec.dx.ionreporter.services.impl;
import com.taldetec.dx.ionreporter.ir.services.AssayService;
import com.taldetec.dx.ionreporter.ir.services.RdxClassificationService;
import com.taldetec.dx.ionreporter.ir.services.model.AssayDto;
import com.taldetec.dx.ionreporter.ir.services.model.ClassificationsDto;
import com.taldetec.dx.ionreporter.ir.services.model.ContentuploadDto;
import com.taldetec.dx.ionreporter.ir.services.model.ExportAssayDto;
import com.taldetec.dx.ionreporter.ir.services.model.GeneFileDto;
import com.taldetec.dx.ionreporter.ir.services.model.ReferenceFileDto;
import com.taldetec.dx.ionreporter.services.util.EncryptUtil;
import com.taldetec.dx.ionreporter.services.util.ObjectConversionUtil;
import com.taldetec.dx.ionreporter.services.util.SerializationUtil;
import com.taldetec.dx.ionreporter.services.validators.ReferenceLibraryMetagenomicsValidator;
import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.dataaccess.spring.api.AssayDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.GenesDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.RdxReferenceFileDAO;
import com.taldetec.dx.ngs.entities.RdxGenefile;
import com.taldetec.dx.ngs.entities.RdxLabel;
import com.taldetec.ionreporter.common.services.model.ApplicationVersion;
import com.taldetec.ngs.mgc.entities.Version;
import com.taldetec.ngs.ver.entities.ReferenceFile;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.ApplicationType;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.FusionPanel;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.HotspotRegion;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.TargetRegion;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.Workflow;
import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.crypto.SealedObject;
import org.apache.log4j.Logger;
import org.hibernate.criterion.Criterion;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.validation.BeanPropertyBindingResult;
import org.springframework.validation.Errors;

@Service("assayService")
public class AssayServiceImpl implements AssayService {

    private static final Logger LOGGER = Logger.getLogger(AssayServiceImpl.class.getName());


    /** The assay dao. */
    
    @Autowired
    private AssayDAO assayDAO;

    @Autowired
    private RdxReferenceFileDAO rdxReferenceFileDAO;

	@Autowired
	private ReferenceLibraryMetagenomicsValidator referenceLibraryMetagenomicsValidator;

    @Autowired
    private GenesDAO genesDAO;

    @Autowired
    private RdxClassificationService rdxClassificationServicel;

    private void validatePanelAndSetIds(AssayDto assayDto, Version applicationversion,String applicationType, Errors assayError) {
    	LOGGER.debug("Start of validatePanelAndSetIds method() for Assay ["+ assayDto.getAssayName() +"]");
        Workflow workflow = new Workflow();
        ApplicationVersion applicationVersion = new ApplicationVersion();
        applicationVersion.setId(applicationversion.getId());
        applicationVersion.setName(applicationversion.getVersionName());
        if (applicationType.equals(DxConstants.APPLICATION_TYPE.OCP.getValue())){
        	workflow.setApplicationType(ApplicationType.valueOf(DxConstants.APPLICATION_TYPE.DNA_RNA.getValue()));
        }else if (applicationType.equals(DxConstants.APPLICATION_TYPE.DNA_RNA.getValue())){
			workflow.setApplicationType(ApplicationType.valueOf(DxConstants.APPLICATION_TYPE.DNA_RNA
					.getValue()));
		}
			else if (applicationType.equals(DxConstants.APPLICATION_TYPE.DNA.getValue())) {
			workflow.setApplicationType(ApplicationType.valueOf(DxConstants.APPLICATION_TYPE.DNA
					.getValue()));
		} else if (applicationType.equals(DxConstants.APPLICATION_TYPE.DNA_SOMATIC.getValue())) {
			workflow.setApplicationType(ApplicationType.valueOf(DxConstants.APPLICATION_TYPE.DNA
					.getValue()));
		} else if (applicationType.equals(DxConstants.APPLICATION_TYPE.RNA.getValue())) {
			workflow.setApplicationType(ApplicationType.valueOf(DxConstants.APPLICATION_TYPE.RNA
					.getValue()));
		}
        /*
         * Check that the genome reference of the assay exists
         */
        ContentuploadDto genomeReference = null;
        if (null != assayDto.getPanelDto().getGenomeReference()) {
            genomeReference = convertToContentuploadDto(assayDto.getPanelDto().getGenomeReference().getName());
            if (null == genomeReference) {
                Object[] errorArgs = {assayDto.getPanelDto().getGenomeReference().getName()};
                assayError.rejectValue("panelDto",
                                       DxEConstant.ImportExportAssayException.GENOME_REFERENCE_DOES_NOT_EXIST.getValue(),
                                       errorArgs, null);
            }
        }

        // validation : Targetregion
        Set<TargetRegion> targetRegionSet = null;
        boolean targetFound =false;
        TargetRegion targetRegion = null;
        String panelFile = null;
        String  key = null;
        if(null !=assayDto.getPanelDto().getPanelBedFile()) {
        	
        	if(assayDto.getPanelDto().getPanelBedFile().getName().contains("."))
        		panelFile = assayDto.getPanelDto().getPanelBedFile().getName()
				        .substring(0, assayDto.getPanelDto().getPanelBedFile().getName().lastIndexOf('.'));
        	else
        	    panelFile = assayDto.getPanelDto().getPanelBedFile().getName();
        	
           targetRegionSet = getTargetRegions(workflow);
           if(null !=targetRegionSet && targetRegionSet.size() > 0){
           	 for (Iterator iterator = targetRegionSet.iterator(); iterator.hasNext();) {
           		targetRegion = (TargetRegion) iterator.next();
           		if(targetRegion.getName()!=null && targetRegion.getName().contains("."))
               		key = targetRegion.getName().substring(0, targetRegion.getName().lastIndexOf('.'));
               	else
               		key = targetRegion.getName();
           		if(key.equalsIgnoreCase(panelFile))	{	
           			assayDto.getPanelDto().getPanelBedFile().setId(targetRegion.getId());
           			targetFound = true;
           			break;
           		}
           	    
           	 }
           }
           if(!targetFound){
   				Object[] errorArgs = {panelFile};
   				assayError.rejectValue("panelDto",
   				DxEConstant.ImportExportAssayException.PANEL_DOES_NOT_EXIST
   						.getValue(), errorArgs, null);
   		   }
        }

        // validation : HotspotRegion
        Set<HotspotRegion> hotspotRegionSet = null;
        boolean hotspotFound =false;
        HotspotRegion hotspotRegion = null;
        String hotspotFile = null;
        if (null != assayDto.getPanelDto().getHotspotBedFile()) {
        	if(assayDto.getPanelDto().getHotspotBedFile().getName().contains("."))
        		hotspotFile = assayDto.getPanelDto().getHotspotBedFile().getName()
				        .substring(0, assayDto.getPanelDto().getHotspotBedFile().getName().lastIndexOf('.'));
        	else
        		hotspotFile = assayDto.getPanelDto().getHotspotBedFile().getName();
            hotspotRegionSet = getHotspotRegions(workflow);
            if (null != hotspotRegionSet && hotspotRegionSet.size() > 0) {

                for (Iterator iterator = hotspotRegionSet.iterator(); iterator.hasNext(); ) {
                	hotspotRegion = (HotspotRegion) iterator.next();
                    if (hotspotRegion.getName() != null && hotspotRegion.getName().contains("."))
                        key = hotspotRegion.getName().substring(0, hotspotRegion.getName().lastIndexOf('.'));
                    else
                        key = hotspotRegion.getName();
                    if (key.equalsIgnoreCase(hotspotFile)) {
                        assayDto.getPanelDto().getHotspotBedFile().setId(hotspotRegion.getId());
                        hotspotFound = true;
                        break;
                    }

                }
            }
            if(!hotspotFound){
    			Object[] errorArgs = {hotspotFile};
    			assayError.rejectValue("panelDto",
    					DxEConstant.ImportExportAssayException.HOTSPOT_DOES_NOT_EXIST
    							.getValue(), errorArgs, null);
    		}
        }

        // validation : Fusion Panel
        Set<FusionPanel> fusionPanelSet = null;
        boolean fusionPanelFound =false;
        FusionPanel fusionPanel = null;
        String fpanel = null;
        if(null !=assayDto.getPanelDto().getFusionBedFile()) {
        	
        	if(assayDto.getPanelDto().getFusionBedFile().getName().contains("."))
        		fpanel = assayDto.getPanelDto().getFusionBedFile().getName()
				        .substring(0, assayDto.getPanelDto().getFusionBedFile().getName().lastIndexOf('.'));
        	else
        		fpanel = assayDto.getPanelDto().getFusionBedFile().getName();
        	
            fusionPanelSet = getFusionPanels(workflow);
            if(null !=fusionPanelSet && fusionPanelSet.size() > 0){
	           	 for (Iterator iterator = fusionPanelSet.iterator(); iterator.hasNext();) {
	           		fusionPanel = (FusionPanel) iterator.next();
	           		if(fusionPanel.getName()!=null && fusionPanel.getName().contains("."))
	               		key = fusionPanel.getName().substring(0, fusionPanel.getName().lastIndexOf('.'));
	               	else
	               		key = fusionPanel.getName();
	           		if(key.equalsIgnoreCase(fpanel))	{	
	           			assayDto.getPanelDto().getFusionBedFile().setId(fusionPanel.getId());
	           			fusionPanelFound = true;
	           			break;
	           		}
	           	    
	           	 }
            }
            if(!fusionPanelFound){
   				Object[] errorArgs = {fpanel};
   				assayError.rejectValue("panelDto",
   				DxEConstant.ImportExportAssayException.FUSION_PANEL_DOES_NOT_EXIST
   						.getValue(), errorArgs, null);
   			}
        }

        // validation : Fusion Reference
        Set<FusionPanel> fusionRefSet = null;
        boolean fusionRefFound =false;
        fusionPanel = null;
        String freference = null;
        if(null !=assayDto.getPanelDto().getFusionReference()) {
        	
        	if(assayDto.getPanelDto().getFusionReference().getName().contains("."))
        		freference = assayDto.getPanelDto().getFusionReference().getName()
				        .substring(0, assayDto.getPanelDto().getFusionReference().getName().lastIndexOf('.'));
        	else
        		freference = assayDto.getPanelDto().getFusionReference().getName();
        	
            fusionRefSet = getFusionRef(workflow);
            if(null !=fusionRefSet && fusionRefSet.size() > 0){
	           	 for (Iterator iterator = fusionRefSet.iterator(); iterator.hasNext();) {
	           		fusionPanel = (FusionPanel) iterator.next();
	           		if(fusionPanel.getName()!=null && fusionPanel.getName().contains("."))
	               		key = fusionPanel.getName().substring(0, fusionPanel.getName().lastIndexOf('.'));
	               	else
	               		key = fusionPanel.getName();
	           		if(key.equalsIgnoreCase(freference))	{	
	           			assayDto.getPanelDto().getFusionReference().setId(fusionPanel.getId());
	           			fusionRefFound = true;
	           			break;
	           		}
	           	    
	           	 }
            }
            if(!fusionRefFound){
   				Object[] errorArgs = {freference};
   				assayError.rejectValue("panelDto",
   				DxEConstant.ImportExportAssayException.FUSION_REFERENCE_DOES_NOT_EXIST
   						.getValue(), errorArgs, null);
   			}
        }
       

        if (null != assayDto.getPanelDto().getGeneFileName()
                && assayDto.getPanelDto().getGeneFileName().length() > 0) {
            List<GeneFileDto> geneFileDtoList = getGeneFileList();
            if (null != geneFileDtoList && !geneFileDtoList.isEmpty()) {
                boolean geneFileFound = false;
                for (GeneFileDto geneFileDto : geneFileDtoList) {
                    if (geneFileDto.getName().equalsIgnoreCase(assayDto.getPanelDto().getGeneFileName())) {
                        assayDto.getPanelDto().setGeneFile(geneFileDto.getId().toString());
                        geneFileFound = true;
                        break;
                    }
                }
                if (!geneFileFound) {
                    Object[] errorArgs = {assayDto.getPanelDto().getGeneFileName()};
                    assayError.rejectValue("panelDto",
                            DxEConstant.ImportExportAssayException.GENE_MUTATION_TO_REPORT_DOES_NOT_EXIST.getValue(),
                            errorArgs, null);
                }
            }
        }
        logAndThrowError(assayError);
        LOGGER.debug("End of validatePanelAndSetIds method() for Assay ["+ assayDto.getAssayName() +"]");
    }

    private ExportAssayDto deSerializeAssay(String fileName) {
    	
    	return (ExportAssayDto) EncryptUtil.decryptObject(
                (SealedObject) SerializationUtil.deserializeObject(fileName), getAssayEncryptionKey(),getAssayEncryptionAlgorithm());
       
    }

    protected Errors createErrors(Object target, String objectName) {
	        return new BeanPropertyBindingResult(target, objectName);
	  }

	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public List<String> getLabelList() {
		List<RdxLabel> rdxlabelList = assayDAO.getList(RdxLabel.class, new HashMap<String, Object>(), new Criterion[] {});
		List<String> labelList = new ArrayList<String>();
		if (null != rdxlabelList && rdxlabelList.size() > 0) {

			for (Iterator iterator = rdxlabelList.iterator(); iterator.hasNext();) {
				RdxLabel rdxlabel = (RdxLabel) iterator.next();
				labelList.add(rdxlabel.getLabel());
			}

		}
		return labelList;
	}

	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public String changeAssaytoDxMode(String file, String label) {
		LOGGER.debug("Start of changeAssaytoDxMode method() for file ["+file+"]");
		try {
			if(null !=file && file.length()>0){
				File serializedAssay = new File(file);
				if (serializedAssay.exists() && serializedAssay.isFile()) {
					ExportAssayDto exportAssayDto = this.deSerializeAssay(file);
					if(null !=exportAssayDto)
						LOGGER.debug("Deserialization of Assay for file ["+file+"] is successfull");
					exportAssayDto.getAssayDto().setServerMode(DxConstants.APPLICATION_MODE_TYPE.DX.getValue());
					if (null != label && label.length() > 0) {
						exportAssayDto.getAssayDto().setLabel(label);
						exportAssayDto.getAssayDto().setDefault(true);
					} else {
						LOGGER.debug("Please enter valid Label for Assay file ["+file+"].");
						return "Please enter valid Label";
					}
					this.serializeAssayObject(exportAssayDto, file);
					LOGGER.debug("Serialization of Assay with name ["+exportAssayDto.getAssayDto().getAssayName()+"] is successfull");
					return "Assay mode changed successfully.";
				}else{
					LOGGER.debug("File does not exist at location ["+file+"]");
					return "File does not exists at location ["+file+"]";
				}
			}else{
				LOGGER.debug("File path is invalid.");
				return "File path is invalid.";
			}
						
		} catch (RDXException e) {
			LOGGER.error("Changing Assay mode Failed with message : ", e);
			return "Input file is not proper or input File does not have proper permissions therefore Assay mode cannot be changed";
		} catch (Exception e) {
			LOGGER.error("Changing Assay mode Failed with message : ", e);
			return "Input file is not proper, Assay mode cannot be changed";
		}

	}

	/**
	 * Checks whether a label with the given name exists.
	 */
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	private boolean checkLabelExists(String label) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("label", label);
		List<RdxLabel> rdxlabelList = assayDAO.getList(RdxLabel.class, map, new Criterion[] {});
		if (null != rdxlabelList && rdxlabelList.size() > 0)
			return true;

		return false;

	}

	private void addNewLine(StringBuffer content) {
		content.append(System.getProperty("line.separator"));
	}

	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public List<GeneFileDto> getGeneFileList() {
		List<RdxGenefile> geneFileList = genesDAO.listValideGeneFiles();
		List<GeneFileDto> geneFiles = new ArrayList<GeneFileDto>();
		for (RdxGenefile rdxGenefile : geneFileList) {
			if(!DxConstants.ALLOWED_STATE.OBSOLETE.getValue().equalsIgnoreCase(rdxGenefile.getStatus())){
			GeneFileDto geneFileDto = new GeneFileDto();
			geneFileDto = ObjectConversionUtil.convertRdxGeneFileToGeneFileDto(rdxGenefile);
			geneFiles.add(geneFileDto);
			}
		}
		return geneFiles;
	}
	
	/**
	 * Lists the reference files for the application type: valid ones for
	 * metagenomics, locked ones otherwise.
	 * @param applicationType
	 * @return referenceFileDtoList
	 */
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public List<ReferenceFileDto> getReferenceFileList(String applicationType) {
		
		String APP_TYPE_METAGENOMICS = "METAGENOMICS";
		List<ReferenceFileDto> geneFileDtoList = new ArrayList<ReferenceFileDto>(0);
		List<ReferenceFile> referenceFileList = new ArrayList<ReferenceFile>(0);
		if (applicationType!=null && APP_TYPE_METAGENOMICS.equalsIgnoreCase(applicationType)) {
			referenceFileList = rdxReferenceFileDAO.getValidReferencesByAppType(
					APP_TYPE_METAGENOMICS);
		} else {
			referenceFileList = rdxReferenceFileDAO.getLockedReferencesByAppType(applicationType);
		}
		
		for (ReferenceFile referenceFile : referenceFileList) {
			ReferenceFileDto referenceFileDto = ObjectConversionUtil.convertToReferenceFileDto(
					referenceFile, null);
			geneFileDtoList.add(referenceFileDto);
		}
		setReferenceFileExternalNames(geneFileDtoList);
		return geneFileDtoList;
	}
	
	/**
	 * Lists one page of the reference files for the application type: valid ones
	 * for metagenomics, locked ones otherwise.
	 * @param applicationType
	 * @param pageable
	 * @return referenceFileDtoList
	 */
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public List<ReferenceFileDto> getReferenceFileList(String applicationType,
			Pageable pageable) {
		
		String APP_TYPE_METAGENOMICS = "METAGENOMICS";
		List<ReferenceFileDto> geneFileDtoList = new ArrayList<ReferenceFileDto>(0);
		int firstResult = pageable.getPageNumber() * pageable.getPageSize();
		int pageSize = pageable.getPageSize();
		String orderProperty = getOrderProperty(pageable);
		String orderDirection = getOrderDirection(pageable);
		List<ReferenceFile> referenceFileList = new ArrayList<ReferenceFile>(0);
		
		if (applicationType !=null && APP_TYPE_METAGENOMICS.equalsIgnoreCase(applicationType)) {
			referenceFileList = rdxReferenceFileDAO.getValidReferencesByAppType(
					APP_TYPE_METAGENOMICS, firstResult, pageSize, orderProperty,
					orderDirection);
		} else {
			referenceFileList = rdxReferenceFileDAO.getLockedReferencesByAppType(
					applicationType, firstResult, pageSize,
					orderProperty, orderDirection);
		}
		
		for (ReferenceFile referenceFile : referenceFileList) {
			ReferenceFileDto referenceFileDto = ObjectConversionUtil.convertToReferenceFileDto(
					referenceFile, null);
			geneFileDtoList.add(referenceFileDto);
		}
		setReferenceFileExternalNames(geneFileDtoList);
		ObjectConversionUtil.sortReferenceFile(pageable,geneFileDtoList);
		return geneFileDtoList;
	}
	
	public void checkMetagenomicsReferenceLibrary(AssayDto assayDto){

		referenceLibraryMetagenomicsValidator.validate(assayDto);

	}

	/*
	 * return all the Active classification (Locked Classifications)
	 */
	public Set<ClassificationsDto> getAllowedClassificationsSet(Workflow workflow){
		Set<ClassificationsDto> classfifications = null;
		try {
			List<ClassificationsDto> classificationsList = rdxClassificationServicel.getClassificationByStatus(DxConstants.ALLOWED_STATE.LOCKED.getValue());
			if (classificationsList!=null && !classificationsList.isEmpty()) {
				//Use tree set to maintain order of ID And set in sorted order
				classfifications = 
                    new TreeSet<ClassificationsDto>(new Comparator<ClassificationsDto>() {
							@Override
						public int compare(ClassificationsDto obj1, ClassificationsDto obj2) {
							return (obj1.getId().compareTo(obj2.getId()));
						}
					});
				classfifications.addAll(classificationsList);
			}else{
				LOGGER.warn("No Locked Classfications are available, Please Create the locked classificaion first");
			}
		} catch (RDXException rdxException) {
			LOGGER.error("Error while getting Locked Classification:",rdxException);
		}
		return classfifications;
	}
}
