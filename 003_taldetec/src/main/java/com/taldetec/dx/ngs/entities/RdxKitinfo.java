/*
 * Maps one row of RDX_KITINFO to a JPA entity that ties a kit to its lookup rows (instrument type,
 * state, run mode, nucleotide type, kit type) through lazy many-to-one joins. It also exposes the
 * rows that point back at the kit as lazy inverse sets: assays for each kit role, flows, parts,
 * values, controls and DNA barcodes. The kit itself owns a many-to-many link to barcode patterns
 * through the RDX_KIT_BARCODE_PATTERN join table. Mapping annotations sit on the getters, so the
 * persistence provider reads and writes state through the accessors rather than the fields. Under
 * default Jackson settings only name and gtinNumber are written to JSON, because every other
 * getter carries @JsonIgnore or @JsonBackReference.
 */
package com.taldetec.dx.ngs.entities;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.envers.NotAudited;

@Entity
@Table(name = "RDX_KITINFO")
public class RdxKitinfo implements Serializable {

    /**
     * Null until the entity is inserted, since the database assigns the IDENTITY value.
     */
    private Integer id;
    private String version;
    private RdxAllowedInstrumentTypes rdxAllowedInstrumentTypes;
    private RdxAllowedState rdxAllowedState;
    private RdxAllowedRunModes rdxAllowedRunModes;
    private RdxAllowedNucleotideTypes rdxAllowedNucleotideTypes;
    private RdxAllowedKitTypes rdxAllowedKitTypes;
    private String name;
    private String description;
    /**
     * Primitive int matches the not-null flowCount column, while maxReactions and lifetime use
     * Integer so an absent value stays null instead of becoming 0.
     */
    private int flowCount;
    private Integer maxReactions;
    private Integer lifetime;
    private boolean isActive;
    private String uniqueName;
    private Date createdDatetime;
    private String kitRepresentativeName;
    private boolean doesValidate;
    private String gtinNumber;

    /**
     * Each collection starts as an empty set, so a new kit can be iterated or added to right away;
     * the constructors and setters replace that instance with whatever is passed, including null.
     */
    private Set<RdxAssay> rdxAssaiesForSequencingkitId = new HashSet<RdxAssay>(0);
    private Set<RdxAssay> rdxAssaiesForBarcodingkitId = new HashSet<RdxAssay>(0);
    private Set<RdxDnabarcode> rdxDnabarcodes = new HashSet<RdxDnabarcode>(0);
    private Set<RdxAssay> rdxAssaiesForTemplatekitId = new HashSet<RdxAssay>(0);
    private Set<RdxKitpart> rdxKitparts = new HashSet<RdxKitpart>(0);
    private Set<RdxAssay> rdxAssaiesForChipkitId = new HashSet<RdxAssay>(0);
    private Set<RdxAssay> rdxAssaiesForLibrarykitId = new HashSet<RdxAssay>(0);
    private Set<RdxAssay> rdxAssaiesForExtractionKitId = new HashSet<RdxAssay>(0);
    private Set<RdxFlows> rdxFlowsForSequncingKitId = new HashSet<RdxFlows>(0);
    private Set<RdxFlows> rdxFlowsForSequncingChipKitId = new HashSet<RdxFlows>(0);
    private Set<RdxKitinfoValue> kitinfoValues = new HashSet<RdxKitinfoValue>(0);
    private Set<RdxAssay> rdxAssaiesForControlKitId = new HashSet<RdxAssay>(0);
    private Set<RdxAssay> rdxAssaiesForPanelKitId = new HashSet<RdxAssay>(0);
    private Set<RdxKitinfoControl> rdxKitinfoControls = new HashSet<RdxKitinfoControl>(0);
    private Set<RdxBarcodePattern> rdxBarcodePatterns = new HashSet<RdxBarcodePattern>(0);

    /**
     * JPA needs this no-argument constructor to build instances from loaded rows; every field
     * keeps its Java default, so not-null columns such as version, name and uniqueName have to be
     * set before persisting.
     */
    public RdxKitinfo() {
    }

    /**
     * Leaves version, state, maxReactions, lifetime, kitRepresentativeName, doesValidate and
     * gtinNumber at their defaults, and keeps the passed kitinfoValues set itself as the field, so
     * later changes to that set are seen through this kit.
     */
    public RdxKitinfo(RdxAllowedInstrumentTypes rdxAllowedInstrumentTypes,
            RdxAllowedRunModes rdxAllowedRunModes,
            RdxAllowedNucleotideTypes rdxAllowedNucleotideTypes,
            RdxAllowedKitTypes rdxAllowedKitTypes, String name, String description,
            int flowCount, boolean isActive, String uniqueName,
            Date createdDatetime, Set<RdxKitinfoValue> kitinfoValues) {
        this.rdxAllowedInstrumentTypes = rdxAllowedInstrumentTypes;
        this.rdxAllowedRunModes = rdxAllowedRunModes;
        this.rdxAllowedNucleotideTypes = rdxAllowedNucleotideTypes;
        this.rdxAllowedKitTypes = rdxAllowedKitTypes;
        this.name = name;
        this.description = description;
        this.flowCount = flowCount;
        this.isActive = isActive;
        this.uniqueName = uniqueName;
        this.createdDatetime = createdDatetime;
        this.kitinfoValues = kitinfoValues;
    }

    /**
     * Sets every scalar except id, version, doesValidate and gtinNumber, plus the seven
     * collections it takes; the extraction, control and panel assay sets, both flow sets,
     * kitinfoValues, rdxKitinfoControls and rdxBarcodePatterns keep their empty initial sets.
     */
    public RdxKitinfo(RdxAllowedInstrumentTypes rdxAllowedInstrumentTypes,
            RdxAllowedState rdxAllowedState,
            RdxAllowedRunModes rdxAllowedRunModes,
            RdxAllowedNucleotideTypes rdxAllowedNucleotideTypes,
            RdxAllowedKitTypes rdxAllowedKitTypes, String name, String description,
            int flowCount, Integer maxReactions, Integer lifetime,
            boolean isActive, String uniqueName, Date createdDatetime,
            String kitRepresentativeName,
            Set<RdxAssay> rdxAssaiesForSequencingkitId,
            Set<RdxAssay> rdxAssaiesForBarcodingkitId,
            Set<RdxDnabarcode> rdxDnabarcodes,
            Set<RdxAssay> rdxAssaiesForTemplatekitId,
            Set<RdxKitpart> rdxKitparts,
            Set<RdxAssay> rdxAssaiesForChipkitId,
            Set<RdxAssay> rdxAssaiesForLibrarykitId) {
        this.rdxAllowedInstrumentTypes = rdxAllowedInstrumentTypes;
        this.rdxAllowedState = rdxAllowedState;
        this.rdxAllowedRunModes = rdxAllowedRunModes;
        this.rdxAllowedNucleotideTypes = rdxAllowedNucleotideTypes;
        this.rdxAllowedKitTypes = rdxAllowedKitTypes;
        this.name = name;
        this.description = description;
        this.flowCount = flowCount;
        this.maxReactions = maxReactions;
        this.lifetime = lifetime;
        this.isActive = isActive;
        this.uniqueName = uniqueName;
        this.createdDatetime = createdDatetime;
        this.kitRepresentativeName = kitRepresentativeName;
        this.rdxAssaiesForSequencingkitId = rdxAssaiesForSequencingkitId;
        this.rdxAssaiesForBarcodingkitId = rdxAssaiesForBarcodingkitId;
        this.rdxDnabarcodes = rdxDnabarcodes;
        this.rdxAssaiesForTemplatekitId = rdxAssaiesForTemplatekitId;
        this.rdxKitparts = rdxKitparts;
        this.rdxAssaiesForChipkitId = rdxAssaiesForChipkitId;
        this.rdxAssaiesForLibrarykitId = rdxAssaiesForLibrarykitId;
    }

    /**
     * With IDENTITY generation Hibernate has to run the insert at persist time to learn the key,
     * so a new kit's id is null until then.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", unique = true, nullable = false)
    @NotAudited
    @JsonIgnore
    public Integer getId() {
        return this.id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * Required column of at most 64 characters that neither constructor fills, so setVersion must
     * be called before the first save.
     */
    @NotAudited
    @JsonIgnore
    @Column(name = "version", nullable = false, length = 64)
    public String getVersion() {
        return this.version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Lazy many-to-one: the lookup row is fetched on first access, which needs an open persistence
     * context; the instrumentType column may not be null.
     */
    @NotAudited
    @JsonIgnore
    @ManyToOne(fetch = javax.persistence.FetchType.LAZY)
    @JoinColumn(name = "instrumentType", nullable = false)
    public RdxAllowedInstrumentTypes getRdxAllowedInstrumentTypes() {
        return this.rdxAllowedInstrumentTypes;
    }

    public void setRdxAllowedInstrumentTypes(
            RdxAllowedInstrumentTypes rdxAllowedInstrumentTypes) {
        this.rdxAllowedInstrumentTypes = rdxAllowedInstrumentTypes;
    }

    /**
     * Unlike the other lookup joins, the state column is nullable, so a kit may have no state and
     * this getter can return null.
     */
    @NotAudited
    @JsonIgnore
    @ManyToOne(fetch = javax.persistence.FetchType.LAZY)
    @JoinColumn(name = "state")
    public RdxAllowedState getRdxAllowedState() {
        return this.rdxAllowedState;
    }

    public void setRdxAllowedState(RdxAllowedState rdxAllowedState) {
        this.rdxAllowedState = rdxAllowedState;
    }

    @NotAudited
    @JsonIgnore
    @ManyToOne(fetch = javax.persistence.FetchType.LAZY)
    @JoinColumn(name = "runMode", nullable = false)
    public RdxAllowedRunModes getRdxAllowedRunModes() {
        return this.rdxAllowedRunModes;
    }

    public void setRdxAllowedRunModes(RdxAllowedRunModes rdxAllowedRunModes) {
        this.rdxAllowedRunModes = rdxAllowedRunModes;
    }

    @NotAudited
    @JsonIgnore
    @ManyToOne(fetch = javax.persistence.FetchType.LAZY)
    @JoinColumn(name = "nucleotideType", nullable = false)
    public RdxAllowedNucleotideTypes getRdxAllowedNucleotideTypes() {
        return this.rdxAllowedNucleotideTypes;
    }

    public void setRdxAllowedNucleotideTypes(
            RdxAllowedNucleotideTypes rdxAllowedNucleotideTypes) {
        this.rdxAllowedNucleotideTypes = rdxAllowedNucleotideTypes;
    }

    @NotAudited
    @JsonIgnore
    @ManyToOne(fetch = javax.persistence.FetchType.LAZY)
    @JoinColumn(name = "kitType", nullable = false)
    public RdxAllowedKitTypes getRdxAllowedKitTypes() {
        return this.rdxAllowedKitTypes;
    }

    public void setRdxAllowedKitTypes(RdxAllowedKitTypes rdxAllowedKitTypes) {
        this.rdxAllowedKitTypes = rdxAllowedKitTypes;
    }

    /**
     * Required, at most 512 characters, and one of the two properties Jackson writes by default.
     */
    @Column(name = "name", nullable = false, length = 512)
    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Not-null column of up to 3024 characters, so a kit without a description needs an empty
     * string rather than null.
     */
    @NotAudited
    @JsonIgnore
    @Column(name = "description", nullable = false, length = 3024)
    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @NotAudited
    @JsonIgnore
    @Column(name = "flowCount", nullable = false)
    public int getFlowCount() {
        return this.flowCount;
    }

    public void setFlowCount(int flowCount) {
        this.flowCount = flowCount;
    }

    /**
     * Nullable column; callers must handle null here and in lifetime rather than assume a count.
     */
    @NotAudited
    @JsonIgnore
    @Column(name = "maxReactions")
    public Integer getMaxReactions() {
        return this.maxReactions;
    }

    public void setMaxReactions(Integer maxReactions) {
        this.maxReactions = maxReactions;
    }

    @NotAudited
    @JsonIgnore
    @Column(name = "lifetime")
    public Integer getLifetime() {
        return this.lifetime;
    }

    public void setLifetime(Integer lifetime) {
        this.lifetime = lifetime;
    }

    /**
     * JavaBeans naming for a boolean property called isActive yields this getter name, and
     * isActive is the name mapping and queries see.
     */
    @NotAudited
    @JsonIgnore
    @Column(name = "isActive", nullable = false)
    public boolean isIsActive() {
        return this.isActive;
    }

    public void setIsActive(boolean isActive) {
        this.isActive = isActive;
    }

    /**
     * Primitive boolean on a not-null column: a kit built by either constructor stores false
     * unless setDoesValidate is called.
     */
    @NotAudited
    @JsonIgnore
    @Column(name = "does_validate", nullable = false)
    public boolean isDoesValidate() {
        return doesValidate;
    }

    public void setDoesValidate(boolean doesValidate) {
        this.doesValidate = doesValidate;
    }

    @NotAudited
    @JsonIgnore
    @Column(name = "unique_name", nullable = false, length = 512)
    public String getUniqueName() {
        return this.uniqueName;
    }

    public void setUniqueName(String uniqueName) {
        this.uniqueName = uniqueName;
    }

    /**
     * TIMESTAMP keeps both the date and the time; nothing in this class fills it, so the creator
     * supplies it through a constructor or the setter.
     */
    @NotAudited
    @JsonIgnore
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "created_datetime", nullable = false, length = 19)
    public Date getCreatedDatetime() {
        return this.createdDatetime;
    }

    public void setCreatedDatetime(Date createdDatetime) {
        this.createdDatetime = createdDatetime;
    }

    @NotAudited
    @JsonIgnore
    @Column(name = "kit_representative_name", length = 512)
    public String getKitRepresentativeName() {
        return this.kitRepresentativeName;
    }

    public void setKitRepresentativeName(String kitRepresentativeName) {
        this.kitRepresentativeName = kitRepresentativeName;
    }

    @JsonBackReference
    @OneToMany(fetch = javax.persistence.FetchType.LAZY, mappedBy = "rdxKitinfoBySequencingkitId")
    public Set<RdxAssay> getRdxAssaiesForSequencingkitId() {
        return this.rdxAssaiesForSequencingkitId;
    }

    public void setRdxAssaiesForSequencingkitId(
            Set<RdxAssay> rdxAssaiesForSequencingkitId) {
        this.rdxAssaiesForSequencingkitId = rdxAssaiesForSequencingkitId;
    }

    /**
     * Same inverse arrangement as the sequencing set, keyed by the assay's
     * rdxKitinfoByBarcodingkitId.
     */
    @JsonBackReference
    @OneToMany(fetch = javax.persistence.FetchType.LAZY, mappedBy = "rdxKitinfoByBarcodingkitId")
    public Set<RdxAssay> getRdxAssaiesForBarcodingkitId() {
        return this.rdxAssaiesForBarcodingkitId;
    }

    public void setRdxAssaiesForBarcodingkitId(
            Set<RdxAssay> rdxAssaiesForBarcodingkitId) {
        this.rdxAssaiesForBarcodingkitId = rdxAssaiesForBarcodingkitId;
    }

    /**
     * Inverse of RdxDnabarcode.rdxKitinfo, loaded lazily and left out of JSON.
     */
    @NotAudited
    @JsonIgnore
    @OneToMany(fetch = javax.persistence.FetchType.LAZY, mappedBy = "rdxKitinfo")
    public Set<RdxDnabarcode> getRdxDnabarcodes() {
        return this.rdxDnabarcodes;
    }

    public void setRdxDnabarcodes(Set<RdxDnabarcode> rdxDnabarcodes) {
        this.rdxDnabarcodes = rdxDnabarcodes;
    }

    /**
     * Inverse set keyed by the assay's rdxKitinfoByTemplatekitId; the assay side owns the link.
     */
    @JsonBackReference
    @OneToMany(fetch = javax.persistence.FetchType.LAZY, mappedBy = "rdxKitinfoByTemplatekitId")
    public Set<RdxAssay> getRdxAssaiesForTemplatekitId() {
        return this.rdxAssaiesForTemplatekitId;
    }

    public void setRdxAssaiesForTemplatekitId(
            Set<RdxAssay> rdxAssaiesForTemplatekitId) {
        this.rdxAssaiesForTemplatekitId = rdxAssaiesForTemplatekitId;
    }

    /**
     * Neither constructor fills this set, so it stays empty until a setter call or a lazy load
     * from the database.
     */
    @JsonBackReference
    @OneToMany(fetch = javax.persistence.FetchType.LAZY, mappedBy = "rdxKitinfoByExtractionKitId")
    public Set<RdxAssay> getRdxAssaiesForExtractionKitId() {
        return this.rdxAssaiesForExtractionKitId;
    }

    public void setRdxAssaiesForExtractionKitId(
            Set<RdxAssay> rdxAssaiesForExtractionKitId) {
        this.rdxAssaiesForExtractionKitId = rdxAssaiesForExtractionKitId;
    }

        @JsonIgnore
    @OneToMany(fetch = javax.persistence.FetchType.LAZY, mappedBy = "rdxKitinfoByControlKitId")
    public Set<RdxAssay> getRdxAssaiesForControlKitId() {
        return this.rdxAssaiesForControlKitId;
    }

    public void setRdxAssaiesForControlKitId(
            Set<RdxAssay> rdxAssaiesForControlKitId) {
        this.rdxAssaiesForControlKitId = rdxAssaiesForControlKitId;
    }

    @JsonIgnore
    @OneToMany(fetch = javax.persistence.FetchType.LAZY, mappedBy = "rdxKitinfoByPanelKitId")
    public Set<RdxAssay> getRdxAssaiesForPanelKitId() {
        return this.rdxAssaiesForPanelKitId;
    }

    public void setRdxAssaiesForPanelKitId(
            Set<RdxAssay> rdxAssaiesForPanelKitId) {
        this.rdxAssaiesForPanelKitId = rdxAssaiesForPanelKitId;
    }
    
    /**
     * Inverse of RdxFlows.rdxKitinfoSequencingKitId; the property name is spelled Sequncing, and
     * HQL paths must use that spelling as written.
     */
    @NotAudited
    @JsonIgnore
    @OneToMany(fetch = javax.persistence.FetchType.LAZY, mappedBy = "rdxKitinfoSequencingKitId")
    public Set<RdxFlows> getRdxFlowsForSequncingKitId() {
        return this.rdxFlowsForSequncingKitId;
    }

    public void setRdxFlowsForSequncingKitId(
            Set<RdxFlows> rdxFlowsForSequncingKitId) {
        this.rdxFlowsForSequncingKitId = rdxFlowsForSequncingKitId;
    }

    /**
     * Inverse of RdxFlows.rdxKitinfoSequencingChipkitId, with the same spelling in the property
     * name.
     */
    @NotAudited
    @JsonIgnore
    @OneToMany(fetch = javax.persistence.FetchType.LAZY, mappedBy = "rdxKitinfoSequencingChipkitId")
    public Set<RdxFlows> getRdxFlowsForSequncingChipKitId() {
        return this.rdxFlowsForSequncingChipKitId;
    }

    public void setRdxFlowsForSequncingChipKitId(
            Set<RdxFlows> rdxFlowsForSequncingChipKitId) {
        this.rdxFlowsForSequncingChipKitId = rdxFlowsForSequncingChipKitId;
    }

    /**
     * Inverse side of RdxKitpart.rdxKitinfo, which owns kit_id; to attach a part, set this kit on
     * the part and persist the part.
     */
    @NotAudited
    @JsonIgnore
    @OneToMany(fetch = javax.persistence.FetchType.LAZY, mappedBy = "rdxKitinfo")
    public Set<RdxKitpart> getRdxKitparts() {
        return this.rdxKitparts;
    }

    public void setRdxKitparts(Set<RdxKitpart> rdxKitparts) {
        this.rdxKitparts = rdxKitparts;
    }

    /**
     * Inverse set keyed by the assay's rdxKitinfoByChipkitId.
     */
    @JsonBackReference
    @OneToMany(fetch = javax.persistence.FetchType.LAZY, mappedBy = "rdxKitinfoByChipkitId")
    public Set<RdxAssay> getRdxAssaiesForChipkitId() {
        return this.rdxAssaiesForChipkitId;
    }

    public void setRdxAssaiesForChipkitId(
            Set<RdxAssay> rdxAssaiesForChipkitId) {
        this.rdxAssaiesForChipkitId = rdxAssaiesForChipkitId;
    }

    /**
     * Inverse set keyed by the assay's rdxKitinfoByLibrarykitId.
     */
    @JsonBackReference
    @OneToMany(fetch = javax.persistence.FetchType.LAZY, mappedBy = "rdxKitinfoByLibrarykitId")
    public Set<RdxAssay> getRdxAssaiesForLibrarykitId() {
        return this.rdxAssaiesForLibrarykitId;
    }

    public void setRdxAssaiesForLibrarykitId(
            Set<RdxAssay> rdxAssaiesForLibrarykitId) {
        this.rdxAssaiesForLibrarykitId = rdxAssaiesForLibrarykitId;
    }

    /**
     * Inverse of RdxKitinfoValue.rdxKitinfo; the first constructor stores the passed set here
     * directly.
     */
    @NotAudited
    @JsonIgnore
    @OneToMany(fetch = javax.persistence.FetchType.LAZY, mappedBy = "rdxKitinfo")
    public Set<RdxKitinfoValue> getKitinfoValues() {
        return this.kitinfoValues;
    }

    public void setKitinfoValues(Set<RdxKitinfoValue> kitinfoValues) {
        this.kitinfoValues = kitinfoValues;
    }

    /**
     * Inverse of RdxKitinfoControl.rdxKitinfo, lazy and left out of JSON.
     */
    @NotAudited
    @JsonIgnore
    @OneToMany(fetch = javax.persistence.FetchType.LAZY, mappedBy = "rdxKitinfo")
    public Set<RdxKitinfoControl> getRdxKitinfoControls() {
        return this.rdxKitinfoControls;
    }

    public void setRdxKitinfoControls(Set<RdxKitinfoControl> rdxKitinfoControls) {
        this.rdxKitinfoControls = rdxKitinfoControls;
    }
    
    /**
     * Nullable, and with no length given the JPA default of 255 applies to generated schema;
     * together with name it is the only property Jackson writes by default.
     */
    @Column(name = "gtin_number")
    public String getGtinNumber() {
        return gtinNumber;
    }

    public void setGtinNumber(String gtinNumber) {
        this.gtinNumber = gtinNumber;
    }

  /**
   * Owning side of the many-to-many: changes to this set are written to RDX_KIT_BARCODE_PATTERN on
   * flush, with kit_id holding this kit's id and barcode_pattern_id the pattern's.
   */
  @NotAudited
  @JsonIgnore
  @ManyToMany(fetch=FetchType.LAZY)
  @JoinTable(name = "RDX_KIT_BARCODE_PATTERN", joinColumns = {@JoinColumn(name = "kit_id")}, inverseJoinColumns = {@JoinColumn(name = "barcode_pattern_id")})
    public Set<RdxBarcodePattern> getRdxBarcodePatterns() {
        return this.rdxBarcodePatterns;
    }

    public void setRdxBarcodePatterns(Set <RdxBarcodePattern> rdxBarcodePatterns) {
        this.rdxBarcodePatterns = rdxBarcodePatterns;
    }

}
