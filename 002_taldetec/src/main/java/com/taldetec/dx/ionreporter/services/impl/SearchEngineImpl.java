/*
 * Builds a filtered, paged and sorted Hibernate Criteria query from a map of search fields. Each
 * field is looked up in a properties file under the key "<entity simple name>-<field>". The stored
 * value gives an operator, a value type and the entity column. The matching restriction is added
 * to two criteria: one is paged and sorted to fetch the rows, the other only counts all matches.
 * The rows and the count are returned together in a SearchResults.
 */
package com.taldetec.dx.ionreporter.services.impl;

import com.taldetec.dx.ionreporter.ir.marker.Searchable;
import com.taldetec.dx.ionreporter.services.SearchEngine;
import com.taldetec.dx.ionreporter.services.util.PropertyLoader;
import com.taldetec.dx.ionreporter.services.util.SearchResults;
import com.taldetec.dx.ngs.dataaccess.spring.api.SearchEngineDAO;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * The type parameter T is only used to type the list of rows returned by the DAO.
 */
@Service("searchEngine")
public class SearchEngineImpl<T extends Searchable> implements SearchEngine {

    @Autowired
    SearchEngineDAO searchEngineDAO;

    @Autowired
    PropertyLoader propertyLoader;

    @Transactional
    @Override
    public SearchResults performSearch(Map map, Class clazz,Pageable pageable) throws ParseException {
        // Two criteria on the same class are kept so that paging and ordering affect only the row
        // query and the count covers every match.
        Criteria criteria = searchEngineDAO.getCriteria(clazz);
        Criteria countCriteria = searchEngineDAO.getCriteria(clazz);
        Set<String> set = map.keySet();

        for (String columnName : set) {
            // property value format: operator-type-entityColumn
            String operatorType = readOperaterFromPropertyFile(clazz.getSimpleName() + "-" + columnName);
            if(operatorType!=null){
                // The value must hold at least three dash-separated parts in operator, type,
                // column order; a property such as "like-string-name" gives operator like, type
                // string and column name.
                String[] operatorTypeArr=operatorType.split("-");
                String operator = operatorTypeArr[0];
                String type = operatorTypeArr[1];
                String entityColumnName = operatorTypeArr[2];
                // Date strings are parsed as year-month-day, so a value with a time part still
                // parses from its date prefix while other formats throw ParseException.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    Object value;
                    if (type.equals("date")) {
                        if("endDate".equals(columnName)){
                            // A string endDate becomes the epoch milliseconds of midnight plus one
                            // day (86400000 ms), so an le comparison takes in the whole end day;
                            // the value is then a Long, not a Date.
                            value = dateFormat.parse(map.get(columnName).toString()).getTime()+86400000L;
                        }else{
                            value = dateFormat.parse(map.get(columnName).toString());
                        }
                    } else {
                        value = map.get(columnName);
                    }
                    // When endDate is given as epoch milliseconds it is also moved forward one
                    // day. Only a Long value is cast; a date string keeps its parsed value.
                    if(map.get(columnName) instanceof Long && map.containsKey("startDate") && map.containsKey("endDate") && "endDate".equals(columnName) && map.get("startDate")!=null){
                            long longEnddate = (Long)map.get(columnName);
                            value = longEnddate+86400000L;
                    }
                    // With the block above, a Long endDate is moved forward when startDate is
                    // absent or non-null; when the startDate key exists with a null value, the raw
                    // milliseconds are used.
                    if(map.get(columnName) instanceof Long && !map.containsKey("startDate") && map.containsKey("endDate") && "endDate".equals(columnName)){
                        long longEnddate = (Long)map.get(columnName);
                        value = longEnddate+86400000L;
                    }
                    // A startDate given alone as a Long in milliseconds is used
                    // unchanged.
                    if(map.get(columnName) instanceof Long && !map.containsKey("endDate") && map.containsKey("startDate") && "startDate".equals(columnName)){
                        long longEnddate = (Long)map.get(columnName);
                        value = longEnddate;
                    }
                    
                    // Escapes the like wildcards inside a string value so they match literally;
                    // for example "a_b%" becomes "a\_b\%" before being wrapped as "%a\_b\%%".
                    if(value  instanceof String && operator.equals("like")){
                       String strValue = (String)value;
                       value = strValue.replace("_", "\\_");
                       value = ((String) value).replace("%", "\\%");
                      
                    }
                    // Matching is on exact operator text; an operator outside like, ge, le, eq and
                    // notnull adds no restriction, and notnull ignores the value.
                    if (operator.equals("like")) {
                        criteria.add(Restrictions.like(entityColumnName, "%" + value + "%"));
                        countCriteria.add(Restrictions.like(entityColumnName, "%" + value + "%"));
                    } else if (operator.equals("ge")) {
                        criteria.add(Restrictions.ge(entityColumnName, value));
                        countCriteria.add(Restrictions.ge(entityColumnName, value));
                    } else if (operator.equals("le")) {
                        criteria.add(Restrictions.le(entityColumnName, value));
                        countCriteria.add(Restrictions.le(entityColumnName, value));
                    } else if(operator.equals("eq")){
                        criteria.add(Restrictions.eq(entityColumnName, value));
                        countCriteria.add(Restrictions.eq(entityColumnName, value));
                    }else if("notnull".equals(operator)){
                        criteria.add(Restrictions.isNotNull(entityColumnName));
                        countCriteria.add(Restrictions.isNotNull(entityColumnName));
                    }

                } catch (ParseException e) {
                    // A date that cannot be parsed ends the search and reaches the caller as the
                    // checked ParseException.
                    throw e;
                }
            }
        }
        // The offset is the zero-based page number times the page size, and the page size also
        // limits the rows fetched.
        int firstResult = pageable.getPageNumber() * pageable.getPageSize();
        criteria.setFirstResult(firstResult);
        criteria.setMaxResults(pageable.getPageSize());
        addSortOrders(pageable,criteria);
        List<T> searchables = searchEngineDAO.getByCriteria(criteria);
        // The count uses the unpaged criteria, so it reports all matching rows rather than the
        // size of the current page.
        long count = searchEngineDAO.getCount(countCriteria);
        SearchResults searchResults = new SearchResults();
        searchResults.setCount(count);
        searchResults.setSearchables(searchables);
        return searchResults;
    }
    /**
     * Returns the raw "operator-type-column" string for the key, or null when the properties hold
     * no such entry.
     */
    private String readOperaterFromPropertyFile(String columnName){
        return propertyLoader.getProperties().getProperty(columnName);
    }

    /**
     * Each Spring sort order is added to the Hibernate criteria in sequence, so the first order is
     * the primary sort key; property names are passed through unchanged.
     */
    private void addSortOrders(Pageable pageable, Criteria criteria) {
        if (pageable.getSort() != null) {
            Iterator<Sort.Order> iterator= pageable.getSort().iterator();
            while(iterator.hasNext()){
                Sort.Order order=iterator.next();
                String direction=order.getDirection().name();
                org.hibernate.criterion.Order hibernateOrder= null;
                if("ASC".equals(direction)){
                    hibernateOrder=org.hibernate.criterion.Order.asc(order.getProperty());
                    criteria.addOrder(hibernateOrder);
                }else if("DESC".equals(direction)){
                    hibernateOrder=org.hibernate.criterion.Order.desc(order.getProperty());
                    criteria.addOrder(hibernateOrder);
                }
            }
        }
    }

}
