/*
 * Opens the real window, starts it and checks its title, its five buttons, the background of the
 * display panel and the walls of the started environment. The walls are expected to be four strips
 * one pixel thick, two pixels outside each edge of the display panel; their bounds are read on the
 * event thread and polled until they match. The finally block pauses the timer and disposes the
 * frame whatever the outcome.
 */
package display;

import static org.junit.Assert.*;

import allaRen.Sim;

import framework.AAgent;
import framework.AUpdateCommand;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.geom.Rectangle2D;
import java.util.HashSet;
import java.util.Set;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class displayFrameTest
{
	@Test
	public void theStartedWindowStandsTheWallsJustOutsideTheDisplayPanel() throws Exception
	{
		final displayFrame frame = new displayFrame(false);
		frame.setVisible(true);
		frame.start();
		try
		{
			assertEquals("allaRen", frame.getTitle());
			Container main = (Container) frame.getContentPane().getComponent(0);
			// Sim.button throws AssertionError when a button is missing, so this loop checks that
			// all five exist.
			for (String text : new String[] {"Buggers", "Pause", "Clear", "Save Ecosystem", "Load Ecosystem"})
				Sim.button(main, text);
			Component panel = ((BorderLayout) main.getLayout()).getLayoutComponent(BorderLayout.CENTER);
			assertEquals(new Color(0, 0, 74), panel.getBackground());

			int w = panel.getWidth(), h = panel.getHeight();
			assertTrue(w > 0 && h > 0);
			Set<Rectangle2D> outside = new HashSet<Rectangle2D>();
			// Each wall is a strip 1 wide, 2 pixels past the top, right, bottom or left edge,
			// spanning the length of that side.
			outside.add(new Rectangle2D.Double(0, -2, w, 1));
			outside.add(new Rectangle2D.Double(w + 2, 0, 1, h));
			outside.add(new Rectangle2D.Double(0, h + 2, w, 1));
			outside.add(new Rectangle2D.Double(-2, 0, 1, h));
			final Set<Rectangle2D> walls = new HashSet<Rectangle2D>();
			// Polls up to 50 times at 100 ms; each pass gathers the bounds of every agent inside
			// invokeAndWait, on the event thread.
			for (int wait = 0; wait < 50 && !walls.equals(outside); wait++)
			{
				Thread.sleep(100);
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run()
					{
						walls.clear();
						frame.environmentManagerFactory.getOne().notifyAgents(new AUpdateCommand() {
							public void execute(AAgent a) { walls.add(a.getBounds()); }
						});
					}
				});
			}
			assertEquals(outside, walls);
		}
		finally
		{
			frame.environmentManagerFactory.getOne().togglePause(true);
			frame.dispose();
		}
	}
}
