/*
 * Interface for agent species, which can be written out and looked up by number; NullSpecies
 * answers every lookup with itself.
 */
package framework;

import java.io.BufferedWriter;
import java.io.IOException;

/**
 * species interface
 */
public interface ISpecies {

	public String getName();
	public ISpecies decodeSpecies(int speciesNum);
	public void addSpecies(ISpecies newSpecies);
	public void fileify(BufferedWriter bw) throws IOException;
	public void recordConnections(BufferedWriter bw) throws IOException;
	public int getSpeciesNum();
}
