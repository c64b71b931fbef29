/*
 * Runs each behaviour a rule can choose on one agent of Me at (100, 100) at rest, with agents of
 * Them placed near it. Each check builds a rule from a behaviour factory, prepares it with the
 * agent, the target species and what the agent's sensory package finds in its area, then executes
 * it. Numeric settings are changed through each behaviour's control panel by typing into labelled
 * fields and pressing Update, so the panels are covered too. Results are read from Me's velocity,
 * the Sim's agent list and the inventory of picked-up agents.
 */
package allaRen;

import static allaRen.Sim.*;
import static org.junit.Assert.*;

import allaRen.behaviors.AlignmentUpdateStrategyFactory;
import allaRen.behaviors.AttractionUpdateStrategyFactory;
import allaRen.behaviors.AversionUpdateStrategyFactory;
import allaRen.behaviors.CohesionUpdateStrategyFactory;
import allaRen.behaviors.DestroyUpdateStrategyFactory;
import allaRen.behaviors.DropAllUpdateStrategyFactory;
import allaRen.behaviors.LifespanUpdateStrategyFactory;
import allaRen.behaviors.PickupOneUpdateStrategyFactory;
import allaRen.behaviors.RandomWalkUpdateStrategyFactory;
import allaRen.behaviors.SeparationUpdateStrategyFactory;
import allaRen.behaviors.WallUpdateStrategyFactory;

import framework.AAgent;
import framework.AUpdateStrategy;
import framework.AUpdateStrategyFactory;
import framework.ISpecies;
import framework.NullSpecies;

import java.awt.Component;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import org.junit.Test;

/**
 * The behaviours a rule can choose, each run as a rule runs it: prepared for an agent of "Me"
 * toward the species "Them" with what the agent senses, then executed on it.
 */
public class BehaviorsTest
{
	Sim s = new Sim("Me", "Them");
	BuggerFactory them = s.species(1);
	/**
	 * The distances in the tests are measured from this point, (100, 100).
	 */
	AAgent me = s.add(s.species(0), 100, 100, 0, 0);

	static void act(AUpdateStrategy rule, AAgent me, ISpecies target)
	{
		// prepareForUpdate returns the command that is then executed on me; the sensed agents come
		// from me's own sensory package, so only agents inside its sense shape take part.
		rule.prepareForUpdate(me, target, me.getSensoryPackage().checkArea(me)).execute(me);
	}

	/** Me's x velocity after the behaviour acts from rest toward Them. */
	private double pull(AUpdateStrategyFactory behaviour)
	{
		// Resetting to rest first makes the returned x velocity the change from this one
		// behaviour, since pull is called several times on the same agent.
		me.setVelocity(new Point2D.Double(0, 0));
		act(behaviour.getOne(), me, them);
		return me.getVelocity().x;
	}

	/**
	 * labelsAndValues alternates a field label with its text, so it must have an even length; an
	 * odd count would index past the end.
	 */
	private static void set(AUpdateStrategyFactory behaviour, String... labelsAndValues)
	{
		Component panel = behaviour.getControlPanel();
		for (int i = 0; i < labelsAndValues.length; i += 2)
			type(panel, labelsAndValues[i], labelsAndValues[i + 1]);
		// Typed values take effect only when Update is pressed.
		click(panel, "Update");
	}

	@Test
	public void steeringBehavioursPushAndPullByTheirPercent()
	{
		s.add(them, 120, 100, 4, 0); // its edge 15 away
		s.add(them, 150, 100, 0, 0); // its edge 45 away
		// Aversion is expected to count both agents by how far their edges fall inside 50: (35 +
		// 5) * 0.06 = 2.4, directed away, so the x velocity is negative.
		assertEquals(-((50 - 15) + (50 - 45)) * 0.06, pull(new AversionUpdateStrategyFactory()), 1e-9);
		// Attraction is expected to go by the nearest edge only: 15 * 0.06 = 0.9.
		assertEquals(15 * 0.06, pull(new AttractionUpdateStrategyFactory()), 1e-9);
		// Alignment is expected to take 10% of the mean Them velocity: (4 + 0) / 2 = 2, giving
		// 0.2.
		assertEquals(2 * 0.10, pull(new AlignmentUpdateStrategyFactory()), 1e-9);
		// Separation is expected to count only the agent whose edge is within 20: (20 - 15) * 0.10
		// = 0.5, directed away.
		assertEquals(-(20 - 15) * 0.10, pull(new SeparationUpdateStrategyFactory()), 1e-9);
		// Cohesion is expected to go 10% of the way to the mean position: (120 + 150) / 2 - 100 =
		// 35, giving 3.5.
		assertEquals(35 * 0.10, pull(new CohesionUpdateStrategyFactory()), 1e-9);
	}

	@Test
	public void anUpdateWithANonNumberKeepsTheValueInForce()
	{
		s.add(them, 120, 100, 0, 0);
		AttractionUpdateStrategyFactory attraction = new AttractionUpdateStrategyFactory();
		try
		{
			set(attraction, "Attraction Strength", "strong");
			fail("a non-number was taken");
		}
		catch (NumberFormatException expected)
		{
		}
		assertEquals(15 * 0.06, pull(attraction), 1e-9);
	}

	@Test
	public void aLocationInsideAnotherAgentsBoundsIsAtDistanceZero()
	{
		// At x 103, Me's location lies inside the other agent's bounds, so the closest point is
		// the location itself and attraction leaves both velocity components at zero.
		AAgent overlapping = s.add(them, 103, 100, 0, 0);
		assertEquals(me.getLocation(), overlapping.closestPointOnBounds(me.getLocation()));
		assertEquals(0, pull(new AttractionUpdateStrategyFactory()), 0);
		assertEquals(0, me.getVelocity().y, 0);
	}

	@Test
	public void wallUpdateStopsAndRandomWalkKeepsWithinItsSpeeds()
	{
		me.setVelocity(new Point2D.Double(5, 5));
		// Wall Update is expected to zero the velocity, whatever it was.
		act(new WallUpdateStrategyFactory().getOne(), me, them);
		assertEquals(new Point2D.Double(0, 0), me.getVelocity());

		RandomWalkUpdateStrategyFactory walk = new RandomWalkUpdateStrategyFactory();
		set(walk, "Minimum Speed", "3", "Maximum Speed", "4");
		AUpdateStrategy rule = walk.getOne();
		// Twenty runs check that each resulting speed, the length of the velocity vector, stays
		// within 3 to 4, both ends included.
		for (int i = 0; i < 20; i++)
		{
			act(rule, me, them);
			double speed = me.getVelocity().distance(0, 0);
			assertTrue(speed + " outside 3..4", speed >= 3 && speed <= 4);
		}
	}

	@Test
	public void lifespanRemovesTheAgentAfterItsCount()
	{
		LifespanUpdateStrategyFactory lifespan = new LifespanUpdateStrategyFactory();
		set(lifespan, "Lifespan", "2");
		AUpdateStrategy rule = lifespan.getOne();
		// With Lifespan 2 the agent survives two runs and is removed on the third.
		act(rule, me, them);
		act(rule, me, them);
		assertTrue(s.agents().contains(me));
		act(rule, me, them);
		assertFalse(s.agents().contains(me));
	}

	@Test
	public void aPickedUpAgentMovesWithItsCarrierUntilDropAllDropsIt()
	{
		Bugger carried = (Bugger) s.add(them, 120, 100, 0, 0);
		PickupOneUpdateStrategyFactory pickup = new PickupOneUpdateStrategyFactory();
		set(pickup, "Minimum Accuracy", "100", "Maximum Accuracy", "100");
		// Both accuracies at 100, as set above, take chance out of the pickup.
		act(pickup.getOne(), me, them);
		Rectangle2D.Double everywhere = new Rectangle2D.Double(0, 0, 600, 600);
		assertSame(carried, ((Bugger) me).getInventory().getFirst());
		// A carried agent answers no intersect query, even for the whole 600 by 600 area, and
		// moving the carrier carries it to the carrier's location.
		assertFalse(carried.intersectQuery(everywhere));
		me.setVelocity(new Point2D.Double(3, 0));
		me.move();
		assertEquals(me.getLocation(), carried.getLocation());

		// a Them within the critical distance keeps the drop back
		s.add(them, me.getLocation().x + 10, 100, 0, 0);
		act(new DropAllUpdateStrategyFactory().getOne(), me, them);
		assertSame(carried, ((Bugger) me).getInventory().getFirst());
		// With NullSpecies as the target no agent holds the drop back, so the inventory empties
		// and the dropped agent answers intersect queries again.
		act(new DropAllUpdateStrategyFactory().getOne(), me, NullSpecies.singleton());
		assertNull(((Bugger) me).getInventory().getFirst());
		assertTrue(carried.intersectQuery(everywhere));
	}

	@Test
	public void pickUpOnesAccuracyFallsFromItsMaximumToItsMinimumOverTheRange()
	{
		Bugger target = (Bugger) s.add(them, 130, 100, 0, 0); // its edge 25 away: half the range
		PickupOneUpdateStrategyFactory pickup = new PickupOneUpdateStrategyFactory();
		set(pickup, "Minimum Accuracy", "0", "Maximum Accuracy", "100");
		int picked = 0;
		// With accuracy 0 to 100 and the target halfway through the range, each try is expected to
		// succeed about half the time; bounds of 40 and 160 in 200 tries leave room for random
		// spread.
		for (int i = 0; i < 200; i++)
		{
			act(pickup.getOne(), me, them);
			// removeFirst both checks and empties the inventory, and drop frees the target so it
			// can be picked up again on the next try.
			if (((Bugger) me).getInventory().removeFirst() != null)
			{
				picked++;
				target.drop();
			}
		}
		assertTrue(picked + " of 200 at 50%", picked > 40 && picked < 160);
	}

	@Test
	public void destroyRemovesTheNearestOfItsSpecies()
	{
		AAgent victim = s.add(them, 120, 100, 0, 0);
		DestroyUpdateStrategyFactory destroy = new DestroyUpdateStrategyFactory();
		set(destroy, "Minimum Accuracy", "100", "Maximum Accuracy", "100");
		// With accuracy 100, Destroy removes the Them agent and leaves Me in place.
		act(destroy.getOne(), me, them);
		assertFalse(s.agents().contains(victim));
		assertTrue(s.agents().contains(me));
	}
}
