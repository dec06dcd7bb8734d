package com.taldetec.dx.ionreporter.ir.services.model;

/**
 * A diagnostic log file of an instrument.
 */
public class InstrumentDiagnosticLogFilesDto {
}
