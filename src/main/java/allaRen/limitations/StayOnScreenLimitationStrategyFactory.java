/*
 * Supplies a limitation that trims an agent's velocity so its next position, location plus
 * velocity, stays between 0 and the environment width in x and between 0 and its height in y. Each
 * axis is checked against its low edge and then its high edge. Only the overshoot is removed, so
 * the agent lands exactly on the edge. It has no settings, and saving writes just a "***" line.
 */
package allaRen.limitations;

import framework.AAgent;
import framework.ALimitationStrategy;
import framework.ALimitationStrategyFactory;

import java.awt.Component;
import java.awt.geom.Point2D;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;

import javax.swing.JPanel;

public class StayOnScreenLimitationStrategyFactory extends ALimitationStrategyFactory {

	public StayOnScreenLimitationStrategyFactory() {
	}

	public StayOnScreenLimitationStrategyFactory(BufferedReader reader) throws IOException {
		// read out the final ***
		reader.readLine();
	}

	@Override
	public Component getControlPanel() {
		return new JPanel();
	}

	@Override
	public String toString() {
		return "Stay On Screen";
	}


	@Override
	public ALimitationStrategy getOne() {
		return new ALimitationStrategy() {
			
			@Override
			public void limitAgent(AAgent requester) {

				// Subtracting the overshoot sets the x velocity to minus the x location. At x 3
				// with velocity -5 the next x is -2, so the velocity becomes -3 and the agent
				// lands on 0.
				if(requester.getLocation().getX() + requester.getVelocity().getX() < 0) {
					requester.setVelocity(new Point2D.Double(requester.getVelocity().getX() - (requester.getLocation().getX()+requester.getVelocity().getX() - 0), requester.getVelocity().getY()));
				}
				
				// Uses the velocity that the check above may have just changed, and compares with
				// the width alone, not the bounds' x offset.
				if(requester.getLocation().getX() + requester.getVelocity().getX() > requester.getEnvironment().getEnvironmentBounds().getWidth()) {
					requester.setVelocity(new Point2D.Double(requester.getVelocity().getX() - (requester.getLocation().getX()+requester.getVelocity().getX() - requester.getEnvironment().getEnvironmentBounds().getWidth()), requester.getVelocity().getY()));
				}
				
				if(requester.getLocation().getY() + requester.getVelocity().getY() < 0) {
					requester.setVelocity(new Point2D.Double(requester.getVelocity().getX(), requester.getVelocity().getY() - (requester.getLocation().getY()+requester.getVelocity().getY() - 0)));
				}
				
				if(requester.getLocation().getY() + requester.getVelocity().getY() > requester.getEnvironment().getEnvironmentBounds().getHeight()) {
					requester.setVelocity(new Point2D.Double(requester.getVelocity().getX(), requester.getVelocity().getY() - (requester.getLocation().getY()+requester.getVelocity().getY() - requester.getEnvironment().getEnvironmentBounds().getHeight())));
				}
			}
		};
	}

	@Override
	public void fileify(BufferedWriter writer) throws IOException {
		
		writer.write("***");
		writer.newLine();
	
	}
}
