package com.taldetec.dx.ionreporter.services.util;

import com.google.gson.Gson;
import com.taldetec.dx.ionreporter.ir.services.model.InstrumentExperiment;
import com.taldetec.dx.ionreporter.ir.services.model.InstrumentObject;
import com.taldetec.dx.ionreporter.ir.services.model.InstrumentPlanRun;
import com.taldetec.dx.ionreporter.ir.services.model.RigDto;
import com.taldetec.dx.ionreporter.ir.services.model.RigDtoPost;
import com.taldetec.dx.ionreporter.ir.services.model.RigLocationDto;
import com.taldetec.dx.ionreporter.ir.services.model.RunViewDto;
import com.taldetec.dx.ionreporter.services.model.InstrumentAuditDto;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.entities.RdxAllowedInstrumentTypes;
import com.taldetec.dx.ngs.entities.RdxAssay;
import com.taldetec.dx.ngs.entities.RdxExperiment;
import com.taldetec.dx.ngs.entities.RdxExperimentLibraryprep;
import com.taldetec.dx.ngs.entities.RdxExperimentkit;
import com.taldetec.dx.ngs.entities.RdxInstrumentaudit;
import com.taldetec.dx.ngs.entities.RdxKitinfo;
import com.taldetec.dx.ngs.entities.RdxLibrary;
import com.taldetec.dx.ngs.entities.RdxLocation;
import com.taldetec.dx.ngs.entities.RdxRig;
import java.security.SecureRandom;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/*
 * Static helpers that convert between experiment, rig, location, audit and run-view objects and
 * their transfer forms.
 */
public class ObjectConversionUtil {

    /**
     * This builds a plan run with exactly one InstrumentObject holding exactly one
     * InstrumentExperiment. The experiment's library-prep and kit sets must be non-null, although
     * they may be empty.
     */
    public static InstrumentPlanRun convertToInstrumentPlanRun(RdxExperiment rdxExperiment) {

        // The displayed sample name is always "".
        String sampleName = "";
        Integer sampleCount = 0;

        InstrumentPlanRun planRun = new InstrumentPlanRun();
        InstrumentObject instrumentObject = new InstrumentObject();

        List<InstrumentExperiment> experimenList = new ArrayList<InstrumentExperiment>();
        InstrumentExperiment instrumentExperiment = new InstrumentExperiment();
        instrumentExperiment.setExpId(rdxExperiment.getId());

        Set<RdxExperimentLibraryprep> libraryprepList = rdxExperiment.getRdxExperimentLibrarypreps();
        // The sample count is the total number of libraries across all library preps. Preps with
        // no linked library prep add nothing. For example, preps with 3, 0 (unlinked) and 5
        // libraries give 8.
        for (RdxExperimentLibraryprep rdxExperimentLibraryprep : libraryprepList) {
            if (rdxExperimentLibraryprep.getRdxLibraryprep() != null) {
                Set<RdxLibrary> libraryList = rdxExperimentLibraryprep.getRdxLibraryprep().getRdxLibraries();
                sampleCount = sampleCount + libraryList.size();
            }
        }

        instrumentObject.setSampleCount(sampleCount);
        instrumentObject.setSampledisplayedname(sampleName);

        // A missing OneTouch status is reported as "Not Started", and a missing PGM status as "".
        if (rdxExperiment.getOneTouchStatus() != null) {
            instrumentExperiment.setOneTouchStatus(rdxExperiment.getOneTouchStatus());
        } else {
            instrumentExperiment.setOneTouchStatus("Not Started");
        }

        if (rdxExperiment.getPgmStatus() != null) {
            instrumentExperiment.setPGMStatus(rdxExperiment.getPgmStatus());
        } else {
            instrumentExperiment.setPGMStatus("");
        }
        // OneTouch QC status is "Failed" for every experiment, whatever is stored.
        instrumentExperiment.setOneTouchQCStatus("Failed");
        experimenList.add(instrumentExperiment);
        instrumentObject.setExperiment(experimenList);
        String createdDate = DateFormater.formatIntrumentDate(rdxExperiment.getCreatedDate());
        instrumentObject.setDate(createdDate);
        instrumentObject.setExpId(rdxExperiment.getId());

        RdxAssay rdxAssay = rdxExperiment.getRdxAssay();
        // Each assay field is copied only when both it and its kit are non-null, so absent values
        // are left at the InstrumentObject defaults.
        if (rdxAssay != null) {
            if (rdxAssay.getRdxKitinfoByChipkitId() != null && rdxAssay.getRdxKitinfoByChipkitId().getName() != null) {
                instrumentObject.setChiptype(rdxAssay.getRdxKitinfoByChipkitId().getName());
            }

            if (rdxAssay.getRdxKitinfoByBarcodingkitId() != null && rdxAssay.getRdxKitinfoByBarcodingkitId().getName()
                    != null) {
                instrumentObject.setBarcodeid(rdxAssay.getRdxKitinfoByBarcodingkitId().getName());
                // A run counts as barcoded only when a barcoding kit with a name is present.
                instrumentObject.setBarcodedRun(true);
            }

            if (rdxAssay.getAssayDisplayedName() != null) {
                instrumentObject.setExternalName(rdxAssay.getAssayDisplayedName());
            }

            if (rdxAssay.getFlows() != null) {
                instrumentObject.setFlows(rdxAssay.getFlows());
            }

            if (rdxAssay.getLibrary() != null) {
                instrumentObject.setLibrary(rdxAssay.getLibrary());
            }

            if (rdxAssay.getRdxAssay() != null && rdxAssay.getRdxAssay().getAssayName() != null) {
                instrumentObject.setParentTemplateName(rdxAssay.getRdxAssay().getAssayName());
            }

            if (rdxAssay.getRdxKitinfoBySequencingkitId() != null) {
                if (rdxAssay.getRdxKitinfoBySequencingkitId().getName() != null) {
                    // The same sequencing kit name fills both sequencekitname and sequencingkit.
                    instrumentObject.setSequencekitname(rdxAssay.getRdxKitinfoBySequencingkitId().getName());
                    instrumentObject.setSequencingkit(rdxAssay.getRdxKitinfoBySequencingkitId().getName());
                }
                
                if (rdxAssay.getRdxKitinfoBySequencingkitId().getUniqueName() != null) {
                    instrumentObject.setKit_unique_name(rdxAssay.getRdxKitinfoBySequencingkitId().getUniqueName());
                }
                
                if(rdxAssay.getRdxKitinfoBySequencingkitId().getId() != null) {
                    // The numeric kit id is sent as a string.
                    instrumentObject.setSequencingkitId(rdxAssay.getRdxKitinfoBySequencingkitId().getId().toString());
                }

                if (rdxAssay.getRdxKitinfoBySequencingkitId().getKitRepresentativeName() != null) {
                    instrumentObject.setKitRepresentativeName(rdxAssay.getRdxKitinfoBySequencingkitId()
                            .getKitRepresentativeName());
                }
            }

            if (rdxAssay.getRdxTemplateTypes() != null && rdxAssay.getRdxTemplateTypes().getValue() != null) {
                instrumentObject.setTemplatetype(rdxAssay.getRdxTemplateTypes().getValue());
            }

            if (rdxAssay.getRdxKitinfoByTemplatekitId() != null) {
                if (rdxAssay.getRdxKitinfoByTemplatekitId().getName() != null) {
                    instrumentObject.setTemplatingkitname(rdxAssay.getRdxKitinfoByTemplatekitId().getName());
                }

                if (rdxAssay.getRdxKitinfoByTemplatekitId().getKitRepresentativeName() != null) {
                    instrumentObject.setTemplatingkitRepresentativeName(rdxAssay.getRdxKitinfoByTemplatekitId()
                            .getKitRepresentativeName());
                }
            }
        }

        if (rdxAssay.getTemplatingSize() != null) {
            instrumentObject.setTemplatingSize(rdxAssay.getTemplatingSize());
        }

        instrumentObject.setIsreverserun(rdxExperiment.isIsReverseRun());

        if (rdxExperiment.getPlanName() != null) {
            instrumentObject.setPlanname(rdxExperiment.getPlanName());
            instrumentObject.setPlanDisplayedName(rdxExperiment.getPlanName());
        }

        if (rdxExperiment.getPlanShortId() != null) {
            instrumentObject.setPlanShortId(rdxExperiment.getPlanShortId());
        }

        Set<RdxExperimentkit> rdxExperimentKit = rdxExperiment.getRdxExperimentkits();

        String templekitbarcode = null;

        // only the first kit of the experiment is inspected
        Iterator<RdxExperimentkit> iterator = rdxExperimentKit.iterator();
        if (iterator.hasNext()) {
            RdxExperimentkit experimentkit = iterator.next();
            // The first kit only supplies a barcode when its kit type matches the templating kit
            // value, ignoring case. A first kit of any other type leaves templekitbarcode null and
            // the field unset.
            if (DxConstants.KIT_INFO.TEMPLATING_KIT.getValue().equalsIgnoreCase(experimentkit
                    .getRdxAllowedKitTypes().getValue())) {
                templekitbarcode = experimentkit.getBarcode();
            }
        }

        if (templekitbarcode != null) {
            instrumentObject.setTemplatePrepKitBarcode(templekitbarcode);
        }

        if (rdxExperiment.getTubeLabel() != null) {
            instrumentObject.setTubelabel(rdxExperiment.getTubeLabel());
        }

        instrumentObject.setUseprebeadfind(rdxExperiment.isUsePreBeadfind());

        String instrumentName = getInstrumentName(rdxExperiment);
        instrumentObject.setTemplatingIns(instrumentName);
        List<InstrumentObject> objects = new ArrayList<InstrumentObject>();
        objects.add(instrumentObject);

        planRun.setObjects(objects);

        return planRun;
    }

    /**
     * This returns "" when there is no templating kit or it has no instrument type. The assay must
     * be non-null.
     */
    private static String getInstrumentName(RdxExperiment rdxExperiment) {

        String instrument = "";

        RdxKitinfo rdxKitinfo = rdxExperiment.getRdxAssay().getRdxKitinfoByTemplatekitId();
        if (rdxKitinfo != null && rdxKitinfo.getRdxAllowedInstrumentTypes() != null) {
            RdxAllowedInstrumentTypes instrumentType = rdxKitinfo.getRdxAllowedInstrumentTypes();
            instrument = instrumentType.getDisplayValue();
        }
        return instrument;
    }

    /**
     * This is a partial update: a DTO field overwrites the rig only when it is non-null, so a null
     * can never clear a stored value. Alarms and version are stored as JSON text. A date that
     * cannot be parsed raises ParseException and leaves the rig partly updated.
     */
    public static void populateRdxRig(RdxRig rdxRigs, RigDtoPost rigDto) throws ParseException {

        Gson gson = new Gson();

        if (rigDto.getAlarms() != null) {
            rdxRigs.setAlarms(gson.toJson(rigDto.getAlarms()));
        }

        if (rigDto.getComments() != null) {
            rdxRigs.setComments(rigDto.getComments());
        }

        if (rigDto.getFtppassword() != null) {
            rdxRigs.setFtppassword(rigDto.getFtppassword());
        }

        if (rigDto.getFtprootdir() != null) {
            rdxRigs.setFtprootdir(rigDto.getFtprootdir());
        }

        if (rigDto.getFtpserver() != null) {
            rdxRigs.setFtpserver(rigDto.getFtpserver());
        }

        if (rigDto.getFtpusername() != null) {
            rdxRigs.setFtpusername(rigDto.getFtpusername());
        }

        // The rig type has to be known before any date is parsed, because every parse below
        // depends on it. When the DTO has no type, the type already stored on the rig is used, and
        // that rig type must then be non-null.
        String rigType = null;
        if (rigDto.getRigType() != null) {
            rigType = rigDto.getRigType();
        } else {
            rigType = rdxRigs.getRdxRigTypes().getValue();
        }

        if (rigDto.getLastChlorideCleanDate() != null) {
            rdxRigs.setLastChlorideCleanDate(
                    DateFormater.parseIntrumentDate(rigDto.getLastChlorideCleanDate(), rigType));
        }

        // If no last-connected date is sent, it becomes the current time, so every call counts as
        // a connection.
        if (rigDto.getLastConnectedDate() != null) {
            rdxRigs.setLastConnectedDate(DateFormater.parseIntrumentDate(rigDto.getLastConnectedDate(), rigType));
        } else {
            rdxRigs.setLastConnectedDate(new Date());
        }

        if (rigDto.getLastExperimentDate() != null) {
            rdxRigs.setLastExperimentDate(DateFormater.parseIntrumentDate(rigDto.getLastExperimentDate(), rigType));
        }

        if (rigDto.getLastInitDate() != null) {
            rdxRigs.setLastInitDate(DateFormater.parseIntrumentDate(rigDto.getLastInitDate(), rigType));
        }


        if (rigDto.getLastVerificationDate() != null) {
            rdxRigs.setLastVerificationDate(DateFormater.parseIntrumentDate(rigDto.getLastVerificationDate(),
                    rigType));
        }

        if (rigDto.getLastWaterCleanDate() != null) {
            rdxRigs.setLastWaterCleanDate(DateFormater.parseIntrumentDate(rigDto.getLastWaterCleanDate(), rigType));
        }

        if (rigDto.getLocation() != null) {
            rdxRigs.setRdxLocation(convertToRdxLocation(rigDto.getLocation()));
        }

        if (rigDto.getSerial() != null) {
            rdxRigs.setSerial(rigDto.getSerial());
        }

        if (rigDto.getState() != null) {
            rdxRigs.setState(rigDto.getState());
        }

        if (rigDto.getStatus() != null) {
            rdxRigs.setStatus(rigDto.getStatus());
        }

        if (rigDto.getVerificationStatus() != null) {
            rdxRigs.setVerificationStatus(rigDto.getVerificationStatus());
        }

        if (rigDto.getVersion() != null) {
            rdxRigs.setVersion(gson.toJson(rigDto.getVersion()));
        }

        if (rigDto.getUpdatehome() != null) {
            rdxRigs.setUpdatehome(rigDto.getUpdatehome());
        }

        // This runs after the plain updatehome copy, so for PGM and OT rigs a generated key also
        // replaces any updatehome sent in the DTO. It compares the DTO's own rig type, not the
        // fallback rigType, so a DTO without a type leaves updatehome as it was. The user name is
        // then set to "".
        if (rigDto.isGenKey()) {
            if (DxConstants.RigType.PGM.getValue().equals(rigDto.getRigType())) {
                rdxRigs.setUpdatehome("/results/pgmupdates");
            } else if (DxConstants.RigType.OT.getValue().equals(rigDto.getRigType())) {
                rdxRigs.setUpdatehome("/results/otupdates");
            }

            // The key is the rig name followed by a random 64-bit value printed as an unsigned
            // decimal of up to 20 digits, so it never has a minus sign. For example, rig "R1" with
            // a random value of -1 gets "R118446744073709551615".
            String restApiKey = rigDto.getName() + Long.toUnsignedString(new SecureRandom().nextLong());
            rdxRigs.setRestApiKey(restApiKey);
            rdxRigs.setUserName("");
        }
    }

    /**
     * This creates a new entity that carries the id, name and comments. The defaultlocation flag
     * is not copied.
     */
    public static RdxLocation convertToRdxLocation(RigLocationDto locationDto) {
        RdxLocation rdxLocation = new RdxLocation();
        rdxLocation.setComments(locationDto.getComments());
        rdxLocation.setName(locationDto.getName());
        rdxLocation.setId(locationDto.getId());
        return rdxLocation;
    }

    /**
     * Both the rig type and rdxRig.getRdxRigTypes() must be non-null. Unlike the other dates, the
     * last verification date is not copied to the DTO.
     */
    public static RigDto convertToRigDto(RdxRig rdxRig) {

        RigDto rigDto = new RigDto();
        Gson gson = new Gson();

        // One empty map instance is the fallback for alarms, availableversion and version, so a
        // change made through one of them shows up in the others.
        Map<String, String> map = new HashMap<String, String>();

        // A null or "" alarms value gives the shared empty map rather than null. Otherwise the
        // JSON is read as a HashMap.
        if ((rdxRig.getAlarms() != null) && !("".equals(rdxRig.getAlarms()))) {
            rigDto.setAlarms(gson.fromJson(rdxRig.getAlarms(), HashMap.class));
        } else {
            rigDto.setAlarms(map);
        }

        if (rdxRig.getRdxRigTypes().getAvailableversion() != null) {
            rigDto.setAvailableversion(gson.fromJson(rdxRig.getRdxRigTypes().getAvailableversion(), HashMap.class));
        } else {
            rigDto.setAvailableversion(map);
        }

        // These ternaries copy the value as it is, null included.
        rigDto.setComments((rdxRig.getComments() != null) ? rdxRig.getComments() : null);
        rigDto.setFtppassword((rdxRig.getFtppassword() != null) ? rdxRig.getFtppassword() : null);
        rigDto.setFtprootdir((rdxRig.getFtprootdir() != null) ? rdxRig.getFtprootdir() : null);
        rigDto.setFtpserver((rdxRig.getFtpserver() != null) ? rdxRig.getFtpserver() : null);
        rigDto.setFtpusername((rdxRig.getFtpusername() != null) ? rdxRig.getFtpusername() : null);

        if (rdxRig.getLastChlorideCleanDate() != null) {
            rigDto.setLastChlorideCleanDate(DateFormater.formatIntrumentDate(rdxRig.getLastChlorideCleanDate()));
        }
        if (rdxRig.getLastConnectedDate() != null) {
            rigDto.setLastConnectedDate(DateFormater.formatIntrumentDate(rdxRig.getLastConnectedDate()));
        }
        if (rdxRig.getLastExperimentDate() != null) {
            rigDto.setLastExperimentDate(DateFormater.formatIntrumentDate(rdxRig.getLastExperimentDate()));
        }

        if (rdxRig.getLastInitDate() != null) {
            rigDto.setLastInitDate(DateFormater.formatIntrumentDate(rdxRig.getLastInitDate()));
        }

        if (rdxRig.getLastWaterCleanDate() != null) {
            rigDto.setLastWaterCleanDate(DateFormater.formatIntrumentDate(rdxRig.getLastWaterCleanDate()));
        }


        if (rdxRig.getRdxLocation() != null) {
            rigDto.setLocation(convertToRigLocationDto(rdxRig.getRdxLocation()));
        }

        rigDto.setName(rdxRig.getName());
        rigDto.setRestApiKey((rdxRig.getRestApiKey() != null) ? rdxRig.getRestApiKey() : null);
        rigDto.setRigType(rdxRig.getRdxRigTypes().getValue());
        rigDto.setSerial((rdxRig.getSerial() != null) ? rdxRig.getSerial() : null);
        rigDto.setState((rdxRig.getState() != null) ? rdxRig.getState() : null);
        rigDto.setStatus((rdxRig.getStatus() != null) ? rdxRig.getStatus() : null);
        rigDto.setUpdatehome((rdxRig.getUpdatehome() != null) ? rdxRig.getUpdatehome() : null);
        rigDto.setVerificationStatus(rdxRig.isVerificationStatus());

        // A null or "" version gives the shared empty map, in the same way as alarms.
        if (rdxRig.getVersion() != null && !("".equals(rdxRig.getVersion()))) {
            rigDto.setVersion(gson.fromJson(rdxRig.getVersion(), HashMap.class));
        } else {
            rigDto.setVersion(map);
        }

        return rigDto;
    }

    /**
     * Unlike the reverse conversion, this also copies the defaultlocation flag.
     */
    public static RigLocationDto convertToRigLocationDto(RdxLocation rdxLocation) {
        RigLocationDto locationDto = new RigLocationDto();
        locationDto.setComments(rdxLocation.getComments());
        locationDto.setName(rdxLocation.getName());
        locationDto.setId(rdxLocation.getId());
        locationDto.setDefaultlocation(rdxLocation.isDefaultlocation());
        return locationDto;
    }

    /**
     * Each audit id must be non-null because it is turned into a string. A null plan short id
     * becomes "". An empty list gives an empty list.
     */
    public static List<InstrumentAuditDto> convertToInstrumentAuditDto(List<RdxInstrumentaudit> entityList) {

        List<InstrumentAuditDto> auditableObjectDtos = new ArrayList<InstrumentAuditDto>();

        for (RdxInstrumentaudit entity : entityList) {
            InstrumentAuditDto auditableObjectDto = new InstrumentAuditDto();
            auditableObjectDto.setId(entity.getId().toString());
            auditableObjectDto.setName(entity.getName());
            auditableObjectDto.setDetails(entity.getDetails());
            auditableObjectDto.setPlanshortId(entity.getPlanShortId() != null ? entity.getPlanShortId() : "");
            auditableObjectDto.setTimestamp(entity.getTimestamp());
            auditableObjectDtos.add(auditableObjectDto);
        }

        return auditableObjectDtos;
    }

    /**
     * No id is set on the new audit, and a null plan short id is stored as "".
     */
    public static RdxInstrumentaudit convertToRdxInstrumentAudit(InstrumentAuditDto instrumentAuditDto) {

        RdxInstrumentaudit rxInstrumentaudit = new RdxInstrumentaudit();
        rxInstrumentaudit.setName(instrumentAuditDto.getName());
        rxInstrumentaudit.setDetails(instrumentAuditDto.getDetails());
        rxInstrumentaudit.setPlanShortId(instrumentAuditDto.getPlanshortId() != null ? instrumentAuditDto
                .getPlanshortId() : "");
        rxInstrumentaudit.setTimestamp(instrumentAuditDto.getTimestamp());

        return rxInstrumentaudit;
    }

    /**
     * This is true only when the templating kit's instrument type value is "chef", ignoring case.
     * No templating kit means false. The assay must be non-null.
     */
    public static boolean isThisForChef(RdxExperiment rdxExperiment) {

        RdxKitinfo rdxKitinfo = rdxExperiment.getRdxAssay().getRdxKitinfoByTemplatekitId();

        if (rdxKitinfo != null && rdxKitinfo.getRdxAllowedInstrumentTypes() != null) {
            RdxAllowedInstrumentTypes allowedKitTypes = rdxKitinfo.getRdxAllowedInstrumentTypes();
            if ("chef".equalsIgnoreCase(allowedKitTypes.getValue())) {
                return true;
            }
        }

        return false;
    }

    /**
     * The assay and its template type must be non-null.
     */
    public static RunViewDto convertToRunViewDto(RdxExperiment rdxExperiment) {

        RunViewDto runViewDto = new RunViewDto();

        runViewDto.setAssayName(rdxExperiment.getRdxAssay().getAssayName());
        runViewDto.setAssayDisplayName(rdxExperiment.getRdxAssay().getAssayDisplayedName());
        runViewDto.setAssayId(rdxExperiment.getRdxAssay().getId());
        runViewDto.setPlanName(rdxExperiment.getPlanName());
        runViewDto.setPlanId(rdxExperiment.getId());

        RdxAssay rdxAssay = rdxExperiment.getRdxAssay();
        String assayTemplateType = rdxAssay.getRdxTemplateTypes().getValue();

        // This is a template only for the INSTALL_PGM or INSTALL_WS template types, compared
        // ignoring case.
        if (DxConstants.TEMPLATE_TYPES.INSTALL_PGM.getValue().equalsIgnoreCase(assayTemplateType) || DxConstants
                .TEMPLATE_TYPES.INSTALL_WS.getValue().equalsIgnoreCase(assayTemplateType)) {
            runViewDto.setTemplate(true);
        } else {
            runViewDto.setTemplate(false);
        }

        setOtInformation(rdxExperiment, runViewDto);

        setPGMInformation(rdxExperiment, runViewDto);

        return runViewDto;
    }

}
