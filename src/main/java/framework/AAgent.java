package framework;

import java.awt.Graphics;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Observable;
import java.util.Observer;

/**
 * the basic entity in the system, will be observed by commands from the
 * environment
 * 
 */
public abstract class AAgent implements Observer {

	// location
	// where the agent is
	private Point2D.Double location;
	// velocity
	// how fast and which way the agent is moving
	private Point2D.Double velocity;
	// species
	// type of agent
	private ISpecies species;
	// environmentManager
	// what environment this agent lives in
	private AEnvironmentManager environmentManager;
	// skin
	// how this agent looks on the screen, and how it responds to intersect
	// queries
	private ASkin skin;
	// update strategy
	// how this agent makes decisions
	private AUpdateStrategy updateStrategy;
	// sensory package
	// what the environment looks like from this agent's perspective
	private ASensoryPackage senses;
	// limitation strategy
	// what to do when the agent reaches the edge of the screen
	private ALimitationStrategy limitationStrategy;

	// currentTimeStepCommand
	// ephemeral info produced in agent.changeState()
	private ATimeStepCommand currentTimeStepCommand;

	/**
	 * constructor, "physical" attributes
	 * 
	 * @param initialLocation
	 * @param initialVelocity
	 * @param environment
	 * @param skin
	 * @param sensoryPackage
	 * @param update
	 * @param limitationStrategy
	 * @param species
	 */
	public AAgent(Point2D.Double initialLocation, Point2D.Double initialVelocity,
			AEnvironmentManager environment, ASkin skin, ASensoryPackage sensoryPackage,
			AUpdateStrategy update, ALimitationStrategy limitationStrategy, ISpecies species) {

		// Arguments are stored as given with no null checks; a null strategy, skin or package
		// fails only when first used.
		this.location = initialLocation;
		this.velocity = initialVelocity;
		this.species = species;
		this.environmentManager = environment;
		this.skin = skin;
		this.senses = sensoryPackage;
		this.updateStrategy = update;
		this.limitationStrategy = limitationStrategy;
	}

	/**
	 * used by the agent's controller; keeps all agent motion inside the
	 * environment
	 */
	public void move() {
		// The limit is applied before go(), so the step taken by go() is not itself checked until
		// the next move().
		this.limitationStrategy.limitAgent(this);
		this.go();
	}

	/**
	 * implemented differently by different agents; the actual motion of the
	 * agent
	 */
	protected abstract void go();
	
	/**
	 * implemented differently by different types of Agents; repainted each time step
	 * @param g
	 */
	public abstract void paint(Graphics g);

	/**
	 * called with the controller's update()
	 */
	public void update(Observable ob, Object arg) {
		// The argument is cast without a check, so anything notifying agents must pass an
		// AUpdateCommand or this throws ClassCastException.
		((AUpdateCommand) arg).execute(this);
	}

	/**
	 * tests whether this agent intersects the given shape
	 */
	public abstract boolean intersectQuery(Shape selectArea);

	/**
	 * called by the controller, after timestep passes but before each agent
	 * take steps
	 */
	public void changeState() {
	
		// Sensing runs here, before any agent moves, so every agent decides from the same snapshot
		// of positions. The species argument is always the null species, not this agent's own.
		this.currentTimeStepCommand = this.updateStrategy.prepareForUpdate(this,
				NullSpecies.singleton(), this.senses.checkArea(this));
	}

	/**
	 * after each agent changes state, they then update (receive messages...)
	 */
	public void agentUpdate() {
		// Relies on changeState() having run first in this time step; before the first call the
		// command is null and this throws NullPointerException.
		this.currentTimeStepCommand.execute(this);
	}

	/* ******* ACCESSORS / MUTATORS ******* */
	// getBounds
	// setBounds
	// setLocation
	// getLocation
	// setVelocity
	// getVelocity
	// getEnvironment
	// getSpecies
	// getSkin
	// getUpdateStrategy
	// getSensoryPackage

	/**
	 * used by the agent's controller; asks the skin, since they share shape
	 * info.
	 * 
	 * @return Rectangle2D.Double: the bounding box of this agent
	 */
	public Rectangle2D.Double getBounds() {
		// Bounds come from the skin each call, so they follow whatever the skin computes for this
		// agent's current state.
		return this.skin.getBounds(this);
	}

	/**
	 * @param location
	 *            location we're interested in
	 * @return the point on our bounding rectangle that is closest to that
	 *         location; used for distance computations quickly.
	 */
	public Point2D.Double closestPointOnBounds(Point2D location) {
		Rectangle2D.Double bounds = this.getBounds();
		// Outcode bits from Rectangle2D are left 1, top 2, right 4, bottom 8; corners are their
		// sums, so 3 means left plus top.
		int code = bounds.outcode(location.getX(), location.getY());

		switch (code) {
		case Rectangle2D.OUT_LEFT:
			// left
			return new Point2D.Double(bounds.getX(), location.getY());
		case Rectangle2D.OUT_TOP:
			// top
			return new Point2D.Double(location.getX(), bounds.getY());
		case Rectangle2D.OUT_TOP + Rectangle2D.OUT_LEFT:
			// top-left
			return new Point2D.Double(bounds.getX(), bounds.getY());
		case Rectangle2D.OUT_RIGHT:
			// right
			return new Point2D.Double(bounds.getX() + bounds.getWidth(),
					location.getY());
		case Rectangle2D.OUT_TOP + Rectangle2D.OUT_RIGHT:
			// top-right
			return new Point2D.Double(bounds.getX() + bounds.getWidth(),
					bounds.getY());
		case Rectangle2D.OUT_BOTTOM:
			// bottom
			return new Point2D.Double(location.getX(), bounds.getY()
					+ bounds.getHeight());
		case Rectangle2D.OUT_BOTTOM + Rectangle2D.OUT_LEFT:
			// bottom-left
			return new Point2D.Double(bounds.getX(), bounds.getY()
					+ bounds.getHeight());
		case Rectangle2D.OUT_BOTTOM + Rectangle2D.OUT_RIGHT:
			// bottom-right
			return new Point2D.Double(bounds.getX() + bounds.getWidth(),
					bounds.getY() + bounds.getHeight());
		case 0:
			// interior: the location itself is the nearest point, at distance 0
			return new Point2D.Double(location.getX(), location.getY());
		default:
			return new Point2D.Double(0, 0);
		}
	}

	/**
	 * asks the skin to set the bounds
	 * 
	 * @param b
	 *            new bounding box
	 */
	public void setBounds(Rectangle2D.Double b) {
		// The skin holds the shape, so resizing is delegated rather than stored on the agent.
		this.skin.setBounds(this, b);
	}

	/**
	 * 
	 * @param location
	 *            where this agent's location should be set.
	 */
	public void setLocation(Point2D.Double location) {
		// The point is stored by reference; later changes to the caller's object move this agent
		// too.
		this.location = location;
	}

	/**
	 * 
	 * @return the location
	 */
	public Point2D.Double getLocation() {
		return this.location;
	}

	/**
	 * 
	 * @param vel
	 *            new velocity of this agent
	 */
	public void setVelocity(Point2D.Double vel) {
		this.velocity = vel;
	}

	/**
	 * 
	 * @return this agent's velocity
	 */
	public Point2D.Double getVelocity() {
		return this.velocity;
	}

	/**
	 * 
	 * @return the actual species of the agent
	 */
	public ISpecies getSpecies() {
		return this.species;
	}

	/**
	 * 
	 * @return the environment manager; the object this agent considers himself
	 *         to be a part of
	 */
	public AEnvironmentManager getEnvironment() {
		return this.environmentManager;
	}

	/**
	 * 
	 * @return the skin reference
	 */
	public ASkin getSkin() {
		return this.skin;
	}

	/**
	 * 
	 * @return the update strategy
	 */
	public AUpdateStrategy getUpdateStrategy() {
		return this.updateStrategy;
	}
	
	/**
	 * 
	 * @return sensory package
	 */
	public ASensoryPackage getSensoryPackage() {
		return this.senses;
	}

}
