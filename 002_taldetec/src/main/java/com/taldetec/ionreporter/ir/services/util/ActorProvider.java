/*
 * Lookup of Actor instances by name from a map supplied through its setter.
 */
package com.taldetec.ionreporter.ir.services.util;

import com.taldetec.ionreporter.ir.services.qcupdate.actor.Actor;
import com.taldetec.ionreporter.ir.services.qcupdate.model.ActorWrapper;

import java.util.Map;

public class ActorProvider {

    private Map<String, Actor<ActorWrapper>> actorMap;

    /**
     * @param actorMap the actorMap to set
     */
    public void setActorMap(Map<String, Actor<ActorWrapper>> actorMap) {
        this.actorMap = actorMap;
    }

    public Actor<ActorWrapper> getActor(String actorName) {
        // Returns null for an unknown name. setActorMap must have been called first, or this
        // throws NullPointerException.
        return actorMap.get(actorName);
    }
}
