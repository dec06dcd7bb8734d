/*
 * Decides whether assay import rows may be imported. It first matches each row's OEM code against
 * the product owners' codes. If none matches, it checks each row's release key instead: an MD5 hex
 * of the decoded owner and OEM codes, then a hyphen, then an encoded MMyyyy expiry. A passing key
 * stores the last day of its expiry month in importExpireDate, and seedAssayImportDetails stamps
 * that date on every row it saves. The DAO must be set through its setter before a non-zip,
 * key-based import. importExpireDate is instance state shared by every call on the same instance.
 */
package com.taldetec.dx.ngs.service.impl;

import com.taldetec.dx.ngs.dataaccess.spring.api.RdxAssayImportDAO;
import com.taldetec.dx.ngs.entities.RdxAssayImport;
import com.taldetec.dx.ngs.entities.RdxProductOwner;
import com.taldetec.dx.ngs.service.AssayImportService;
import com.taldetec.dx.ngs.util.DBUtilHelper;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.digest.DigestUtils;
import org.apache.log4j.Logger;

public class AssayImportServiceImpl implements AssayImportService {

	private static final Logger logger = Logger.getLogger(AssayImportServiceImpl.class);
	/**
	 * There is no day field, so parsing gives the first of the month at midnight, and expiry
	 * comparisons work by whole months.
	 */
	private static final String DATE_FORMAT = "MMyyyy";
	/**
	 * split takes a regex, but a lone hyphen is literal there, so the key is cut at each hyphen.
	 */
	private static final String SEPARATOR = "-";

	/**
	 * Written only by isValidKey when a key passes, and read only by seedAssayImportDetails, which
	 * runs only after such a pass in the same call.
	 */
	private Date importExpireDate = null;
	private RdxAssayImportDAO rdxAssayImportDAO;

	public void setRdxAssayImportDAO(RdxAssayImportDAO rdxAssayImportDAO) {
		this.rdxAssayImportDAO = rdxAssayImportDAO;
	}

	/**
	 * @param importExpireDate
	 *            the importExpireDate to set
	 */
	public void setImportExpireDate(Date importExpireDate) {
		this.importExpireDate = importExpireDate;
	}

	/**
	 * @return the importExpireDate
	 */
	public Date getImportExpireDate() {
		return importExpireDate;
	}

	/**
	 * Public entry point; it only reorders the arguments for the private check.
	 */
	public boolean isAssayImportAllow(final List<RdxProductOwner> productOwnerDBLst,
			final List<RdxAssayImport> assayImportDetailsFromSheetLst, final boolean isZipRequest) throws ParseException, GRDatabaseException, DecoderException {
		
		return checkIsValidAssayImport(assayImportDetailsFromSheetLst, productOwnerDBLst,isZipRequest);
	}
	

	/**
	 * Allows the import when an OEM code matches, otherwise when a valid release
	 * key exists; in the latter case the import details are saved unless this is
	 * a zip request.
	 */
	private boolean checkIsValidAssayImport(List<RdxAssayImport> assayImportDetailsFromSheetLst,
			List<RdxProductOwner> productOwnerDBLst, final boolean isZipRequest) 
					throws ParseException, GRDatabaseException, DecoderException {
		boolean isValidAssayImport = false;
		// A RuntimeException here, raised when an owner code matches but import is disabled, ends
		// the call before any key check.
		isValidAssayImport = checkCodeForValidAssayImport(assayImportDetailsFromSheetLst, productOwnerDBLst);
		// The key check and seeding run only when no code matched; a code match allows the import
		// without saving anything.
		if (!isValidAssayImport && isValidOEMKeyExist(assayImportDetailsFromSheetLst, productOwnerDBLst)) {
			isValidAssayImport = true;
		// Zip requests are validated but their rows are not persisted.
		if (!isZipRequest) {
				seedAssayImportDetails(assayImportDetailsFromSheetLst);
			}
		} else {
			logger.info("Found the matching code for the assay import...");
		}
		return isValidAssayImport;
	}

	private void seedAssayImportDetails(List<RdxAssayImport> assayImportDetailsFromSheetLst) throws GRDatabaseException {
		// Rows are saved one at a time, each with the current time, the expiry set by the key
		// check and a cleared unique name.
		for (RdxAssayImport rdxAssayImport : assayImportDetailsFromSheetLst) {
			rdxAssayImport.setCreationDate(new Date());
			rdxAssayImport.setExpireDate(getImportExpireDate());
			rdxAssayImport.setAssayUniqueName(null);
			logger.info("Saving value int Assay Import details table:" + rdxAssayImport);
			rdxAssayImportDAO.saveOrUpdate(rdxAssayImport);
		}
	}

	/**
	 * The break exits only the owner loop, so later rows are still scanned after a match and can
	 * still throw. Example: a row with code abc meets an owner whose OEM owner code is null, owner
	 * code ABC and importAllowed 0. The first comparison is false, the case-insensitive second is
	 * true, and the disabled flag throws.
	 */
	private boolean checkCodeForValidAssayImport(List<RdxAssayImport> assayImportDetailsFromSheetLst,
			List<RdxProductOwner> productOwnerDBLst) throws DecoderException {
		logger.info("SeedDataAssayImportService.checkCodeForValidAssayImport Start");
		boolean isOEMCodeMatched = false;
		String oemCode = null;
		for (RdxAssayImport rdxImport : assayImportDetailsFromSheetLst) {
			oemCode = rdxImport.getOemCode();
			if (oemCode != null && oemCode.length() > 0) { 
				for (RdxProductOwner rdxProductOwner : productOwnerDBLst) {
					logger.info("OEM Code:" + oemCode + " , OEM Owner Code:" + rdxProductOwner.getOemOwnerCode()
							+ " , Owner Code:" + rdxProductOwner.getOwnerCode());
					if (isAnyCodeMatched(oemCode, rdxProductOwner.getOemOwnerCode())) {
						isOEMCodeMatched = true;
						break;
					} else if (isAnyCodeMatched(oemCode, rdxProductOwner.getOwnerCode())) {
						if (rdxProductOwner.getImportAllowed() != null
								&& rdxProductOwner.getImportAllowed().intValue() == 1) {
							isOEMCodeMatched = true;
							break;
						} else {
							logger.error("Allowed Import is disable for this systems");
							throw new RuntimeException("Allowed Import is disable for this systems");
						}
					} else {
						logger.warn("No matching code found OEM Code:" + oemCode + " , OEM Owner Code:"
								+ rdxProductOwner.getOemOwnerCode() + " , Owner Code:"
								+ rdxProductOwner.getOwnerCode());
					}
				}
			}
		}
		logger.info("SeedDataAssayImportService.checkCodeForValidAssayImport End");
		return isOEMCodeMatched;
	}

	/**
	 * A null or blank owner code never matches; otherwise the comparison ignores case.
	 */
	private boolean isAnyCodeMatched(String oemCode, String code) throws DecoderException {
		if (!DBUtilHelper.isNullOrEmptyString(code)) {
			return code.equalsIgnoreCase(oemCode);
		}
		return false;
	}

	/**
	 * Stops at the first row whose key validates. A key without a hyphen, or with only a trailing
	 * one such as abc-, splits into one element and is skipped, because split drops trailing empty
	 * parts.
	 */
	private boolean isValidOEMKeyExist(List<RdxAssayImport> assayImportDetailsFromSheetLst,
			List<RdxProductOwner> productOwnerDBLst) throws ParseException, DecoderException {
		logger.info("SeedDataAssayImportService.isValidOEMKeyExist() Start");
		boolean validOEMKey = false;
		for (RdxAssayImport rdxImport : assayImportDetailsFromSheetLst) {
			final String availableOEMKey = rdxImport.getOemKey();
			logger.info("Found assay release key : " + availableOEMKey);
			if (availableOEMKey != null && availableOEMKey.length() > 0) {
				String[] keyArray = availableOEMKey.split(SEPARATOR);
				if (keyArray.length <= 1) {
					logger.info("Given assay release key is not in correct format : " + availableOEMKey);
					continue;
				} else {
					// Passes the row's own OEM code, so each key is checked against the code on
					// the same row.
					if (isValidKey(keyArray, productOwnerDBLst, rdxImport.getOemCode())) {
						validOEMKey = true;
						break;
					} else {
						logger.info("Assay release key is invalid:");
						continue;
					}
				}
			}
		}
		logger.info("SeedDataAssayImportService.isValidOEMKeyExist() End");
		return validOEMKey;
	}

	/**
	 * The release key consists of the MD5 hex of the decoded owner code plus the
	 * decoded OEM code, followed by the encoded expiry month (MMyyyy).
	 */
	private boolean isValidKey(String[] keyArray, List<RdxProductOwner> productOwnerDBLst, String oemCode)
			throws ParseException, DecoderException {
		logger.info("SeedDataAssayImportService.isValidKey() Start");
		boolean isValidKeyFound = false;
		final String key = keyArray[0];
		// Only the first two parts are used; anything after a second hyphen is ignored.
		final String expDate = keyArray[1];
		for (RdxProductOwner rdxProductOwner : productOwnerDBLst) {
			// Owner code comes first, then OEM code. Text that does not decode to valid hex raises
			// DecoderException and aborts the whole check.
			String makeKey = DBUtilHelper.decode(rdxProductOwner.getOwnerCode()) + DBUtilHelper.decode(oemCode);
			String generatedKey = DigestUtils.md5Hex(makeKey);
			// md5Hex yields lowercase hex and equals is case-sensitive, so an uppercase hash part
			// never matches.
			if (generatedKey.equals(key)) {
				DateFormat formatter = new SimpleDateFormat(DATE_FORMAT);
				String decodedDate = DBUtilHelper.decode(expDate);
				Date expireDate = formatter.parse(decodedDate);
				// Formatting then reparsing today drops day and time, giving the first of this
				// month, so a key expiring this month still passes the >= test.
				Date todayDate = formatter.parse(formatter.format(new Date()));
				if (expireDate.compareTo(todayDate) >= 0) {
					expireDate = takeLastDayOfMonth(expireDate);
					setImportExpireDate(expireDate);
					isValidKeyFound = true;
					break;
				} else {
					logger.info("Please check expire date for assay release key : " + expireDate);
					continue;
				}
			}
		}
		logger.info("SeedDataAssayImportService.isValidKey() End");
		return isValidKeyFound;
	}

	/**
	 * Moves to the next month, sets day 1 and steps back one day, landing on the last day of the
	 * input month. A February date goes to March 1, then back to February 28 or 29. The time of
	 * day is kept, which is midnight for parsed values.
	 */
	private Date takeLastDayOfMonth(Date expireDate) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(expireDate);
		calendar.add(Calendar.MONTH, 1);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.add(Calendar.DATE, -1);
		return calendar.getTime();
	}

}
