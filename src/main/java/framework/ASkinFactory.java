package framework;

import java.awt.Component;
import java.io.BufferedWriter;
import java.io.IOException;

public abstract class ASkinFactory
{
	/**
	 * Each call builds a new skin from this factory's current settings.
	 */
	public abstract ASkin getOne();
	
	public abstract Component getControlPanel();
	
	/**@return A brief String describing the type of Skin it creates. */
	public abstract String toString();
	
	/**Writes this factory's settings to the given writer.
	* @param bw BufferedWriter
	* @throws IOException
	*/
	public abstract void fileify(BufferedWriter bw)  throws IOException;
}
