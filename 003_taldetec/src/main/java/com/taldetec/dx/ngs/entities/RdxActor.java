/*
 * Maps one row of RDX_ACTOR to an actor with a name, an active flag, a type string and a lazily
 * loaded set of RdxActorConfig rows that point back to it through their rdxActor field. The
 * mapping annotations sit on the getters, so the persistence provider reads and writes state
 * through these accessors rather than through the fields.
 */
package com.taldetec.dx.ngs.entities;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;

@Entity
@Table(name = "RDX_ACTOR")
public class RdxActor implements Serializable {

    /**
     * Null until the entity is inserted, because IDENTITY makes the database assign the key on
     * insert.
     */
    private Integer id;
    private String actorname;
    private boolean active;
    private String actorType;
	/**
	 * Starts as an empty set, so a new actor reports no configs instead of null.
	 */
	private Set<RdxActorConfig> rdxActorConfigs = new HashSet<RdxActorConfig>(0);


    public RdxActor() {
    }


    /**
     * Leaves actorType null while its column is non-null, so setActorType must be called before
     * this actor is persisted.
     */
    public RdxActor(String actorname, boolean active) {
		this.actorname = actorname;
		this.active = active;
	}
    public RdxActor(String actorname, boolean active, Set<RdxActorConfig> rdxActorConfigs, Set<RdxWorkflowActor> rdxWorkflowActors) {
       this.actorname = actorname;
       this.active = active;
       this.rdxActorConfigs = rdxActorConfigs;
    }

    @Column(name = "actortype", nullable = false, length = 30)
    public String getActorType() {
        return actorType;
    }

    public void setActorType(String actorType) {
        this.actorType = actorType;
    }

    @Id @GeneratedValue(strategy=GenerationType.IDENTITY)
    @Column(name = "id", unique = true, nullable = false)
    public Integer getId() {
        return this.id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    @Column(name = "actorname", nullable = false, length = 100)
    public String getActorname() {
        return this.actorname;
    }

    public void setActorname(String actorname) {
        this.actorname = actorname;
    }

    @Column(name = "active", nullable = false)
    public boolean isActive() {
        return this.active;
    }
    
    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * This is the inverse side of the relation: the config's rdxActor reference decides the stored
     * link, so adding to this set alone writes nothing. The set is loaded on first access.
     */
    @OneToMany(fetch = FetchType.LAZY, mappedBy = "rdxActor")
    public Set<RdxActorConfig> getRdxActorConfigs() {
        return this.rdxActorConfigs;
    }
    
    public void setRdxActorConfigs(Set<RdxActorConfig> rdxActorConfigs) {
        this.rdxActorConfigs = rdxActorConfigs;
    }



}
