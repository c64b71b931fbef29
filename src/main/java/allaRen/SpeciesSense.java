/*
 * Pairs a target species number with a sensor factory. sense reports an agent only when its
 * species is the one the owner species decodes from that number and a new sensor from the factory
 * detects it. The reader constructor and fileify share one format: the number, the sensor class
 * name, the sensor's own data, then a *** line.
 */
package allaRen;

import framework.AAgent;
import framework.ASensoryPackageFactory;
import framework.ISpecies;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Vector;

public class SpeciesSense
{
	protected int target;
	protected ASensoryPackageFactory sensor;
	
	protected ISpecies ownerSpecies;
	
	public SpeciesSense(int targetSpecies, ASensoryPackageFactory sensor, ISpecies ownerSpecies)
	{
		target = targetSpecies;
		this.ownerSpecies = ownerSpecies;
		this.sensor = sensor;
		
	}
	
	public SpeciesSense(ISpecies ownerSpecies, Vector <ISpecies> speciesList, BufferedReader stringIn)  throws IOException
	{
		this.ownerSpecies = ownerSpecies;
		target = Integer.parseInt(stringIn.readLine());
		String className = stringIn.readLine();
		try {
			// First tries a reader-only constructor; if there is none, tries one taking (species
			// list, reader). Other failures are printed.
			sensor = sensorClass(className).getConstructor(new Class [] {stringIn.getClass()}).newInstance(new Object [] {stringIn });
		} catch (java.lang.NoSuchMethodException e) {
			try {
				sensor = sensorClass(className).getConstructor(new Class [] {speciesList.getClass(), stringIn.getClass()}).newInstance(new Object [] {speciesList, stringIn });
			} catch (Exception ex) { System.err.println(ex); ex.printStackTrace(); }
		} catch (Exception e) { System.err.println(e); e.printStackTrace();}
		stringIn.readLine(); //for the "***"
	}

	private static Class<? extends ASensoryPackageFactory> sensorClass(String className) throws ClassNotFoundException
	{
		return Class.forName(className, false, SpeciesSense.class.getClassLoader()).asSubclass(ASensoryPackageFactory.class);
	}

	protected boolean compareSpecies(ISpecies species)
	{
		// Compares by reference, so the decoded species must be the same object that the agent
		// holds.
		if (ownerSpecies.decodeSpecies(target) == species)
		   return true;
		return false;
	}
	
	public boolean sense(AAgent requester, AAgent sensed)
	{
		if (compareSpecies(sensed.getSpecies()))
		{
			// Each call makes a new sensor from the factory.
			return sensor.getOne().isSensed(requester, sensed);
		}
		return false;
	}
		
	
	public Component getControlPanel()
	{
		return sensor.getControlPanel();
	}

	public String toString() {
		return target + " - " + ownerSpecies.decodeSpecies(target).getName();
	}
	
	public void fileify(BufferedWriter fileOut) throws IOException
	{
		fileOut.write(""+target);
		fileOut.newLine();
		fileOut.write(sensor.getClass().getName());
		fileOut.newLine();
		sensor.fileify(fileOut);
		fileOut.write("***");
		fileOut.newLine();

	}

}
