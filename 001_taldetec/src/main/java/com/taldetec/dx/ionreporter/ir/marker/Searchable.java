package com.taldetec.dx.ionreporter.ir.marker;

/**
 * Empty interface to mark any Searchable objects.
 * 
 */
public interface Searchable {

}
