package com.taldetec.ionreporter.scheduling;

import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.dataaccess.spring.api.GlobalConfigDAO;
import com.taldetec.dx.ngs.entities.RdxGlobalconfig;

import java.io.File;
import java.util.Date;

import org.apache.log4j.Logger;
import org.joda.time.DateTime;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component("logDeletionTask")
public class LogDeletionTask {

	private static final Logger LOGGER = Logger.getLogger(LogDeletionTask.class);

	@Autowired
	private GlobalConfigDAO globalConfigDAO;

	@Value("${catalina.base}")
	private String catalinaHome;

	RdxGlobalconfig globalconfig;

	private Boolean isAutoDeletionTrue;

	private int retensionMonths;

	@Transactional
	public void deleteExpiredLogs() {
		LOGGER.info("Log deletion task started");
		try {

			globalconfig = globalConfigDAO.getGlobalconfigByName(DxConstants.GLOBAL_CONFIG.AUTO_DELETION.getValue());
			// Any value other than "true", ignoring case, disables deletion.
			isAutoDeletionTrue = Boolean.parseBoolean(globalconfig.getValue()); //Checks if automatic deletion is enabled or not
			
			globalconfig = globalConfigDAO.getGlobalconfigByName(DxConstants.GLOBAL_CONFIG.LOG_RETENTION_PERIOD.getValue());
			// A non-numeric value throws and the whole run is skipped.
			retensionMonths=Integer.parseInt(globalconfig.getValue());//Reads the retension period
			
			// Builds the logs directory path under catalina base
			String destinationFolderPath = catalinaHome + File.separator + "logs";
			File dir = new File(destinationFolderPath);
			File[] myfile = dir.listFiles();// Reads all the files inside the logs directory

			if (myfile != null) {
				//Goes into each file inside the directory
				for (File file : myfile) {
					if (file.isFile()) {

						DateTime createdon=new DateTime(file.lastModified());
						// Uses calendar months, so a file modified on 31 January with a one-month
						// period is kept until 28 or 29 February.
						Date retainedUntill=createdon.plusMonths(retensionMonths).toDate();
						//Checks if the file is the files we want to delete or not
						if (file.getName().contains(DxConstants.LOG_FILE.TORRENT_SUITE.getValue())
								|| file.getName().contains(DxConstants.LOG_FILE.INSTRUMENT_OT.getValue())
								|| file.getName().contains(DxConstants.LOG_FILE.INSTRUMENT_PGM.getValue())
								|| file.getName().contains(DxConstants.LOG_FILE.INSTRUMENT_CHEF.getValue())) {

							Date currentDate=new Date();
							LOGGER.info("log file "+ file.getName()+" retained until : "+retainedUntill);
							if(retainedUntill.before(currentDate)&& isAutoDeletionTrue){//checks if file is eligible for deletion or not
								LOGGER.info("Deleting log file : " + file.getName());
								// The result of delete is ignored, so a file that cannot be
								// deleted is only logged.
								file.delete();//deletes the file
							}
						}
					}
				}
			}

		} catch (Exception e) {
			
			LOGGER.error("ERROR", e);
		}
		LOGGER.info("Log deletion task Completed");
	}

}
