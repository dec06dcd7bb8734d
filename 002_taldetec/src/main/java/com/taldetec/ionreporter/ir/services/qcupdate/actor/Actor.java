package com.taldetec.ionreporter.ir.services.qcupdate.actor;

/**
 * Interface defines the Actor. 
 * 
 */
public interface Actor <ActorWrapper>{
	
	/**
	 * Implementations receive the actor's wrapper and run the QC actions for it; the shown
	 * implementations log failures instead of throwing them.
	 */
	void perform(ActorWrapper actorWrapper);

}
