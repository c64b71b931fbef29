/*
 * Builds a steering behavior that pulls an agent toward the nearest neighbor of one chosen
 * species, and a Swing panel to edit the pull strength. Each strategy from getOne scans the
 * neighbor list once in prepareForUpdate and keeps the offset to the nearest bounds point of the
 * closest matching neighbor. It returns a command that adds that offset, scaled by attraction /
 * 100.0, to a host's velocity. The attraction field is shared by the buttons, the file
 * constructor, fileify and every command, which reads it when it executes.
 */
package allaRen.behaviors;

import RalvaRa.IAlgo;
import RalvaRa.LRStruct;

import framework.AAgent;
import framework.ATimeStepCommand;
import framework.AUpdateStrategy;
import framework.AUpdateStrategyFactory;
import framework.ISpecies;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class AttractionUpdateStrategyFactory extends AUpdateStrategyFactory {
	/**
	 * Percentage of the offset that each command adds to the velocity.
	 */
	private int attraction = 6;
	private JPanel contentPanel = new JPanel();
	private BoxLayout boxLayout1 = new BoxLayout(contentPanel, BoxLayout.Y_AXIS);
	private JPanel topPanel = new JPanel();
	private JPanel middlePanel = new JPanel();
	private JPanel bottomPanel = new JPanel();
	private JTextField attractionText = new JTextField();
	private JLabel attractionLabel = new JLabel();
	private JButton updateBtn = new JButton();
	private JButton restoreBtn = new JButton();

	public AttractionUpdateStrategyFactory() {
		contentPanel.setPreferredSize(new Dimension(200,150));
		attractionText.setPreferredSize(new Dimension(30,20));
		attractionLabel.setText("Attraction Strength");
		contentPanel.setLayout(boxLayout1);
		contentPanel.add(topPanel);
		contentPanel.add(middlePanel);
		contentPanel.add(bottomPanel);
		middlePanel.add(attractionLabel);
		middlePanel.add(attractionText);
		attractionText.setText(""+attraction);
		updateBtn.setText("Update");
		updateBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// A non-integer entry makes parseInt throw NumberFormatException, and attraction
				// keeps its old value.
				attraction = Integer.parseInt(attractionText.getText());
			}
		});
		restoreBtn.setText("Restore");
		restoreBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Drops any edits not yet applied by showing the stored value again.
				attractionText.setText(""+attraction);
			}
		});
		bottomPanel.add(updateBtn);
		bottomPanel.add(restoreBtn);
	}

	/**
	 * Reads the value line, then consumes the "***" separator that fileify writes after it.
	 */
	public AttractionUpdateStrategyFactory(BufferedReader br) throws IOException {
		this();
		attraction = Integer.parseInt(br.readLine());
		attractionText.setText(""+attraction);
		br.readLine();
	}
	
	public AUpdateStrategy getOne() {
		return new AUpdateStrategy() {
			public ATimeStepCommand prepareForUpdate(final AAgent requester, final ISpecies targetSpecies, LRStruct neighbors) {
				final Point2D.Double stranger = (Point2D.Double) neighbors.execute(new IAlgo(){
					double targetX = 0.0;
					double targetY = 0.0;
					// Starting at Double.MAX_VALUE lets the first matching neighbor always pass
					// the comparison.
					double curDistance = Double.MAX_VALUE;
					public Object nonNullCase(LRStruct host, Object param) {
						if (((AAgent) host.getFirst()).getSpecies() == targetSpecies) {
							// Measures to the point that closestPointOnBounds returns for the
							// requester's location, not to the neighbor's location, and keeps the
							// offset from the requester to that point.
							Point2D.Double closestPoint = ((AAgent) host.getFirst()).closestPointOnBounds(requester.getLocation());
							Point2D.Double meToThem = new Point2D.Double(closestPoint.getX() - requester.getLocation().getX(), closestPoint.getY() - (requester.getLocation().getY()));
							double dist = Math.sqrt(meToThem.getX() * meToThem.getX() + meToThem.getY() * meToThem.getY());
							// Strict less-than means that on a tie the neighbor met earlier in the
							// list is kept.
							if (dist < curDistance) {
								targetX = meToThem.getX();
								targetY = meToThem.getY();
								curDistance = dist;
							}
						}
						return host.getRest().execute(this, param);
					}
					// With no matching neighbor the offset stays (0,0), so the command leaves the
					// velocity as it is.
					public Object nullCase(LRStruct host, Object param) {return new Point2D.Double(targetX,targetY);}}, null);
				return new ATimeStepCommand() {
					public void execute(AAgent host) {
						// The whole offset is scaled, so farther targets pull harder; an offset of
						// (30,40) with attraction 6 adds (1.8, 2.4).
						host.setVelocity(new Point2D.Double(host.getVelocity().x + stranger.x * (attraction / 100.0), host.getVelocity().y + stranger.y * (attraction / 100.0)));
					}
				};
			}
		};
	}

	public Component getControlPanel() {
		return contentPanel;
	}

	public String toString() {
		return "Attraction";
	}

	public void fileify(BufferedWriter out) throws IOException {
		out.write(""+attraction);
		out.newLine();
		out.write("***");
		out.newLine();
	}
}
