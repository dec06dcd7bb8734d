/*
 * Validates the barcode of an instrument plan run as a templating-kit barcode. It loads the run's
 * assay and passes the barcode, kit type and assay to BarcodeValidationUtil. Any result other than
 * the valid-barcode code becomes a rejection on "barcode".
 */
package com.taldetec.dx.ionreporter.services.validators;

import com.taldetec.dx.ionreporter.ir.services.model.InstrumentPlanRunDto;
import com.taldetec.dx.ionreporter.services.util.BarcodeValidationUtil;
import com.taldetec.dx.ionreporter.validation.RDXValidator;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.dataaccess.spring.api.AssayDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.ExperimentDAO;
import com.taldetec.dx.ngs.entities.RdxAssay;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.validation.Errors;

@Component("installTemplatePlanRunExecutionValidator")
public class InstallTemplatePlanRunExecutionValidator extends RDXValidator<InstrumentPlanRunDto> {

    private static final Logger LOGGER = Logger.getLogger(InstallTemplatePlanRunExecutionValidator.class.getName());

    @Autowired
    ExperimentDAO experimentDAO;

    @Autowired
    private BarcodeValidationUtil barcodeValidationUtil;

    @Autowired
    private AssayDAO assayDAO;

    @Override
    public Errors validateIt(InstrumentPlanRunDto instrumentPlanRunDto, Errors errors) {

        validateBarcode(instrumentPlanRunDto, errors);

        return errors;
    }

    private void validateBarcode(InstrumentPlanRunDto instrumentPlanRunDto, Errors errors) {
        Integer assayId = instrumentPlanRunDto.getAssayId();
        RdxAssay rdxAssay = null;
        try {
            // A database failure is logged and swallowed, which leaves rdxAssay null, so barcode
            // validation still runs with a null assay.
            rdxAssay = assayDAO.getAssayByUniqueId(assayId);
        } catch (GRDatabaseException ex) {
            LOGGER.error("ERROR :", ex);
        }
        String error = barcodeValidationUtil.validateBarcode(instrumentPlanRunDto.getBarcode(),
                DxConstants.ALLOWED_KIT_TYPES.TEMPLATING_KIT.getValue(), rdxAssay);

        // The util returns a message code, and anything but VALID_BARCODE is used directly as the
        // error code. Because the constant is on the left, a null result is also rejected.
        if (!DxConstants.BARCODE_VALIDATOR.VALID_BARCODE.getValue().equals(error)) {

            // The kit type and the barcode are supplied as message arguments, in that order.
            String[] options = {DxConstants.ALLOWED_KIT_TYPES.TEMPLATING_KIT.getValue(), instrumentPlanRunDto.getBarcode()};
            errors.rejectValue("barcode", error, options, null);
        }

    }

}
