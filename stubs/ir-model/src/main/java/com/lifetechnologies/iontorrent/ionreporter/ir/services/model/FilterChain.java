// Stand-in (stubs/ir-model) for the outside IR services model library: only the members this project calls.
package com.lifetechnologies.iontorrent.ionreporter.ir.services.model;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Set;

/** A named chain of filters applied to variants. */
public class FilterChain implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private FilterChainStatus status;
    private boolean factoryProvided;
    /** The project's mgc-model User (held untyped: that model is built after this module). */
    private Object createdBy;
    private Set<Filter> filters = new LinkedHashSet<Filter>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public FilterChainStatus getStatus() {
        return status;
    }

    public void setStatus(FilterChainStatus status) {
        this.status = status;
    }

    public boolean isFactoryProvided() {
        return factoryProvided;
    }

    public void setFactoryProvided(boolean factoryProvided) {
        this.factoryProvided = factoryProvided;
    }

    @SuppressWarnings("unchecked")
    public <U> U getCreatedBy() {
        return (U) createdBy;
    }

    public void setCreatedBy(Object createdBy) {
        this.createdBy = createdBy;
    }

    public Set<Filter> getFilters() {
        return filters;
    }

    public void setFilters(Set<Filter> filters) {
        this.filters = filters;
    }
}
