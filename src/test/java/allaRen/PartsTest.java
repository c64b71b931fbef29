/*
 * Checks the senses, appearance and limitations of a species as the tabs of its control panel set
 * them, on the agent Me at (100, 100) moving at speed 1 in +x. Senses are checked by which placed
 * agents isSensed reports, appearance by painting Me on a blank image and comparing the painted
 * box and colour with Me's bounds, and limitations by moving Me near the right edge and reading
 * its location and velocity. Several checks make a change after Me exists and expect Me to follow
 * it.
 */
package allaRen;

import static allaRen.Sim.*;
import static org.junit.Assert.*;

import allaRen.senses.ArcSensoryPackageFactory;
import allaRen.senses.CircularSensoryPackageFactory;
import allaRen.senses.RectangularSensoryPackageFactory;

import framework.AAgent;
import framework.ASensoryPackage;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import org.junit.Test;

/**
 * A species' senses, appearance and limitations, as its tabs set them.
 */
public class PartsTest
{
	Sim s = new Sim("Me", "B", "C");
	BuggerFactory mine = s.species(0);
	/**
	 * The +x heading set here is what makes one agent ahead and another behind for the arc sense.
	 */
	AAgent me = s.add(mine, 100, 100, 1, 0);

	@Test
	public void eachSenseSeesItsShape()
	{
		AAgent ahead = s.add(s.species(1), 150, 100, 0, 0);
		AAgent behind = s.add(s.species(1), 50, 100, 0, 0);
		AAgent corner = s.add(s.species(1), 160, 160, 0, 0);
		AAgent far = s.add(s.species(1), 250, 100, 0, 0);
		ASensoryPackage circle = new CircularSensoryPackageFactory().getOne();
		ASensoryPackage arc = new ArcSensoryPackageFactory().getOne();
		ASensoryPackage square = new RectangularSensoryPackageFactory().getOne();
		// With default settings the circle reaches the corner at (160, 160) but not an agent 150
		// away, the arc sees ahead but not behind, and the rectangle sees ahead but not the
		// corner.
		assertTrue(circle.isSensed(me, corner));
		assertFalse(circle.isSensed(me, far));
		assertTrue(arc.isSensed(me, ahead));
		assertFalse(arc.isSensed(me, behind));
		assertTrue(square.isSensed(me, ahead));
		assertFalse(square.isSensed(me, corner));
	}

	@Test
	public void aSpeciesSenseDecidesForItsSpeciesAndSwitchReachesExistingBuggers()
	{
		AAgent b = s.add(s.species(1), 250, 100, 0, 0);
		AAgent c = s.add(s.species(2), 250, 100, 0, 0);
		AAgent cornerC = s.add(s.species(2), 160, 160, 0, 0);
		Component senses = tab(mine, "Senses");
		choose(senses, "2 - B");
		click(senses, "Add Species");
		type(entry(senses, 0), "Radius", "300");
		click(entry(senses, 0), "Update");
		ASensoryPackage mySenses = me.getSensoryPackage();
		// The new entry of radius 300 makes B seen at 150 away, while C, having no entry of its
		// own, is still judged by the default sense, which sees the near corner but not 150 away.
		assertTrue(mySenses.isSensed(me, b));
		assertFalse(mySenses.isSensed(me, c));
		assertTrue(mySenses.isSensed(me, cornerC));

		// Switching the other entry to Rectangular changes the sense Me already holds, so the C in
		// the corner is no longer seen.
		choose(entry(senses, 1), "Rectangular");
		assertFalse(mySenses.isSensed(me, cornerC));
	}

	/** Paints the agent on a clear image; every pixel painted has the colour, and the box of them is returned. */
	private static Rectangle painted(AAgent a, Color colour)
	{
		// A TYPE_INT_ARGB image starts fully transparent, with getRGB giving 0, so any nonzero
		// pixel was painted.
		BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_ARGB);
		Graphics g = image.getGraphics();
		a.paint(g);
		g.dispose();
		Rectangle box = null;
		for (int x = 0; x < 300; x++)
			for (int y = 0; y < 300; y++)
				if (image.getRGB(x, y) != 0)
				{
					assertEquals(colour.getRGB(), image.getRGB(x, y));
					// The union grows into the smallest box covering every painted pixel, and
					// stays null if nothing was painted.
					box = box == null ? new Rectangle(x, y, 1, 1) : box.union(new Rectangle(x, y, 1, 1));
				}
		return box;
	}

	/** The box of pixels an outline of the agent's bounds covers. */
	private static Rectangle outline(AAgent a)
	{
		Rectangle2D.Double b = a.getBounds();
		// An outline of a rectangle covers one more pixel to the right and below, hence width and
		// height plus one.
		return new Rectangle((int) b.x, (int) b.y, (int) b.width + 1, (int) b.height + 1);
	}

	@Test
	public void skinsPaintInTheirColourWhereTheAgentIsAndSwitchReachesExistingBuggers()
	{
		// The default skin paints in (0, 150, 255).
		assertEquals(outline(me), painted(me, new Color(0, 150, 255)));
		Component look = tab(mine, "Appearance");
		// Red, Green and Blue take effect on Enter, while Radius is typed and applied by Update;
		// radius 8 makes the bounds 16 wide.
		enter(look, "Red", "0");
		enter(look, "Green", "255");
		enter(look, "Blue", "0");
		type(look, "Radius", "8");
		click(look, "Update");
		assertEquals(16, me.getBounds().width, 0);
		assertEquals(outline(me), painted(me, Color.green));

		// Choosing the Wall or Predator skin changes what Me already paints; Predator keeps the
		// same outline even at zero velocity.
		choose(look, "Wall");
		assertEquals(outline(me), painted(me, Color.yellow));
		choose(look, "Predator");
		assertEquals(outline(me), painted(me, Color.red));
		me.setVelocity(new Point2D.Double(0, 0));
		assertEquals(outline(me), painted(me, Color.red));
	}

	@Test
	public void limitationsApplyInListOrderUntilRemoved()
	{
		Component limits = tab(mine, "Limitations");
		click(limits, "Add");
		type(limits, "Speed", "5");
		click(limits, "Update");
		click(limits, "Add");
		double width = s.env.getEnvironmentBounds().getWidth();

		// Maximum Speed scales (6, 8) to (3, 4); Stay On Screen then stops x at the edge
		move(width - 2, 6, 8);
		// From width - 2, the scaled (3, 4) would pass the edge, so x stops at width while y moves
		// 4, to 104.
		assertEquals(new Point2D.Double(width, 104), me.getLocation());

		list(limits).setSelectedIndex(1);
		click(limits, "Up");
		// Stay On Screen first gives (2, 8), which Maximum Speed scales to length 5
		move(width - 2, 6, 8);
		assertEquals(5, me.getVelocity().distance(0, 0), 1e-9);
		// The x step is 5 times the x direction of (2, 8), which is 2 / sqrt(4 + 64).
		assertEquals(width - 2 + 5 * 2 / Math.sqrt(68), me.getLocation().x, 1e-9);

		list(limits).setSelectedIndex(1);
		// With Maximum Speed removed only Stay On Screen is left, so (6, 8) stops x at the edge
		// while y moves the full 8.
		click(limits, "Remove");
		move(width - 2, 6, 8);
		assertEquals(new Point2D.Double(width, 108), me.getLocation());
	}

	private void move(double x, double vx, double vy)
	{
		// Each move starts from the same location and a fresh velocity, so each result comes from
		// one move alone.
		me.setLocation(new Point2D.Double(x, 100));
		me.setVelocity(new Point2D.Double(vx, vy));
		me.move();
	}
}
