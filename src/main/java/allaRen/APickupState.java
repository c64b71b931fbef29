package allaRen;

import java.awt.Shape;

/**
 * Carry state of a Bugger, which forwards move, intersectQuery, pickup and drop here and swaps
 * states through setPickupState.
 */
abstract class APickupState
{
	/**
	 * Any state you hold should have visibility to when you 
	 * should move. So just let the pickup state move the agent 
	 * if you move the position of the agent
	 */
	abstract void move( Bugger toMove );
	
	/**
	 * This is what other objects use to see if you collide.
	 * Let agents which can be picked up and you probably are 
	 * not interested anymore.
	 */
	abstract boolean intersectQuery( Shape shape, Bugger bug );
	
	/**
	 * This should change the state of the agent to the 
	 * pickup state.
	 */
	abstract void pickup( Bugger bug );
	
	/**
	 * This should put the bugger back in its 
	 * free form state
	 */
	abstract void drop( Bugger bug );
}
