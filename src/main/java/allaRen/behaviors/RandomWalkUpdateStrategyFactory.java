/*
 * Supplies a random-walk strategy that, on each update, either keeps the agent's velocity or
 * replaces it with one in a random direction at a random speed. It also provides a Swing panel and
 * a line-based save format for its three settings. The settings are shared fields that every
 * strategy reads on each update, so applied panel edits reach strategies already made. Each
 * strategy works out the new velocity in prepareForUpdate and returns a command that sets it on
 * the host.
 */
package allaRen.behaviors;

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

public class RandomWalkUpdateStrategyFactory extends AUpdateStrategyFactory {

	/**
	 * Percent chance of keeping the current velocity: 0 means turning on nearly every update, and
	 * 100 means never turning.
	 */
	private int chanceToStay = 0;
	/**
	 * Bounds of the random speed; a new speed is drawn from [minSpeed, maxSpeed) when the minimum
	 * is below the maximum.
	 */
	private int minSpeed = 10;
	private int maxSpeed = 15;

	private JPanel contentPanel = new JPanel();
	private BoxLayout boxLayout =  new BoxLayout(contentPanel, BoxLayout.Y_AXIS);

	private JPanel topPanel = new JPanel();
	private JPanel middlePanel = new JPanel();
	private JPanel bottomPanel = new JPanel();

	private JTextField minSpeedTxt = new JTextField();
	private JLabel minSpeedLbl = new JLabel();
	private JTextField maxSpeedTxt = new JTextField();
	private JLabel maxSpeedLbl = new JLabel();
	private JTextField chanceToStayText = new JTextField();
	private JLabel chanceToStayLabel = new JLabel();
	private JButton updateBtn = new JButton ();
	private JButton restoreBtn = new JButton ();

	public RandomWalkUpdateStrategyFactory () {
		super();

		this.contentPanel.setPreferredSize(new Dimension(300,150));

		this.minSpeedTxt.setPreferredSize(new Dimension(30,20));
		this.minSpeedLbl.setText("Minimum Speed");
		this.maxSpeedTxt.setPreferredSize(new Dimension(30,20));
		this.maxSpeedLbl.setText("Maximum Speed");
		this.chanceToStayText.setPreferredSize(new Dimension(30,20));
		this.chanceToStayLabel.setText("Chance To Keep Velocity");

		this.contentPanel.setLayout(this.boxLayout);
		this.contentPanel.add(this.topPanel);
		this.contentPanel.add(this.middlePanel);
		this.contentPanel.add(this.bottomPanel);

		this.middlePanel.add(this.minSpeedLbl);
		this.middlePanel.add(this.minSpeedTxt);
		this.middlePanel.add(this.maxSpeedLbl);
		this.middlePanel.add(this.maxSpeedTxt);
		this.topPanel.add(this.chanceToStayLabel);
		this.topPanel.add(this.chanceToStayText);

		this.minSpeedTxt.setText(""+this.minSpeed);
		this.maxSpeedTxt.setText(""+this.maxSpeed);
		this.chanceToStayText.setText(""+this.chanceToStay);

		this.updateBtn.setText("Update");
		// Parses the three fields in turn, with no range checks; non-numeric text throws
		// NumberFormatException and leaves any value parsed before it already changed.
		this.updateBtn.addActionListener ( new ActionListener() { public void actionPerformed(ActionEvent e) {
			minSpeed = Integer.parseInt(minSpeedTxt.getText());
			maxSpeed = Integer.parseInt(maxSpeedTxt.getText());
			chanceToStay = Integer.parseInt(chanceToStayText.getText()); }});

		this.restoreBtn.setText("Restore");
		this.restoreBtn.addActionListener( new ActionListener() { public void actionPerformed(ActionEvent e) {
			minSpeedTxt.setText(minSpeed+"");
			maxSpeedTxt.setText(maxSpeed+"");
			chanceToStayText.setText(chanceToStay+"");}});

		this.bottomPanel.add(this.updateBtn);
		this.bottomPanel.add(this.restoreBtn);
	}

	/**
	 * Reads the chance to stay, maximum and minimum in the order fileify writes them, then
	 * consumes the separator line so the reader sits at the next record.
	 */
	public RandomWalkUpdateStrategyFactory (BufferedReader read) throws IOException {
		this();

		this.chanceToStay = Integer.parseInt(read.readLine());
		this.chanceToStayText.setText(""+this.chanceToStay);
		this.maxSpeed = Integer.parseInt(read.readLine());
		this.maxSpeedTxt.setText(""+this.maxSpeed);
		this.minSpeed = Integer.parseInt(read.readLine());
		this.minSpeedTxt.setText(""+this.minSpeed);
		read.readLine();
	}

	/**
	 * Writes four lines, with the *** separator last; the order must match the reading
	 * constructor.
	 */
	@Override
	public void fileify(BufferedWriter write) throws IOException {
		write.write(""+this.chanceToStay);
		write.newLine();
		write.write(""+this.maxSpeed);
		write.newLine();
		write.write(""+this.minSpeed);
		write.newLine();
		write.write("***");
		write.newLine();
	}

	@Override
	public Component getControlPanel() {
		return this.contentPanel;
	}

	@Override
	public AUpdateStrategy getOne() {
		return new AUpdateStrategy() {
			// Shared between prepareForUpdate and the command it returns; the command reads them
			// when it executes, so it applies the values from the latest prepareForUpdate on this
			// strategy.
			double newX, newY;

			public ATimeStepCommand prepareForUpdate(AAgent requester, ISpecies targetSpecies, LRStruct neighbors) 
			{
				// Starts from the current velocity so that, when the roll keeps it, the command
				// sets the same value again.
				this.newX = requester.getVelocity().getX();
				this.newY = requester.getVelocity().getY();

				// Roll in [0,100): with chanceToStay 30 the velocity is kept when the roll is 30
				// or less, about 30 percent of the time.
				double stay = 100*Math.random();

				// Otherwise pick a random direction and a speed between min and max.
				if (stay > RandomWalkUpdateStrategyFactory.this.chanceToStay) {
					// Each component lies in [-0.5, 0.5), giving a random direction; its length is
					// discarded by the scaling below.
					this.newX = Math.random()-.5;
					this.newY = Math.random()-.5;

					double speed = Math.random()*(RandomWalkUpdateStrategyFactory.this.maxSpeed
							-RandomWalkUpdateStrategyFactory.this.minSpeed)
							+RandomWalkUpdateStrategyFactory.this.minSpeed;

					// Dividing by the length rescales the vector to length speed. Components 0.3
					// and -0.4 have length 0.5, and with speed 12 they become 7.2 and -9.6.
					double magnitude = Math.sqrt(this.newX*this.newX+this.newY*this.newY);

					this.newX *= speed/magnitude;
					this.newY *= speed/magnitude;

				}

				return new ATimeStepCommand () { public void execute(AAgent host) {
					host.setVelocity(new Point2D.Double(newX, newY));
				} };
			}	
		};
	}

	/**
	 * Name under which this behavior is listed.
	 */
	public String toString() {
		return "Random Walk";
	}

}
