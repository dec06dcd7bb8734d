package com.taldetec.dx.ionreporter.ir.services.model;

/**
 * One "SuiteUpdates" element of the software suite update list.
 */
public class SuiteDetailsDto {
}
