package framework;

import java.awt.Component;
import java.io.BufferedWriter;
import java.io.IOException;

public abstract class AUpdateStrategyFactory
{
	/**
	 * Each call builds a new update strategy with current settings.
	 */
	public abstract AUpdateStrategy getOne();
	
	public abstract Component getControlPanel();
	
	/**@return A brief String describing the type of UpdateStrategy it creates. */
	public abstract String toString();
	
	/**Writes this factory's settings to the given writer.
	* @param bw BufferedWriter
	* @throws IOException
	*/
	public abstract void fileify(BufferedWriter bw) throws IOException;
}
