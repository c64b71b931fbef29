/*
 * Provides a skin that passes painting, bounds and shape-intersection calls to whichever skin
 * factory is currently chosen from a combo box, plus the panel used to pick and configure that
 * factory. The skin from getOne is a single delegating object, so agents keep the same skin while
 * the chosen factory changes underneath. Both the combo and the Switch button make the selected
 * factory current, take its skin and display its control panel. Saving and loading share one
 * layout: each candidate's class name and data, then "---", the selected index and "***".
 */
package allaRen;

import allaRen.skins.BuggerSkinFactory;
import allaRen.skins.PredatorSkinFactory;
import allaRen.skins.WallSkinFactory;

import framework.AAgent;
import framework.ASkin;
import framework.ASkinFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Rectangle2D;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;

public class SwitcherSkinFactory extends ASkinFactory{
	private ASkinFactory currentSkinFactory;
	private ASkin currentSkin;
	/**
	 * Each method reads currentSkin at call time. setBounds reaches only the skin current at that
	 * moment, and after a switch getBounds asks the new skin.
	 */
	private ASkin switcherSkin = new ASkin() {
		public void paint(AAgent requester, Graphics g) {
			currentSkin.paint(requester, g);
		}
		public Rectangle2D.Double getBounds(AAgent requester) {
			return currentSkin.getBounds(requester);
		}
		public void setBounds(AAgent requester, Rectangle2D.Double bounds) {
			currentSkin.setBounds(requester, bounds);			
		}		
		public boolean intersectQuery(AAgent requester, Shape shape){
			return currentSkin.intersectQuery(requester, shape);
		}		
	};
	//-------------The variables for the GUI--------------
	private JPanel contentPanel = new JPanel();
	private BorderLayout borderLayout1 = new BorderLayout();
	private JPanel controlPanel = new JPanel();
	private FlowLayout flowLayout1 = new FlowLayout();
	private JPanel skinContent = new JPanel();
	private BorderLayout borderLayout2 = new BorderLayout();
	private JButton switchBtn = new JButton();
	private JComboBox possibleCombo = new JComboBox();
	//----------------------------------------------------------------
	
	public SwitcherSkinFactory(){
		// The first item added becomes the combo's selection, so the bugger skin factory is
		// current by default.
		possibleCombo.addItem(new BuggerSkinFactory());
		possibleCombo.addItem(new WallSkinFactory());
		possibleCombo.addItem(new PredatorSkinFactory());
		constructorCommon();
	}

	public SwitcherSkinFactory(BufferedReader reader)throws IOException{
		String line = reader.readLine();
		// Reads class-name lines until "---", building each factory through a public constructor
		// whose single parameter type is exactly the reader's runtime class. Failures are printed
		// and that entry is skipped.
		while (line.compareTo("---") != 0){
			try {
				possibleCombo.addItem(Class.forName(line, false, SwitcherSkinFactory.class.getClassLoader()).asSubclass(ASkinFactory.class).getConstructor(reader.getClass()).newInstance(reader));
			}catch (Exception e) {
				System.err.println(e);
			}
			line = reader.readLine();
		}
		// The saved index is applied before constructorCommon reads the selection and before the
		// combo listener exists. An out-of-range index makes setSelectedIndex throw
		// IllegalArgumentException.
		possibleCombo.setSelectedIndex(Integer.parseInt(reader.readLine()));
		// Skips the "***" line that ends this factory's data.
		reader.readLine();

		constructorCommon();

	}
	
	//Initialize all of the GUI objects and the current skin
	private void constructorCommon(){
		currentSkinFactory = ((ASkinFactory)possibleCombo.getSelectedItem());
		// Must run before the skin is painted or queried, since the delegating skin calls
		// currentSkin directly.
		setSkin();
		switchBtn.setText("Switch");
		switchBtn.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(ActionEvent e) {
						currentSkinFactory = ((ASkinFactory)possibleCombo.getSelectedItem());
						setSkin();
						skinContent.removeAll();
						skinContent.add(currentSkinFactory.getControlPanel(),
								java.awt.BorderLayout.CENTER);
						contentPanel.validate();
						contentPanel.repaint();
					}
				});
		skinContent.setLayout(borderLayout2);
		// Shows the starting factory's panel; later switches replace it in the center.
		skinContent.add(currentSkinFactory.getControlPanel());
		controlPanel.setLayout(flowLayout1);
		controlPanel.add(switchBtn);
		possibleCombo.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						switchSkin();
					}
				});
		controlPanel.add(possibleCombo);
		contentPanel.setLayout(borderLayout1);
		contentPanel.add(controlPanel, java.awt.BorderLayout.NORTH);
		contentPanel.add(skinContent, java.awt.BorderLayout.CENTER);

	}

	public ASkin getOne() {
		return switcherSkin;
	}

	public Component getControlPanel() {
		return contentPanel;
	}

	private void setSkin() {
		currentSkin = currentSkinFactory.getOne();
	}
	
	private void switchSkin() {
		// Same steps as the Switch button handler, run whenever the combo selection changes.
		currentSkinFactory = ((ASkinFactory)possibleCombo.getSelectedItem());
		currentSkin = currentSkinFactory.getOne();
		skinContent.removeAll();
		skinContent.add(currentSkinFactory.getControlPanel(),
				java.awt.BorderLayout.CENTER);
		contentPanel.validate();
		contentPanel.repaint();
	}

	public String toString(){
		return "Switcher";
	}

	public void fileify(BufferedWriter writer)throws IOException{
		// Writes all candidates in combo order so inactive skin factories keep their settings. The
		// reader constructor relies on this order to restore the selected index.
		for (int i = 0; i < this.possibleCombo.getModel().getSize(); i++){
			writer.write(this.possibleCombo.getModel().getElementAt(i).getClass().getName());
			writer.newLine();
			((ASkinFactory)this.possibleCombo.getModel().getElementAt(i)).fileify(writer);
		}
		writer.write("---");
		writer.newLine();
		writer.write(possibleCombo.getSelectedIndex() + "");
		writer.newLine();
		writer.write("***");
		writer.newLine();
	}
}
