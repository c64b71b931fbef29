package allaRen;

import framework.AAgent;
import framework.AEnvironmentManager;
import framework.AUpdateCommand;
import framework.ISpecies;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

/**
 * Test helper: the program's environment manager factory with its main panel laid out at the
 * main window's size, its Bugger Control Panel frame, and finders for the components in them.
 */
public class Sim
{
	final AllaRenEnvironmentManagerFactory factory = new AllaRenEnvironmentManagerFactory();
	final AEnvironmentManager env = factory.getOne();
	final Container main = (Container) factory.getControlPanel();
	/**
	 * Frames from earlier Sims remain listed; the loop keeps the last match, taken as the one the
	 * factory above made.
	 */
	final JFrame buggers = newestBuggerFrame();

	/**
	 * @param names the species to make, in order, each named with the Name field
	 */
	Sim(String... names)
	{
		// Lays the panel out at the main window's size so the display gets real bounds.
		main.setSize(600, 570);
		main.doLayout();
		for (int i = 0; i < names.length; i++)
		{
			// Species 0 exists from the start; each later name needs New Species first.
			if (i > 0)
				click(row(), "New Species");
			enter(species(i).getControlPanel(), "Name", names[i]);
		}
	}

	private static JFrame newestBuggerFrame()
	{
		JFrame found = null;
		for (Frame frame : Frame.getFrames())
			if ("Bugger Control Panel".equals(frame.getTitle()))
				found = (JFrame) frame;
		return found;
	}

	Component display()
	{
		return ((BorderLayout) main.getLayout()).getLayoutComponent(BorderLayout.CENTER);
	}

	JComboBox selector()
	{
		// The selector is the combo whose first item is a BuggerFactory; with no species it is not
		// found.
		for (JComboBox combo : all(buggers, JComboBox.class))
			if (combo.getItemCount() > 0 && combo.getItemAt(0) instanceof BuggerFactory)
				return combo;
		throw new AssertionError("no species selector");
	}

	/** The bottom row of the Bugger Control Panel. */
	Container row()
	{
		// Add and New Species are searched in this row only.
		return selector().getParent();
	}

	BuggerFactory species(int index)
	{
		return (BuggerFactory) selector().getItemAt(index);
	}

	List<AAgent> agents()
	{
		final List<AAgent> agents = new ArrayList<AAgent>();
		env.notifyAgents(new AUpdateCommand() {
			public void execute(AAgent a) { agents.add(a); }
		});
		return agents;
	}

	List<AAgent> agents(ISpecies species)
	{
		List<AAgent> agents = new ArrayList<AAgent>();
		for (AAgent a : agents())
			if (a.getSpecies() == species)
				agents.add(a);
		return agents;
	}

	AAgent add(BuggerFactory species, double x, double y, double vx, double vy)
	{
		AAgent a = species.getOne(new Point2D.Double(x, y), new Point2D.Double(vx, vy), env);
		env.addAAgent(a);
		return a;
	}

	/** One time step, as the environment's timer runs it. */
	void step()
	{
		// Every changeState runs before any agentUpdate, as in the timer's two passes.
		env.notifyAgents(new AUpdateCommand() {
			public void execute(AAgent a) { a.changeState(); }
		});
		env.notifyAgents(new AUpdateCommand() {
			public void execute(AAgent a) { a.agentUpdate(); }
		});
	}

	/** Puts the agent at rest at (300, 200), runs one step and gives the sign of its x velocity. */
	int push(AAgent a)
	{
		a.setLocation(new Point2D.Double(300, 200));
		a.setVelocity(new Point2D.Double(0, 0));
		step();
		// signum gives -1, 0 or 1; 0 when nothing moved the agent in x.
		return (int) Math.signum(a.getVelocity().x);
	}

	/** Rules tab: Add Species for the entry shown as entry; returns the new rule's Switcher panel. */
	static Component rule(BuggerFactory species, String entry)
	{
		Component rules = tab(species, "Rules");
		choose(rules, entry);
		click(rules, "Add Species");
		// New rules go just above the last entry, so the one added is second from the end.
		return entry(rules, list(rules).getModel().getSize() - 2);
	}

	static Component tab(BuggerFactory species, String title)
	{
		JTabbedPane tabs = all(species.getControlPanel(), JTabbedPane.class).get(0);
		// An unknown title gives index -1 and getComponentAt throws.
		return tabs.getComponentAt(tabs.indexOfTab(title));
	}

	static JList list(Component root)
	{
		return all(root, JList.class).get(0);
	}

	/** The panel of a rule or sense in the first list under root. */
	static Component entry(Component root, int index)
	{
		Object entry = list(root).getModel().getElementAt(index);
		// Entries are either StimulusResponse or SpeciesSense; anything else fails the cast.
		if (entry instanceof StimulusResponse)
			return ((StimulusResponse) entry).getControlPanel();
		return ((SpeciesSense) entry).getControlPanel();
	}

	/**
	 * Depth first with root before its children, so get(0) is the first in that order.
	 */
	public static <T> List<T> all(Component root, Class<T> type)
	{
		List<T> found = new ArrayList<T>();
		if (type.isInstance(root))
			found.add(type.cast(root));
		if (root instanceof Container)
			for (Component child : ((Container) root).getComponents())
				found.addAll(all(child, type));
		return found;
	}

	public static AbstractButton button(Component root, String text)
	{
		for (AbstractButton b : all(root, AbstractButton.class))
			if (text.equals(b.getText()))
				return b;
		throw new AssertionError("no button " + text);
	}

	public static void click(Component root, String text)
	{
		// doClick fires the listeners on this thread, so their exceptions reach the test.
		button(root, text).doClick();
	}

	/** Selects the item shown as text in the first combo box under root that offers it. */
	static Object choose(Component root, String text)
	{
		for (JComboBox combo : all(root, JComboBox.class))
			for (int i = 0; i < combo.getItemCount(); i++)
				if (text.equals(String.valueOf(combo.getItemAt(i))))
				{
					combo.setSelectedIndex(i);
					return combo.getItemAt(i);
				}
		throw new AssertionError("no choice " + text);
	}

	/** The text field that follows the label. */
	static JTextField field(Component root, String label)
	{
		for (JLabel l : all(root, JLabel.class))
			if (label.equals(String.valueOf(l.getText()).trim()))
			{
				Component[] row = l.getParent().getComponents();
				// Only components in the label's own parent, from the label on, are searched.
				for (int i = java.util.Arrays.asList(row).indexOf(l); i < row.length; i++)
					if (row[i] instanceof JTextField)
						return (JTextField) row[i];
			}
		throw new AssertionError("no field " + label);
	}

	static void type(Component root, String label, String text)
	{
		field(root, label).setText(text);
	}

	/** Types text into the field and presses Enter. */
	static void enter(Component root, String label, String text)
	{
		JTextField f = field(root, label);
		f.setText(text);
		// postActionEvent fires the field's action listeners as Enter would; type alone leaves
		// them unfired.
		f.postActionEvent();
	}
}
