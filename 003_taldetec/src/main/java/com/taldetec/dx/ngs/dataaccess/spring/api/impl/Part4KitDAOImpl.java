/*
 * Queries kit part records by barcode and part type, and checks whether several scanned parts
 * belong to one sequencing kit. The two checking methods build HQL that starts from the reagent
 * part. Correlated exists subqueries then require the other parts to point at the same
 * rdxKitinfoSequencingKitId. Each returns that kit id, or null when the parts do not share a kit.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api.impl;

import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.dataaccess.spring.api.Part4KitDAO;
import com.taldetec.dx.ngs.entities.RdxPart4Kit;
import com.taldetec.ngs.dataaccess.spring.api.impl.GenericDAOImpl;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Part4KitDAOImpl extends GenericDAOImpl implements Part4KitDAO{
	
	private static final Logger LOGGER = LoggerFactory.getLogger(Part4KitDAOImpl.class.getName());
	public List<RdxPart4Kit> getPartListByBarcodes(List<String> barcodeList) {
		Criteria criteria = getCurrentSession().createCriteria(RdxPart4Kit.class);
		// Returns every part whose barcode is any of the given ones; the result order is not tied
		// to the order of barcodeList.
		Criterion barcodes = Restrictions.in("partBarcode", barcodeList);
		criteria.add(barcodes);
		return (List<RdxPart4Kit>) criteria.list();
	}

	/**
	 * Both filters must match; the result may hold zero, one or several parts.
	 */
	public List<RdxPart4Kit> getPartByBarcode(String barcode, String partType) {
		Criteria criteria = getCurrentSession().createCriteria(RdxPart4Kit.class);
		criteria.add(Restrictions.eq("partBarcode", barcode));
		criteria.add(Restrictions.eq("partType", partType));
		return (List<RdxPart4Kit>) criteria.list();
	}
	
	@Override
	public Integer allForSameKit(String reagentBarcode, String washBarcode,
			String cleanBarcode) {
		StringBuilder sql = new StringBuilder();
		// Part type values come from DxEConstant and are inlined as quoted literals, while the
		// barcodes are bound parameters. Example: reagent R1, wash W1 and clean C1 yield kit 7
		// only if rows (R1, reagent type, 7), (W1, wash type, 7) and (C1, cleaning type, 7) all
		// exist.
		sql.append("select r.rdxKitinfoSequencingKitId.id as value from RdxPart4Kit r where")
		.append(" r.partBarcode = :reagentBarcode")
		.append(" and r.partType = '")
		.append(DxEConstant.PartType.REAGENT.getValue()).append("' ")		
		.append(" and exists (select 1 from RdxPart4Kit w where")		
		.append(" w.partBarcode = :washBarcode ")		
		.append(" and w.rdxKitinfoSequencingKitId.id = r.rdxKitinfoSequencingKitId.id ")		
		.append(" and w.partType = '")
		.append(DxEConstant.PartType.WASH.getValue()).append("')")		
		.append(" and exists (select 1 from RdxPart4Kit c where")		
		.append(" c.partBarcode = :cleanBarcode") 
		.append(" and c.rdxKitinfoSequencingKitId.id = r.rdxKitinfoSequencingKitId.id ")		
		.append(" and c.partType = '")
		.append(DxEConstant.PartType.CLEANNING.getValue()).append("') ");
		
		Query query = getCurrentSession().createQuery(sql.toString());
		query.setParameter("reagentBarcode", reagentBarcode);
		query.setParameter("washBarcode", washBarcode);
		query.setParameter("cleanBarcode", cleanBarcode);
		// A reagent barcode may appear under several kits; capping at one row keeps uniqueResult
		// from throwing and returns one matching kit id, with no order defined.
		query.setMaxResults(1);
		
		return (Integer) query.uniqueResult();
	}	
	@Override
	public Integer forSameKitAsReagentPart(String reagentBarcode,
			String partBarCode, String partType) {
		StringBuilder sql = new StringBuilder();
		sql.append("select r.rdxKitinfoSequencingKitId.id as value from RdxPart4Kit r where")
		.append(" r.partBarcode = :reagentBarcode")
		.append(" and r.partType ='")
		.append(DxEConstant.PartType.REAGENT.getValue()).append("' ")				
		.append(" and exists (select 1 from RdxPart4Kit p where")		
		.append(" p.partBarcode = :partBarCode ")		
		.append(" and p.rdxKitinfoSequencingKitId.id = r.rdxKitinfoSequencingKitId.id ")		
		.append(" and p.partType = :partType)");
		
		Query query = getCurrentSession().createQuery(sql.toString());
		query.setParameter("reagentBarcode", reagentBarcode);		
		query.setParameter("partBarCode", partBarCode);
		query.setParameter("partType", partType);
		query.setMaxResults(1);
		
		// Null means no kit holds both the reagent and the given part.
		return (Integer) query.uniqueResult();
	}

}
