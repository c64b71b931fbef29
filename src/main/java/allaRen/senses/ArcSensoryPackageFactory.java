/*
 * Produces sensory packages that sense other agents inside a pie-shaped arc centred on the
 * requester and turned toward its velocity. Radius and angle, in degrees, live in the factory. The
 * panel's Update button parses them from the text fields, and Restore copies them back, discarding
 * edits. Each package reads the factory's fields on every check, so an update changes packages
 * already handed out. The reader constructor and fileify share one layout: radius, angle, then a
 * "***" line.
 */
package allaRen.senses;

import framework.AAgent;
import framework.ASensoryPackage;
import framework.ASensoryPackageFactory;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Arc2D;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ArcSensoryPackageFactory extends ASensoryPackageFactory {

	/** Field radius */
	private int radius = 100;
	
	/** Field angle */
	private int angle = 310;
	
	/** Field contentPanel */
	private JPanel contentPanel = new JPanel();
	private BoxLayout boxLayout = new BoxLayout(contentPanel, BoxLayout.Y_AXIS);
	// top (spacer)
	private JPanel topPanel = new JPanel();
	// middle (parameters)
	private JPanel middlePanel = new JPanel();
	private JPanel bottomPanel = new JPanel();
	// radius
	private JTextField radiusText = new JTextField();
	private JLabel radiusLabel = new JLabel();
	// angle
	private JTextField angleText = new JTextField();
	private JLabel angleLabel = new JLabel();
	// bottom (control buttons)
	private JButton updateBtn = new JButton();
	private JButton restoreBtn = new JButton();

	public ArcSensoryPackageFactory() {
		
		radiusText.setPreferredSize(new Dimension(30, 20));
		angleText.setPreferredSize(new Dimension(30, 20));
		radiusLabel.setText("Radius");
		angleLabel.setText("Angle");
		
		contentPanel.setLayout(boxLayout);
		contentPanel.add(topPanel);
		contentPanel.add(middlePanel);
		contentPanel.add(bottomPanel);
		// middle
		middlePanel.add(radiusLabel);
		middlePanel.add(radiusText);
		middlePanel.add(angleLabel);
		middlePanel.add(angleText);
		
		radiusText.setText("" + radius);
		angleText.setText("" + angle);
		
		// bottom
		updateBtn.setText("Update");
		updateBtn.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// A non-integer in either field makes parseInt throw; if only the angle text
				// fails, radius has already been updated.
				radius = Integer.parseInt(radiusText.getText());
				angle = Integer.parseInt(angleText.getText());
				
			}
		});
		restoreBtn.setText("Restore");
		restoreBtn.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				radiusText.setText("" + radius);
				angleText.setText("" + angle);
				
			}
		});
		
		bottomPanel.add(updateBtn);
		bottomPanel.add(restoreBtn);
	
		
	}

	public ArcSensoryPackageFactory(BufferedReader reader) throws IOException {
		this();
		radius = Integer.parseInt(reader.readLine());
		angle = Integer.parseInt(reader.readLine());
		radiusText.setText("" + radius);
		angleText.setText("" + angle);
		// Consumes the "***" terminator, leaving the reader just past this factory's data.
		reader.readLine();
	}

	@Override
	public ASensoryPackage getOne() {
		return new ASensoryPackage() {
			
			@Override
			public boolean isSensed(AAgent requester, AAgent toCheck) {
				
				 // The arguments are (x, y), not the usual (y, x), so this is the heading measured
				 // from +y. Velocity (5,0) gives 90, while (0,5) or a zero velocity gives 0.
				 double velocityAngle = Math.toDegrees(Math.atan2(requester.getVelocity().getX(), requester.getVelocity().getY()));				
				 
				Arc2D visibleArc = new Arc2D.Double(Arc2D.PIE);
				visibleArc.setFrame(requester.getLocation().getX()-ArcSensoryPackageFactory.this.radius, requester.getLocation().getY()-ArcSensoryPackageFactory.this.radius, ArcSensoryPackageFactory.this.radius*2, ArcSensoryPackageFactory.this.radius*2);
				// Subtracting 90 turns that heading into Arc2D's angle, where 0 is +x and -90 is
				// +y. Subtracting half the extent centres the pie on it: velocity (5,0) with angle
				// 310 starts at -155 and ends at 155, centred on 0, which leaves a 50-degree gap
				// behind.
				visibleArc.setAngleStart(velocityAngle-90-ArcSensoryPackageFactory.this.angle/2);
				visibleArc.setAngleExtent(ArcSensoryPackageFactory.this.angle);
				return toCheck.intersectQuery(visibleArc);
			}
		};
	}

	@Override
	public Component getControlPanel() {
		return contentPanel;
	}

	@Override
	public String toString() {
		return "Arc";
	}
	
	@Override
	public void fileify(BufferedWriter writer) throws IOException {
		writer.write(radius + "");
		writer.newLine();
		writer.write(angle + "");
		writer.newLine();
		writer.write("***");
		writer.newLine();
	}
}
