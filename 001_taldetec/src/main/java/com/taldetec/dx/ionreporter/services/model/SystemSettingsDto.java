package com.taldetec.dx.ionreporter.services.model;

/**
 * The SystemSettings interface
 */
public interface SystemSettingsDto {
}
