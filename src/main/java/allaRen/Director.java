package allaRen;

import java.util.Observable;

/**
 * the director for the bugger sense observer pattern
 */
class Director extends Observable {
  /**
   * notifies all observers that a bugger has updated
   * @requires command is the update command each observer runs
   * @modifies observers of this
   * @effects notifies all observers of this that a bugger has updated
   * @param command the update command each observer runs
   */
  public void notifyAll (Object command) {
    // Without setChanged, notifyObservers would not notify anyone.
    setChanged();
    notifyObservers (command);
  }
}
