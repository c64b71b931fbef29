/*
 * Provides a sensory package that passes its checks to whichever sensory factory is currently
 * chosen from a combo box of candidates, plus the panel used to pick and configure it. getOne
 * always returns the same delegating package, so agents already holding it follow a switch without
 * being rebuilt. Picking a combo entry or pressing Switch makes the selected factory current,
 * takes a package from it and shows its control panel. fileify writes every candidate with its
 * data, then "---", the selected index and "***", and the reader constructor reads them back in
 * that order.
 */
package allaRen;

import allaRen.senses.ArcSensoryPackageFactory;
import allaRen.senses.CircularSensoryPackageFactory;
import allaRen.senses.RectangularSensoryPackageFactory;

import framework.AAgent;
import framework.ASensoryPackage;
import framework.ASensoryPackageFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;

public class SwitcherSensoryPackageFactory extends ASensoryPackageFactory{
	private ASensoryPackageFactory currentSensoryPackageFactory;
	private ASensoryPackage currentSensoryPackage;
	/**
	 * Looks up currentSensoryPackage on each call rather than keeping a copy, which is what lets a
	 * switch take effect for agents that got this package earlier.
	 */
	private ASensoryPackage switcherSense = new ASensoryPackage() {
		public boolean isSensed(AAgent requester, AAgent sensed) {
			return currentSensoryPackage.isSensed(requester, sensed);
		}
	};
	//-------------The variables for the GUI--------------
	private JPanel contentPanel = new JPanel();
	private BorderLayout borderLayout1 = new BorderLayout();
	private JPanel controlPanel = new JPanel();
	private FlowLayout flowLayout1 = new FlowLayout();
	private JPanel senseContent = new JPanel();
	private BorderLayout borderLayout2 = new BorderLayout();
	private JButton switchBtn = new JButton();
	private JComboBox possibleCombo = new JComboBox();
	//----------------------------------------------------------------
	
	public SwitcherSensoryPackageFactory(){
		// Adding to an empty combo selects the first item, so the circular factory is current
		// after constructorCommon.
		possibleCombo.addItem(new CircularSensoryPackageFactory());
		possibleCombo.addItem(new ArcSensoryPackageFactory());
		possibleCombo.addItem(new RectangularSensoryPackageFactory());
		constructorCommon();
	}

	public SwitcherSensoryPackageFactory(BufferedReader reader)throws IOException{
		String line = reader.readLine();
		// Reads class-name lines until "---". Each factory needs a public constructor whose single
		// parameter type is exactly the reader's runtime class, and it reads its own data from the
		// same reader. A failing entry is printed and left out.
		while (line.compareTo("---") != 0){
			try {
				possibleCombo.addItem(Class.forName(line, false, SwitcherSensoryPackageFactory.class.getClassLoader()).asSubclass(ASensoryPackageFactory.class).getConstructor(reader.getClass()).newInstance(reader));
			}catch (Exception e) {
				System.err.println(e);
			}
			line = reader.readLine();
		}
		// Restores the saved selection before constructorCommon reads it, so the current factory
		// is the one chosen when saved. An index outside the combo's range makes setSelectedIndex
		// throw IllegalArgumentException. The combo listener is not attached yet, so this triggers
		// no switch.
		possibleCombo.setSelectedIndex(Integer.parseInt(reader.readLine()));
		// Consumes the closing "***" line.
		reader.readLine();

		constructorCommon();

	}
	
	private void constructorCommon(){
		// The current factory is the combo's selection, so its panel is the one fileify saves.
		currentSensoryPackageFactory = (ASensoryPackageFactory)possibleCombo.getSelectedItem();
		// Must be set before the delegating package is first queried, since it calls
		// currentSensoryPackage directly.
		setSensoryPackage();
		switchBtn.setText("Switch");
		switchBtn.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// Performs the same steps as switchSenses for the entry already selected
						// in the combo.
						currentSensoryPackageFactory = ((ASensoryPackageFactory)possibleCombo.getSelectedItem());
						setSensoryPackage();
						senseContent.removeAll();
						senseContent.add(currentSensoryPackageFactory.getControlPanel(),
								java.awt.BorderLayout.CENTER);
						contentPanel.validate();
						contentPanel.repaint();
					}
				});
		senseContent.setLayout(borderLayout2);
		senseContent.add(currentSensoryPackageFactory.getControlPanel());
		controlPanel.setLayout(flowLayout1);
		controlPanel.add(switchBtn);
		// Selecting an entry switches at once; the Switch button repeats the same steps for the
		// current selection.
		possibleCombo.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						switchSenses();
					}
				});
		controlPanel.add(possibleCombo);
		contentPanel.setLayout(borderLayout1);
		contentPanel.add(controlPanel, java.awt.BorderLayout.NORTH);
		contentPanel.add(senseContent, java.awt.BorderLayout.CENTER);

	}

	private void switchSenses() {
		currentSensoryPackageFactory = (ASensoryPackageFactory)possibleCombo.getSelectedItem();
		currentSensoryPackage = currentSensoryPackageFactory.getOne();
		senseContent.removeAll();
		senseContent.add(currentSensoryPackageFactory.getControlPanel(),
				java.awt.BorderLayout.CENTER);
		contentPanel.validate();
		contentPanel.repaint();
	}

	public ASensoryPackage getOne() {
		return switcherSense;
	}

	public Component getControlPanel() {
		return contentPanel;
	}

	private void setSensoryPackage() {
		currentSensoryPackage = currentSensoryPackageFactory.getOne();
	}

	public String toString(){
		return "Switcher";
	}

	public void fileify(BufferedWriter writer)throws IOException{
		// Every candidate is saved, not only the current one, so settings made on inactive
		// factories survive a save and load.
		for (int i = 0; i < this.possibleCombo.getModel().getSize(); i++){
			writer.write(this.possibleCombo.getModel().getElementAt(i).getClass().getName());
			writer.newLine();
			((ASensoryPackageFactory)this.possibleCombo.getModel().getElementAt(i)).fileify(writer);
		}
		writer.write("---");
		writer.newLine();
		writer.write(possibleCombo.getSelectedIndex() + "");
		writer.newLine();
		writer.write("***");
		writer.newLine();
	}
}
