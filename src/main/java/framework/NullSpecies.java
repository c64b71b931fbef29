package framework;

import java.io.BufferedWriter;
import java.io.IOException;

/**
 * this class represents the absence of a species.
 */
public class NullSpecies implements ISpecies{

	/**
	 * Created eagerly, so every caller shares this one instance and can compare it by identity.
	 */
	private static NullSpecies singleton = new NullSpecies();
	
	private NullSpecies() {
	}
	
	public static NullSpecies singleton(){
		return singleton;
	}
	
	public String getName(){
		return "Null";
	}
	public ISpecies decodeSpecies(int speciesNum){
		// Any number decodes back to the null species, so a lookup never returns null.
		return this;
	}
	/**
	 * Adding is ignored, so the null species never gains connections.
	 */
	public void addSpecies(ISpecies newSpecies){}
	
	public void fileify(BufferedWriter bw) throws IOException{
		// Writes a marker line so a reader can tell that no species was recorded.
		bw.write("***"); bw.newLine();
	}
	
	/**
	 * no outgoing connections, so nothing to record.
	 * @param bw
	 * @throws IOException
	 */
	public void recordConnections(BufferedWriter bw) throws IOException{}
	
	public int getSpeciesNum(){
		// Zero is the number for no species; a real species should use some other number.
		return 0;
	}
	
	public String toString(){
		return getName();
	}
}
