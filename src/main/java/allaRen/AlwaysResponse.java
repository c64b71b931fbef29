package allaRen;

import framework.AUpdateStrategyFactory;
import framework.ISpecies;
import framework.NullSpecies;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Vector;

/**
 * One execution per time step always
 * Should always execute a function call no matter what
 */
public class AlwaysResponse extends StimulusResponse
{
	public AlwaysResponse( AUpdateStrategyFactory response )
	{
		// The zero and NullSpecies given here never affect matching.
		super( 0, response, NullSpecies.singleton() );
	}
	
	/**
	 * ownerSpecies is ignored; the species is always NullSpecies.
	 */
	public AlwaysResponse( ISpecies ownerSpecies, Vector<ISpecies> speciesList, BufferedReader record ) throws IOException
	{
		super( NullSpecies.singleton(), speciesList, record );
	}
	
	/**
	 * This actually always returns true as this is the always response situation.
	 * It shouldn't matter what you pass in...
	 */
	public boolean compareSpecies( ISpecies toCompare )
	{
		// Matches any argument, including null.
		return true;
	}
	
	public String toString()
	{
		return "Always";
	}
}
