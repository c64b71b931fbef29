/*
 * Pairs an integer stimulus, which the owner species decodes into a species, with a factory for
 * the update strategy run in response. respond asks the factory for a strategy and has it prepare
 * a time-step command for the requesting agent, the decoded species and the neighbours. fileify
 * writes the stimulus, the factory's class name, the factory's data and a "***" line, and the
 * reader constructor reads back that same layout.
 */
package allaRen;

import RalvaRa.LRStruct;

import framework.AAgent;
import framework.ATimeStepCommand;
import framework.AUpdateStrategyFactory;
import framework.ISpecies;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Vector;

public class StimulusResponse {
	protected int stimulus;
	protected AUpdateStrategyFactory response;
	protected ISpecies ownerSpecies;
	
	public StimulusResponse(int stimulus, AUpdateStrategyFactory response, ISpecies ownerSpecies){
		this.stimulus = stimulus;
		this.ownerSpecies = ownerSpecies;
		this.response = response;
	}

	/**
	 * Reads the layout fileify writes; a non-numeric first line makes parseInt throw
	 * NumberFormatException out of the constructor.
	 */
	public StimulusResponse(ISpecies ownerSpecies, Vector<ISpecies> speciesList, BufferedReader reader) throws IOException{
		this.ownerSpecies = ownerSpecies;

		stimulus = Integer.parseInt(reader.readLine());
		String className = reader.readLine();
		try {//try to use the constructor call that sets up the species list
			// getConstructor matches exact types, so this needs a public constructor taking the
			// runtime classes of speciesList and reader. If there is none, NoSuchMethodException
			// falls through to the reader-only constructor below. Other failures, such as an
			// unknown class, are only printed and leave response null.
			response = responseClass(className).getConstructor(speciesList.getClass(), reader.getClass()).newInstance(speciesList, reader);
		} catch (NoSuchMethodException e){//the strategy apparently only accepts a reader... try that one
			try {
				response = responseClass(className).getConstructor(reader.getClass()).newInstance(reader);
			}catch (Exception ex) {
				System.err.println(ex);
				ex.printStackTrace();
			}
		} catch (Exception e) {
			System.err.println(e);
			e.printStackTrace();
		}
		// Consumes the "***" line that fileify writes after the response factory's own data.
		reader.readLine();
	}

	private static Class<? extends AUpdateStrategyFactory> responseClass(String className) throws ClassNotFoundException {
		// Loads without running static initializers; asSubclass throws ClassCastException when the
		// class is not an AUpdateStrategyFactory.
		return Class.forName(className, false, StimulusResponse.class.getClassLoader()).asSubclass(AUpdateStrategyFactory.class);
	}
	
	public boolean compareSpecies(ISpecies otherSpecies){
		// Compares by reference, so the result is true only when decoding yields the very same
		// species object.
		if (ownerSpecies.decodeSpecies(stimulus) == otherSpecies)
			return true;
		return false;
	}

	public ATimeStepCommand respond(AAgent requester, LRStruct neighbors){
		return response.getOne().prepareForUpdate(requester, ownerSpecies.decodeSpecies(stimulus), neighbors);
	}

	public AUpdateStrategyFactory getResponse(){
		return this.response;
	}

	public Component getControlPanel() {
		return this.response.getControlPanel();
	}

	public String toString(){
		// For example, stimulus 2 decoding to a species named Fox gives "2 - Fox".
		return stimulus + " - " + ownerSpecies.decodeSpecies(stimulus).getName();
	}

	public void fileify(BufferedWriter writer)throws IOException{
		writer.write(stimulus + "");
		writer.newLine();
		writer.write(this.response.getClass().getName());
		writer.newLine();
		this.response.fileify(writer);
		writer.write("***");
		writer.newLine();
	}
}
