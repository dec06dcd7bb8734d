package com.taldetec.dx.ionreporter.ir.services.model;

/**
 * Details of this server.
 */
public class ServerDetailsDto {
}
