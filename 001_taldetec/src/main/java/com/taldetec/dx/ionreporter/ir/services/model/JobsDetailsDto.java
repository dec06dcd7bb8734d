package com.taldetec.dx.ionreporter.ir.services.model;

/**
 * Details of one active job.
 */
public class JobsDetailsDto {
}
