/*
 * Supplies a strategy that lets an agent pick up the nearest agent of a target species. Its chance
 * of success falls off with distance, and it comes with a Swing panel for tuning and a line-based
 * save format. The three int settings are shared by the panel, the save and load code, and every
 * strategy made by getOne. Strategies read them on each update, so edits applied with Update reach
 * strategies already handed out. Each update scans the neighbor list for the nearest match, then
 * checks range, a random accuracy roll, both agents' kinds and an empty inventory. It returns a
 * command that does the pickup, or one that does nothing.
 */
package allaRen.behaviors;

import RalvaRa.IAlgo;
import RalvaRa.LRStruct;

import allaRen.Bugger;
import allaRen.Pickupable;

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

public class PickupOneUpdateStrategyFactory extends AUpdateStrategyFactory {
	/**
	 * A pickup is possible only when the distance to the target's bounds is at most this value; it
	 * is also the divisor in the accuracy formula.
	 */
	private int criticalDistance = 50;
	/**
	 * Percent chance at the edge of the range; maxAccuracy below is the chance at distance 0, so
	 * the defaults run from 50 at contact down to 0 at 50 units.
	 */
	private int minAccuracy = 0;
	private int maxAccuracy = 50;
	
	/**
	 * Stacks the range row, the accuracy row and the button row vertically; getControlPanel hands
	 * out this panel.
	 */
	private JPanel contentPanel = new JPanel();
	private BoxLayout boxLayout =  new BoxLayout(contentPanel, BoxLayout.Y_AXIS);

	private JPanel topPanel = new JPanel();
	private JPanel middlePanel = new JPanel();
	private JPanel bottomPanel = new JPanel();

	private JTextField minAccuracyTxt = new JTextField();
	private JLabel minAccuracyLbl = new JLabel();
	private JTextField maxAccuracyTxt = new JTextField();
	private JLabel maxAccuracyLbl = new JLabel();
	private JTextField criticalDistanceText = new JTextField();
	private JLabel criticalDistanceLabel = new JLabel();
	private JButton updateBtn = new JButton ();
	private JButton restoreBtn = new JButton ();
	
	public PickupOneUpdateStrategyFactory() {
		super();
	
		this.contentPanel.setPreferredSize(new Dimension(300,150));

		this.minAccuracyTxt.setPreferredSize(new Dimension(30,20));
		this.minAccuracyLbl.setText("Minimum Accuracy");
		this.maxAccuracyTxt.setPreferredSize(new Dimension(30,20));
		this.maxAccuracyLbl.setText("Maximum Accuracy");
		this.criticalDistanceText.setPreferredSize(new Dimension(30,20));
		this.criticalDistanceLabel.setText("Range");

		this.contentPanel.setLayout(this.boxLayout);
		this.contentPanel.add(this.topPanel);
		this.contentPanel.add(this.middlePanel);
		this.contentPanel.add(this.bottomPanel);

		this.middlePanel.add(this.minAccuracyLbl);
		this.middlePanel.add(this.minAccuracyTxt);
		this.middlePanel.add(this.maxAccuracyLbl);
		this.middlePanel.add(this.maxAccuracyTxt);
		this.topPanel.add(this.criticalDistanceLabel);
		this.topPanel.add(this.criticalDistanceText);

		this.minAccuracyTxt.setText(""+this.minAccuracy);
		this.maxAccuracyTxt.setText(""+this.maxAccuracy);
		this.criticalDistanceText.setText(""+this.criticalDistance);
		
		this.updateBtn.setText("Update");
		// Parses the three fields in turn, with no range checks; non-numeric text throws
		// NumberFormatException and leaves any value parsed before it already changed.
		this.updateBtn.addActionListener ( new ActionListener() { public void actionPerformed(ActionEvent e) {
			minAccuracy = Integer.parseInt(minAccuracyTxt.getText());
			maxAccuracy = Integer.parseInt(maxAccuracyTxt.getText());
			criticalDistance = Integer.parseInt(criticalDistanceText.getText()); }});
		
		this.restoreBtn.setText("Restore");
		// Drops unapplied edits by writing the current values back into the text fields.
		this.restoreBtn.addActionListener( new ActionListener() { public void actionPerformed(ActionEvent e) {
			minAccuracyTxt.setText(minAccuracy+"");
			maxAccuracyTxt.setText(maxAccuracy+"");
			criticalDistanceText.setText(criticalDistance+"");}});
	
		this.bottomPanel.add(this.updateBtn);
		this.bottomPanel.add(this.restoreBtn);
	}
	
	/**
	 * Runs the plain constructor first so the text fields exist, then reads range, maximum and
	 * minimum in the order fileify writes them. The last read consumes the separator line, leaving
	 * the reader at the next record.
	 */
	public PickupOneUpdateStrategyFactory(BufferedReader read) throws IOException  {
		this();
		
		this.criticalDistance = Integer.parseInt(read.readLine());
		this.criticalDistanceText.setText(""+this.criticalDistance);
		this.maxAccuracy = Integer.parseInt(read.readLine());
		this.maxAccuracyTxt.setText(""+this.maxAccuracy);
		this.minAccuracy = Integer.parseInt(read.readLine());
		this.minAccuracyTxt.setText(""+this.minAccuracy);
		read.readLine();
	}
	
	@Override
	public AUpdateStrategy getOne() {
		
		return new AUpdateStrategy () {

			@Override
			public ATimeStepCommand prepareForUpdate(final AAgent requester,
					ISpecies targetSpecies, LRStruct neighbors) {
				
				// Find the nearest neighbor of the target species.
				final AAgent closest = (AAgent)neighbors.execute
				(new IAlgo() {

				// Nearest match so far; a new algo is built on every update, so this starts null
				// each time and stays null if no neighbor has the target species.
				AAgent bestBet = null;
					
				// End of the list: hands back the best match, or null.
				public Object nullCase(LRStruct host, Object param1) 
				{	return this.bestBet;	}

				// param1 carries the smallest distance found so far, starting at Double.MAX_VALUE,
				// so any finite distance beats it.
				public Object nonNullCase(LRStruct host, Object param1)
				{ 
					if (((AAgent)host.getFirst()).getSpecies()	== targetSpecies) 
					{
						// Distance is taken to the point closestPointOnBounds returns for the
						// requester's location.
						Point2D.Double closestPoint = ((AAgent)host.getFirst()).closestPointOnBounds(requester.getLocation());
						double distance = Math.sqrt
						(
							Math.pow(closestPoint.getX() - requester.getLocation().x, 2) 
							+ Math.pow(closestPoint.getY() - requester.getLocation().y, 2)
						);
					
					
						// The strict comparison keeps the earlier neighbor on a tie; the recursion
						// then continues with the new smaller distance as the bar.
						if (distance < ((Double)param1).doubleValue())
						{
							this.bestBet = ((AAgent)host.getFirst());
							return host.getRest().execute
							(this,
									new Double(distance));
						}
				
						else 
						{	return host.getRest().execute 
						(this, param1);	}
					}

					else 
					{	return host.getRest().execute 
					(this, param1); }
				}
				}, 
				new Double(Double.MAX_VALUE));
				
				
				// closest is null when no neighbor has the target species, which falls through to
				// a do-nothing command.
				if (closest != null) {
					// The distance is worked out again here because the scan returns only the
					// agent, not its distance.
					Point2D.Double closestOnClosest = closest.closestPointOnBounds(requester.getLocation());
					double distance = Math.sqrt
					(
						Math.pow(closestOnClosest.getX() - requester.getLocation().x, 2) 
						+ Math.pow(closestOnClosest.getY() - requester.getLocation().y, 2)
					);
					
					if (distance <= PickupOneUpdateStrategyFactory.this.criticalDistance) {
						// Accuracy falls linearly from maxAccuracy at distance 0 to minAccuracy at
						// criticalDistance. Example: distance 30, range 50, accuracies 0 and 50
						// give 50 - 30*50/50 = 20. A range of 0 throws ArithmeticException here.
						int accuracy = PickupOneUpdateStrategyFactory.this.maxAccuracy - (int)distance * (PickupOneUpdateStrategyFactory.this.maxAccuracy - PickupOneUpdateStrategyFactory.this.minAccuracy) / PickupOneUpdateStrategyFactory.this.criticalDistance;
						// accuracy acts as a percent chance: with accuracy 20 the roll in [0,100)
						// passes about one time in five, accuracy 0 or below never passes, and 100
						// or above always does.
						if ( (Math.random()*100) < accuracy ) {
							
							// Only a Bugger has an inventory and only a Pickupable can be taken;
							// any other pairing gets a no-op command.
							if ( requester instanceof Bugger ) {
								if ( closest instanceof Pickupable ) {
									// Only pick up when the inventory is empty.
									if ( ((Boolean) ((Bugger) requester).getInventory().execute(
											new IAlgo() { 
												public Object nullCase(LRStruct host,Object param1)
												{return new Boolean(true);}
												public Object nonNullCase(LRStruct host,Object param1)
												{return new Boolean(false);}
											}
											, null)).booleanValue() ) {
										// The pickup runs when the command executes, after the
										// inventory check made here, and puts the target at the
										// front of the requester's inventory.
										return new ATimeStepCommand() { public void execute(AAgent host) {
											((Pickupable)closest).pickup();
											((Bugger)requester).getInventory().insertAsFirst(closest); }};
									} else {	return new ATimeStepCommand() { public void execute(AAgent host) { }};	}	
								} else {	return new ATimeStepCommand() { public void execute(AAgent host) { }};	}	
							} else {	return new ATimeStepCommand() { public void execute(AAgent host) { }};	}	
						} else {	return new ATimeStepCommand() { public void execute(AAgent host) { }};	}	
					} else {	return new ATimeStepCommand() { public void execute(AAgent host) { }};	}	
				} else {	return new ATimeStepCommand() { public void execute(AAgent host) { }};	}	
			}
		};
	}

	/**
	 * Returns the same panel every time; in Swing, adding it to a second container removes it from
	 * the first.
	 */
	@Override
	public Component getControlPanel() {
		return this.contentPanel;
	}
	
	public String toString() {
		return "Pick Up One";
	}

	/**
	 * Writes four lines: range, maximum, minimum and a *** separator that the reading constructor
	 * skips. The order must match that constructor.
	 */
	@Override
	public void fileify(BufferedWriter write) throws IOException {
		write.write(""+this.criticalDistance);
		write.newLine();
		write.write(""+this.maxAccuracy);
		write.newLine();
		write.write(""+this.minAccuracy);
		write.newLine();
		write.write("***");
		write.newLine();
	}
}
