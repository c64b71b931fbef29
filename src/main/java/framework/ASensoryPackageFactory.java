package framework;

import java.awt.Component;
import java.io.BufferedWriter;
import java.io.IOException;

public abstract class ASensoryPackageFactory
{
	/**
	 * Each call builds a new sensory package from current settings.
	 */
	public abstract ASensoryPackage getOne();
	
	public abstract Component getControlPanel();
	
	/**@return A brief String describing the type of SensoryPackage it creates. */
	public abstract String toString();
	
	/**Writes this factory's settings to the given writer.
	* @param bw BufferedWriter
	* @throws IOException
	*/
	public abstract void fileify(BufferedWriter bw) throws IOException;
}
