package com.taldetec.dx.ionreporter.ir.services;

import com.taldetec.dx.ionreporter.ir.services.model.SignOffDto;
import com.taldetec.dx.ionreporter.ir.services.model.SignedOffFilesDto;
import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ionreporter.services.SecureIRService;

import java.util.Date;
import java.util.List;

/**
 * The Interface SignOffService.
 *
 *
 */
public interface SignOffService extends SecureIRService{
	/**
	 * Save sign offdetails.
	 *
	 * @param dxSignOff
	 *            the sign off details
	 * @return the sign off dto
	 * @throws RDXException
	 */
	public SignOffDto saveSignOffDetails (SignOffDto dxSignOff) throws RDXException;

	/**
	 * Get File List.
	 *
	 * @param reportId
	 *            the id
	 * @return file List
	 */
	public List<SignedOffFilesDto> getFileList(Integer reportId);

	/**
	 * Download Zip.
	 *
	 * @param reportId
	 *            the id
	 * @param list
	 *            the list of File Names to download
	 * @return file List
	 */
	public List<String> downloadZip(Integer reportId, List<String> list);
	
	/**
	 * Copy Output files for further processing (Plan Run/ Library Prep/ RSM)
	 * @param reportId
	 * @param folderName
	 * @param createdTimeStamp
	 */

	public void copyOutputFiles(Integer reportId, String folderName, Date createdTimeStamp);


	/**
	 * Takes a plan run nucleic acid id, not a report id, and returns the folder name for
	 * copyOutputFiles.
	 */
	public String getfolderName(Integer planRunNucleicAcidId);

}
