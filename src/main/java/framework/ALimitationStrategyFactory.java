package framework;

import java.awt.Component;
import java.io.BufferedWriter;
import java.io.IOException;

public abstract class ALimitationStrategyFactory
{
	/**
	 * Each call builds a new limitation strategy configured from this factory's panel.
	 */
	public abstract ALimitationStrategy getOne();
	
	public abstract Component getControlPanel();
	
	/**@return A brief String describing the type of LimitationStrategy it creates. */
	public abstract String toString();
	
	/**Writes this factory's settings to the given writer.
	* @param bw BufferedWriter
	* @throws IOException
	*/
	public abstract void fileify(BufferedWriter bw) throws IOException;
}
