package com.taldetec.dx.ngs.dataaccess.spring.api;

import com.taldetec.dx.ngs.entities.RdxDnabarcode;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.exception.GREntityNotFoundException;
import com.taldetec.ngs.dataaccess.spring.api.GenericDAO;

import java.util.List;

import org.springframework.data.domain.Pageable;

/**
 * The Interface BarcodeDAO.This interface is to interact with DB related to
 * all barcode objects.
 */
public interface BarcodeDAO extends GenericDAO{

	/**
	 * Gets the barcode by user given barcode id.
	 *
	 * @param barcodeId the barcode id given by user
	 * @return the barcode by id
	 * @throws GRDatabaseException the GR database exception
	 * @throws GREntityNotFoundException the GR entity not found exception
	 */
	RdxDnabarcode getBarcodeById(int barcodeId)  throws GRDatabaseException, GREntityNotFoundException;	
	
	/**
	 * Gets the barcode by id string.
	 *
	 * @param barcodeId the barcode id given by user
	 * @return the barcode by id
	 * @throws GRDatabaseException the GR database exception
	 * @throws GREntityNotFoundException the GR entity not found exception
	 */
	RdxDnabarcode getBarcodeByIdStr(String barcodeId)
			throws GRDatabaseException, GREntityNotFoundException;
	
	/**
	    * Retrieves a number of barcodes belonging to a barcode set by providing
	    * a barcode set name, page no. and records displayed in each page.
	    * @param barcodeSetName the name of the barcode set
	    * @param pageRequest the request that provides the page details
	    * @return list of barcodes
	    * @throws GRDatabaseException
	    */
		List<RdxDnabarcode> getBarcodesByName(String barcodeSetName, Pageable pageRequest)
				throws GRDatabaseException;

		/**
		 * Count that goes with getBarcodesByName, so callers can page through a barcode set.
		 */
		Long getBarcodesByNameCount(String barcodeSetName) throws GRDatabaseException;

		/**
		 * gets the list of Barcode based on assayId
		 * @param assayId
		 * @return
		 */
		List<RdxDnabarcode> getBarcodesByAssayId(Integer assayId);
}
