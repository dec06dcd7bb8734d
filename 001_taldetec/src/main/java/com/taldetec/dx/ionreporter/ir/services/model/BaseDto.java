/*
 * An empty class: it declares no fields, constructors or methods.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

public class BaseDto {
}
