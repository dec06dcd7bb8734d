// Stand-in (stubs/ir-model) for the outside IR services model library: only the members this project calls.
package com.lifetechnologies.iontorrent.ionreporter.ir.services.model;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/** A named set of annotation sources for one species. */
public class AnnotationSet implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private Set<AnnotationSource> sources = new HashSet<AnnotationSource>();
    private AnnotationSetStatus status;
    private Species species;
    private Date createdOn;
    private Date lastModifiedOn;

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

    public Set<AnnotationSource> getSources() {
        return sources;
    }

    public void setSources(Set<AnnotationSource> sources) {
        this.sources = sources;
    }

    public AnnotationSetStatus getStatus() {
        return status;
    }

    public void setStatus(AnnotationSetStatus status) {
        this.status = status;
    }

    public Species getSpecies() {
        return species;
    }

    public void setSpecies(Species species) {
        this.species = species;
    }

    public Date getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(Date createdOn) {
        this.createdOn = createdOn;
    }

    public Date getLastModifiedOn() {
        return lastModifiedOn;
    }

    public void setLastModifiedOn(Date lastModifiedOn) {
        this.lastModifiedOn = lastModifiedOn;
    }
}
