/*
 * Validates kit barcodes against regular-expression patterns stored with kit records, and pulls
 * named fields such as part number, device ID and expiration date out of the matching pattern's
 * capture groups. Both validateBarcode methods run a fixed sequence of checks and return the first
 * failure code from DxConstants.BARCODE_VALIDATOR, or the valid code when none fail. The
 * two-argument form searches the patterns of all validating kits of a type, then confirms the kit
 * named inside the barcode. The three-argument form takes the kit straight from an assay. Kit and
 * part records come from the two injected DAOs, while parseBarCode instead reads fixed character
 * offsets.
 */
package com.taldetec.dx.ionreporter.services.util;

import com.taldetec.dx.ionreporter.services.reports.KitInfoDto;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.dataaccess.spring.api.KitInfoDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.KitPartDAO;
import com.taldetec.dx.ngs.entities.RdxAssay;
import com.taldetec.dx.ngs.entities.RdxBarcodePattern;
import com.taldetec.dx.ngs.entities.RdxKitinfo;
import com.taldetec.dx.ngs.entities.RdxKitpart;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("barcodeValidationUtil")
public class BarcodeValidationUtil{

	private static final Logger LOGGER = Logger.getLogger( BarcodeValidationUtil.class.getName());

	/**
	 * Looks up kit parts by part number, both as a list for kit-type checks and as a single part
	 * for resolving a barcode's own kit.
	 */
	@Autowired
	private KitPartDAO kitPartDAO;

	/**
	 * Looks up kits by type for pattern collection and by GTIN number when a barcode carries a
	 * device ID.
	 */
	@Autowired
	private KitInfoDAO kitInfoDAO;

	/**
	 * validateIsNullOrEmpty
	 * @param barcode
	 * @return boolean true or false
	 */
	private boolean validateIsNullOrEmpty(String barcode) {
		LOGGER.info("Validating Barcode Null or Empty");
		boolean result = false;
		if (ValidationUtils.isNullOrEmptyString(barcode)) {
			 result = true;
		}
		return result;
	}

	/**
	 * validateIsAlphaNumericWithHypenandUnderscore
	 * @param barcode
	 * @return true or false
	 */
	private boolean validateIsAlphaNumericWithHypenandUnderscore(String barcode) {
		LOGGER.info("Validating Barcode AlphaNumeric With Hypen and Underscore");
		boolean result = false;
		if (ValidationUtils.isAlphaNumericWithHypenandUnderscore(barcode)) {
			result = true;
		}
		return result;
	}

	/**
	 * isExceedingLength
	 * @param barcode
	 * @param length
	 * @return true or false
	 */
	private boolean validateisExceedingLength(String barcode, Integer length) {
		LOGGER.info("Validating Barcode Length");
		boolean result = false;
		if (ValidationUtils.isExceedingAllowedMaximumLength(barcode, length)) {
			result = true;
		}
		return result;
	}

	private List<RdxKitpart> getKitpartList(String partNumber) {
		return kitPartDAO.getByPartnumber(partNumber);
	}

	/**
	 * Maps the kit-type string, compared case-insensitively, to the matching kit reference on the
	 * assay. A null assay or a type outside the six known ones yields null, which makes the
	 * three-argument validateBarcode accept the barcode unchecked.
	 */
	private RdxKitinfo getKitInfo(String type, RdxAssay rdxAssay) {
		RdxKitinfo kitInfo = null;
		if (rdxAssay != null) {
			if (DxConstants.ALLOWED_KIT_TYPES.LIBRARY_KIT.getValue().equalsIgnoreCase(type)) {
				kitInfo = rdxAssay.getRdxKitinfoByLibrarykitId();
			} else if (DxConstants.ALLOWED_KIT_TYPES.TEMPLATING_KIT.getValue().equalsIgnoreCase(type)) {
				kitInfo = rdxAssay.getRdxKitinfoByTemplatekitId();
			} else if (DxConstants.ALLOWED_KIT_TYPES.SEQUENCING_KIT.getValue().equalsIgnoreCase(type)) {
				kitInfo = rdxAssay.getRdxKitinfoBySequencingkitId();
			} else if (DxConstants.ALLOWED_KIT_TYPES.PANEL_KIT.getValue().equalsIgnoreCase(type)) {
				kitInfo = rdxAssay.getRdxKitinfoByPanelKitId();
			} else if (DxConstants.ALLOWED_KIT_TYPES.CONTROL_KIT.getValue().equalsIgnoreCase(type)) {
				kitInfo = rdxAssay.getRdxKitinfoByControlKitId();
			} else if (DxConstants.ALLOWED_KIT_TYPES.EXTRACTION_KIT.getValue().equalsIgnoreCase(type)) {
				kitInfo = rdxAssay.getRdxKitinfoByExtractionKitId();
			}
		}
		return kitInfo;
	}

	/**
	 * Extracts fields using the first matching pattern from any validating kit of the given type;
	 * an empty map means nothing matched.
	 */
	public Map<String, String> getInfoFromBarcode(String barcode, String type) {

		Set<RdxBarcodePattern> patterns = getPatternList(barcode, type);
		return extractBarcodeInfo(barcode, patterns);
	}

	/**
	 * Checks run in a fixed order and the first failure wins: empty, bad characters, no pattern of
	 * the type matches, the barcode's own kit rejects it, expired, then the part number belongs to
	 * another kit type.
	 */
	public String validateBarcode(String barcode, String type) {

		LOGGER.info("Validating Barcode");

		if (validateIsNullOrEmpty(barcode)) {
				return DxConstants.BARCODE_VALIDATOR.EMPTY_BARCODE.getValue();
		}

		if ( !validateIsAlphaNumericWithHypenandUnderscore(barcode)) {
			return DxConstants.BARCODE_VALIDATOR.CONTAINS_INVALID_CHARACTERS.getValue();
		}

		if (IsValidePattern(barcode, type)) {

			// Extracting barcode information
			Set<RdxBarcodePattern> patterns = getPatternList(barcode, type);
			Map<String, String> infoMap = extractBarcodeInfo(barcode, patterns);
			// Validating kit and pattern

			boolean result = checkForkitandPattern(infoMap, barcode);

			if ( !result) {
				return DxConstants.BARCODE_VALIDATOR.PATTERN_MISMATCHED.getValue();
			}

			boolean valide = true;

			// Expiry is only checked when the matching pattern names an expiration group; barcodes
			// without one go straight to the type check.
			if (infoMap.containsKey(DxConstants.BARCODE_VALIDATOR.ExpirationDate.getValue())) {
				valide = ValidateDate(infoMap.get(DxConstants.BARCODE_VALIDATOR.ExpirationDate.getValue()));
				if (validateIsExpiredBarcode(infoMap.get(DxConstants.BARCODE_VALIDATOR.ExpirationDate.getValue()))) {
					return DxConstants.BARCODE_VALIDATOR.EXPIRED_BARCODE.getValue();
				}
			}

		    // valide holds the strict parse result of the expiration date and stays true when the
		    // barcode carries none.
		    if (valide) {

				if (infoMap.containsKey(DxConstants.BARCODE_VALIDATOR.PartNumber.getValue()) ) {
					if ( !isValideKitType(infoMap.get(DxConstants.BARCODE_VALIDATOR.PartNumber.getValue()), type)) {
						return DxConstants.BARCODE_VALIDATOR.TYPE_MISMATCHED.getValue();
					}
				}
			} else {
				return DxConstants.BARCODE_VALIDATOR.PATTERN_MISMATCHED.getValue();
			}

		} else {
			return DxConstants.BARCODE_VALIDATOR.PATTERN_MISMATCHED.getValue();
		}
		return DxConstants.BARCODE_VALIDATOR.VALID_BARCODE.getValue();
	}

	/**
	 * A part number takes precedence over a device ID when both were extracted. Null comes back
	 * when neither is present or the lookup finds nothing.
	 */
	private RdxKitinfo getKitInfoFromInfomap(Map<String, String> infoMap) {
		if (infoMap.containsKey(DxConstants.BARCODE_VALIDATOR.PartNumber.getValue())) {

			RdxKitpart kitpart = kitPartDAO.getUniqKitPartByPartnumber(infoMap.get(DxConstants.BARCODE_VALIDATOR.PartNumber.getValue()));
			if (kitpart != null) {
				return kitpart.getRdxKitinfo();
			}

		} else if (infoMap.containsKey(DxConstants.BARCODE_VALIDATOR.DeviceId.getValue())) {

			RdxKitinfo kit = kitInfoDAO.getUniqueKitInfoBygtinNumber(infoMap.get(DxConstants.BARCODE_VALIDATOR.DeviceId.getValue()));
			return kit;

		} else {
			LOGGER.info("Barcode does not contain part number / Device ID");
		}
		return null;

	}

	/**
	 * Returns false when no kit resolves, when the kit has validation turned off, or when none of
	 * its patterns match.
	 */
	private boolean checkForkitandPattern(Map<String, String> infoMap, String barcode) {
		RdxKitinfo kit = getKitInfoFromInfomap(infoMap);

		if (kit != null && kit.isDoesValidate()) {
			Set<RdxBarcodePattern> patterns = kit.getRdxBarcodePatterns();

			boolean match = matchPattern(patterns, barcode);
			if (match) {
				return match;
			}
		}
		return false;
	}

	public boolean IsValidePattern(String barcode, String type) {
		Set<RdxBarcodePattern> patterns = getPatternList(barcode, type);
		return matchPattern(patterns, barcode);
	}

	/**
	 * Merges the patterns of every kit of the type that has validation on; the barcode argument
	 * plays no part in the selection.
	 */
	private Set<RdxBarcodePattern> getPatternList(String barcode, String type) {
		Set<RdxBarcodePattern> patterns = new HashSet<>();
		List<RdxKitinfo> kits = kitInfoDAO.getKitInfoByType(type);
		for (RdxKitinfo kitinfo : kits) {

			if (kitinfo.isDoesValidate()) {
				Set<RdxBarcodePattern> rdxPatterns = kitinfo.getRdxBarcodePatterns();
				patterns.addAll(rdxPatterns);
			}
		}
		return patterns;
	}

	/**
	 * Uses find, so a pattern matches anywhere in the trimmed barcode unless it is anchored with ^
	 * and $. An empty pattern set gives false, and the loop stops at the first pattern that
	 * matches.
	 */
	public boolean matchPattern(Set<RdxBarcodePattern> patterns, String barcode) {
		boolean result = false;
		Pattern r = null;
		for (RdxBarcodePattern barcodePattern : patterns) {
			String pattern = barcodePattern.getBarcodePattern();
			pattern = pattern.trim();
			barcode = barcode.trim();
			r = Pattern.compile(pattern);
			Matcher matcher = r.matcher(barcode);
			result = matcher.find();
			if (result) {
				LOGGER.info("IsPattern Matching is " + pattern);
				break;
			}
		}
		return result;
	}

	/**
	 * Fills kit information from kit barcode
	 * @param barCode kit barcode
	 * @param kitInfoDto receives expiry date, part number and lot number
	 */
	public static void parseBarCode(String barCode, KitInfoDto kitInfoDto){

		// Reads fixed offsets, so the barcode must be at least 30 characters or substring throws.
		// Characters 24 to 29 hold the yyMMdd expiry, 2 to 7 the six-character part number, and 10
		// to 21 the twelve-character lot number.
		String expireDateStr =barCode.substring(24, 30);
		SimpleDateFormat expFromKit = new SimpleDateFormat("yyMMdd");
		try {
			
			kitInfoDto.setExpiryDate(DateFormater
					.formatDate_yyyy_MM_dd(expFromKit.parse(expireDateStr)));
		} catch (ParseException e) {
			// A bad date is logged and the expiry is left unset, while the part and lot numbers
			// are still filled in.
			LOGGER.error("Error parsing expiration date .."+expireDateStr,e);
		}
		
		kitInfoDto.setPartNumber(barCode.substring(2, 8));
		kitInfoDto.setLotNumber(barCode.substring(10, 22));
		
	}

	/**
	 * Validates Barcode.
	 *
	 * @param barcode
	 * @param type
	 * @param rdxAssay
	 */

	public String validateBarcode(String barcode, String type, RdxAssay rdxAssay) {

		LOGGER.info("Validating Barcode");
		// Only the assay's kit for this type is checked. When it is null or named OTHER, the
		// method falls through to the valid result with no checks at all.
		RdxKitinfo kitInfo = getKitInfo(type, rdxAssay);

		if ((kitInfo != null) && !DxConstants.KIT_INFO.OTHER.getValue().equalsIgnoreCase(kitInfo.getName())) {

			if (kitInfo.isDoesValidate()) {
				if (validateIsNullOrEmpty(barcode)) {
						return DxConstants.BARCODE_VALIDATOR.EMPTY_BARCODE.getValue();
				}

				if ( !validateIsAlphaNumericWithHypenandUnderscore(barcode)) {
					return DxConstants.BARCODE_VALIDATOR.CONTAINS_INVALID_CHARACTERS.getValue();
				}

				// Matches against this kit's patterns only, unlike the two-argument form, which
				// uses every validating kit of the type.
				if ( !IsValidePattern(barcode, kitInfo)) {
					return DxConstants.BARCODE_VALIDATOR.PATTERN_MISMATCHED.getValue();
				}

				// Validating Length of the barcode
				Map<String, String> infoMap = extractBarcodeInfoformKitInfo(barcode, kitInfo);

				// MaxLength is present only when the matching pattern defines a barcode length;
				// parseInt reads the string that extractBarcodeInfo stored.
				if (infoMap.containsKey(DxConstants.BARCODE_VALIDATOR.MaxLength.getValue())) {
					Integer length = Integer.parseInt(infoMap.get(DxConstants.BARCODE_VALIDATOR.MaxLength.getValue()));

					if (validateisExceedingLength(barcode, length)) {
						return  DxConstants.BARCODE_VALIDATOR.EXCEEDING_LENGTH.getValue();
					}
				}

				// Validating ExpirationDate

				boolean valide = true;

				// The strict parse runs before the expiry test, so validateIsExpiredBarcode only
				// parses a date the strict format accepted. An impossible date reports a pattern
				// mismatch rather than expiry.
				if (infoMap.containsKey(DxConstants.BARCODE_VALIDATOR.ExpirationDate.getValue())) {
					valide = ValidateDate(infoMap.get(DxConstants.BARCODE_VALIDATOR.ExpirationDate.getValue()));
				}

			    if (!valide) {
					return DxConstants.BARCODE_VALIDATOR.PATTERN_MISMATCHED.getValue();
				}

			    if (infoMap.containsKey(DxConstants.BARCODE_VALIDATOR.ExpirationDate.getValue())
			    		&& validateIsExpiredBarcode(infoMap.get(DxConstants.BARCODE_VALIDATOR.ExpirationDate.getValue()))) {
                    return DxConstants.BARCODE_VALIDATOR.EXPIRED_BARCODE.getValue();
                }

				// Two checks on the part number: its kit type must equal the requested type, and
				// it must be one of this assay kit's parts. A correct-type kit belonging to
				// another assay therefore gives KIT_INFO_MISMATCHED.
				if (infoMap.containsKey(DxConstants.BARCODE_VALIDATOR.PartNumber.getValue())) {

					// Validating Type of the Barcode
					if ( !isValideKitType(infoMap.get(DxConstants.BARCODE_VALIDATOR.PartNumber.getValue()), type)) {
						return DxConstants.BARCODE_VALIDATOR.TYPE_MISMATCHED.getValue();
					}

					// Validating KitInfo of barcode
					if ( !isValideKitTypeBarcode(infoMap.get(DxConstants.BARCODE_VALIDATOR.PartNumber.getValue()), kitInfo)) {
						return DxConstants.BARCODE_VALIDATOR.KIT_INFO_MISMATCHED.getValue();
					}
				}

				if (infoMap.containsKey(DxConstants.BARCODE_VALIDATOR.DeviceId.getValue())) {

					// A device ID is compared case-insensitively to the kit's GTIN only when the
					// kit has one; a kit without a GTIN accepts any device ID.
					if (!ValidationUtils.isNullOrEmptyString(kitInfo.getGtinNumber())) {
						String deviceId = infoMap.get(DxConstants.BARCODE_VALIDATOR.DeviceId.getValue());
						if ( !kitInfo.getGtinNumber().equalsIgnoreCase(deviceId)) {
							return DxConstants.BARCODE_VALIDATOR.DEVICE_ID_MISMITCHED.getValue();
						}
					}
				}

			} else if ( !DxConstants.KIT_INFO.OTHER.getValue().equalsIgnoreCase(kitInfo.getName())) {
				if (validateIsNullOrEmpty(barcode)) {
						return DxConstants.BARCODE_VALIDATOR.EMPTY_BARCODE.getValue();
				}
			}
		}

		LOGGER.info("Validating Barcode Completed");

		return DxConstants.BARCODE_VALIDATOR.VALID_BARCODE.getValue();
	}

	/**
	 * Non-lenient parsing rejects values such as month 13 or day 32, which a lenient parser would
	 * roll into a later month.
	 */
	private boolean ValidateDate(String date) {
		boolean result = true;
		DateFormat dateFormat = new SimpleDateFormat("yyMMdd");

		dateFormat.setLenient(false);
		try {
			dateFormat.parse(date);
		} catch (ParseException e) {
			LOGGER.error("Valide date not provided", e);
			result = false;
		}
		return result;
	}

	/**
	 * Get Kit partnumber and Type of the kit info of Kit Barcode.
	 *
	 * @param partNumber
	 * @param kitInfo
	 * @return boolean
	 */

	private boolean isValideKitTypeBarcode(String partNumber, RdxKitinfo kitInfo) {

		LOGGER.info("Validating Barcode with Assay");
		// Starts true, so a null kit passes. A kit with no parts fails; otherwise the part number
		// must equal one of the kit's part numbers, ignoring case.
		boolean result = true;

		if (kitInfo != null) {
			Set<RdxKitpart> kitparts = kitInfo.getRdxKitparts();
			if ( !kitparts.isEmpty()) {
				result = false;
				for (RdxKitpart kitpart : kitparts) {
					String kitParNumber = kitpart.getPartnumber();
					if (kitParNumber.equalsIgnoreCase(partNumber)) {
						result = true;
						break;
					}
				}
			} else {
				result = false;
			}
		}

		return result;
	}

	/**
	 * Only the first part returned for the number decides the kit type, compared
	 * case-insensitively; an unknown part number gives false.
	 */
	private Boolean isValideKitType(String partNumber, String type) {

		LOGGER.info("Validating Barcode Type");

		Boolean result = false;
		List<RdxKitpart> rdxKitpartList = getKitpartList(partNumber);

		if ( !rdxKitpartList.isEmpty()) {
			String kitType = rdxKitpartList.get(0).getRdxKitinfo().getRdxAllowedKitTypes().getValue();
			if (type.equalsIgnoreCase(kitType)) {
				result = true;
			}

		}

		return result;
	}

	/**
	 * Today is formatted and reparsed as yyMMdd, so both dates sit at midnight of their day.
	 * Because before is strict, a kit expiring on the current day is not yet expired.
	 */
	private boolean validateIsExpiredBarcode(String Date1) {

		LOGGER.info("Validating Barcode Expiration");

		boolean result = false;
		DateFormat dateFormat = new SimpleDateFormat("yyMMdd");
		Date today = null;
		Date expireDate = null;
		// current Date
		Timestamp timestamp = new Timestamp(System.currentTimeMillis());
		String textDate = dateFormat.format(timestamp);
		try {
			today = dateFormat.parse(textDate);
			expireDate = dateFormat.parse(Date1);
		} catch (ParseException e) {
			LOGGER.error(e);
		}
		if (expireDate.before(today)) {
			result = true;

		}
		return result;
	}

	/*
	 * Return True if Valide Pattern of kit
	 *
	 * @param Barcode itself
	 *
	 * @param kitinfo information
	 *
	 * @return boolean
	 */
	public boolean IsValidePattern(String barcode, RdxKitinfo kitInfo) {
		Set<RdxBarcodePattern> barcodePatterns = kitInfo.getRdxBarcodePatterns();
		return matchPattern(barcodePatterns, barcode);
	}
	/**
	 * Field extraction restricted to one kit's patterns, used by the assay-based validation.
	 */
	public Map<String, String> extractBarcodeInfoformKitInfo(String barcode, RdxKitinfo kitInfo) {

		Set<RdxBarcodePattern> barcodePatterns = kitInfo.getRdxBarcodePatterns();
		return extractBarcodeInfo(barcode, barcodePatterns);
	}

	/*
	 * extractBarcodeInfo(String barcode,Set<RdxBarcodePattern> barcodePatterns)
	 * @param Barcode itself
	 * @param list of barcode Patterns
	 * @return Returns Map of Barcodefact names and values
	 *
	 * if no pattern matches the map will be empty
	 */
	public Map<String, String> extractBarcodeInfo(String barcode, Set<RdxBarcodePattern> barcodePatterns) {

		// Stops at the first pattern that matches, in the set's iteration order. The group string
		// is split on a comma followed by a space, and the i-th name maps to capture group i. For
		// example, with the group string "A, B", the map gets A from group 1 and B from group 2.
		// The pattern needs at least as many capture groups as names, or group throws.
		Map<String, String> infoMap = new HashMap<>();
		for (RdxBarcodePattern barcodePattern : barcodePatterns) {
			String pattern = barcodePattern.getBarcodePattern();
			Pattern r = null;
			r = Pattern.compile(pattern);
			Matcher matcher = r.matcher(barcode);

			boolean isValide = matcher.find();

			if ( isValide) {
				if ( barcodePattern.getBarcodeLength() != null) {
					// Stored under the literal key MaxLength as the length limit of the matched
					// pattern, ahead of the named fields.
					infoMap.put("MaxLength", barcodePattern.getBarcodeLength().toString());
				}
				LOGGER.info("IsPattern Matching is " + pattern);
				String group = barcodePattern.getBarcodeGroup();

				List<String> groupList = new ArrayList<>(Arrays.asList(group.split(", ")));
				int size = groupList.size();

				LOGGER.info("Barcode=" + barcode);
				for (int i = 1; i <= size; i++) {
					infoMap.put(groupList.get(i - 1), matcher.group(i));
					LOGGER.info("-----" + groupList.get(i - 1) + " = " + matcher.group(i));
				}
				break;
			} else {
				continue;
			}

		}
		return infoMap;
	}

}
