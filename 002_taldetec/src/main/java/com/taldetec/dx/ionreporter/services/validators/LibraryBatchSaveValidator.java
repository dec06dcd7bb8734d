/*
 * Checks a library batch before it is saved and records every problem on the Spring Errors object
 * passed in, always under the librarySpecimenDtoLst field, instead of throwing. validateIt looks
 * up the assay once and hands it to the checks that depend on it. It then runs, in a fixed order,
 * checks on the specimens' extraction kits, barcode collisions, library names, the batch's kit
 * barcodes, tumor cellularity and negative input quantities. Each check adds its own errors and
 * none stops the others. Rows with a null specimen id are treated as controls by the barcode check
 * and are skipped by the library-name check.
 */
package com.taldetec.dx.ionreporter.services.validators;

import com.taldetec.dx.ionreporter.ir.services.model.LibraryBatchDto;
import com.taldetec.dx.ionreporter.ir.services.model.LibrarySpecimenDto;
import com.taldetec.dx.ionreporter.services.util.BarcodeValidationUtil;
import com.taldetec.dx.ionreporter.services.util.ValidationUtils;
import com.taldetec.dx.ionreporter.validation.RDXValidator;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.dataaccess.spring.api.AssayDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.LibraryBatchDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.LibraryDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.SpecimenDAO;
import com.taldetec.dx.ngs.entities.RdxAssay;
import com.taldetec.dx.ngs.entities.RdxKitinfo;
import com.taldetec.dx.ngs.entities.RdxLibrary;
import com.taldetec.dx.ngs.entities.RdxLibraryBatch;
import com.taldetec.dx.ngs.entities.RdxSpecimen;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.validation.Errors;

/**
 * Registered as a Spring bean named libraryBatchSaveValidator; the RDXValidator type parameter
 * gives validateIt a typed LibraryBatchDto.
 */
@Component("libraryBatchSaveValidator")
public class LibraryBatchSaveValidator extends RDXValidator<LibraryBatchDto> {

	/** LOGGER */
	private static final Logger LOGGER = LoggerFactory.getLogger(LibraryBatchSaveValidator.class.getName());

	/*
	 * Library Dao
	 */
	@Autowired
	private LibraryDAO libraryDAO;

	/**
	 * Barcode validation Util
	 */
	@Autowired
	private BarcodeValidationUtil barcodeValidationUtil;

	/** library Batch Dao **/
	@Autowired
	LibraryBatchDAO libraryBatchDAO;

	/**
	 * Assayd dao
	 */
	@Autowired
	private AssayDAO assayDAO;

	/**
	 * Specimen dao
	 */
	@Autowired
	private SpecimenDAO specimenDAO;

	/**
	 * Returns the same Errors instance it received. The order of the calls below only sets the
	 * order in which errors are added.
	 */
	@Override
	public Errors validateIt(LibraryBatchDto libraryBatchDto, Errors errors) {
		RdxAssay rdxAssay = null;
		try {
			// If the lookup throws GRDatabaseException, rdxAssay stays null. The extraction-kit
			// and cellularity checks then do nothing, while the kit barcode checks still run with
			// a null assay.
			rdxAssay = assayDAO.getAssayByUniqueId(libraryBatchDto.getAssayId());
		} catch (GRDatabaseException e) {
			LOGGER.error("ERROR :", e);
		}
		validateSpecimenForExtractionKit(libraryBatchDto, rdxAssay, errors);
		validateBarcodes(libraryBatchDto, errors);
		validatelibraries(libraryBatchDto, errors);
		validateKitBarcode(libraryBatchDto, rdxAssay, errors);

		validatePercentCellularity(libraryBatchDto, rdxAssay, errors);
		validateInputQuantity(libraryBatchDto, errors);

		return errors;

	}

	/**
	 * This method is to validate the LibrarySpecimenDto Negative input quantity
	 * 
	 * @param libraryBatchDto
	 *            LibraryBatchDto object
	 * @param errors
	 *            Error object
	 */
	private void validateInputQuantity(LibraryBatchDto libraryBatchDto, Errors errors) {
		List<LibrarySpecimenDto> librarySpecimenDtos = libraryBatchDto.getLibrarySpecimenDtoLst();
		for (LibrarySpecimenDto librarySpecimenDto : librarySpecimenDtos) {
			// A null quantity becomes "" so trim is never called on null. Empty or non-numeric
			// text is not rejected here; format errors come from the LibrarySpecimenDto overload,
			// called from validateBarcodes.
			String inputQuantity = "";
			if (librarySpecimenDto.getInputQuantity() != null) {
				inputQuantity = librarySpecimenDto.getInputQuantity().trim();
			}
			// Only parseable negatives are rejected: "-0.5" gives NEGATIVE_INPUT_QUANTITY with
			// specimen name and library type as arguments, while "0" and "abc" pass this check.
			if (ValidationUtils.isFloatValue(inputQuantity) && Float.parseFloat(inputQuantity) < 0) {
				String[] options = { librarySpecimenDto.getSpecimenName(), librarySpecimenDto.getLibraryType() };
				errors.rejectValue("librarySpecimenDtoLst", DxEConstant.LibraryBatchException.NEGATIVE_INPUT_QUANTITY.getValue(), options, null);

			}
		}

	}

	/**
	 * It validates the tumor cellurity
	 * 
	 * @param libraryBatchDto
	 * @param rdxAssay
	 * @param errors
	 */
	private void validatePercentCellularity(LibraryBatchDto libraryBatchDto, RdxAssay rdxAssay, Errors errors) {
		// Reassigned before every comparison, so no value carries over from one row to the next.
		double specimenCellularity = 0;

		// The whole check is skipped when there is no assay or the assay sets no cellularity
		// threshold.
		if (null != rdxAssay && null != rdxAssay.getPercentCellularity()) {
			// Holds the specimen ids already reported, so a specimen with several libraries in the
			// batch gets at most one cellularity error.
			Set<Integer> specimenList = new HashSet<Integer>();
			Iterator<LibrarySpecimenDto> iterator = libraryBatchDto.getLibrarySpecimenDtoLst().iterator();
			while (iterator.hasNext()) {
				LibrarySpecimenDto librarySpecimenDto = iterator.next();
				// Null rows, and rows whose specimen name is "NA" in any case, are not checked.
				if (null != librarySpecimenDto && !"NA".equalsIgnoreCase(librarySpecimenDto.getSpecimenName())) {
					if (!specimenList.contains(librarySpecimenDto.getSpecimenId())) {
						// A null or empty cellularity falls to the else branch and gets the same
						// error as a value below the threshold.
						if (null != librarySpecimenDto.getTumorCellularity() && !"".equals(librarySpecimenDto.getTumorCellularity())) {
							// Non-numeric text is treated as below any threshold, so it is
							// reported like a missing value.
							try {
								specimenCellularity = Double.parseDouble(librarySpecimenDto.getTumorCellularity());
							} catch (NumberFormatException e) {
								specimenCellularity = Double.NEGATIVE_INFINITY;
							}
							// The threshold is cut to an int before comparing. With a threshold of
							// 20, "15" is rejected with arguments {"20", specimen name}, while
							// "20" and "20.5" pass.
							if (specimenCellularity < rdxAssay.getPercentCellularity().intValue()) {
								// The id is recorded before reporting so later rows for the same
								// specimen are skipped.
								specimenList.add(librarySpecimenDto.getSpecimenId());
								String[] options = { String.valueOf(rdxAssay.getPercentCellularity()), librarySpecimenDto.getSpecimenName() };
								errors.rejectValue("librarySpecimenDtoLst", DxEConstant.LibraryBatchException.PERCENT_CELLULARITY_CHECK.getValue(), options, null);
							}
						} else {
							specimenList.add(librarySpecimenDto.getSpecimenId());
							String[] options = { String.valueOf(rdxAssay.getPercentCellularity()), librarySpecimenDto.getSpecimenName() };
							errors.rejectValue("librarySpecimenDtoLst", DxEConstant.LibraryBatchException.PERCENT_CELLULARITY_CHECK.getValue(), options, null);
						}
					}
				}
			}
		}
	}

	/**
	 * Kit is given at the time of specimen creation and based on the assay it may be necessary or not. This kit is assigned to the specimen only.
	 * 
	 * @param libraryBatchDto
	 * @param rdxAssay
	 * @param errors
	 */
	private void validateSpecimenForExtractionKit(LibraryBatchDto libraryBatchDto, RdxAssay rdxAssay, Errors errors) {
		// Extraction kit can be validate for specimen if selected assay has
		// this kit in its Kit(association).
		RdxKitinfo rdxKitinfo = null != rdxAssay ? rdxAssay.getRdxKitinfoByExtractionKitId() : null;
		// Runs only when the assay has an extraction kit linked.
		if (rdxKitinfo != null) {
			// Validating an empty barcode tests whether the assay accepts having no extraction kit
			// barcode. Only when that is not VALID_BARCODE are the specimens looked up and their
			// stored kit barcodes checked.
			String error = barcodeValidationUtil.
					validateBarcode("", DxConstants.ALLOWED_KIT_TYPES.EXTRACTION_KIT.getValue(), rdxAssay);
			if (!DxConstants.BARCODE_VALIDATOR.VALID_BARCODE.getValue().equals(error)) {
				List<LibrarySpecimenDto> librarySpecimenDtos = libraryBatchDto.getLibrarySpecimenDtoLst();
				// Gathers the specimen ids of library rows so the DAO can be queried once. Rows
				// with a null specimen id (controls) are left out.
				List<Integer> specimenNameList = new ArrayList<>();
				for (LibrarySpecimenDto librarySpecimenDto : librarySpecimenDtos) {
					if (null != librarySpecimenDto.getSpecimenId()
							&& !specimenNameList.contains(librarySpecimenDto
									.getSpecimenName())) {
						specimenNameList.add(librarySpecimenDto
								.getSpecimenId());
					}
				}
				// Each returned specimen's stored extraction kit barcode is validated against the
				// assay.
				List<RdxSpecimen> specimenList = specimenDAO.getSpecimenList(specimenNameList);
				for (RdxSpecimen rdxSpecimen : specimenList) {
						String KitBarcode = rdxSpecimen.getExtractionKit();
						error = barcodeValidationUtil.validateBarcode(KitBarcode,
								DxConstants.ALLOWED_KIT_TYPES.EXTRACTION_KIT.getValue(), rdxAssay);
						if (!DxConstants.BARCODE_VALIDATOR.VALID_BARCODE.getValue().equals(error)) {
							String[] options = { DxConstants.ALLOWED_KIT_TYPES.EXTRACTION_KIT.getValue(),
									KitBarcode, rdxSpecimen.getSpecimenId() };
							// The error code from the barcode utility is mapped to a message key
							// through LibraryBatchSaveExtractionKitException; the arguments are
							// kit type, barcode and specimen id.
							errors.rejectValue("librarySpecimenDtoLst", DxEConstant.LibraryBatchSaveExtractionKitException.getValue(error), options, null);
						}
				}
			}
		}
	}

	/**
	 * Kit is given by the user & has barcode associated it
	 * 
	 * @param libraryBatchDto
	 * @param rdxAssay
	 * @param errors
	 */
	private void validateKitBarcode(LibraryBatchDto libraryBatchDto, RdxAssay rdxAssay, Errors errors) {
		RdxLibraryBatch libraryBatch = null;
		// A stored batch is loaded only when the DTO has an id. For a new batch libraryBatch stays
		// null, so all three kit barcodes are validated.
		if (null != libraryBatchDto.getId()) {
			libraryBatch = libraryBatchDAO.getLibraryBatchByUniqueId(libraryBatchDto.getId());
		}
		// validates against the assay adopted
		int size = 0;
		// Each call handles one kit type. For an existing batch, a barcode equal to the stored one
		// is not validated again.
		validateLibraryKitBarcode(errors, libraryBatchDto.getLibraryKitBarcode(), rdxAssay, size, libraryBatch);
		validatePanelKitBarcode(errors, libraryBatchDto.getPanelKitBarcode(), rdxAssay, size, libraryBatch);
		validateControlKitBarcode(errors, libraryBatchDto.getControlKitBarcode(), rdxAssay, size, libraryBatch);
	}

	private void validateLibraryKitBarcode(Errors errors, String KitBarcode, RdxAssay rdxAssay, int size, RdxLibraryBatch libraryBatch) {

		if (null != libraryBatch) {
			// Example: stored "ABC" and submitted "ABC" skips validation; submitted "XYZ" is
			// validated against the assay.
			if (!libraryBatch.getLibraryKitBarcode().equals(KitBarcode)) {
				validateLibraryKitBarcodeData(errors, KitBarcode, rdxAssay, size);
			}
		} else {
			validateLibraryKitBarcodeData(errors, KitBarcode, rdxAssay, size);
		}
	}

	private void validateLibraryKitBarcodeData(Errors errors, String KitBarcode, RdxAssay rdxAssay, int size) {
		// The utility returns VALID_BARCODE or an error code, and that code is used directly as
		// the message key, with kit type and barcode as arguments.
		String error = barcodeValidationUtil.validateBarcode(KitBarcode, DxConstants.ALLOWED_KIT_TYPES.LIBRARY_KIT.getValue(), rdxAssay);
		if (!DxConstants.BARCODE_VALIDATOR.VALID_BARCODE.getValue().equals(error)) {
			String[] options = { DxConstants.ALLOWED_KIT_TYPES.LIBRARY_KIT.getValue(), KitBarcode };
			errors.rejectValue("librarySpecimenDtoLst", error, options, null);
		}

	}

	private void validatePanelKitBarcode(Errors errors, String KitBarcode, RdxAssay rdxAssay, int size, RdxLibraryBatch libraryBatch) {
		if (null != libraryBatch) {
			// For an existing batch with no stored panel kit barcode, the submitted panel barcode
			// is not validated.
			if (null != libraryBatch.getPanelKitBarcode()) {
				if (!libraryBatch.getPanelKitBarcode().equals(KitBarcode)) {
					validatePanelKitBarcodeData(errors, KitBarcode, rdxAssay, size);
				}
			}
		} else {
			validatePanelKitBarcodeData(errors, KitBarcode, rdxAssay, size);
		}
	}

	private void validatePanelKitBarcodeData(Errors errors, String KitBarcode, RdxAssay rdxAssay, int size) {
		// Same pattern as the library kit, but for the panel kit type.
		String error = barcodeValidationUtil.validateBarcode(KitBarcode, DxConstants.ALLOWED_KIT_TYPES.PANEL_KIT.getValue(), rdxAssay);
		if (!DxConstants.BARCODE_VALIDATOR.VALID_BARCODE.getValue().equals(error)) {
			String[] options = { DxConstants.ALLOWED_KIT_TYPES.PANEL_KIT.getValue(), KitBarcode };
			errors.rejectValue("librarySpecimenDtoLst", error, options, null);
		}

	}

	private void validateControlKitBarcode(Errors errors, String KitBarcode, RdxAssay rdxAssay, int size, RdxLibraryBatch libraryBatch) {
		if (null != libraryBatch) {
			// For an existing batch with no stored control kit barcode, the submitted control
			// barcode is not validated.
			if (null != libraryBatch.getControlKitBarcode()) {
				if (!libraryBatch.getControlKitBarcode().equals(KitBarcode)) {
					validateControlKitBarcodeData(errors, KitBarcode, rdxAssay, size);
				}
			}
		} else {
			validateControlKitBarcodeData(errors, KitBarcode, rdxAssay, size);
		}
	}

	private void validateControlKitBarcodeData(Errors errors, String KitBarcode, RdxAssay rdxAssay, int size) {
		// Same pattern as the library kit, but for the control kit type.
		String error = barcodeValidationUtil.validateBarcode(KitBarcode, DxConstants.ALLOWED_KIT_TYPES.CONTROL_KIT.getValue(), rdxAssay);
		if (!DxConstants.BARCODE_VALIDATOR.VALID_BARCODE.getValue().equals(error)) {
			String[] options = { DxConstants.ALLOWED_KIT_TYPES.CONTROL_KIT.getValue(), KitBarcode };
			errors.rejectValue("librarySpecimenDtoLst", error, options, null);
		}

	}

	private void validateBarcodes(LibraryBatchDto libraryBatchDto, Errors errors) {
		boolean isValidControls = true;
		boolean isValidLibraries = true;
		// bocodes collects control barcodes and libBarcodes collects library barcodes seen so far
		// in list order.
		List<Integer> bocodes = new ArrayList<>();
		List<Integer> libBarcodes = new ArrayList<>();
		// Maps each specimen name to the first barcode seen for it; only that barcode is compared
		// against later rows of the same specimen.
		Map<String, Integer> libBarcodeMap = new HashMap<>();
		List<LibrarySpecimenDto> librarySpecimenDtos = libraryBatchDto.getLibrarySpecimenDtoLst();
		for (LibrarySpecimenDto librarySpecimenDto : librarySpecimenDtos) {
			// A null specimen id marks a control row.
			if (null == librarySpecimenDto.getSpecimenId()) { // Validating Barcodes

				// Validating each control barcode with other control barcodes

				Integer barcode = librarySpecimenDto.getBarcodeId();
				// A control is compared with both earlier controls and earlier libraries, and a
				// library with earlier controls. A control/library clash is therefore caught
				// whichever comes first, and it is reported as SAME_BARCODE_FOR_CONTROLS.
				if (bocodes.contains(barcode) || libBarcodes.contains(barcode)) {
					isValidControls = false;
				} else {
					bocodes.add(barcode);
				}
			} else {
				// Input quantity format is checked here for library rows only; control rows are
				// not format-checked.
				this.validateInputQuantity(librarySpecimenDto, errors);
				// Validating each library barcode with controls barcodes
				Integer barcode = librarySpecimenDto.getBarcodeId();
				if (bocodes.contains(barcode)) {
					isValidControls = false;
				} else {
					libBarcodes.add(barcode);

					// Validating each library barcode with other library
					// barcodes
					if (libBarcodeMap.containsKey(librarySpecimenDto.getSpecimenName())) {
						if (libBarcodeMap.get(librarySpecimenDto.getSpecimenName()).equals(barcode)) {
							isValidLibraries = false;
						}
					} else {
						libBarcodeMap.put(librarySpecimenDto.getSpecimenName(), barcode);
					}
				}
			}
		}

		// The flags collapse any number of collisions into at most one error of each kind.
		if (!isValidControls) {
			errors.rejectValue("librarySpecimenDtoLst", DxEConstant.LibraryBatchException.SAME_BARCODE_FOR_CONTROLS.getValue(), null, null);
		}
		if (!isValidLibraries) {
			errors.rejectValue("librarySpecimenDtoLst", DxEConstant.LibraryBatchException.SAME_BARCODE_FOR_LIBRARIES.getValue(), null, null);
		}
	}

	/**
	 * This method is to validate the LibrarySpecimenDto library names
	 * 
	 * @param libraryBatchDto
	 *            LibraryBatchDto object
	 * @param errors
	 *            Error object
	 */
	private void validatelibraries(LibraryBatchDto libraryBatchDto, Errors errors) {

		// Collects the non-empty names of library rows, repeats included, for the in-batch
		// duplicate check after the loop.
		List<String> libraryNames = new ArrayList<>();

		List<LibrarySpecimenDto> librarySpecimenDtos = libraryBatchDto.getLibrarySpecimenDtoLst();
		for (LibrarySpecimenDto dto : librarySpecimenDtos) {
			if (null != dto.getSpecimenId()) {

				// validate the format of the library name
				this.validateLibraryName(errors, dto);

				if (!ValidationUtils.isNullOrEmptyString(dto.getLibraryName())) {
					// The database lookup runs once per distinct name, using the first row that
					// carries it.
					if (!libraryNames.contains(dto.getLibraryName())) {
						// check if the library name is unique
						this.validateLibraryNameIsUnique(dto, errors);
					}
					// Added even when repeated, so validateLibraryNames can detect the duplicate
					// by size.
					libraryNames.add(dto.getLibraryName());
				}
			}
		}
		validateLibraryNames(libraryNames, errors);

	}

	/**
	 * Validates the format of the input qunatity
	 * 
	 * @param libraryBatchDto
	 * @param errors
	 */
	private void validateInputQuantity(LibrarySpecimenDto libraryBatchDto, Errors errors) {
		String inputQuantity = libraryBatchDto.getInputQuantity();
		// Float.parseFloat accepts forms such as "1e3", " 2.5 " or "2.5f", while "abc" gives
		// INVALID_INPUT_QUANTITY.
		if (!ValidationUtils.isNullOrEmptyString(inputQuantity)) {
			try {
				Float.parseFloat(inputQuantity);
			} catch (NumberFormatException e) {
				String[] options = { libraryBatchDto.getLibraryType(), libraryBatchDto.getSpecimenName() };
				errors.rejectValue("librarySpecimenDtoLst", DxEConstant.LibraryBatchException.INVALID_INPUT_QUANTITY.getValue(), options, null);
			}
		} else if (StringUtils.isWhitespace(inputQuantity) && !inputQuantity.isEmpty()) {
			// Reached only when isNullOrEmptyString accepted a non-empty, all-whitespace value
			// such as "  ". Commons Lang isWhitespace returns false for null, so null never
			// reaches isEmpty.
			String[] options = { libraryBatchDto.getLibraryType(), libraryBatchDto.getSpecimenName() };
			errors.rejectValue("librarySpecimenDtoLst", DxEConstant.LibraryBatchException.INVALID_INPUT_QUANTITY.getValue(), options, null);
		}
	}

	/**
	 * Validates library name uniqueness
	 * 
	 * @param libraryNames
	 * @param errors
	 */
	private void validateLibraryNames(List<String> libraryNames, Errors errors) {
		// Example: ["L1","L2","L1"] gives a set of 2 against a list of 3, so one error is added
		// however many duplicates exist.
		Set<String> set = new HashSet<String>(libraryNames);
		if (set.size() < libraryNames.size()) {
			errors.rejectValue("librarySpecimenDtoLst", DxEConstant.LibraryBatchException.SELECT_DIFFERENT_LIBRARY_NAMES.getValue(), null, null);
		}
	}

	/**
	 * Validates the format of library name
	 * 
	 * @param errors
	 * @param librrarySpecimenDto
	 */
	private void validateLibraryName(Errors errors, LibrarySpecimenDto librrarySpecimenDto) {
		// The rules are tried in order, and only the first failing one is reported for a row.
		String libraryName = librrarySpecimenDto.getLibraryName();
		// check if library name is empty if it is then reject with
		// LIBRARY_NAME_EMPTY
		if (ValidationUtils.isNullOrEmptyString(libraryName)) {
			String[] options = { librrarySpecimenDto.getLibraryType(), librrarySpecimenDto.getSpecimenName() };
			errors.rejectValue("librarySpecimenDtoLst", DxEConstant.LibraryBatchException.LIBRARY_NAME_EMPTY.getValue(), options, null);
		} else if (ValidationUtils.isExceedingAllowedMaximumLength(libraryName, 50)) {
			// Names over the 50-character limit passed to the utility get LIBRARY_NAME_SIZE with
			// the name as argument.
			String[] options = { libraryName };
			errors.rejectValue("librarySpecimenDtoLst", DxEConstant.LibraryBatchException.LIBRARY_NAME_SIZE.getValue(), options, null);
		} else if (!ValidationUtils.isAlphaNumericWithAllowedSpChrExceptSpace(libraryName)) {
			// The character format is checked only after the name is known to be present and short
			// enough.
			String[] options = { libraryName };
			errors.rejectValue("librarySpecimenDtoLst", DxEConstant.LibraryBatchException.INVALID_LIBRARY_NAME.getValue(), options, null);
		}
	}

	/**
	 * validates Name uniqueness of library
	 * 
	 * @param librrarySpecimenDto
	 * @param errors
	 */
	private void validateLibraryNameIsUnique(LibrarySpecimenDto librrarySpecimenDto, Errors errors) {
		String libraryName = librrarySpecimenDto.getLibraryName();
		// Every stored library with this name is checked, and each conflicting one adds its own
		// error.
		List<RdxLibrary> rdxLibrarys = libraryDAO.getListByName(libraryName);
		for (RdxLibrary rdxLibrary : rdxLibrarys) {
			// Null entries and libraries whose prep is marked deleted do not count as conflicts.
			if (rdxLibrary != null && (rdxLibrary.getRdxLibraryprep().isIsDeleted() == false)) {
				// A match with the row's own id is the library being edited. For a new row the id
				// is null, so any live match is a duplicate.
				if (!rdxLibrary.getId().equals(librrarySpecimenDto.getId())) {
					String[] options = { libraryName };
					errors.rejectValue("librarySpecimenDtoLst", DxEConstant.LibraryException.DUPLICATE_LIBRARY_NAME.getValue(), options, null);
				}
			}
		}
	}
}
