/*
 * Builds a sensory package whose answer comes from an ordered list of per-species senses shown in
 * a Swing list, plus the panel used to edit that list. Both constructors run constructorCommon
 * first to wire the panels and install a DefaultListModel. They then fill the list: a new factory
 * starts with one DefaultSense, while the reader-based one rebuilds the entries fileify wrote. The
 * add button inserts new species senses at the front, the remove button deletes a middle entry,
 * and the combo box re-checks whether its selected species is already listed. The package from
 * getOne reads the live list on every query, so edits take effect at once.
 */
package allaRen;

import framework.AAgent;
import framework.ASensoryPackage;
import framework.ASensoryPackageFactory;
import framework.ISpecies;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SpeciesSpecificSensoryPackageFactory extends ASensoryPackageFactory {
	/**
	 * Replaced in constructorCommon by the caller's vector, whose first element is taken as the
	 * owner species.
	 */
	Vector<ISpecies> speciesList = new Vector<ISpecies>();

	/**
	 * Created once and returned by every getOne call. It reads sensoryList on each query rather
	 * than a copy, so entries added or removed later change its result. An empty list gives false.
	 */
	ASensoryPackage senses = new ASensoryPackage() {
		//returns true as soon as one of the listed senses senses the agent; false if none does
		public boolean isSensed(AAgent requester, AAgent sensed) {
			boolean found = false;
			// The !found test ends the loop after the first entry that answers true. Entries at
			// low indexes, which are the most recently added, are asked first, and the last entry
			// is asked only when all others say no.
			for (int i = 0; i < sensoryList.getModel().getSize() && !found; i++) {
				found = ((SpeciesSense)sensoryList.getModel().getElementAt(i)).sense(requester, sensed);
			}
			return found;
		}
	};
	//---------------The variabled necessary for GUI------------------
	private JPanel controlPanel = new JPanel();
	private BorderLayout borderLayout1 = new BorderLayout();
	private JPanel buttonPanel = new JPanel();
	private GridLayout gridLayout1 = new GridLayout();
	private JPanel listPanel = new JPanel();
	private JButton removeBtn = new JButton();
	private BorderLayout borderLayout3 = new BorderLayout();
	private JScrollPane listScroll = new JScrollPane();
	/**
	 * Every element is cast to SpeciesSense when it is sensed, shown, compared or saved.
	 */
	private JList sensoryList = new JList();
	private JPanel editPanel = new JPanel();
	private BorderLayout borderLayout2 = new BorderLayout();
	private JPanel addSpeciesPanel = new JPanel();
	private JComboBox speciesListCombo = new JComboBox();
	private JButton addSpeciesBtn = new JButton();
	private JPanel sensoryPanel = new JPanel();
	private BorderLayout borderLayout4 = new BorderLayout();
	//----------------------------------------------------------------
	private ISpecies ownerSpecies;
	
	/**
	 * Set up a new SpeciesSpecificSensoryPackageFactory
	 * @param speciesList the list of available agent species used to create the interface
	 */
	public SpeciesSpecificSensoryPackageFactory(Vector<ISpecies>speciesList){
		// Runs first so the list already has its DefaultListModel before any entry is added.
		constructorCommon(speciesList);

		((DefaultListModel)sensoryList.getModel()).addElement(new DefaultSense(new SwitcherSensoryPackageFactory()));
	}
	
	/**
	 * Initialize a new SpeciesSpecificSensoryPackageFactory from a file.
	 * @param speciesList the list of available agent species for recreating the internal interface
	 * @param reader used to recreate the internal information stored in the file
	 * @throws IOException
	 */
	public SpeciesSpecificSensoryPackageFactory(Vector<ISpecies>speciesList, BufferedReader reader)throws IOException{
		// Same setup as the other constructor; afterwards the list is empty and is filled only
		// from the reader.
		constructorCommon(speciesList);

		String line = reader.readLine();
		// Each entry is a class-name line followed by that entry's own data, as fileify writes it;
		// the loop ends at the "***" line fileify writes last.
		while (line.compareTo("***") != 0){
			// The class is loaded without running its static initializers and must be a
			// SpeciesSense subclass. getConstructor matches exact types, so the class needs a
			// public constructor taking ISpecies and the runtime classes of speciesList and
			// reader. It gets the first species as owner and reads its own data from the same
			// reader.
			try {
			((DefaultListModel)sensoryList.getModel()).addElement(Class.forName(line, false, SpeciesSpecificSensoryPackageFactory.class.getClassLoader()).asSubclass(SpeciesSense.class).getConstructor(ISpecies.class, speciesList.getClass(), reader.getClass()).newInstance(speciesList.get(0), speciesList, reader));
			}catch (Exception e) {
				// A failure while loading or building one entry is printed to standard error and
				// that entry is left out; reading goes on with the next line.
				System.err.println(e);
				e.printStackTrace();
			}
			
			line = reader.readLine();
		}

	}
	
	//Initialize all of the GUI objects and the list
	private void constructorCommon(Vector<ISpecies> speciesList){
		this.speciesList = speciesList;
		// Vector.get(0) throws on an empty vector, so the species list must hold at least one
		// species.
		ownerSpecies = speciesList.get(0);

		buttonPanel.setLayout(gridLayout1);
		controlPanel.setLayout(borderLayout1);
		controlPanel.setPreferredSize(new Dimension(440, 200));
		gridLayout1.setRows(3);
		gridLayout1.setColumns(1);
		listPanel.setLayout(borderLayout3);
		removeBtn.setText("Remove");
		removeBtn.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						removeBtn_actionPerformed(e);
					}
				});
		listPanel.setPreferredSize(new Dimension(125, 81));
		editPanel.setLayout(borderLayout2);
		addSpeciesBtn.setText("Add Species");
		addSpeciesBtn.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						addSpeciesBtn_actionPerformed(e);
					}
				});
		// The combo shows the species list in order, so its selected index is the number handed to
		// decodeSpecies and to each new SpeciesSense.
		speciesListCombo.setModel(new DefaultComboBoxModel(speciesList));
		speciesListCombo.setPreferredSize(new Dimension(150, 20));
		speciesListCombo.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						speciesListCombo_actionPerformed(e);
					}
				});
		controlPanel.add(listPanel, java.awt.BorderLayout.WEST);
		listPanel.add(buttonPanel, java.awt.BorderLayout.NORTH);
		buttonPanel.add(removeBtn, null);
		listPanel.add(listScroll, java.awt.BorderLayout.CENTER);
		controlPanel.add(editPanel, java.awt.BorderLayout.CENTER);
		editPanel.add(addSpeciesPanel, java.awt.BorderLayout.NORTH);
		addSpeciesPanel.add(speciesListCombo, null);
		addSpeciesPanel.add(addSpeciesBtn, null);
		editPanel.add(sensoryPanel, java.awt.BorderLayout.CENTER);
		sensoryPanel.setLayout(borderLayout4);
		listScroll.getViewport().add(sensoryList, null);
		// JList starts with a read-only model; installing a DefaultListModel here is what makes
		// the DefaultListModel casts in the constructors and button handlers valid.
		sensoryList.setModel(new DefaultListModel());
		sensoryList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
		sensoryList.addListSelectionListener(new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent e) {
						// Swaps the edit area to the selected entry's own control panel. When the
						// selection becomes empty, the area is left blank.
						sensoryPanel.removeAll();
						if (sensoryList.getSelectedValue() != null)
							sensoryPanel.add(((SpeciesSense)sensoryList
										.getSelectedValue()).getControlPanel());
						removeBtn.setEnabled(true);
						//can't remove the first entry, the base sense at the end or nothing
						if (sensoryList.getSelectedIndex() <= 0 || 
								sensoryList.getSelectedIndex() == sensoryList.getModel().getSize() -1 )
							removeBtn.setEnabled(false);
						// Components were removed and added after the panel may already be
						// showing, so layout and painting must be redone.
						controlPanel.validate();
						controlPanel.repaint();
					}
				});
		removeBtn.setEnabled(false);  //can't remove the base sense
	}

	/**
	 * Writes one class-name line per entry followed by that entry's own data, in list order, and
	 * ends with "***". The reading constructor expects exactly this layout, so the order of
	 * entries survives a save and load.
	 */
	public void fileify(BufferedWriter writer)throws IOException{
		for (int i = 0; i < this.sensoryList.getModel().getSize(); i++){
			writer.write(this.sensoryList.getModel().getElementAt(i).getClass().getName());
			writer.newLine();
			((SpeciesSense)this.sensoryList.getModel().getElementAt(i)).fileify(writer);
		}
		writer.write("***");
		writer.newLine();
	}

	public Component getControlPanel() {
		return controlPanel;
	}

	public ASensoryPackage getOne() {
		return senses;
	}

	public String toString(){
		return "Species Specific";
	}

	void removeBtn_actionPerformed(ActionEvent e) {
		int index = sensoryList.getSelectedIndex();
		// Moving the selection up first makes the listener show the previous entry's panel and
		// recompute the remove button. The remove button is only enabled for indexes from 1 to
		// size minus 2, so index - 1 is never negative.
		sensoryList.setSelectedIndex(index -1);
		((DefaultListModel)sensoryList.getModel()).remove(index);
		// Re-runs the duplicate check so the species whose entry was just removed can be added
		// again.
		speciesListCombo_actionPerformed(e);
	}

	/**
	 * Inserts at index 0, so the newest species sense is asked before older ones and the last
	 * entry stays last. The combo's selected index is passed as the number identifying the
	 * species.
	 */
	void addSpeciesBtn_actionPerformed(ActionEvent e) {
		((DefaultListModel)sensoryList.getModel()).insertElementAt
				(new SpeciesSense(speciesListCombo.getSelectedIndex(),
						new SwitcherSensoryPackageFactory(), ownerSpecies ), 0);
		// The selected species is now listed, so adding it again stays blocked until the combo
		// selection changes or an entry is removed.
		addSpeciesBtn.setEnabled(false);
	}

	void speciesListCombo_actionPerformed(ActionEvent e) {
		// Starts enabled and is switched off if any entry already matches the species that the
		// selected index decodes to.
		addSpeciesBtn.setEnabled(true);
		//check to make sure the one selected isn't already in the list; the combo holds the
		//personal entries, so the species compared is the one the selected entry decodes to
		for (int listIndex = 0; listIndex < sensoryList.getModel().getSize(); listIndex++){
			if (((SpeciesSense)sensoryList.getModel().getElementAt(listIndex)).compareSpecies(ownerSpecies.decodeSpecies(speciesListCombo.getSelectedIndex())))
				addSpeciesBtn.setEnabled(false);
		}
	}
	
}
