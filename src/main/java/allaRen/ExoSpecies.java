/*
 * Wraps another species and forwards name, decoding, adding, writing, connection recording and
 * species-number calls to it, adding only an integer index. The wrapped species starts as the
 * NullSpecies singleton unless one is given, and setInnerSpecies can replace it later, so the
 * wrapper can exist before its real species does.
 */
package allaRen;

import framework.ISpecies;
import framework.NullSpecies;

import java.io.BufferedWriter;
import java.io.IOException;

public class ExoSpecies implements ISpecies
{
	private ISpecies innerSpecies = NullSpecies.singleton();
	private int index;
	
	public ExoSpecies(int num)
	{
		index = num;
	}
	public ExoSpecies(ISpecies innerSpecies, int num)
	{
		this.innerSpecies = innerSpecies;
		index = num;
	}
	public String getName()
	{
		return innerSpecies.getName();
	}
	public ISpecies decodeSpecies(int targetSpec) {
		return innerSpecies.decodeSpecies(targetSpec);
	}
	public String toString()
	{
		// With index 3 around a species whose toString is X, this gives "3 - X".
		return index + " - "+innerSpecies.toString();
	}
	public void addSpecies(ISpecies otherSpecies) {
		innerSpecies.addSpecies(otherSpecies);
		
	}
	public void setInnerSpecies(ISpecies species) {
		this.innerSpecies = species;
		
	}
	public ISpecies getInnerSpecies() {
		return this.innerSpecies;
	}
	public void fileify(BufferedWriter writer) throws IOException {
		innerSpecies.fileify(writer);
		
	}
	public void recordConnections(BufferedWriter writer) throws IOException {
		innerSpecies.recordConnections(writer);
		
	}
	public int getSpeciesNum() {
		return innerSpecies.getSpeciesNum();
	}
}
