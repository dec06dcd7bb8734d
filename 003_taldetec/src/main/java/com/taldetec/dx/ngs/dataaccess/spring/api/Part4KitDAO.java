/*
 * Looks up RdxPart4Kit by a barcode list or by barcode with part number, and offers two
 * Integer-returning checks comparing a reagent barcode with a kit barcode.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api;

import com.taldetec.dx.ngs.entities.RdxPart4Kit;
import com.taldetec.ngs.dataaccess.spring.api.GenericDAO;

import java.util.List;

public interface Part4KitDAO extends GenericDAO {

	List<RdxPart4Kit> getPartListByBarcodes(List<String> kitPartList);

	List<RdxPart4Kit> getPartByBarcode(String Barcode, String PartNumber);

	Integer allForSameKit(String kitBarcode, String reagentBarcode,
			String kitType);

	Integer forSameKitAsReagentPart(String kitBarcode, String reagentBarcode,
			String part);

}
