/*
 * Checks that the library batches chosen for a planned run all share one assay and that a batch
 * with controls is the only batch. validateIt passes to validateBachIds, which walks the batch ids
 * in order, loads each batch through batchDAO, and returns at the first broken rule after adding
 * one error on assayId. When the DTO carries an assay id, it is seeded as the first entry, so
 * every batch must also match that id.
 */
package com.taldetec.dx.ionreporter.services.validators;

import com.taldetec.dx.ionreporter.ir.services.model.PlanRunLibraryBatchDto;
import com.taldetec.dx.ionreporter.validation.RDXValidator;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.dataaccess.spring.api.impl.BatchDAO;
import com.taldetec.dx.ngs.entities.RdxAssay;
import com.taldetec.dx.ngs.entities.RdxBatchControlsBarcode;
import com.taldetec.dx.ngs.entities.RdxLibraryBatch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.validation.Errors;

@Component("planRunAddLibraryValidator")
public class PlanRunAddLibraryValidator extends RDXValidator<PlanRunLibraryBatchDto> {

    @Autowired
    private BatchDAO batchDAO ;

    @Override
    public Errors validateIt(PlanRunLibraryBatchDto planRunLibraryBatchDto, Errors errors){

        validateBachIds(planRunLibraryBatchDto, errors);

        return errors;
    }

    private void validateBachIds(PlanRunLibraryBatchDto planRunLibraryBatchDto, Errors errors){
        List<Integer> assayIds= new ArrayList<>();
        // bIds holds the distinct non-null batch ids seen so far, including the current one, and
        // its size drives the controls rule below.
        List<Integer> bIds= new ArrayList<>();
        if(planRunLibraryBatchDto.getAssayId() != null) {
            assayIds.add(planRunLibraryBatchDto.getAssayId());
        }
        List<Integer>batchIds = planRunLibraryBatchDto.getBatchIds();
        boolean isControls = false;
        boolean hasError = false;
        boolean checkControls = true;
        Integer aid;
        // The map only records ids already handled, so repeated batch ids are loaded and checked
        // once, and null ids are skipped.
        Map<Integer,Boolean> map = new HashMap<Integer,Boolean>();
        for(Integer batchId : batchIds) {
            if (batchId != null && !map.containsKey(batchId)) {
                map.put(batchId,true);
                bIds.add(batchId);
                RdxLibraryBatch rdxLibraryBatch = batchDAO.getRdxLibraryBatch(batchId);
                RdxAssay assay = rdxLibraryBatch.getRdxAssay();
                aid = assay.getId();
                assayIds.add(aid);
                // assayIds already ends with aid, so this compares the current assay with every
                // earlier entry; for a DTO assay of 5 and batches with assays 5 and 7, the second
                // batch sees [5, 5, 7], 5 differs from 7, and MULTIPLE_ASSAY_ERROR is added.
                for(Integer assayId : assayIds) {
                    if(!Objects.equals(aid, assayId)) {
                        checkControls = false;
                        hasError = true;
                        errors.rejectValue("assayId", DxEConstant.PlanRunException.MULTIPLE_ASSAY_ERROR.getValue());
                        break;
                    }
                }

                // hasError and checkControls are only changed together in the loop above, so
                // either flag means the assay check failed and no controls error is added.
                if (hasError || !checkControls) {
                    return;
                }

                // isControls reflects only earlier batches, so any batch after one with controls
                // is rejected, as is a batch with controls after other batches, while a single
                // batch with controls passes.
                if(isControls) {
                    errors.rejectValue("assayId", DxEConstant.PlanRunException.PLANNED_RUN_ASSAY_HAS_CONTROLS.getValue());
                    return;
                }

                // A non-empty set of control barcodes marks the batch as carrying controls; for
                // ids [3, 8] where only 8 has controls, bIds is [3, 8] at that point and the run
                // is rejected.
                Set<RdxBatchControlsBarcode> controlList = rdxLibraryBatch.getRdxBatchControlsBarcodes();
                if(!controlList.isEmpty()) {
                    if (bIds.size() > 1) {
                        errors.rejectValue("assayId", DxEConstant.PlanRunException.PLANNED_RUN_ASSAY_HAS_CONTROLS.getValue());
                        return;
                    }
                    isControls =  true;
                }
            }
        }
    }
}
