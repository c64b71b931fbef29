/*
 * Builds a steering behavior that pushes an agent away from every neighbor of one chosen species
 * whose bounds lie within a critical distance, and a Swing panel to edit the push strength and
 * that distance. Each strategy from getOne walks the neighbor list in prepareForUpdate. For each
 * matching neighbor it classifies the requester's location against the neighbor's bounds by
 * outcode and measures how far inside the critical gap it sits on each axis. It sums these
 * overlaps, with their sign flipped, into one vector. The returned command adds that vector,
 * scaled by aversion / 100.0, to a host's velocity. aversion and criticalDistance are shared by
 * the buttons, the file constructor, fileify and every strategy. criticalDistance is read during
 * the scan, while aversion is read when the command executes.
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
import java.awt.geom.Rectangle2D;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class AversionUpdateStrategyFactory extends AUpdateStrategyFactory {
	private int aversion = 6;
	/**
	 * Gap, in location units, within which a matching neighbor's bounds push the requester away;
	 * beyond it the neighbor adds nothing.
	 */
	private int criticalDistance = 50;
	private JPanel contentPanel = new JPanel();
	private BoxLayout boxLayout1 = new BoxLayout(contentPanel, BoxLayout.Y_AXIS);
	private JPanel topPanel = new JPanel();
	private JPanel middlePanel = new JPanel();
	private JPanel bottomPanel = new JPanel();
	private JTextField aversionText = new JTextField();
	private JLabel aversionLabel = new JLabel();
	private JTextField criticalDistanceText = new JTextField();
	private JLabel criticalDistanceLabel = new JLabel();
	private JButton updateBtn = new JButton();
	private JButton restoreBtn = new JButton();

	public AversionUpdateStrategyFactory() {
		contentPanel.setPreferredSize(new Dimension(200,150));
		aversionText.setPreferredSize(new Dimension(30,20));
		aversionLabel.setText("Aversion Strength");
		criticalDistanceText.setPreferredSize(new Dimension(30,20));
		criticalDistanceLabel.setText("Critical Distance");
		contentPanel.setLayout(boxLayout1);
		contentPanel.add(topPanel);
		contentPanel.add(middlePanel);
		contentPanel.add(bottomPanel);
		middlePanel.add(aversionLabel);
		middlePanel.add(aversionText);
		topPanel.add(criticalDistanceLabel);
		topPanel.add(criticalDistanceText);
		aversionText.setText(""+aversion);
		criticalDistanceText.setText(""+criticalDistance);
		updateBtn.setText("Update");
		updateBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				aversion = Integer.parseInt(aversionText.getText());
				// Parsed in order, so if this entry fails to parse, aversion has already taken its
				// new value.
				criticalDistance = Integer.parseInt(criticalDistanceText.getText());
			}
		});
		restoreBtn.setText("Restore");
		restoreBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				aversionText.setText(""+aversion);
				// Drops any edits not yet applied by showing both stored values again.
				criticalDistanceText.setText(""+criticalDistance);
			}
		});
		bottomPanel.add(updateBtn);
		bottomPanel.add(restoreBtn);
	}

	/**
	 * Reads aversion, then criticalDistance, then the "***" separator, the same order fileify
	 * writes them.
	 */
	public AversionUpdateStrategyFactory(BufferedReader br) throws IOException {
		this();
		aversion = Integer.parseInt(br.readLine());
		criticalDistance = Integer.parseInt(br.readLine());
		aversionText.setText(""+aversion);
		criticalDistanceText.setText(""+criticalDistance);
		br.readLine();
	}
	
	public AUpdateStrategy getOne() {
		return new AUpdateStrategy() {
			public ATimeStepCommand prepareForUpdate(final AAgent requester, final ISpecies targetSpecies, LRStruct neighbors) {
				final Point2D.Double stranger = (Point2D.Double) neighbors.execute(new IAlgo(){
					double targetX = 0.0;
					double targetY = 0.0;
					// Unlike attraction, each target-species neighbor in range adds its own push,
					// so the result is a sum, not a nearest or an average.
					public Object nonNullCase(LRStruct host, Object param) {
						if (((AAgent) host.getFirst()).getSpecies() == targetSpecies) {
							Rectangle2D.Double strangerBounds = ((AAgent) host.getFirst()).getBounds();
							double testX = 0.0;
							double testY = 0.0;
							// outcode returns a bitmask of OUT_LEFT, OUT_TOP, OUT_RIGHT and
							// OUT_BOTTOM for where the point lies relative to the bounds. The
							// flags are distinct bits, so the summed case labels equal the
							// combined masks. A location inside the bounds gives 0, matches no
							// case, and leaves testX and testY at zero.
							switch(strangerBounds.outcode(requester.getLocation().x, requester.getLocation().y)) {
								case Rectangle2D.OUT_LEFT:								// to the left of the stranger
									testX = criticalDistance - (strangerBounds.x - requester.getLocation().x);	// so, check that we aren't too close
									// With criticalDistance 50, bounds x 100 and requester x 80,
									// the gap is 20, so testX is 30. When the gap exceeds
									// criticalDistance, the result is negative and is clamped to
									// zero.
									if (testX < 0) {testX = 0.0;}
									testY = 0.0;
									break;
								case Rectangle2D.OUT_TOP:								// above the stranger
									testY = criticalDistance - (strangerBounds.y - requester.getLocation().y);	// so, check that we aren't too close
									if (testY < 0) {testY = 0.0;}
									testX = 0.0;
									break;
								case Rectangle2D.OUT_TOP + Rectangle2D.OUT_LEFT:		// to the left of and above the stranger
									testX = criticalDistance - (strangerBounds.x - requester.getLocation().x);	// so, check that we aren't too close
									testY = criticalDistance - (strangerBounds.y - requester.getLocation().y);
									// At a corner the push applies only when the requester is
									// within criticalDistance on both axes; otherwise both parts
									// are zeroed.
									if (testX < 0 || testY < 0) {testX = 0.0; testY = 0.0;}
									break;
								case Rectangle2D.OUT_RIGHT:								// to the right of the stranger
									// Mirrored for the right edge, which gives a negative overlap.
									// With right edge 100 and requester x 120 it is -50 - (100 -
									// 120) = -30. A positive result means out of range and is
									// clamped to zero.
									testX = -criticalDistance - ((strangerBounds.x + strangerBounds.getWidth()) - requester.getLocation().x);	// so, check that we aren't too close
									if (testX > 0) {testX = 0.0;}
									testY = 0.0;
									break;
								case Rectangle2D.OUT_TOP + Rectangle2D.OUT_RIGHT:		// to the right of and above the stranger
									testX = -criticalDistance - ((strangerBounds.x + strangerBounds.getWidth()) - requester.getLocation().x);	// so, check that we aren't too close
									testY = criticalDistance - (strangerBounds.y - requester.getLocation().y);
									if (testX > 0 || testY < 0) {testX = 0.0; testY = 0.0;}
									break;
								case Rectangle2D.OUT_BOTTOM:							// below the stranger
									testX = 0.0;
									// The same mirrored form for the bottom edge: negative when
									// too close, clamped when positive.
									testY = -criticalDistance - ((strangerBounds.y + strangerBounds.getHeight()) - requester.getLocation().y);	// so, check that we aren't too close
									if (testY > 0) {testY = 0.0;}
									break;
								case Rectangle2D.OUT_BOTTOM + Rectangle2D.OUT_LEFT:		// below and to the left of the stranger
									testX = criticalDistance - (strangerBounds.x - requester.getLocation().x);	// so, check that we aren't too close
									testY = -criticalDistance - ((strangerBounds.y + strangerBounds.getHeight()) - requester.getLocation().y);
									if (testX < 0 || testY > 0) {testX = 0.0; testY = 0.0;}
									break;
								case Rectangle2D.OUT_BOTTOM + Rectangle2D.OUT_RIGHT:	// below and to the right of the stranger
									testX = -criticalDistance - ((strangerBounds.x + strangerBounds.getWidth()) - requester.getLocation().x);	// so, check that we aren't too close
									testY = -criticalDistance - ((strangerBounds.y + strangerBounds.getHeight()) - requester.getLocation().y);
									if (testX > 0 || testY > 0) {testX = 0.0; testY = 0.0;}
									break;
							}
							// Subtracting turns each overlap into a push away from the neighbor:
							// the left-side 30 becomes -30 in x, and the right-side -30 becomes
							// +30.
							targetX = targetX - testX;
							targetY = targetY - testY;
						}
						return host.getRest().execute(this, param);
					}
					public Object nullCase(LRStruct host, Object param) {return new Point2D.Double(targetX,targetY);}}, null);
				return new ATimeStepCommand() {
					public void execute(AAgent host) {
						// With aversion 6, the left-side example's -30 adds -1.8 to the x
						// velocity.
						host.setVelocity(new Point2D.Double(host.getVelocity().x + stranger.x * (aversion / 100.0), host.getVelocity().y+ stranger.y * (aversion / 100.0)));
					}
				};
			}
		};
	}

	public Component getControlPanel() {
		return contentPanel;
	}

	public String toString() {
		return "Aversion";
	}

	public void fileify(BufferedWriter out) throws IOException {
		out.write(""+aversion);
		out.newLine();
		out.write(""+criticalDistance);
		out.newLine();
		out.write("***");
		out.newLine();
	}
}
