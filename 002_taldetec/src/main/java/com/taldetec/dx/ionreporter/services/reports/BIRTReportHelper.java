/*
 * Holds the file names of the report designs and the path of the classpath root, and moves
 * IonReport objects between memory and disk with Java serialization. A report written by
 * serializedReportObj is read back by deSerializedReportObj, which deletes the file after a
 * successful read. I/O and class errors are logged rather than thrown, so a failed write shows the
 * caller nothing and a failed read returns null.
 */
package com.taldetec.dx.ionreporter.services.reports;

import com.taldetec.ngs.mgc.util.VersionConstant;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URISyntaxException;
import java.net.URL;

import org.apache.log4j.Logger;

public class BIRTReportHelper {
	
	public static final String BIRTREPORT_GERMLINEREPORT_DESIGN = "Germline_Report.rptdesign";
	public static final String BIRTREPORT_CLINICALREPORT_DESIGN = "Customer_Clinical_Report.rptdesign";
	public static final String BIRTREPORT_ANALYTICALREPORT_DESIGN = "Customer_Analytical_Report.rptdesign";
	public static final String BIRTREPORT_INSTALLTEMPLATE_REPORT_DESIGN = "InstallTemplate_Report.rptdesign";
	public static final String BIRTREPORT_GERMLINEREPORT_DESIGN_APPROVED = "Germline_Report_Approved.rptdesign";
	public static final String BIRTREPORT_CLINICALREPORT_DESIGN_APPROVED = "Customer_Clinical_Report_Approved.rptdesign";
	public static final String BIRTREPORT_ANALYTICALREPORT_DESIGN_APPROVED = "Customer_Analytical_Report_Approved.rptdesign";
	
	private BIRTReportHelper() {
	}
	
	private static final Logger LOGGER = Logger.getLogger(BIRTReportHelper.class);
	/**
	 * Path of the class loader's root resource, computed once when the class loads.
	 */
	public static final String BIRTREPORTDESIGNPATH = designPath(BIRTReportHelper.class.getClassLoader().getResource(""));
	
	/**
	 * Decoding through a URI turns escapes such as %20 back into spaces. If the URL is not a valid
	 * URI, the raw path, still encoded, is used instead.
	 */
	private static String designPath(URL url) {
		try {
			return url.toURI().getPath();
		} catch (URISyntaxException e) {
			return url.getPath();
		}
	}
	
	public static void serializedReportObj(IonReport auditLogEventsObj, String serializedObjPath) {	    
		
		LOGGER.info("****************inside serializedReportObj\nauditLogEventsObj" + auditLogEventsObj+"\n"+serializedObjPath);

	    LOGGER.info("**************** after switch statement serializedObjPath:  "+serializedObjPath);

		// Any IOException is logged and swallowed, so the caller gets no sign that the write
		// failed.
		try {			
			FileOutputStream fileOut =new FileOutputStream(serializedObjPath);
			LOGGER.info("****************inside serializedReportObj fileOut:"+fileOut);
			ObjectOutputStream out = new ObjectOutputStream(fileOut);
			LOGGER.info("****************inside serializedReportObj out:"+out);
			out.writeObject(auditLogEventsObj);
			out.close();
			fileOut.close();
		} catch (IOException i) {
			LOGGER.error(i, i);
		}
	}
	
	public static IonReport deSerializedReportObj(String serializedObjPath) {		
		
		LOGGER.info("****************inside deSerializedReportObj method\nserializedObjPath"+serializedObjPath);
        IonReport auditLogEventsObj = null;

		try {	
			LOGGER.info("****************inside deSerializedReportObj path to get serialized obj" + VersionConstant.BIOSCOPEROOT_VERSION_PATH+File.separator+"reports"+File.separator+serializedObjPath);

			LOGGER.info("serializedObjPath :"+serializedObjPath);
			// The path is used exactly as passed. The existence check only logs, so a missing file
			// still reaches FileInputStream, whose IOException is logged, and null is returned.
			File objSer = new File(serializedObjPath);
			if(objSer.exists()){
				LOGGER.info("file exiasste");
			}
			FileInputStream fileIn = new FileInputStream(objSer);
			ObjectInputStream in = new ObjectInputStream(fileIn);
			// A ClassNotFoundException while reading is logged and null is returned; the file is
			// then left in place, because deletion follows only a successful read.
			auditLogEventsObj = (IonReport) in.readObject();
			in.close();
			fileIn.close();
			// the serialized file is only read once
			objSer.delete();
		} catch (IOException i) {
			 LOGGER.error(i, i);
				} catch (ClassNotFoundException c) {
				    LOGGER.error(c, c);
				}
		return auditLogEventsObj;
	}
			
}
