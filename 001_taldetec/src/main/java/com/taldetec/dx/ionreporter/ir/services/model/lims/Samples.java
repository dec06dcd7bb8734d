/*
 * Top-level container that binds zero or more Sample elements under a Samples root, in list order.
 */
package com.taldetec.dx.ionreporter.ir.services.model.lims;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "sample"
})
@XmlRootElement(name = "Samples")
public class Samples {

    @XmlElement(name = "Sample")
    protected List<Sample> sample;

    // Creates the list on first call. Because no setter exists, callers add samples to the
    // returned live list, and the field itself is what gets marshalled.
    public List<Sample> getSample() {
        if (sample == null) {
            sample = new ArrayList<Sample>();
        }
        return this.sample;
    }

}
