/*
 * Bugger is an agent that hands movement, collision checks, pickup and drop to a swappable pickup
 * state, starting in a DroppedState. It also carries an LRStruct inventory whose held agents are
 * moved to its location after each step.
 */
package allaRen;

import RalvaRa.IAlgo;
import RalvaRa.LRStruct;

import framework.AAgent;
import framework.AEnvironmentManager;
import framework.ALimitationStrategy;
import framework.ASensoryPackage;
import framework.ASkin;
import framework.AUpdateStrategy;
import framework.ISpecies;

import java.awt.Graphics;
import java.awt.Shape;
import java.awt.geom.Point2D;

public class Bugger extends AAgent implements Pickupable
{
	APickupState pickupState;
	/**
	 * Starts empty. go() casts every entry to AAgent, so only agents should be inserted.
	 */
	LRStruct inventory;
	
	public Bugger( 
		Point2D.Double location, 
		Point2D.Double velocity, 
		AEnvironmentManager environment, 
		ASkin skin,
		ASensoryPackage sensory, 
		AUpdateStrategy response, 
		ALimitationStrategy limit, 
		ISpecies species )
	{
		super( location, velocity, environment, skin, sensory, response, limit, species );
		
		this.pickupState = new DroppedState();
		this.inventory = new LRStruct();
	}

	public void paint( Graphics g )
	{
		this.getSkin().paint( this, g );
	}

	public boolean intersectQuery( Shape shape )
	{
		return this.pickupState.intersectQuery( shape, this );
	}
	
	/**
	 * The pickup state moves this bugger first. A recursive visitor then walks the inventory and
	 * sets each held agent to the bugger's new location, and the empty case ends the recursion.
	 */
	protected void go()
	{
		this.pickupState.move( this );
		
		//Move the contents around
		inventory.execute( new IAlgo(){

			public Object nullCase( LRStruct host, Object param )
			{
				
				return null;
			}

			public Object nonNullCase( LRStruct host, Object param )
			{
				((AAgent) host.getFirst()).setLocation( Bugger.this.getLocation() );
				
				// Recurses on the rest with the same visitor. A list of three agents makes three
				// nonNullCase calls and then one nullCase call.
				return host.getRest().execute( this, param );
			}
			
		},
		null );
	}

	public void pickup()
	{
		this.pickupState.pickup( this );
	}

	public void drop()
	{
		this.pickupState.drop( this );
	}
	
	void setPickupState( APickupState newState )
	{
		this.pickupState = newState;
	}
	
	public LRStruct getInventory()
	{
		return this.inventory;
	}
}
