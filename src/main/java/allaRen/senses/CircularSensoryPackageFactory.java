/*
 * Produces sensory packages that sense any agent whose shape intersects a circle of the factory's
 * radius around the requester. The radius is edited in the control panel: Update parses the text
 * field into the field, and Restore writes the stored value back. Each package reads the field on
 * every check, so changes reach packages already in use. The saved form is the radius line
 * followed by "***", the same order the reader constructor consumes.
 */
package allaRen.senses;

import framework.AAgent;
import framework.ASensoryPackage;
import framework.ASensoryPackageFactory;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Ellipse2D;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class CircularSensoryPackageFactory extends ASensoryPackageFactory {

	/** Field radius */
	private int radius = 100;		// Radius of the circle being checked
	
	/** Field contentPanel */
	private JPanel contentPanel = new JPanel();
	/**
	 * Built for contentPanel and installed on it in the constructor; a BoxLayout only works on the
	 * container it was created for.
	 */
	private BoxLayout boxLayout = new BoxLayout(contentPanel, BoxLayout.Y_AXIS);
	// top (spacer)
	private JPanel topPanel = new JPanel();
	// middle (parameters)
	private JPanel middlePanel = new JPanel();
	private JPanel bottomPanel = new JPanel();
	// radius
	private JTextField radiusText = new JTextField();
	private JLabel radiusLabel = new JLabel();
	// bottom (control buttons)
	private JButton updateBtn = new JButton();
	private JButton restoreBtn = new JButton();

	
	public CircularSensoryPackageFactory() {
		
		radiusText.setPreferredSize(new Dimension(30,20));
		radiusLabel.setText("Radius");
		
		contentPanel.setLayout(boxLayout);
		contentPanel.add(topPanel);
		contentPanel.add(middlePanel);
		contentPanel.add(bottomPanel);
		// middle
		middlePanel.add(radiusLabel);
		middlePanel.add(radiusText);
		
		radiusText.setText("" + radius);
		
		// bottom
		updateBtn.setText("Update");
		updateBtn.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// Text that is not an integer makes parseInt throw and leaves radius as it was.
				radius = Integer.parseInt(radiusText.getText());
				
			}
		});
		restoreBtn.setText("Restore");
		restoreBtn.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				radiusText.setText("" + radius);
				
			}
		});
		
		bottomPanel.add(updateBtn);
		bottomPanel.add(restoreBtn);
	}

	@Override
	public ASensoryPackage getOne() {
		return new ASensoryPackage() {
			
			@Override
			public boolean isSensed(AAgent requester, AAgent toCheck) {
				// The frame is a square with side twice the radius, whose corner is the location
				// minus the radius, so the ellipse is a circle centred on the location. At (50,50)
				// with radius 100 the frame is (-50,-50,200,200).
				return toCheck.intersectQuery(new Ellipse2D.Double(requester.getLocation().getX()-CircularSensoryPackageFactory.this.radius, requester.getLocation().getY()-CircularSensoryPackageFactory.this.radius, CircularSensoryPackageFactory.this.radius*2, CircularSensoryPackageFactory.this.radius*2));
			}
		};
	}

	public CircularSensoryPackageFactory(BufferedReader reader) throws IOException {
		this();
		radius = Integer.parseInt(reader.readLine());
		radiusText.setText("" + radius);
		reader.readLine();
	}

	@Override
	public Component getControlPanel() {
		return contentPanel;
	}

	@Override
	public String toString() {
		return "Circular";
	}
	
	@Override
	public void fileify(BufferedWriter writer) throws IOException {
		writer.write(radius + "");
		writer.newLine();
		writer.write("***");
		writer.newLine();
	}
}
