/*
 * Builds a steering behavior that moves an agent's velocity toward the mean velocity of its
 * neighbors of one chosen species, and a Swing panel to edit its strength. Each strategy from
 * getOne walks the neighbor list once in prepareForUpdate. It then returns a command that adds the
 * scaled difference between that mean and the requester's velocity to a host's velocity. The
 * alignment field is shared by the panel buttons, the file constructor, fileify and every command.
 * Commands read it when they execute, not when they are prepared.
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

public class AlignmentUpdateStrategyFactory extends AUpdateStrategyFactory {
	/**
	 * Strength as a percentage: commands scale the velocity difference by alignment / 100.0, so 10
	 * adds a tenth of it.
	 */
	private int alignment = 10;
	private JPanel contentPanel = new JPanel();
	private BoxLayout boxLayout1 = new BoxLayout(contentPanel, BoxLayout.Y_AXIS);
	private JPanel topPanel = new JPanel();
	private JPanel middlePanel = new JPanel();
	private JPanel bottomPanel = new JPanel();
	private JTextField alignmentText = new JTextField();
	private JLabel alignmentLabel = new JLabel();
	private JButton updateBtn = new JButton();
	private JButton restoreBtn = new JButton();

	public AlignmentUpdateStrategyFactory() {
		contentPanel.setPreferredSize(new Dimension(200,150));
		alignmentText.setPreferredSize(new Dimension(30,20));
		alignmentLabel.setText("Alignment");
		contentPanel.setLayout(boxLayout1);
		contentPanel.add(topPanel);
		contentPanel.add(middlePanel);
		contentPanel.add(bottomPanel);
		middlePanel.add(alignmentLabel);
		middlePanel.add(alignmentText);
		alignmentText.setText(""+alignment);
		updateBtn.setText("Update");
		updateBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// A non-integer entry makes parseInt throw NumberFormatException, and alignment
				// keeps its old value.
				alignment = Integer.parseInt(alignmentText.getText());
			}
		});
		restoreBtn.setText("Restore");
		restoreBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Drops any edits not yet applied by showing the stored value again.
				alignmentText.setText(""+alignment);
			}
		});
		bottomPanel.add(updateBtn);
		bottomPanel.add(restoreBtn);
	}
	
	/**
	 * Reads the layout fileify writes: the value line, then the "***" separator, which the last
	 * readLine consumes so the reader ends up just past this block.
	 */
	public AlignmentUpdateStrategyFactory(BufferedReader br) throws IOException {
		this();
		alignment = Integer.parseInt(br.readLine());
		alignmentText.setText(""+alignment);
		br.readLine();
	}
	
	public AUpdateStrategy getOne() {
		return new AUpdateStrategy() {
			public ATimeStepCommand prepareForUpdate(final AAgent requester, final ISpecies targetSpecies, LRStruct neighbors) {
				// A new visitor is made on each call, so its sums and count start at zero.
				// nonNullCase adds the velocities of target-species agents and recurses on the
				// rest of the list, and nullCase returns the average.
				final Point2D.Double avgVelocity = (Point2D.Double) neighbors.execute(new IAlgo(){
					double targetX = 0.0;
					double targetY = 0.0;
					double count = 0.0;
					public Object nonNullCase(LRStruct host, Object param) {
						if (((AAgent) host.getFirst()).getSpecies() == targetSpecies) {
							targetX += ((AAgent) host.getFirst()).getVelocity().x;
							targetY += ((AAgent) host.getFirst()).getVelocity().y;
							count++;
						}
						return host.getRest().execute(this, param);
					}
					public Object nullCase(LRStruct host, Object param) {
						// With no matching neighbor the average becomes the requester's own
						// velocity, so the difference below is zero and the command changes
						// nothing; setting count to 1 also avoids dividing by zero.
						if (count == 0) {
							count = 1;
							targetX = requester.getVelocity().x;
							targetY = requester.getVelocity().y;
						}
						return new Point2D.Double(targetX / count, targetY / count);
					}}, null);
				// Turns the average into the change needed. Neighbors moving at (2,0) and (4,2)
				// average (3,1); against a requester velocity of (1,1) this gives (2,0), and
				// alignment 10 adds (0.2, 0).
				avgVelocity.x -= requester.getVelocity().x;
				avgVelocity.y -= requester.getVelocity().y;
				return new ATimeStepCommand() {
					public void execute(AAgent host) {
						host.setVelocity(new Point2D.Double(host.getVelocity().x + avgVelocity.x * (alignment / 100.0), host.getVelocity().y + avgVelocity.y * (alignment / 100.0)));
					}
				};
			}
		};
	}

	public Component getControlPanel() {
		return contentPanel;
	}

	public String toString() {
		return "Alignment";
	}

	public void fileify(BufferedWriter out) throws IOException {
		out.write(""+alignment);
		out.newLine();
		out.write("***");
		out.newLine();
	}
}
