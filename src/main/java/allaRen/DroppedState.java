package allaRen;

import java.awt.Shape;
import java.awt.geom.Point2D;

/**
 * the pickup state of an agent which has been dropped by its holder
 */
public class DroppedState extends APickupState {
  /**
   * performs state specific agent actions regarding moving an agent
   * @requires host is non-null
   * @modifies host
   * @effects moves the agent along by its velocity
   * @param host the agent which is being moved
   */
  @Override
  void move(Bugger host) {
    // move along according to the velocity
    host.setLocation (new Point2D.Double (
      host.getLocation().x+host.getVelocity().x, host.getLocation().y+host.getVelocity().y));
  }
  
  /**
   * performs state specific agent actions regarding determining if an agent intersects a shape
   * @requires host is non-null, shape is non-null
   * @param shape the shape to test for intersection with
   * @param host the agent whose intersection with shape is being tested
   * @return whether host and shape intersect
   */
  @Override
  boolean intersectQuery(Shape shape, Bugger host) {
    // A dropped agent intersects according to its own skin.
    return host.getSkin().intersectQuery (host, shape);
  }
  
  /**
   * performs state specific actions regarding picking up an agent
   * @requires host is non-null
   * @modifies host
   * @param host the agent which is being picked up
   */
  @Override
  void pickup(Bugger host) {
    // Picking up switches the agent to the picked-up state, so the behavior handled by this class
    // stops applying to it.
    host.setPickupState (new PickedUpState());
  }
  
  /**
   * performs state specific actions regarding dropping an agent
   * @requires host is non-null
   * @param host the agent which is being dropped
   */
  @Override
  void drop(final Bugger host) {
    // ignore, already dropped
  }
}
