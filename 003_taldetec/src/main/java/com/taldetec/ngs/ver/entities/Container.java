package com.taldetec.ngs.ver.entities;

import com.taldetec.ngs.entities.BaseEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

/**
 * The common root of the folder-held results, such as analyses: looking a Container up by id
 * finds the analysis with that id.
 */
@Entity
@Inheritance(strategy = InheritanceType.JOINED)
@Table(name = "IR40_CONTAINER")
public class Container extends BaseEntity {

	private static final long serialVersionUID = 1L;
	private String id;

	public Container() {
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
}
