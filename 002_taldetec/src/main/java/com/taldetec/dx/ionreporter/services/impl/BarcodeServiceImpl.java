/*
 * Serves barcode lookups as DTOs: a full list, a name-filtered page, and a page of barcodes with
 * distinct names. The full and distinct variants load every barcode through the DAO with an empty
 * filter map, while the name-filtered variant lets the DAO apply the name and the page and asks it
 * for a matching count. Each method rethrows HibernateException as RDXException with the barcode
 * database code and any other exception with the generic code, logging both.
 */
package com.taldetec.dx.ionreporter.services.impl;

import com.taldetec.dx.ionreporter.services.BarcodeService;
import com.taldetec.dx.ionreporter.services.model.BarcodeDto;
import com.taldetec.dx.ionreporter.services.util.ObjectConversionUtil;
import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ngs.common.DxEConstant.GenericCodeExcpetion;
import com.taldetec.dx.ngs.dataaccess.spring.api.BarcodeDAO;
import com.taldetec.dx.ngs.entities.RdxDnabarcode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.hibernate.HibernateException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Implementation for the barcode service; reads barcodes through the DAO layer
 */
@Service("barcodeService")
public class BarcodeServiceImpl implements BarcodeService {

    private static final Logger LOGGER = LoggerFactory.getLogger(BarcodeServiceImpl.class.getName());

    @Autowired
    private BarcodeDAO barcodeDAO;

    @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
    @Override
    public List<BarcodeDto> getBarcodes() throws RDXException {

        List<BarcodeDto> barcodeDetails = new ArrayList<BarcodeDto>();
        try {
            // An empty parameter map applies no filter, so every barcode row is loaded.
            List<RdxDnabarcode> barcodes = barcodeDAO.getList(RdxDnabarcode.class, new HashMap<String, Object>());
            for (RdxDnabarcode barcode : barcodes) {
                BarcodeDto barcodeDto = new BarcodeDto();
                // Only the id and the id string are copied, unlike the other methods, which use
                // ObjectConversionUtil.convertToBarcodeDto.
                barcodeDto.setId(barcode.getId());
                barcodeDto.setIdStr(barcode.getIdStr());
                barcodeDetails.add(barcodeDto);
            }
            return barcodeDetails;
        } catch (HibernateException he) {
            LOGGER.error("Database Exception while getting barcode details ", he);
            throw new RDXException(GenericCodeExcpetion.BARCODE_GET_DATABASE_EXCEPTION.getValue(), he);
        } catch (Exception e) {
            LOGGER.error("Error while getting barcode details ", e);
            throw new RDXException(GenericCodeExcpetion.GENERIC_EXCEPTION.getValue(), e);
        }

    }

    /*
     * Returns one page of the barcodes filtered by name. The count is the
     * total number of barcodes matching the name, while the list holds the
     * barcodes of the requested page.
     */
    @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
    @Override
    public Page<BarcodeDto> getBarcodesByName(Pageable pageable, String name) throws RDXException {

        List<BarcodeDto> barcodeDetails = new ArrayList<BarcodeDto>();
        try {
            // The DAO receives the pageable and returns only that page's rows; a null result gives
            // an empty page content with the count still filled.
            List<RdxDnabarcode> barcodes = barcodeDAO.getBarcodesByName(name, pageable);
            if (barcodes != null) {
                for (RdxDnabarcode barcode : barcodes) {
                    barcodeDetails.add(ObjectConversionUtil.convertToBarcodeDto(barcode));
                }

            }
            // A separate count query supplies the total, so the page total matches all barcodes
            // with the name, not only this page.
            Long count = barcodeDAO.getBarcodesByNameCount(name);
            return new PageImpl<BarcodeDto>(barcodeDetails, pageable, count);
        } catch (HibernateException he) {
            LOGGER.error("Database Exception while getting barcode details getBarcodesByName ", he);
            throw new RDXException(GenericCodeExcpetion.BARCODE_GET_DATABASE_EXCEPTION.getValue(), he);
        } catch (Exception e) {
            LOGGER.error("Error while getting barcode details getBarcodesByName ", e);
            throw new RDXException(GenericCodeExcpetion.GENERIC_EXCEPTION.getValue(), e);
        }

    }

    /*
     * Returns the barcodes with distinct names, keeping the first barcode
     * found for each name.
     */
    @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
    @Override
    public Page<BarcodeDto> getBarcodesByNameDistinct(Pageable pageable) throws RDXException {

        List<BarcodeDto> barcodeDetails = new ArrayList<BarcodeDto>();
        try {
            // Every barcode is loaded and de-duplicated in memory; the pageable then selects the
            // slice of distinct names returned for the requested page.
            List<RdxDnabarcode> barcodes = barcodeDAO.getList(RdxDnabarcode.class, new HashMap<String, Object>());
            long count = 0;
            if (barcodes != null) {
                // The set holds the names already seen, so the first barcode for each name, in DAO
                // order, is kept; barcodes with a null name also collapse to one entry, because
                // HashSet accepts null.
                Set<String> barcodeSet = new HashSet<String>();
                for (RdxDnabarcode barcode : barcodes) {
                    if (!barcodeSet.contains(barcode.getName())) {
                        count++;
                        barcodeSet.add(barcode.getName());
                        barcodeDetails.add(ObjectConversionUtil.convertToBarcodeDto(barcode));
                    }
                }

            }
            // The count is the number of distinct names, so it equals the list size before slicing.
            List<BarcodeDto> pageContent = barcodeDetails;
            // With a null pageable the whole distinct list is returned as a single page.
            if (pageable != null) {
                // Both ends are clamped to the list size; with 25 distinct names, offset 20 and
                // size 10 give items 20 to 24, and offset 40 gives an empty page.
                int from = Math.min(pageable.getOffset(), barcodeDetails.size());
                int to = Math.min(from + pageable.getPageSize(), barcodeDetails.size());
                // The slice is copied into a new list so the page does not depend on
                // barcodeDetails.
                pageContent = new ArrayList<BarcodeDto>(barcodeDetails.subList(from, to));
            }
            return new PageImpl<BarcodeDto>(pageContent, pageable, count);
        } catch (HibernateException he) {
            LOGGER.error("Database Exception while getting getBarcodesByNameDistinct ", he);
            throw new RDXException(GenericCodeExcpetion.BARCODE_GET_DATABASE_EXCEPTION.getValue(), he);
        } catch (Exception e) {
            LOGGER.error("Error while getting barcode getBarcodesByNameDistinct ", e);
            throw new RDXException(GenericCodeExcpetion.GENERIC_EXCEPTION.getValue(), e);
        }

    }
}
