/*
 * Maps RDX_KITPART rows, each linking one part number to one kit. This side owns the kit_id
 * foreign key that RdxKitinfo.getRdxKitparts reads back as its inverse set, so a part is attached
 * to a kit by setting the kit here.
 */
package com.taldetec.dx.ngs.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

/**
 * The unique constraint rejects a second row with the same kit_id and partnumber, while one part
 * number may still appear under different kits.
 */
@Entity
@Table(name = "RDX_KITPART", uniqueConstraints = @UniqueConstraint(columnNames = {
	"kit_id", "partnumber"}))
public class RdxKitpart implements Serializable {

    private Integer id;
    private RdxKitinfo rdxKitinfo;
    private String partnumber;

    public RdxKitpart() {
    }

    // Leaves partnumber null, which the column permits.
    public RdxKitpart(RdxKitinfo rdxKitinfo) {
	this.rdxKitinfo = rdxKitinfo;
    }

    public RdxKitpart(RdxKitinfo rdxKitinfo, String partnumber) {
	this.rdxKitinfo = rdxKitinfo;
	this.partnumber = partnumber;
    }

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", unique = true, nullable = false)
    public Integer getId() {
	return this.id;
    }

    public void setId(Integer id) {
	this.id = id;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "kit_id", nullable = false)
    public RdxKitinfo getRdxKitinfo() {
	return this.rdxKitinfo;
    }

    public void setRdxKitinfo(RdxKitinfo rdxKitinfo) {
	this.rdxKitinfo = rdxKitinfo;
    }

    @Column(name = "partnumber", length = 50)
    public String getPartnumber() {
	return this.partnumber;
    }

    public void setPartnumber(String partnumber) {
	this.partnumber = partnumber;
    }

}
