package com.taldetec.ionreporter.ir.services.impl;

/**
 * Base of the IGV services, which hand out what IGV needs to open the files of an analysis
 * (IgvLaunchInfo). The launch info itself is built by the subclass (IgvDxServiceImpl).
 */
public abstract class IgvServiceImpl {
}
