/*
 * Builds audit views for auditable object types: it reads the auditable-object rows through
 * AuditObjectDAO into AuditObjectDto values, updates each row's needs-reason flag, and renders
 * audit details as PDF files. For the PDFs, getAuditDetailsList picks one of the injected audit
 * services by object name and gets back a list of ValuePair rows. createAuditPDF or
 * getAuditableObjectListPDF then turns those rows into a heading and tables written under the
 * servlet container's temp directory. Both PDF methods log failures instead of throwing and return
 * only the generated file name, which the caller uses to locate the file.
 */
package com.taldetec.dx.ionreporter.services.impl;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;
import com.taldetec.dx.ionreporter.ir.services.AuditObjectService;
import com.taldetec.dx.ionreporter.ir.services.GlobalConfigAuditService;
import com.taldetec.dx.ionreporter.ir.services.model.AuditObjectDto;
import com.taldetec.dx.ionreporter.ir.services.model.PrintAuditDto;
import com.taldetec.dx.ionreporter.services.PlanRunAuditService;
import com.taldetec.dx.ionreporter.services.util.PrintAuditPDF;
import com.taldetec.dx.ionreporter.services.util.ValuePair;
import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ngs.dataaccess.spring.api.AuditObjectDAO;
import com.taldetec.dx.ngs.entities.RdxAuditesigobjects;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.exception.GREntityNotFoundException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service("auditObjectService")
public class AuditObjectServiceImpl implements AuditObjectService {

    private static final Logger LOGGER = Logger.getLogger(AuditObjectServiceImpl.class.getName());

    @Autowired
    private AuditObjectDAO auditObjectDAO;

    @Autowired
    private PlanRunAuditService plunRunAuditService;
    
    /**
     * The audit services injected from here down are the targets getAuditDetailsList dispatches
     * to, one per supported object name.
     */
    @Autowired
    SpecimenAuditServiceImpl specimenAuditServiceImpl;
    
    @Autowired
    AssayAuditServiceImpl assayAuditServiceImpl;
    
    @Autowired
    UserAuditServiceImpl userAuditServiceImpl;
    
    @Autowired
    LibraryBatchAuditServiceImpl libraryBatchAuditServiceImpl;
    
    @Autowired
    GlobalConfigAuditService globalConfigAuditService;
    
    @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
    @Override
    public AuditObjectDto getAuditableObjectDetails(String objectName) {
        // Looks up the auditable-object row by exact name; the DTO is always built, so callers
        // never receive null.
        RdxAuditesigobjects rdxAuditesigobjects = auditObjectDAO.getAuditObjectByObjectName(objectName);
        AuditObjectDto auditObjectDto = new AuditObjectDto();
        // The DAO returns null when no auditable row has the name.
        if (rdxAuditesigobjects != null && rdxAuditesigobjects.getObjectName() != null) {
            auditObjectDto.setId(rdxAuditesigobjects.getId());
            auditObjectDto.setObjectName(rdxAuditesigobjects.getObjectName());
            auditObjectDto.setIsAuditable(rdxAuditesigobjects.isIsAuditable());
            auditObjectDto.setNeedsReason(rdxAuditesigobjects.isNeedsReason());

        } else {
            // A missing row, or a row whose name is null, gives a DTO with the requested name, the
            // id left unset and both flags false, so the caller sees the object as not audited and
            // needing no reason.
            auditObjectDto.setObjectName(objectName);
            auditObjectDto.setIsAuditable(false);
            auditObjectDto.setNeedsReason(false);
        }

        return auditObjectDto;
    }

    @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
    @Override
    public List<AuditObjectDto> getAuditableObjectList() {
        // Each row is copied field by field into a new DTO in DAO order; an empty result gives an
        // empty list.
        List<RdxAuditesigobjects> rdxAuditesigobjects = auditObjectDAO.getAllAuditObjects();
        List<AuditObjectDto> auditObjectsDtoList = new ArrayList<AuditObjectDto>();
        for (RdxAuditesigobjects rdxAuditesigobject : rdxAuditesigobjects) {
            AuditObjectDto auditObjectDto = new AuditObjectDto();
            auditObjectDto.setId(rdxAuditesigobject.getId());
            auditObjectDto.setObjectName(rdxAuditesigobject.getObjectName());
            auditObjectDto.setNeedsReason(rdxAuditesigobject.isNeedsReason());
            auditObjectDto.setIsAuditable(rdxAuditesigobject.isIsAuditable());
            auditObjectsDtoList.add(auditObjectDto);
        }
        return auditObjectsDtoList;
    }
    
    


    @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
    @Override
    public List<AuditObjectDto> getNonSilentAuditableObjectList() {
        // Same mapping as getAuditableObjectList, but the row selection comes from the DAO's
        // non-silent query.
        List<RdxAuditesigobjects> rdxAuditesigobjects = auditObjectDAO.getNonSilentAuditableObjectList();
        List<AuditObjectDto> auditObjectsDtoList = new ArrayList<AuditObjectDto>();
        for (RdxAuditesigobjects rdxAuditesigobject : rdxAuditesigobjects) {
            AuditObjectDto auditObjectDto = new AuditObjectDto();
            auditObjectDto.setId(rdxAuditesigobject.getId());
            auditObjectDto.setObjectName(rdxAuditesigobject.getObjectName());
            auditObjectDto.setNeedsReason(rdxAuditesigobject.isNeedsReason());
            auditObjectDto.setIsAuditable(rdxAuditesigobject.isIsAuditable());
            auditObjectsDtoList.add(auditObjectDto);
        }
        return auditObjectsDtoList;
    }

    @Transactional(readOnly = false, propagation = Propagation.REQUIRED )
    @Override
    public boolean addAuditableObjectReason(Map<String, AuditObjectDto> map) {
        Set<RdxAuditesigobjects> rdxAuditesigobject = new HashSet<RdxAuditesigobjects>();
        try {
            // Map keys are ignored; only each value's id and needsReason are used, and only the
            // needs-reason flag is copied onto the loaded row.
            for (AuditObjectDto auditObjectDto : map.values()) {
                // An id with no row raises GREntityNotFoundException, which is rethrown as
                // RDXException and ends the loop early.
                RdxAuditesigobjects rdxAuditesigobjects = auditObjectDAO.getById(RdxAuditesigobjects.class,
                        auditObjectDto.getId());
                rdxAuditesigobjects.setNeedsReason(auditObjectDto.isNeedsReason());

            }
            auditObjectDAO.saveOrUpdate(rdxAuditesigobject);
            // True is returned whenever no DAO exception occurred, so a false result never reaches
            // the caller.
            return true;
        } catch (GREntityNotFoundException e) {
            throw new RDXException("GREntityNotFoundException exception occured",e);
        } catch (GRDatabaseException e) {
            throw new RDXException("Error while updating/saving 'reason' for AuditObjects",e);
        }
    
    }

    
    @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
    @Override
    public String getAuditableObjectPDF(String objectName, String objectid, Integer revisionId, String action) {
        // The export directory sits under the CATALINA_HOME environment variable, shared by both
        // PDF methods.
        String dirPath = System.getenv("CATALINA_HOME") + "/temp/exportfile";

        Path path = Paths.get(dirPath);
        if (!Files.exists(path)) {
            try {
                // createDirectory makes only the last path segment; any failure is only logged, so
                // the later write inside the try fails and is logged too.
                Files.createDirectory(path);
            } catch (FileAlreadyExistsException e) {
                LOGGER.error("FileAlreadyExistsException ", e);
            } catch (IOException e) {
                LOGGER.error("IOException", e);
            }

        }
        // A millisecond timestamp makes the file name, for example
        // Audit_Details-1700000000000.pdf.
        String filename = "Audit_Details-" + System.currentTimeMillis() + ".pdf";
        File file = new File(dirPath + "/" + filename);
        file.setExecutable(true);
        file.setReadable(true);
        file.setWritable(true);

        try {
            List<List<ValuePair>> listValuePair = new ArrayList<List<ValuePair>>();
            List<ValuePair> list = null;
            // Dispatch by object name; an unknown name yields an empty list, and createAuditPDF
            // then writes no file.
            list = getAuditDetailsList(objectName, objectid, revisionId, action);
            createAuditPDF(file, listValuePair, list);

        } catch (Exception ex) {
            // Every exception, including a null revisionId or objectName from the dispatch, is
            // logged here, and the file name is still returned.
            LOGGER.error(ex.getMessage(), ex);
        }

        return file.getName();
    }
    
    private  List<ValuePair> getAuditDetailsList(String objectName, String objectid, Integer revisionId, String action) {

    	List<ValuePair> list =  new ArrayList<ValuePair>();
    	
        // A switch on a null String throws NullPointerException, and revisionId is turned into a
        // string for each known name, so both must be non-null for a supported object.
        switch(objectName) {
           case "Planned Runs" :
        	   list = plunRunAuditService.getAuditDetails(objectid,revisionId.toString() , action);
              break;
           case "Sample" :
        	   list = specimenAuditServiceImpl.getAuditDetails(objectid,revisionId.toString() , action);
              break;
           case "Assay" :
        	   list = assayAuditServiceImpl.getAuditDetails(objectid,revisionId.toString() , action);
              break;      
           case "User" :
        	   list = userAuditServiceImpl.getAuditDetails(objectid, revisionId.toString(), action);   
              break;
           case "Library" :
        	   // The Library and System Setup services also receive the object name as a fourth
        	   // argument.
        	   list = libraryBatchAuditServiceImpl.getAuditDetails(objectid, revisionId.toString(), action, objectName);
              break;
           case "System Setup" :
        	   list = globalConfigAuditService.getAuditDetails(objectid, revisionId.toString(), action, objectName);   
              break;   
           // Names are matched exactly and case-sensitively; anything else keeps the empty list
           // created above.
           default:;
        }

    
    	return list;
    }
    
    
    
    @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
    public String getAuditableObjectListPDF(List<PrintAuditDto> printAuditDtos) {
        String dirPath = System.getenv("CATALINA_HOME") + "/temp/exportfile";

        Path path = Paths.get(dirPath);
        if (!Files.exists(path)) {
            try {
                Files.createDirectory(path);
            } catch (FileAlreadyExistsException e) {
                LOGGER.error("FileAlreadyExistsException ", e);
            } catch (IOException e) {
                LOGGER.error("IOException", e);
            }

        }
        String filename = "Audit_Details-" + System.currentTimeMillis() + ".pdf";
        File file = new File(dirPath + "/" + filename);
        file.setExecutable(true);
        file.setReadable(true);
        file.setWritable(true);

        // One document and one stream serve all records; they are closed only in the finally
        // block.
        Document document = new Document();
        FileOutputStream pdfFileout = null;
		try {
			pdfFileout = new FileOutputStream(file);
			PdfWriter.getInstance(document, pdfFileout);
			 document.open();
			for (PrintAuditDto printAuditDto : printAuditDtos) {
				
				String objectName = printAuditDto.getDataObjectName();
				String entityId =  printAuditDto.getEntityId();
				Integer revisionId = printAuditDto.getRevId();
				String action = printAuditDto.getActionPerformed();
				// A fresh list for each record means each page holds exactly one table, for that
				// record alone.
				List<List<ValuePair>> listValuePair = new ArrayList<List<ValuePair>>();
				List<ValuePair> list = null;
				list = getAuditDetailsList(objectName, entityId, revisionId, action);
	            // Records whose details are null or empty add no page; with three DTOs where the
	            // second has no details, the file gets two pages.
	            if(list != null && !list.isEmpty()) {
	            	listValuePair.add(list);
	            	  
	            	  document.newPage();
	                  Paragraph paragraph = new Paragraph("Audit Details");
	                  paragraph.setSpacingAfter(10);
	                  paragraph.setAlignment(Element.ALIGN_CENTER);
	                  document.add(paragraph);
	                  for (List<ValuePair> listvalue : listValuePair) {
	                      document.add(PrintAuditPDF.createPDFAuditTable(listvalue));
	                  }
	                  

	            }
			}
			
           

        } catch (Exception ex) {
            // A failure stops the loop, and the finally block still closes the document and the
            // stream.
            LOGGER.error(ex.getMessage(), ex);
        } finally {
        	
            try {
                // The document is closed before the stream so the PDF is finished before the
                // underlying file is released.
                document.close();
            } catch (RuntimeException e) {
                LOGGER.error(e.getMessage(), e);
            }
            try {
				if (pdfFileout != null) {
					pdfFileout.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
        }

        // The name is returned even when an exception was logged above.
        return file.getName();
    }
    
    /**
     * Appends list to listValuePair, then writes a centred heading and one table per entry;
     * getAuditableObjectPDF passes an empty listValuePair, so its PDF has exactly one table.
     */
    private  void createAuditPDF(File file,List<List<ValuePair>> listValuePair, List<ValuePair> list) throws FileNotFoundException, DocumentException, IOException {
    	 // With a null or empty list no stream is opened, so no file is created at the returned
    	 // name.
    	 if(list != null && !list.isEmpty()) {
         	listValuePair.add(list);
         	  Document document = new Document();
               FileOutputStream pdfFileout = new FileOutputStream(file);
               PdfWriter.getInstance(document, pdfFileout);
               document.open();
               Paragraph paragraph = new Paragraph("Audit Details");
               paragraph.setSpacingAfter(10);
               paragraph.setAlignment(Element.ALIGN_CENTER);
               document.add(paragraph);
               for (List<ValuePair> listvalue : listValuePair) {
                   document.add(PrintAuditPDF.createPDFAuditTable(listvalue));
               }


               // Closing the document first completes the PDF before the file stream is closed.
               document.close();
               pdfFileout.close();

         }

    }

	

}
