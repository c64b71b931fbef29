package allaRen.limitations;

import framework.AAgent;
import framework.ALimitationStrategy;
import framework.ALimitationStrategyFactory;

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

/**
 * Factory for a limitation that caps an agent's speed at the value set in the panel or read from
 * file.
 */
public class MaximumSpeedLimitationStrategyFactory extends
		ALimitationStrategyFactory {

	/**
	 * Speed
	 */
	private int speed = 10;

	private JPanel contentPanel = new JPanel();
	private BoxLayout boxLayout = new BoxLayout(contentPanel, BoxLayout.Y_AXIS);
	// top (spacer)
	private JPanel topPanel = new JPanel();
	// middle (parameters)
	private JPanel middlePanel = new JPanel();
	private JPanel bottomPanel = new JPanel();
	// speed
	private JTextField speedText = new JTextField();
	private JLabel speedLabel = new JLabel();
	// bottom (control buttons)
	private JButton updateBtn = new JButton();
	private JButton restoreBtn = new JButton();
	
	
	public MaximumSpeedLimitationStrategyFactory() {
		
		// setup
		contentPanel.setPreferredSize(new Dimension(200,150));
		speedText.setPreferredSize(new Dimension(30,20));
		speedLabel.setText("Speed");
		
		// Hook it up
		contentPanel.setLayout(boxLayout);
		
		contentPanel.add(topPanel);
		contentPanel.add(middlePanel);
		contentPanel.add(bottomPanel);
		
		// middle
		middlePanel.add(speedLabel);
		middlePanel.add(speedText);
		
		speedText.setText("" + speed);
		
		// bottom
		updateBtn.setText("Update");
		updateBtn.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// Non-numeric text throws NumberFormatException and leaves speed unchanged.
				// Strategies read this field when they run, so a new value also applies to
				// strategies created earlier.
				speed = Integer.parseInt(speedText.getText());
				
			}
		});
		restoreBtn.setText("Restore");
		restoreBtn.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// Restore discards unapplied edits by showing the speed currently in use.
				speedText.setText("" + speed);				
			}
		});
		
		bottomPanel.add(updateBtn);
		bottomPanel.add(restoreBtn);
		
	}

	public MaximumSpeedLimitationStrategyFactory(BufferedReader reader) throws IOException {
		this();
		// File layout is the speed on one line, then "***", matching fileify.
		this.speed = Integer.parseInt(reader.readLine());
		speedText.setText("" + speed);
		// read out ***
		reader.readLine();
	}

	@Override
	public ALimitationStrategy getOne() {
		return new ALimitationStrategy() {
			@Override
			public void limitAgent(AAgent requester) {
				
				double magnitude = Math.sqrt(Math.pow(requester.getVelocity().getX(), 2D) + Math.pow(requester.getVelocity().getY(), 2D));
		
				// if speed is greater, rescale the vector to only be of the given speed.
				if (magnitude > speed) {
					// Scaling both components by speed/magnitude keeps the direction. For example,
					// velocity (6,8) gives magnitude 10, and speed 5 turns it into (3,4). With speed of 0
					// or more, magnitude > speed means magnitude > 0, so there is no division by zero.
					requester.setVelocity(new Point2D.Double(requester.getVelocity().getX() * (speed/magnitude), requester.getVelocity().getY()*(speed/magnitude)));
				}

			}
		};
	}

	@Override
	public Component getControlPanel() {
		return contentPanel;
	}

	@Override
	public String toString() {
		return "Maximum Speed";
	}

	@Override
	public void fileify(BufferedWriter writer) throws IOException {
		
		writer.write(speed + "");
		writer.newLine();
		writer.write("***");
		writer.newLine();
		
	}
}
