package framework;

import RalvaRa.LRStruct;

public abstract class ASensoryPackage
{
	/**
	 * returns all agents that the agent can sense from its current position. Cohesion, Alignment, and Separation all need this sort of info to run properly.
	 * 
	 * by default, filters all agents with isSensed(requester, thatAgent);
	 * 
	 * A more efficient implemenation can override this.
	 * 
	 * @param requester - the agent looking for other agents around its shape
	 * @return the list of agents that this agent can sense.
	 */
	public LRStruct checkArea(final AAgent requester)
	{
		final LRStruct intersectList = new LRStruct();
		
		// The scan visits every agent in the environment, so the cost is one isSensed call per
		// other agent each time step.
		requester.getEnvironment().notifyAgents(
			new AUpdateCommand(){public void execute(AAgent a){
				// The requester is skipped so an agent never senses itself, whatever isSensed
				// returns.
				if( a!=requester && ASensoryPackage.this.isSensed(requester, a) ){
					// Inserting at the front means the list comes back in reverse visiting order.
					intersectList.insertAsFirst(a);
				}
			}
		});
		
		// An empty list means nothing was sensed; it is never null.
		return intersectList;
	}
	
	/**
	* Determines if a given agent can see another.
	* 
	* @param requester the agent doing the sensing
	* @param sensed the agent being sensed
	* @return true if requester can see sensed, else false.
	*/
	public abstract boolean isSensed(AAgent requester, AAgent sensed);
}
