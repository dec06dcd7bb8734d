package com.taldetec.dx.ionreporter.ir.services.model;

/**
 * One component of a software update suite.
 */
public class SoftwareComponentDetailsDto {
}
