/*
 * Turns audit revision records into pages of GenericAuditDto for two read-only operations: a plain
 * paged listing read straight from AuditManager, and a filtered search sent through SearchEngine
 * as a map of criteria. Both paths copy the same fields from each GRRevEntity, build a composite
 * id and render the revision timestamp as text. Each then wraps the list in a PageImpl with a
 * total count. Both log any failure and rethrow it as RDXException with the cause attached, and
 * neither method depends on the other being called first.
 */
package com.taldetec.dx.ionreporter.services.impl;

import com.taldetec.dx.ionreporter.services.GenericAuditService;
import com.taldetec.dx.ionreporter.services.SearchEngine;
import com.taldetec.dx.ionreporter.services.model.GenericAuditDto;
import com.taldetec.dx.ionreporter.services.util.ObjectConversionUtil;
import com.taldetec.dx.ionreporter.services.util.SearchResults;
import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.dataaccess.audit.GRRevEntity;
import com.taldetec.dx.ngs.dataaccess.spring.api.AuditManager;
import com.taldetec.ngs.dataaccess.exception.GRAuditException;

import java.sql.Date;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service("GenericAuditService")
public class GenericAuditServiceImpl implements GenericAuditService{
	
	private static final Logger LOGGER = LoggerFactory.getLogger(GenericAuditServiceImpl.class.getName());
	
	/**
	 * Supplies the unfiltered, offset-based page of revisions and the total revision count used by
	 * getAllAudits.
	 */
	@Autowired
	private AuditManager auditManager;
	
	/**
	 * Resolves the criteria map built in searchAuditRecords into matching GRRevEntity rows plus a
	 * match count.
	 */
	@Autowired
	private  SearchEngine searchEngine;

	/**
	 * Runs in a read-only transaction that joins the caller's transaction or starts one if none is
	 * active.
	 */
	@Override
	@Transactional(readOnly=true,propagation=Propagation.REQUIRED)
	public Iterable<GenericAuditDto> getAllAudits(Pageable pageable, final String objectId) {
		List<GenericAuditDto> genericAuditDtos= new ArrayList<GenericAuditDto>();
		Map<String,Object> parameters= new HashMap<String, Object>();
		
		long count=0;
		List<GRRevEntity> list;
		//created the paging related parameters to make the paging for the audit list
		int firstResult = pageable.getPageNumber() * pageable.getPageSize();
		// The offset computed above is a row index: page 2 with size 20 gives firstResult 40, so
		// rows 40 to 59 are requested.
		int pageSize = pageable.getPageSize();
		// The sort direction is passed as the enum constant's name and the property as a plain
		// string, both taken from the Pageable's sort.
		String orderDirection=ObjectConversionUtil.getOrderDirection(pageable).name();
		String orderProperty=ObjectConversionUtil.getOrderProperty(pageable);
		parameters.put("pageSize", pageable.getPageSize());
		parameters.put("pageNumber",pageable.getPageNumber() );

		try {
			list = auditManager.getAllAuditRecords(firstResult, pageSize, orderProperty, orderDirection);
			for (GRRevEntity grrevEntity : list) {
				GenericAuditDto genericAuditDto= new GenericAuditDto();
				genericAuditDto.setRevId(grrevEntity.getId());
				// Null entity fields are skipped rather than copied, so the DTO keeps whatever
				// default it has for them.
				if (grrevEntity.getActor()!=null){ genericAuditDto.setUser(grrevEntity.getActor());}
				if (grrevEntity.getEntiyId()!=null){genericAuditDto.setEntityId(grrevEntity.getEntiyId());}
				// The composite id joins the revision and entity ids with "|", as the search path
				// below does.
				genericAuditDto.setId(grrevEntity.getId()+"|"+grrevEntity.getEntiyId());

				if (grrevEntity.getEntiyName()!=null){genericAuditDto.setDataObjectName(grrevEntity.getEntiyName());}
				if (grrevEntity.getEntityType()!=null){genericAuditDto.setActionPerformed(grrevEntity.getEntityType());}

				// java.sql.Date.toString yields only the yyyy-mm-dd day, so the hours and minutes
				// of the revision are dropped in this listing.
				Timestamp timeStamp = new Timestamp(grrevEntity.getTimestamp());
				java.sql.Date date=new Date(timeStamp.getTime());
				genericAuditDto.setTimeStamp(date.toString());

				genericAuditDtos.add(genericAuditDto);

			}
			//setting the count of all the records irrespective of searched data set or not
			count = auditManager.getGRRevEntityCount();
		} catch (GRAuditException e) {
			// Both catch blocks log only the message and rethrow with the generic code, keeping
			// the original exception as the cause.
			LOGGER.error(e.getMessage());
			throw new RDXException(DxEConstant.GenericCodeExcpetion.GENERIC_EXCEPTION.getValue(), e);

		}catch(Exception e){
			LOGGER.error(e.getMessage());
			throw new RDXException(DxEConstant.GenericCodeExcpetion.GENERIC_EXCEPTION.getValue(), e);

		}
		// The page total is the count of all revisions, so the number of pages reflects the whole
		// audit table.
		return new PageImpl<GenericAuditDto>(genericAuditDtos, pageable, count);

	}



	@Override
	@Transactional(readOnly=true,propagation=Propagation.REQUIRED)
	public  Page<GenericAuditDto> searchAuditRecords(
			Pageable pageable, String startDate, String endDate, String user,
			String actionPerformed, String dataObjectName)throws RDXException {
		// Only non-blank arguments add a key, so an absent filter leaves its key out of the map
		// entirely.
		Map<String, Object> map=new HashMap<String, Object>();
		
		try {
			java.util.Date dateObject;
			List<GenericAuditDto> genericAuditDtos= new ArrayList<GenericAuditDto>();
			//setting the data for search engine
			if (StringUtils.isNotBlank(startDate) && StringUtils.isNotBlank(endDate) ){
				java.text.DateFormat sdf = new java.text.SimpleDateFormat("yyyy-MM-dd");
				dateObject=sdf.parse(startDate);
				map.put("startDate",dateObject.getTime());
				dateObject=sdf.parse(endDate);
				map.put("endDate",dateObject.getTime());
			}if(StringUtils.isNotBlank(endDate) && !StringUtils.isNotBlank(startDate)){
				java.text.DateFormat sdf = new java.text.SimpleDateFormat("yyyy-MM-dd");
				dateObject=sdf.parse(endDate);
				dateObject=sdf.parse(endDate);
				map.put("endDate",dateObject.getTime());
			}if(StringUtils.isNotBlank(startDate) && !StringUtils.isNotBlank(endDate)){
				java.text.DateFormat sdf = new java.text.SimpleDateFormat("yyyy-MM-dd");
				dateObject=sdf.parse(startDate);
				dateObject=sdf.parse(startDate);
				map.put("startDate",dateObject.getTime());
			}
			
			//setting the entityid as NA
			map.put("entityId", "NA");
			// User and action filters are added only when they hold non-whitespace text.
			if(StringUtils.isNotBlank(user)){
				map.put("user", user);
			}

			if(StringUtils.isNotBlank(actionPerformed)){
				map.put("actionPerformed", actionPerformed);
			}

			if(StringUtils.isNotBlank(dataObjectName)){

				// "Libraries" in any letter case is sent to the search as "Library"; every other
				// name passes through unchanged.
				map.put("dataObjectName", "Libraries".equalsIgnoreCase(dataObjectName)?"Library":dataObjectName);
			}
			//create a pageable for the search
			PageRequest pagrequest=new PageRequest(pageable.getPageNumber(), pageable.getPageSize(), ObjectConversionUtil.getOrderDirection(pageable), new String[]{ObjectConversionUtil.getOrderProperty(pageable)});
			// The PageRequest keeps the caller's page number and size but sorts on the single
			// property derived from the Pageable.
			SearchResults searchResults = searchEngine.performSearch(map, GRRevEntity.class, pagrequest);
			// A null searchables list yields an empty page, but its total still comes from the
			// search result's count.
			if (searchResults.getSearchables()!=null){
				List<GRRevEntity> list=searchResults.getSearchables();
				for (GRRevEntity grrevEntity : list) {
					GenericAuditDto genericAuditDto=new GenericAuditDto();
					genericAuditDto.setRevId(grrevEntity.getId());
					if (grrevEntity.getActor()!=null){ genericAuditDto.setUser(grrevEntity.getActor());}
					if (grrevEntity.getEntiyId()!=null){genericAuditDto.setEntityId(grrevEntity.getEntiyId());}
					genericAuditDto.setId(grrevEntity.getId()+"|"+grrevEntity.getEntiyId());

					if (grrevEntity.getEntiyName()!=null){genericAuditDto.setDataObjectName(grrevEntity.getEntiyName());}
					if (grrevEntity.getEntityType()!=null){genericAuditDto.setActionPerformed(grrevEntity.getEntityType());}

					// Here the timestamp keeps hours and minutes in the yyyy-MM-dd:HH:mm form,
					// unlike the day-only text of the plain listing.
					java.text.DateFormat df = new java.text.SimpleDateFormat("yyyy-MM-dd:HH:mm");
					Timestamp timeStamp = new Timestamp(grrevEntity.getTimestamp());
					Timestamp date = new Timestamp(timeStamp.getTime());
					String dateString=df.format(date);
					genericAuditDto.setTimeStamp(dateString);

					genericAuditDtos.add(genericAuditDto);

				}

			}

			return new PageImpl<GenericAuditDto>(genericAuditDtos, pageable, searchResults.getCount());

		}catch (ParseException e) {
			// This narrower catch must precede the general one, because Java rejects a catch
			// clause that an earlier, broader clause has already made unreachable.
			LOGGER.error("ParseException While searching records ", e);
			throw new RDXException(DxEConstant.GenericCodeExcpetion.SERACH_PARSE_EXCEPTION.getValue(), e);

		}
		catch (Exception e) {
			// Any other failure, including errors from the search engine, is logged with its stack
			// trace and mapped to the generic code.
			LOGGER.error("Error While searching audit records ", e);
			throw new RDXException(DxEConstant.GenericCodeExcpetion.GENERIC_EXCEPTION.getValue(), e);

		}

	}


}
