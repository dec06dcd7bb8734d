package com.taldetec.ngs.mgc.entities;

import com.taldetec.ngs.entities.BaseEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

/**
 * A named list of allowed values. Unpublished it sits in its creator's default folder, published
 * in an organization or collaboration folder.
 */
@Entity
@Table(name = "MG_CONTROLLED_VOCABULARY")
public class ControlledVocabulary extends BaseEntity {

	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String fieldName;
	private String fullName;
	private String ownedOrganizationId;

	public ControlledVocabulary() {
	}

	@Id
	@GeneratedValue(generator = "uuid")
	@GenericGenerator(name = "uuid", strategy = "uuid2")
	@Column(name = "id", unique = true, nullable = false, length = 64)
	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Column(name = "name", nullable = false, length = 256)
	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The kind of field the vocabulary serves, e.g. RELATIONSHIPTYPE.
	 */
	@Column(name = "fieldName", length = 256)
	public String getFieldName() {
		return this.fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	/**
	 * Full name of the creating user.
	 */
	@Column(name = "fullName", length = 512)
	public String getFullName() {
		return this.fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	@Column(name = "ownedOrganizationId", length = 64)
	public String getOwnedOrganizationId() {
		return this.ownedOrganizationId;
	}

	public void setOwnedOrganizationId(String ownedOrganizationId) {
		this.ownedOrganizationId = ownedOrganizationId;
	}
}
