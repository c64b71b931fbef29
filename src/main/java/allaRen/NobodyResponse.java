/*
 * A stimulus response that never matches a sensed agent, because its species test always returns
 * false. It is owned by the NullSpecies singleton, and the reading constructor ignores the owner
 * species it is passed.
 */
package allaRen;

import framework.AUpdateStrategyFactory;
import framework.ISpecies;
import framework.NullSpecies;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Vector;

public class NobodyResponse extends StimulusResponse {
	public NobodyResponse(AUpdateStrategyFactory response)
	{
		// Target 0 takes no part in matching, because compareSpecies is overridden below.
		super(0, response, NullSpecies.singleton());
	}
	
	public NobodyResponse(ISpecies ownerSpecies, Vector<ISpecies> speciesList, BufferedReader reader) throws IOException 
	{
		super(NullSpecies.singleton(), speciesList, reader);
	}

	public boolean compareSpecies(ISpecies species)
	{
		return false;
	}
	
	public String toString()
	{
		return "Nobody";
	}
}
