package com.taldetec.dx.ionreporter.services.reports;

import java.io.Serializable;

/**
 * Element type of the report's watermark list. Nothing fills that list yet, so the type carries no
 * data of its own.
 */
public class WaterMarkDto implements Serializable {

	private static final long serialVersionUID = 1L;
}
