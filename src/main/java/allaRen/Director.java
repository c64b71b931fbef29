package allaRen;

import java.util.Observable;

/**
 * the director for the bugger sense observer pattern
 */
class Director extends Observable {
  /**
   * notifies all observers that a bugger has updated
   * @requires enchantee is the bugger which has updated
   * @modifies observers of this
   * @effects notifies all observers of this that a bugger has updated
   * @param enchantee the bugger which has been updated
   */
  public void notifyAll (Object enchantee) {
    // Without setChanged, notifyObservers would not notify anyone.
    setChanged();
    notifyObservers (enchantee);
  }
}
