/*
 * Builds update strategies that run one always-on behavior every step, then at most one more,
 * chosen by the first entry in an ordered list of species responses that matches a sensed agent.
 * The list is held in a JList, and each strategy's behaviorList keeps one behavior at the same
 * index as each entry. Every strategy from getOne is kept in instanceList, so the remove, move and
 * add buttons edit those strategies as well as the list. fileify and the reader constructor share
 * one text format that ends in ***.
 */
package allaRen;

import RalvaRa.IAlgo;
import RalvaRa.LRStruct;

import framework.AAgent;
import framework.ATimeStepCommand;
import framework.AUpdateStrategy;
import framework.AUpdateStrategyFactory;
import framework.ISpecies;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class PrioritizedUpdateStrategyFactory extends AUpdateStrategyFactory {
  protected class PrioritizedUpdateStrategy extends AUpdateStrategy {

		Vector <AUpdateStrategy> behaviorList = new Vector<AUpdateStrategy>();
		
		public void addBehavior(int index, AUpdateStrategyFactory factory)
		{
			// Pads with null slots when index is past the end, so insertElementAt does not throw;
			// with size 2 and index 4 the vector grows to 4 and the new strategy lands at 4.
			if (index > behaviorList.size())
				behaviorList.setSize(index);
			behaviorList.insertElementAt(factory.getOne(), index);
		}

		public void removeBehavior(int index) {
			behaviorList.remove(index);
			
		}

		public void swapBehaviors(int index1, int index2) {
			AUpdateStrategy tempStrat = behaviorList.get(index1);
			behaviorList.set(index1, behaviorList.get(index2));
			behaviorList.set(index2, tempStrat);
			
		}
		
		/**
		 * These fields hold the latest prepareForUpdate results and are overwritten on every call.
		 */
		private ATimeStepCommand decisionCommand = new ATimeStepCommand()
		{
			public void execute(AAgent host) { /*nothing*/ }
		};
		private ATimeStepCommand alwaysCommand = new ATimeStepCommand()
		{
		  public void execute(AAgent host) { /*nothing*/ }
		};
		    
		public ATimeStepCommand prepareForUpdate(final AAgent requester,final ISpecies target, LRStruct sensedAgents) {

			
			// Entry 0 is prepared every step, whatever was sensed, so behaviorList must not be
			// empty.
			alwaysCommand = behaviorList.get(0).prepareForUpdate(requester, target, sensedAgents);

			// Reset to a no-op, so a step with no matching entry does not reuse the previous
			// step's decision.
			decisionCommand = new ATimeStepCommand()
			{
				public void execute(AAgent host) { /*nothing*/ }
			};


			//Look up in the priority list and find the first match of
			//stimulus response, then execute that one.
			

			int index = 1; //1 because of the AlwaysResponse going in at the beginning.
			boolean foundIt = false;
			while (foundIt == false && index < priorityList.getModel().getSize())
			{
				final StimulusResponse response = (StimulusResponse)priorityList.getModel().getElementAt(index);
				final int currentIndex = index;
				// Walks the sensed list recursively: an empty rest gives false; otherwise the
				// first agent this entry accepts sets decisionCommand, with that agent's species
				// as target. The loop stops at the first entry that matched, so earlier entries
				// win. For [Always, A, B, Nobody] with only a B agent sensed, A fails and B is
				// picked at index 2; NobodyResponse never matches.
				foundIt = (Boolean)sensedAgents.execute(new IAlgo()
				{
					public Object nullCase(LRStruct host, Object target) {
						return new Boolean(false);
					}

					public Object nonNullCase(LRStruct host, Object target) {
						if (response.compareSpecies(((AAgent)host.getFirst()).getSpecies()))
						{
							decisionCommand = behaviorList.get(currentIndex).prepareForUpdate(requester, ((AAgent)host.getFirst()).getSpecies(), sensedAgents);
							return new Boolean(true);
						}
						return host.getRest().execute(this, target);
					}
				}, null);
				
				index++;
			}
			
		    
			// The initializer copies both fields now, so this command keeps this call's commands
			// after a later call overwrites them.
			return new ATimeStepCommand() {
			  ATimeStepCommand commandAlways;
			  ATimeStepCommand commandDecision;
			  {
			    commandAlways = alwaysCommand;
			    commandDecision = decisionCommand;
			  }
			  
		      public void execute(AAgent requester) {
		        commandAlways.execute(requester);
		        commandDecision.execute(requester);
		      }
		    };
		}
	}
	
	Vector < ISpecies > speciesList = new Vector <ISpecies> ();
	/**
	 * Every strategy handed out by getOne, so UI edits can be mirrored into each of them.
	 */
	Vector <  PrioritizedUpdateStrategy > instanceList = new Vector < PrioritizedUpdateStrategy > ();
	private JPanel controlPanel = new JPanel();
	private BorderLayout borderLayout1 = new BorderLayout();
	private JPanel buttonPanel = new JPanel();
	private GridLayout gridLayout1 = new GridLayout();
	private JPanel listPanel = new JPanel();
	private JButton moveUpBtn = new JButton();
	private JButton moveDownBtn = new JButton();
	private JButton removeBtn = new JButton();
	private BorderLayout borderLayout3 = new BorderLayout();
	private JScrollPane listScroll = new JScrollPane();
	private JList priorityList = new JList();
	private JPanel editPanel = new JPanel();
	private BorderLayout borderLayout2 = new BorderLayout();
	private JPanel addSpeciesPanel = new JPanel();
	private JComboBox speciesListCombo = new JComboBox();
	private JButton addSpeciesBtn = new JButton();
	private JPanel rulesPanel = new JPanel();
	private BorderLayout borderLayout4 = new BorderLayout();
		
	private ISpecies ownerSpecies;

	public PrioritizedUpdateStrategyFactory(Vector <ISpecies> theSpecies) {
		constructorCommon(theSpecies);
		((DefaultListModel)priorityList.getModel()).addElement(new AlwaysResponse(new CompositeUpdateStrategyFactory(theSpecies)));
		((DefaultListModel)priorityList.getModel()).addElement(new NobodyResponse(new CompositeUpdateStrategyFactory(theSpecies)));
	}
	
	/**
	 * Reads lines until one equals ***. Each line names a StimulusResponse subclass, built through
	 * its constructor taking (ISpecies, Vector, BufferedReader); that constructor reads its own
	 * data from the same reader, so the next readLine gives the next class name. A class that
	 * fails to load or build is printed and skipped.
	 */
	public PrioritizedUpdateStrategyFactory(Vector <ISpecies> theSpecies, BufferedReader stringIn) throws IOException 
	{
		constructorCommon(theSpecies);
		String curLine = stringIn.readLine();
		while (curLine.compareTo("***") != 0)
		{
		    try
		    {
		      ((DefaultListModel)priorityList.getModel()).addElement(Class.forName(curLine, false, PrioritizedUpdateStrategyFactory.class.getClassLoader()).asSubclass(StimulusResponse.class).getConstructor(new Class[] {ISpecies.class, theSpecies.getClass(), stringIn.getClass()}).newInstance(new Object[] {theSpecies.get(0), theSpecies, stringIn }));
		    } catch (Exception e) { System.err.println(e); e.printStackTrace();}

			curLine = stringIn.readLine();
		}

		
	}
	
	/**
	 * Needs a non-empty species vector, whose element 0 becomes ownerSpecies for decoding combo
	 * selections.
	 */
	private void constructorCommon(Vector <ISpecies> theSpecies)
	{
		speciesList = theSpecies;
		ownerSpecies = speciesList.get(0);
		buttonPanel.setLayout(gridLayout1);
		controlPanel.setLayout(borderLayout1);
		controlPanel.setPreferredSize(new Dimension(440,200));
		gridLayout1.setRows(3);
		gridLayout1.setColumns(1);
		listPanel.setLayout(borderLayout3);
		moveUpBtn.setText("Move Up");
		moveUpBtn.addActionListener(new java.awt.event.ActionListener() 
		{
			public void actionPerformed(ActionEvent e) {
				moveUpBtn_actionPerformed(e);
			}
		});
		moveDownBtn.setText("Move Down");
		moveDownBtn.addActionListener(new java.awt.event.ActionListener() 
		{
			public void actionPerformed(ActionEvent e) {
				moveDownBtn_actionPerformed(e);
			}
		});
		removeBtn.setText("Remove");
		removeBtn.addActionListener(new java.awt.event.ActionListener() 
		{
			public void actionPerformed(ActionEvent e) {
				removeBtn_actionPerformed(e);
			}
		});
		listPanel.setPreferredSize(new Dimension(125,81));
		editPanel.setLayout(borderLayout2);
		addSpeciesBtn.setText("Add Species");
		addSpeciesBtn.addActionListener(new java.awt.event.ActionListener() 
		{
			public void actionPerformed(ActionEvent e) {
				addSpeciesBtn_actionPerformed(e);
			}
		});
		// The combo lists the species vector in order, and its selected index is what gets passed
		// on as the species number.
		speciesListCombo.setModel(new DefaultComboBoxModel(theSpecies));
		speciesListCombo.setPreferredSize(new Dimension(150,20));
		speciesListCombo.addActionListener(new java.awt.event.ActionListener() 
		{
			public void actionPerformed(ActionEvent e) {
				speciesListCombo_actionPerformed(e);
			}
		});
		controlPanel.add(listPanel, java.awt.BorderLayout.WEST);
		listPanel.add(buttonPanel,  java.awt.BorderLayout.NORTH);
		buttonPanel.add(removeBtn, null);
		buttonPanel.add(moveUpBtn, null);
		buttonPanel.add(moveDownBtn, null);
		listPanel.add(listScroll, java.awt.BorderLayout.CENTER);
		controlPanel.add(editPanel,java.awt.BorderLayout.CENTER);
		editPanel.add(addSpeciesPanel,  java.awt.BorderLayout.NORTH);
		addSpeciesPanel.add(speciesListCombo, null);
		addSpeciesPanel.add(addSpeciesBtn, null);
		editPanel.add(rulesPanel, java.awt.BorderLayout.CENTER);
		rulesPanel.setLayout(borderLayout4);
		listScroll.getViewport().add(priorityList, null);
		// The handlers cast this model to DefaultListModel.
		priorityList.setModel(new DefaultListModel());
		priorityList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		priorityList.addListSelectionListener(new ListSelectionListener() 
		{
			public void valueChanged(ListSelectionEvent e) {
				rulesPanel.removeAll();
				if (priorityList.getSelectedValue() != null)
					rulesPanel.add(((StimulusResponse)priorityList.getSelectedValue()).getControlPanel());
				removeBtn.setEnabled(true);
				moveUpBtn.setEnabled(true);
				moveDownBtn.setEnabled(true);
				
				
				// The first and last entries cannot be removed or moved, nor can anything without a
				// selection.
				if (priorityList.getSelectedIndex() <= 0 || priorityList.getSelectedIndex() == priorityList.getModel().getSize() - 1)
				{
					removeBtn.setEnabled(false);
					moveUpBtn.setEnabled(false);
					moveDownBtn.setEnabled(false);
				}
				// Index 1 cannot move up past entry 0, and size-2 cannot move down past the last
				// entry. In a 3-entry list, index 1 is both, which leaves only Remove.
				if (priorityList.getSelectedIndex() == 1)
					moveUpBtn.setEnabled(false);
				if (priorityList.getSelectedIndex() == priorityList.getModel().getSize() - 2)
					moveDownBtn.setEnabled(false);
				
				
				controlPanel.validate();
				controlPanel.repaint();
			}
		});
		moveUpBtn.setEnabled(false);
		moveDownBtn.setEnabled(false);
		removeBtn.setEnabled(false);
	}

	public Component getControlPanel() {
		return controlPanel;
	}
	
	public String toString()
	{
		return "Prioritized";
	}

	/**
	 * Adds one behavior per list entry, in list order, then registers the strategy so later edits
	 * reach it.
	 */
	public AUpdateStrategy getOne() {
		PrioritizedUpdateStrategy strat = new PrioritizedUpdateStrategy();
		for (int i = 0; i < priorityList.getModel().getSize(); ++i)
		{
			strat.addBehavior(i,((StimulusResponse)priorityList.getModel().getElementAt(i)).getResponse());
		}
		instanceList.add(strat);
		return strat;
	}
	
	public void fileify(BufferedWriter fileOut) throws IOException
	{
		//Writes out, starting at AlwaysResponse, with each class name followed
		//by that element's data. Using *** to mark the end of the list

		for (int i = 0; i < priorityList.getModel().getSize(); ++i)
		{
			fileOut.write(priorityList.getModel().getElementAt(i).getClass().getName());
			fileOut.newLine();
			((StimulusResponse)priorityList.getModel().getElementAt(i)).fileify(fileOut);
		}

		fileOut.write("***");
		fileOut.newLine();
		
	}

	/**
	 * Remove is enabled only for indexes 1 to size-2, so index-1 is never below 0. The combo
	 * handler then re-enables Add if the removed species is gone, and each instance drops the
	 * behavior at the same index to stay aligned.
	 */
	void removeBtn_actionPerformed(ActionEvent e) {
		int index = priorityList.getSelectedIndex();
		priorityList.setSelectedIndex(index - 1);
		((DefaultListModel)priorityList.getModel()).remove(index);
		speciesListCombo_actionPerformed(e);
		//Remove behavior from instances as well
		for (int i = 0; i < instanceList.size(); ++i)
		{
			instanceList.get(i).removeBehavior(index);
		}
		
	}

	/**
	 * Instances swap first, while the selection still gives the original index. With entry 3
	 * selected, the instances swap 3 and 2, the model swaps the same two entries, and the
	 * selection follows the item to 2.
	 */
	void moveUpBtn_actionPerformed(ActionEvent e) {
		//Swap behavior in all instances as well
		for (int i = 0; i < instanceList.size(); ++i)
		{
			instanceList.get(i).swapBehaviors(priorityList.getSelectedIndex(), priorityList.getSelectedIndex() - 1);
		}
		Object temp = priorityList.getSelectedValue();
		((DefaultListModel)priorityList.getModel()).setElementAt(priorityList.getModel().getElementAt(priorityList.getSelectedIndex() - 1), priorityList.getSelectedIndex());
		((DefaultListModel)priorityList.getModel()).setElementAt(temp, priorityList.getSelectedIndex() - 1);
		priorityList.setSelectedIndex(priorityList.getSelectedIndex() - 1);

	}

	/**
	 * With entry 2 selected: select 3, move it up (swapping 3 and 2), then select 3, where the
	 * original item now sits.
	 */
	void moveDownBtn_actionPerformed(ActionEvent e) {
		//Moving up from the next item swaps the instances' behaviors too
		priorityList.setSelectedIndex(priorityList.getSelectedIndex() + 1);
		moveUpBtn_actionPerformed(e);
		priorityList.setSelectedIndex(priorityList.getSelectedIndex() + 1);

	}

	/**
	 * One switcher factory backs both the new entry and each instance's new behavior. The
	 * instances are updated before the model insert because both use size-1; in [Always, A,
	 * Nobody] the slot is 2, but inserting into the model first would send the instances to 3,
	 * after Nobody.
	 */
	void addSpeciesBtn_actionPerformed(ActionEvent e) {
		AUpdateStrategyFactory newFactory = new SwitcherUpdateStrategyFactory(speciesList); 
		for (int i = 0; i < instanceList.size(); ++i)
		{
			instanceList.get(i).addBehavior(priorityList.getModel().getSize() - 1, newFactory);
		}
		((DefaultListModel)priorityList.getModel()).insertElementAt(new StimulusResponse(speciesListCombo.getSelectedIndex(), newFactory, ownerSpecies), priorityList.getModel().getSize() - 1);
		addSpeciesBtn.setEnabled(false);
	}

	/**
	 * Disables Add if any entry from index 1 on already accepts the selected species; Remove also
	 * calls this to refresh the button.
	 */
	void speciesListCombo_actionPerformed(ActionEvent e) {
		addSpeciesBtn.setEnabled(true);

		for (int listIndex = 1; listIndex < priorityList.getModel().getSize(); ++listIndex)
		{
			if (
			((StimulusResponse)priorityList.getModel().getElementAt(listIndex)).compareSpecies(ownerSpecies.decodeSpecies(speciesListCombo.getSelectedIndex())))
				addSpeciesBtn.setEnabled(false);
		}
	}
}
