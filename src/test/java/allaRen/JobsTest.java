/*
 * Drives the main window and the Bugger Control Panel through their buttons, fields and combo
 * boxes, using Sim to make species and find components by label, then checks the effect on the
 * environment's agents. The jobs covered are adding buggers by button and by mouse click,
 * stepping, pausing the timer, clearing, naming and numbering species, wiring rules, senses,
 * limitations and appearance, and saving and loading species and ecosystems. Files are written to
 * a temporary folder made for each test.
 */
package allaRen;

import static allaRen.Sim.*;
import static org.junit.Assert.*;

import framework.AAgent;
import framework.AUpdateStrategyFactory;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The jobs of the main window and the Bugger Control Panel.
 */
public class JobsTest
{
	/**
	 * TemporaryFolder gives each test a fresh directory and deletes it afterwards, so saved .eco
	 * and .spe files do not stay behind.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void addAndAClickPutABuggerThatAStepMovesByItsVelocity()
	{
		Sim s = new Sim();
		BuggerFactory species = s.species(0);
		// Add puts the new bugger somewhere within the environment bounds, so only that
		// containment is checked.
		click(s.row(), "Add");
		AAgent added = s.agents(species).get(0);
		assertTrue(s.env.getEnvironmentBounds().contains(added.getLocation()));

		Component panel = s.display();
		// A MOUSE_CLICKED event at (120, 80) on the display panel is expected to add a bugger at
		// exactly that point.
		panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_CLICKED, 0, 0, 120, 80, 1, false));
		List<AAgent> buggers = s.agents(species);
		assertEquals(2, buggers.size());
		// Removing the bugger added by the button leaves the clicked one, whatever the order of
		// the list.
		buggers.remove(added);
		AAgent clicked = buggers.get(0);
		assertEquals(new Point2D.Double(120, 80), clicked.getLocation());

		Point2D.Double velocity = clicked.getVelocity();
		// One step is expected to move the bugger by the velocity it had before the step.
		s.step();
		assertEquals(120 + velocity.x, clicked.getLocation().x, 1e-9);
		assertEquals(80 + velocity.y, clicked.getLocation().y, 1e-9);
	}

	@Test
	public void newSpeciesJoinsTheSelectorAndEveryPersonalList()
	{
		Sim s = new Sim("First", "Second");
		assertEquals(2, s.selector().getItemCount());
		// A new species is expected in the other species' personal list, and the other way round.
		assertTrue(connections(s.species(0)).contains(s.species(1)));
		assertTrue(connections(s.species(1)).contains(s.species(0)));
	}

	/** The species that the entries of the Connections tab's personal list stand for. */
	static List<Object> connections(BuggerFactory species)
	{
		// The first combo box of the Connections tab is the personal list; its items are
		// ExoSpecies, so getInnerSpecies unwraps them for comparing with the selector's species.
		JComboBox personal = all(tab(species, "Connections"), JComboBox.class).get(0);
		List<Object> inner = new ArrayList<Object>();
		for (int i = 0; i < personal.getItemCount(); i++)
			inner.add(((ExoSpecies) personal.getItemAt(i)).getInnerSpecies());
		return inner;
	}

	@Test
	public void pauseStopsTheRunningTimerAndItsReleaseRestartsIt() throws Exception
	{
		Sim s = new Sim();
		AAgent bugger = s.add(s.species(0), 100, 100, 3, 0);
		s.env.start();
		try
		{
			click(s.main, "Pause");
			// An empty task run with invokeAndWait lets events already queued finish before the
			// paused location is read.
			SwingUtilities.invokeAndWait(new Runnable() { public void run() {} });
			Point2D.Double paused = bugger.getLocation();
			// The 300 ms sleep gives a timer that is still running time to move the bugger, which
			// moves at speed 3.
			Thread.sleep(300);
			assertEquals(paused, bugger.getLocation());

			click(s.main, "Pause");
			// A second press of Pause resumes; the loop polls up to 50 times at 100 ms, five
			// seconds in all, for any move.
			for (int wait = 0; wait < 50 && bugger.getLocation().equals(paused); wait++)
				Thread.sleep(100);
			assertTrue(bugger.getLocation().x > paused.x);
		}
		finally
		{
			// Pausing in finally leaves the timer stopped whatever the outcome, so it does not go
			// on running into later tests.
			s.env.togglePause(true);
		}
	}

	@Test
	public void clearLeavesOnlyTheWallsAndAddWorksAgain()
	{
		Sim s = new Sim();
		click(s.row(), "Add");
		click(s.row(), "Add");
		click(s.main, "Clear");
		List<AAgent> left = s.agents();
		// After Clear only four agents remain, and each is of the species Outer Wall.
		assertEquals(4, left.size());
		for (AAgent wall : left)
			assertEquals("Outer Wall", wall.getSpecies().getName());
		// Add still works after Clear, and the species then has one agent, so the two added before
		// were removed.
		click(s.row(), "Add");
		assertEquals(1, s.agents(s.species(0)).size());
	}

	@Test
	public void anEcosystemSavedAndLoadedActsAsBefore() throws IOException
	{
		Sim s = new Sim("Hunters", "Prey");
		BuggerFactory hunters = s.species(0), prey = s.species(1);
		// Hunters get an Attraction rule toward Prey with strength 50, a Lifespan of 2 under
		// Always and a sense of radius 300 for Prey; Prey gets a Speed limitation of 3 and a
		// radius of 9, and every one of these must survive saving and loading for the numbers
		// below to hold.
		Component attraction = ((AUpdateStrategyFactory) choose(rule(hunters, "2 - Prey"), "Attraction")).getControlPanel();
		type(attraction, "Attraction Strength", "50");
		click(attraction, "Update");
		Component always = entry(tab(hunters, "Rules"), 0);
		Component lifespan = ((AUpdateStrategyFactory) choose(always, "Lifespan Update")).getControlPanel();
		click(always, "Add");
		type(lifespan, "Lifespan", "2");
		click(lifespan, "Update");
		Component senses = tab(hunters, "Senses");
		choose(senses, "2 - Prey");
		click(senses, "Add Species");
		type(entry(senses, 0), "Radius", "300");
		click(entry(senses, 0), "Update");
		Component limits = tab(prey, "Limitations");
		click(limits, "Add");
		type(limits, "Speed", "3");
		click(limits, "Update");
		Component look = tab(prey, "Appearance");
		type(look, "Radius", "9");
		click(look, "Update");

		File file = tmp.newFile("two.eco");
		s.factory.saveEcosystem(file);
		// Loading the ecosystem replaces the current species, so the selector still holds two
		// rather than four.
		s.factory.loadEcosystem(file);

		assertEquals(2, s.selector().getItemCount());
		assertEquals("Hunters", s.species(0).getName());
		assertEquals("Prey", s.species(1).getName());
		AAgent hunter = s.add(s.species(0), 100, 100, 0, 0);
		AAgent meal = s.add(s.species(1), 300, 100, 10, 0);
		s.step();
		// sensed at 300 only, the Prey rule pulls half the way to the radius-9 prey's edge at 291
		assertEquals(95.5, hunter.getVelocity().x, 1e-9);
		// The prey set off at 10 is held to its Speed limitation of 3.
		assertEquals(3, meal.getVelocity().x, 1e-9);
		s.step();
		assertTrue(s.agents().contains(hunter));
		// With Lifespan 2 the hunter survives the second step and is gone after the third.
		s.step();
		assertFalse(s.agents().contains(hunter));
	}

	/** Also the check that an edited sense radius survives saving and loading. */
	@Test
	public void aSpeciesSavedToAFileLoadsWithItsNameAndSettings() throws IOException
	{
		Sim s = new Sim("Solo");
		Component sense = entry(tab(s.species(0), "Senses"), 0);
		type(sense, "Radius", "30");
		click(sense, "Update");
		File file = tmp.newFile("solo.spe");
		s.factory.saveSpecies(file);
		// loadSpecies adds the species it reads, so the loaded copy appears as the second entry.
		s.factory.loadSpecies(new BufferedReader(new FileReader(file)));

		BuggerFactory loaded = s.species(1);
		assertEquals("Solo", loaded.getName());
		AAgent me = s.add(loaded, 100, 100, 0, 0);
		// With the radius 30 restored, an agent whose centre is 20 away is sensed and one 60 away
		// is not.
		assertTrue(me.getSensoryPackage().isSensed(me, s.add(loaded, 120, 100, 0, 0)));
		assertFalse(me.getSensoryPackage().isSensed(me, s.add(loaded, 160, 100, 0, 0)));
	}

	@Test
	public void theNameFieldRenamesTheSpeciesInTheSelector()
	{
		Sim s = new Sim();
		// enter presses Enter in the Name field, which renames the species without an Update
		// click.
		enter(s.species(0).getControlPanel(), "Name", "Ants");
		// The renderer shows the index, a dash and the name.
		assertEquals("0 - Ants", shown(s.selector(), 0));
	}

	@Test
	public void theSelectorNumbersItsSpecies()
	{
		Sim s = new Sim();
		click(s.row(), "New Species");
		// A new species is expected to be called Buggers and numbered by its position, counting
		// from 0.
		assertEquals("1 - Buggers", shown(s.selector(), 1));
	}

	/** The text the selector's renderer shows for the item at index in its list. */
	static String shown(JComboBox selector, int index)
	{
		// The renderer draws a cell for a JList, so one sharing the selector's model is built just
		// to obtain the label text.
		JList list = new JList(selector.getModel());
		return ((JLabel) selector.getRenderer().getListCellRendererComponent(list, selector.getItemAt(index), index, false, false)).getText();
	}

	@Test
	public void choosingAMasterSpeciesRepointsTheRulesOfThatEntry()
	{
		Sim s = new Sim("A", "B", "C");
		AAgent hunter = s.add(s.species(0), 300, 200, 0, 0);
		s.add(s.species(1), 350, 200, 0, 0);
		s.add(s.species(2), 250, 200, 0, 0);
		choose(rule(s.species(0), "2 - B"), "Attraction");
		// A is at 300 with B to the right at 350 and C to the left at 250, so the rule toward B
		// gives a push to +x.
		assertEquals(1, s.push(hunter));

		Component connections = tab(s.species(0), "Connections");
		choose(connections, "2 - B");
		// Setting C as master species in the second combo box for the B entry makes the same rule
		// act on C, turning the push to -x.
		all(connections, JComboBox.class).get(1).setSelectedItem(s.species(2));
		assertEquals(-1, s.push(hunter));
	}

	@Test
	public void theFileFiltersGoByTheExtension()
	{
		Sim s = new Sim();
		// The filters go by the extension, so files named just spe or eco are refused.
		assertTrue(s.factory.speciesFilter.accept(new File("a.spe")));
		assertFalse(s.factory.speciesFilter.accept(new File("spe")));
		assertFalse(s.factory.speciesFilter.accept(new File("a.eco")));
		assertTrue(s.factory.ecoFilter.accept(new File("a.eco")));
		assertFalse(s.factory.ecoFilter.accept(new File("eco")));
	}
}
