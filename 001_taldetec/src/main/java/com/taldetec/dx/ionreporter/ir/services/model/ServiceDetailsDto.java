package com.taldetec.dx.ionreporter.ir.services.model;

/**
 * Details of one service of this server.
 */
public class ServiceDetailsDto {
}
