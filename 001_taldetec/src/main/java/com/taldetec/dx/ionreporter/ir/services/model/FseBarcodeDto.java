package com.taldetec.dx.ionreporter.ir.services.model;

/**
 * The field engineer badge an instrument sends: the user name and badge barcode of
 * FseServiceBadgeDto, under the name the instrument service uses.
 */
public class FseBarcodeDto extends FseServiceBadgeDto {
}
