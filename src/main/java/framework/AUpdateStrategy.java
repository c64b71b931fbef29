package framework;

import RalvaRa.LRStruct;

public abstract class AUpdateStrategy
{
	
	public AUpdateStrategy() {
	}

	/**
	 * creates an ATimeStepCommand for the current timestep.
	 * 
	 * Then, time step command can be executed to update the agent according to this strategy for the current timestep.
	 * 
	 * @param forMe
	 * @param sortBySpecies
	 * @param sensed
	 * @return
	 */
	public abstract ATimeStepCommand prepareForUpdate(final AAgent forMe, final ISpecies sortBySpecies, final LRStruct sensed);
}
