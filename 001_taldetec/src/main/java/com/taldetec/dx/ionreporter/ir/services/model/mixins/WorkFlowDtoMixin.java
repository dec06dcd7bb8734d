/*
 * Jackson mix-in that extends WorkflowMixin's annotations so a mixed-in type's getReferenceFileId
 * getter is serialized under the JSON property name referenceFileId.
 */
package com.taldetec.dx.ionreporter.ir.services.model.mixins;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.WorkflowMixin;

public abstract class WorkFlowDtoMixin extends WorkflowMixin
{
        private static final long serialVersionUID = 1L;

        @JsonProperty(value = "referenceFileId")
        abstract String getReferenceFileId();

}
