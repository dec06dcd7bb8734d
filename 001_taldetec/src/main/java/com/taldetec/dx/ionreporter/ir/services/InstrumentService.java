/*
 * Serves instrument-facing requests. Most methods identify the rig with a rig name plus a mode,
 * key or apiKey string, and some use a serial number instead. Its methods read planned runs,
 * configuration, kits and audit settings, and push status, barcode, timing, progress and log
 * updates back for a rig. The interface extends SecureIRService and carries the bean name
 * instrumentService.
 */
package com.taldetec.dx.ionreporter.ir.services;

import com.taldetec.dx.ionreporter.ir.services.model.BarcodeValidationDto;
import com.taldetec.dx.ionreporter.ir.services.model.BarcodeValidationResponseDto;
import com.taldetec.dx.ionreporter.ir.services.model.BaseDto;
import com.taldetec.dx.ionreporter.ir.services.model.ConfigDto;
import com.taldetec.dx.ionreporter.ir.services.model.DoInstrumentAuditDto;
import com.taldetec.dx.ionreporter.ir.services.model.ExpkitValidationDto;
import com.taldetec.dx.ionreporter.ir.services.model.ExpkitValidationResponseDto;
import com.taldetec.dx.ionreporter.ir.services.model.FseBarcodeDto;
import com.taldetec.dx.ionreporter.ir.services.model.InstrumentAuditesigObjectDto;
import com.taldetec.dx.ionreporter.ir.services.model.InstrumentBarcodeDto;
import com.taldetec.dx.ionreporter.ir.services.model.InstrumentPlanRun;
import com.taldetec.dx.ionreporter.ir.services.model.KeyExperimentDto;
import com.taldetec.dx.ionreporter.ir.services.model.KitDto;
import com.taldetec.dx.ionreporter.ir.services.model.KitTypeDto;
import com.taldetec.dx.ionreporter.ir.services.model.Loggerdto;
import com.taldetec.dx.ionreporter.ir.services.model.OTStatusDto;
import com.taldetec.dx.ionreporter.ir.services.model.PEStatusDto;
import com.taldetec.dx.ionreporter.ir.services.model.PlanExecutedDto;
import com.taldetec.dx.ionreporter.ir.services.model.PlanRunBarcodesUploadDto;
import com.taldetec.dx.ionreporter.ir.services.model.PlannedExperimentObjectDto;
import com.taldetec.dx.ionreporter.ir.services.model.PlannedRunStateDto;
import com.taldetec.dx.ionreporter.ir.services.model.PlannedRunTimeDto;
import com.taldetec.dx.ionreporter.ir.services.model.RigDto;
import com.taldetec.dx.ionreporter.ir.services.model.RigDtoPost;
import com.taldetec.dx.ionreporter.ir.services.model.SeqKitsDto;
import com.taldetec.dx.ionreporter.ir.services.model.StatusDto;
import com.taldetec.dx.ionreporter.ir.services.model.UpdateExpbarcodeDto;
import com.taldetec.dx.ionreporter.ir.services.model.UserDto;
import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ionreporter.services.SecureIRService;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service("instrumentService")
public interface InstrumentService extends SecureIRService {

	StatusDto getFseStatus(FseBarcodeDto fse, String mode, String key);

	/**
	 * Identifies the rig by rgname plus a mode and a key, one string more than the status-update
	 * methods take.
	 */
	InstrumentPlanRun getPlannedRun(String rgname, String mode, String key);

	void pEStatusUpdate(PEStatusDto pEStatus, String rgname, String mode);

	void otStatusUpdate(final OTStatusDto otStatusDto, final String rigName, final String mode);

	void updateKeyExperiment(KeyExperimentDto keyExperiment, String rgname, String mode);

	ConfigDto getConfig(String rgname, String mode);

	PlannedExperimentObjectDto plannedExperiment(String rgname, String mode, String rigTimezone);

	/**
	 * Identifies the rig by serialNumber, rigName and apiKey together; saveOrUpdateRig takes the
	 * same three strings after the posted rig body.
	 */
	RigDto getRig(String serialNumber, String rigName, String apiKey);

	BaseDto saveOrUpdateRig(RigDtoPost rigDto, String serialNumber, String rigName, String apiKey);

	/**
	 * Validates a chip barcode for the named rig and mode and returns a dedicated response object.
	 */
	BarcodeValidationResponseDto chipBarcodeValidation(final BarcodeValidationDto barcodeValidationDto, final String rigName, final String mode);

	ExpkitValidationResponseDto expkitValidation(final ExpkitValidationDto expkitValidationDto, final String rigName, final String mode);

	/**
	 * This overload returns a StatusDto for one rig; the other updateExpbarcode takes a
	 * PlanRunBarcodesUploadDto, takes no rig arguments and returns nothing.
	 */
	StatusDto updateExpbarcode(final UpdateExpbarcodeDto doUpdateExpbarcode, final String rigName, final String mode);

	void setPlannedRunTime(final PlannedRunTimeDto plannedRunTimeDto, final String rigName, final String key);
	
	StatusDto logInstrument(final Loggerdto loggerdto, final String rigName, final String key);
	
	InstrumentAuditesigObjectDto getAuditConfigs(final String rigName, final String apiKey);

	void authenticateApi(String rgname, String mode);

	/**
	 * Declared to return Object, so callers must check the runtime type before they use the
	 * result.
	 */
	Object verifyUser(final UserDto userDto,final String rigName, final String apiKey);

	KitDto getKitDetails(InstrumentBarcodeDto decodedText, String rigName, String apiKey);

	Map<String, String> getServerMode(String rgname, String mode);

	SeqKitsDto getSequencingKits(final String rgname,final String mode);

	void updateLastRigConnectionTime(final String serialNumber);

	/**@Description: List of pending planned runs for Chef
	 * This method returns the pending planned runs for Chef
	 * Associated with input Rig name
	 * @param rigName
	 * @param mode
	 * @param limit
	 * @param connectedRig
	 * @return
	 */
	List<InstrumentPlanRun> getCHEFPendingPlannedRuns(final String rigName, final String mode, final int limit, final String connectedRig);

	/**@Description: List Kittype which are active and not obsoleted
	 * This method return list of ActiveKits which are active and not obsoleted
	 * Associated with input Rig name
	 * @param rigName
	 * @param mode
	 * @param enabledChefSeqKitList
	 * @return
	 */
	List<KitTypeDto> getCHEFActiveKits(final String rigName, final String mode, final List<String> enabledChefSeqKitList);

	KitTypeDto getKitInfoById(final Integer kitTypeId);

	void updateExpbarcode(PlanRunBarcodesUploadDto planRunBarcodes);

	/**
	 * Takes the same PlannedRunStateDto type as updatePlannedRunProgress, so the two calls differ
	 * only by method name.
	 */
	void updatePlannedRunState(PlannedRunStateDto plannedRunState);

	void updatePlannedRunProgress(PlannedRunStateDto plannedRunState);

	KitTypeDto getKitInfoOfAssayForExperimentByPlanShortID(final String planExecutedShortId, final String  kitInfoName);

	boolean isTopChipBarcodeValid(final String chipBarCode, final String rigName);

	/**
	 * Declares RDXException, so callers handle that exception when they look up a run by chip
	 * barcode.
	 */
	InstrumentPlanRun getPlannedRunByChipBarcode(final String chipBarCode, final String rigName, final String apikey) throws RDXException;

	/**
	 * Takes the planned experiment as an Integer id together with the rig name, apikey and the
	 * executed-plan details.
	 */
	void UpdatePlannedExperiment(final Integer plannedExperiment, final String rigName, final String apikey, final PlanExecutedDto planExecuted);

	/**
	 * Declares RDXException, like getPlannedRunByChipBarcode.
	 */
	void doAudit(final DoInstrumentAuditDto doInstrumentAuditDto,String rgName,String apiKey) throws RDXException;
}
