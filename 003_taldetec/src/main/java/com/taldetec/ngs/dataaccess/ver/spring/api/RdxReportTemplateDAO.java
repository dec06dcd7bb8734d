package com.taldetec.ngs.dataaccess.ver.spring.api;

import com.taldetec.dx.ngs.entities.RdxReportTemplate;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.exception.GREntityNotFoundException;
import com.taldetec.ngs.dataaccess.spring.api.GenericDAO;

import java.util.List;

import org.springframework.data.domain.Pageable;

/**
 * @brief Interface providing DAO functions for RdxReportTemplate entity.
 */
public interface RdxReportTemplateDAO extends GenericDAO {

    /**
     * Retrieves a instance of RdxReportTemplate for a specified RdxReportTemplate Id.
     *
     *@param        rdxReportTempateId The RdxReportTemplate id.
     * @return the RdxReportTemplate object matching the given id.
     * @throws GRDatabaseException
     * @throws GREntityNotFoundException
     */
    RdxReportTemplate getRdxReportTemplateById(
            final int rdxReportTempateId)
                    throws GRDatabaseException, GREntityNotFoundException;

    /**
     * Retrieves an instance of RdxReportTemplate for the specified RdxReportTemplate name.
     *
     *@param       rdxReportTemplateName The RdxReportTemplate name
     * @return the RdxReportTemplate object matching the given name.
     * @throws GRDatabaseException
     * @throws GREntityNotFoundException
     */
    RdxReportTemplate getRdxReportTemplateByName(
            final String rdxReportTemplateName)
                    throws GRDatabaseException, GREntityNotFoundException;

    /**
     * Retrieves all Master Report Templates.
     *
     * @return the list of master report templates
     */
    List<RdxReportTemplate> getRdxReportTemplates();
    
    /**
     * Overload of the int lookup that takes a boxed Integer and returns a list rather than a
     * single entity. It holds at most one element per id and is empty when no row matches. Callers
     * passing an int literal bind to the other overload.
     */
    List<RdxReportTemplate> getRdxReportTemplateById(Integer id)
            throws GRDatabaseException, GREntityNotFoundException;
    
    /**
     * Get one page of the report templates that have a required sub report.
     */
    List<RdxReportTemplate> getAllRdxReportTemplates(Pageable pageable);
    
     /**
     * Get Count of SubReportTemplate list
     */
    Long getCountAllRdxReportTemplates();
}
