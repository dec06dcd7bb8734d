/*
 * Marker for service model types, adding nothing beyond Serializable.
 */
package com.taldetec.dx.ionreporter.services.model;

import java.io.Serializable;

public interface ServiceModel extends Serializable {

}
