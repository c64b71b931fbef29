/*
 * Checks the Rules tab of species A on a hunter at (300, 200), with a B agent to its right and a C
 * agent to its left, so the sign of the hunter's x velocity after Sim.push tells which rule acted.
 * Rules are added through the tab's combo boxes and buttons while the hunter already exists, so
 * each check also shows that edits reach a running bugger.
 */
package allaRen;

import static allaRen.Sim.*;
import static org.junit.Assert.*;

import framework.AAgent;

import java.awt.Component;
import java.awt.geom.Point2D;

import javax.swing.JList;

import org.junit.Test;

/**
 * The Rules tab: the prioritized list, its Always and Nobody composites, Switcher and Targeted,
 * each edit reaching a bugger that already runs. B stands to the hunter's right, C to its left.
 */
public class RulesTest
{
	Sim s = new Sim("A", "B", "C");
	BuggerFactory a = s.species(0);
	AAgent hunter = s.add(a, 300, 200, 0, 0);

	{
		s.add(s.species(1), 350, 200, 0, 0);
		s.add(s.species(2), 250, 200, 0, 0);
	}

	@Test
	public void theFirstRuleWhoseSpeciesIsSensedWins()
	{
		choose(rule(a, "2 - B"), "Attraction");
		choose(rule(a, "3 - C"), "Attraction");
		Component rules = tab(a, "Rules");
		JList list = list(rules);
		// The rule toward B stands first, giving +1; moving the C rule above it gives -1, moving
		// it back gives +1 again, and removing the B rule at index 1 leaves C's rule to act.
		assertEquals(1, s.push(hunter));

		list.setSelectedIndex(2);
		click(rules, "Move Up");
		assertEquals(-1, s.push(hunter));
		click(rules, "Move Down");
		assertEquals(1, s.push(hunter));

		list.setSelectedIndex(1);
		click(rules, "Remove");
		assertEquals(-1, s.push(hunter));
	}

	@Test
	public void alwaysRunsEveryStepNobodyNeverAndCompositeEditsReachRunningBuggers()
	{
		Component rules = tab(a, "Rules");
		Component nobody = entry(rules, 1);
		choose(nobody, "Wall Update");
		click(nobody, "Add");
		// Wall Update under Nobody never runs, so the velocity 5 is kept; under Always it runs
		// each step and zeroes it, and removing it gives 5 back.
		assertEquals(5, walk(), 0);

		Component always = entry(rules, 0);
		choose(always, "Wall Update");
		click(always, "Add");
		assertEquals(0, walk(), 0);
		click(always, "Remove");
		assertEquals(5, walk(), 0);
	}

	/** The hunter's x velocity after a step from (5, 0). */
	private double walk()
	{
		hunter.setVelocity(new Point2D.Double(5, 0));
		s.step();
		return hunter.getVelocity().x;
	}

	@Test
	public void aSwitcherChangesTheBehaviourOfExistingBuggers()
	{
		Component switcher = rule(a, "2 - B");
		choose(switcher, "Attraction");
		assertEquals(1, s.push(hunter));
		// Changing the Switcher's choice alters the rule the hunter already runs, turning the pull
		// toward B into a push away.
		choose(switcher, "Aversion");
		assertEquals(-1, s.push(hunter));
	}

	@Test
	public void aTargetedRuleActsOnItsSpeciesAndItsSwitchReachesExistingBuggers()
	{
		Component always = entry(tab(a, "Rules"), 0);
		// choose returns the Targeted factory, whose own panel then picks C and a behaviour:
		// Attraction toward C at 250 gives -x, Aversion gives +x.
		Component targeted = ((TargetedUpdateStrategyFactory) choose(always, "Targeted")).getControlPanel();
		click(always, "Add");
		choose(targeted, "3 - C");
		choose(targeted, "Attraction");
		assertEquals(-1, s.push(hunter));
		choose(targeted, "Aversion");
		assertEquals(1, s.push(hunter));
	}
}
