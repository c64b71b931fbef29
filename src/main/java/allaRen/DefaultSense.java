package allaRen;

import framework.AAgent;
import framework.ASensoryPackageFactory;
import framework.ISpecies;
import framework.NullSpecies;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Vector;

/**
 * initializes the "else" list of a species sense object with the specified default behavior
 */
public class DefaultSense extends SpeciesSense {
  /**
   * Creates a new DefaultSense
   * @requires sensor is non-null
   * @param sensor the default behavior in terms of what to use when sensing other agents
   */
  public DefaultSense(ASensoryPackageFactory sensor) {
    // The default sense always uses NullSpecies as its species.
    super (0, sensor, NullSpecies.singleton());
  }
  
  /**
   * Creates a new DefaultSense and initializes it through information stored in a file
   * @requires speciesList is a collection of ISpecies objects
   * @requires reader is in the proper format
   * @param ownerSpecies this behavior is not applicable
   * @param speciesList the list of currently defined species
   * @param reader allows the strategy to load itself off a file
   * @throws IOException if an I/O error occurs
   */
  public DefaultSense(ISpecies ownerSpecies, Vector<ISpecies> speciesList, BufferedReader reader) throws IOException {
    // ownerSpecies is ignored, and NullSpecies is passed up in its place.
    super (NullSpecies.singleton(), speciesList, reader);
  }
  
  /**
   * performs sensing according to the default behavior
   * @requires requester is non-null
   * @param requester the agent requesting sensory information
   * @param sensed the agent which is being sensed
   * @return whether or not sensed is an input to requester using the default sensory method
   */
  @Override
  public boolean sense(AAgent requester, AAgent sensed) {
    // This gets a new sensory package from the factory on every sense call.
    return sensor.getOne().isSensed (requester, sensed);
  }
  
  /**
   * @return "Default"
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString() {
    return "Default";
  }
}
