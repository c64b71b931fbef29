/*
 * Builds a steering behavior that pulls an agent toward the mean location of its neighbors of one
 * chosen species, and a Swing panel to edit the pull strength. Each strategy from getOne walks the
 * neighbor list once in prepareForUpdate to find that center. It subtracts the requester's
 * location and returns a command that adds the offset, scaled by cohesion / 100.0, to a host's
 * velocity. The cohesion field is shared by the buttons, the file constructor, fileify and every
 * command, which reads it when it executes.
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

public class CohesionUpdateStrategyFactory extends AUpdateStrategyFactory {
	/**
	 * Percentage of the offset to the center that each command adds to the velocity.
	 */
	private int cohesion = 10;
	private JPanel contentPanel = new JPanel();
	private BoxLayout boxLayout1 = new BoxLayout(contentPanel, BoxLayout.Y_AXIS);
	private JPanel topPanel = new JPanel();
	private JPanel middlePanel = new JPanel();
	private JPanel bottomPanel = new JPanel();
	private JTextField cohesionText = new JTextField();
	private JLabel cohesionLabel = new JLabel();
	private JButton updateBtn = new JButton();
	private JButton restoreBtn = new JButton();

	public CohesionUpdateStrategyFactory() {
		contentPanel.setPreferredSize(new Dimension(200,150));
		cohesionText.setPreferredSize(new Dimension(30,20));
		cohesionLabel.setText("Cohesion");
		contentPanel.setLayout(boxLayout1);
		contentPanel.add(topPanel);
		contentPanel.add(middlePanel);
		contentPanel.add(bottomPanel);
		middlePanel.add(cohesionLabel);
		middlePanel.add(cohesionText);
		cohesionText.setText(""+cohesion);
		updateBtn.setText("Update");
		updateBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// A non-integer entry makes parseInt throw NumberFormatException, and cohesion
				// keeps its old value.
				cohesion = Integer.parseInt(cohesionText.getText());
			}
		});
		restoreBtn.setText("Restore");
		restoreBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Drops any edits not yet applied by showing the stored value again.
				cohesionText.setText(""+cohesion);
			}
		});
		bottomPanel.add(updateBtn);
		bottomPanel.add(restoreBtn);
	}
	
	/**
	 * Reads the value line, then consumes the "***" separator that fileify writes after it.
	 */
	public CohesionUpdateStrategyFactory(BufferedReader br) throws IOException {
		this();
		cohesion = Integer.parseInt(br.readLine());
		cohesionText.setText(""+cohesion);
		br.readLine();
	}
	
	public AUpdateStrategy getOne() {
		return new AUpdateStrategy() {
			public ATimeStepCommand prepareForUpdate(final AAgent requester, final ISpecies targetSpecies, LRStruct neighbors) {
				// A new visitor is made on each call, so its sums and count start at zero.
				// nonNullCase adds the locations of target-species agents and recurses on the rest
				// of the list, and nullCase returns their mean.
				final Point2D.Double centerOfGravity = (Point2D.Double) neighbors.execute(new IAlgo(){
					double targetX = 0.0;
					double targetY = 0.0;
					double count = 0.0;
					public Object nonNullCase(LRStruct host, Object param) {
						if (((AAgent) host.getFirst()).getSpecies() == targetSpecies) {
							targetX += ((AAgent) host.getFirst()).getLocation().x;
							targetY += ((AAgent) host.getFirst()).getLocation().y;
							count++;
						}
						return host.getRest().execute(this, param);
					}
					public Object nullCase(LRStruct host, Object param) {
						// With no matching neighbor the center becomes the requester's own
						// location, so the offset is zero and the command changes nothing; setting
						// count to 1 also avoids dividing by zero.
						if (count == 0) {
							count = 1;
							targetX = requester.getLocation().x;
							targetY = requester.getLocation().y;
						}
						return new Point2D.Double(targetX / count, targetY / count);
					}}, null);
				// Neighbors at (0,0) and (10,20) give a center of (5,10). A requester at (1,2)
				// gets the offset (4,8), and cohesion 10 adds (0.4, 0.8), so agents farther from
				// the group are pulled harder.
				centerOfGravity.x -= requester.getLocation().x;
				centerOfGravity.y -= requester.getLocation().y;
				return new ATimeStepCommand() {
					public void execute(AAgent host) {
						host.setVelocity(new Point2D.Double(host.getVelocity().x + centerOfGravity.x * (cohesion / 100.0), host.getVelocity().y + centerOfGravity.y * (cohesion / 100.0)));
					}
				};
			}
		};
	}

	public Component getControlPanel() {
		return contentPanel;
	}

	public String toString() {
		return "Cohesion";
	}

	public void fileify(BufferedWriter out) throws IOException {
		out.write(""+cohesion);
		out.newLine();
		out.write("***");
		out.newLine();
	}
}
