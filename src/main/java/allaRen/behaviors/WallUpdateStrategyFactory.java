/*
 * Builds update strategies that pin a wall agent just outside one edge of its environment.
 * getOne(pos) picks one of four anonymous strategies by edge, or one that only stops the agent.
 * Each strategy's prepareForUpdate ignores its arguments and returns a command. Every time that
 * command runs, it zeroes the host's velocity, recomputes its location from the current
 * environment bounds and sets its bounds to a one-unit strip as long as that edge. Saving writes
 * only a "***" line, and the reader constructor consumes that one line.
 */
package allaRen.behaviors;

import RalvaRa.LRStruct;

import framework.AAgent;
import framework.ATimeStepCommand;
import framework.AUpdateStrategy;
import framework.AUpdateStrategyFactory;
import framework.ISpecies;

import java.awt.Component;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;

import javax.swing.JPanel;

public class WallUpdateStrategyFactory extends AUpdateStrategyFactory {

	public WallUpdateStrategyFactory() {

	}

	/**
	 * Consumes the single "***" line that fileify writes, since there are no parameters to
	 * restore.
	 */
	public WallUpdateStrategyFactory(BufferedReader reader) throws IOException {
		reader.readLine();
	}

	@Override
	public Component getControlPanel() {	
			return new JPanel();
	}

	@Override
	public String toString() {
		
		return "Wall Update";
	}

	@Override
	public AUpdateStrategy getOne() {		
		// Position 0 matches no case, so this returns the default strategy, which stops the agent
		// but never places it.
		return this.getOne(0);
	}



	/**
	 * @param pos wall position: 1 top, 2 right, 3 bottom, 4 left; anything else gives a plain stopped agent
	 * @return the update strategy for that wall
	 */
	public AUpdateStrategy getOne(int pos) {
		
		// Every case returns, so there is no fall-through from one wall into the next.
		switch(pos) {
		case 1:	// Top
			return new AUpdateStrategy() {
			
				@Override
				public ATimeStepCommand prepareForUpdate(AAgent requester, ISpecies species, LRStruct interactable) {
					return new ATimeStepCommand() {
						@Override
						public void execute(final AAgent host) {
							
							host.setVelocity(new Point2D.Double(0,0));
							// x is half the width, without the bounds' x offset. y is 2 above the
							// top edge. For bounds (0,0,800,600) the location is (400,-2); the outer
							// wall skin keeps only the size and centres it there, so the strip is
							// (0,-2,800,1).
							host.setLocation(new Point2D.Double(host.getEnvironment().getEnvironmentBounds().width/2, host.getEnvironment().getEnvironmentBounds().getY() - 2));
							// Reads back the location just set, so this must come after
							// setLocation. The strip's corner values are the location, its width
							// is the full environment width and its height is 1.
							host.setBounds(new Rectangle2D.Double(host.getLocation().getX(), host.getLocation().getY(), host.getEnvironment().getEnvironmentBounds().getWidth(),1));
						
						}
					};
				}
				
			};
		case 2:	// Right
			return new AUpdateStrategy() {
				
				@Override
				public ATimeStepCommand prepareForUpdate(AAgent requester, ISpecies species, LRStruct interactable) {
					return new ATimeStepCommand() {
						@Override
						public void execute(final AAgent host) {
						
							host.setVelocity(new Point2D.Double(0,0));
							// x is 2 past the right edge and y is half the height. The strip is 1
							// wide and spans the full height, centred on the location.
							host.setLocation(new Point2D.Double(host.getEnvironment().getEnvironmentBounds().getX()+host.getEnvironment().getEnvironmentBounds().getWidth()+2, host.getEnvironment().getEnvironmentBounds().height/2));
										
							host.setBounds(new Rectangle2D.Double(host.getLocation().getX(), host.getLocation().getY(), 1, host.getEnvironment().getEnvironmentBounds().getHeight()));
						}
					};
				}
				
			};
		case 3:	// Bottom
			return new AUpdateStrategy() {
				
				@Override
				public ATimeStepCommand prepareForUpdate(AAgent requester, ISpecies species, LRStruct interactable) {
					return new ATimeStepCommand() {
						@Override
						public void execute(final AAgent host) {
							
							host.setVelocity(new Point2D.Double(0,0));
							// Mirrors the top wall below the bottom edge: y is the bounds' y plus
							// height plus 2, so bounds (0,0,800,600) give location (400,602) and a
							// strip 800 wide and 1 high.
							host.setLocation(new Point2D.Double(host.getEnvironment().getEnvironmentBounds().width/2, host.getEnvironment().getEnvironmentBounds().getY() + host.getEnvironment().getEnvironmentBounds().getHeight() + 2));
							host.setBounds(new Rectangle2D.Double(host.getLocation().getX(), host.getLocation().getY(), host.getEnvironment().getEnvironmentBounds().getWidth(),1));
						
						}
					};
				}
				
			};
		case 4:	// Left
			return new AUpdateStrategy() {
				
				@Override
				public ATimeStepCommand prepareForUpdate(AAgent requester, ISpecies species, LRStruct interactable) {
					return new ATimeStepCommand() {
						@Override
						public void execute(final AAgent host) {
							
							host.setVelocity(new Point2D.Double(0,0));
							// x is 2 left of the bounds' x and y is half the height, so bounds
							// (0,0,800,600) give (-2,300) and a strip 1 wide and 600 high.
							host.setLocation(new Point2D.Double(host.getEnvironment().getEnvironmentBounds().getX()-2, host.getEnvironment().getEnvironmentBounds().height/2));
												
							host.setBounds(new Rectangle2D.Double(host.getLocation().getX(), host.getLocation().getY(), 1, host.getEnvironment().getEnvironmentBounds().getHeight()));
						}
					};
				}
				
			};
		default:
			return new AUpdateStrategy() {
				
				@Override
				public ATimeStepCommand prepareForUpdate(AAgent requester, ISpecies species, LRStruct interactable) {
					return new ATimeStepCommand() {
						@Override
						public void execute(final AAgent host) {
							
							// No location or bounds are set here, so the agent stays wherever it
							// already is.
							host.setVelocity(new Point2D.Double(0,0));
							
						}
					};
				}
				
			};
		}
	}

	@Override
	public void fileify(BufferedWriter writer) throws IOException {
		// Writes only the terminator line that the reader constructor expects.
		writer.write("***");
		writer.newLine();
	}
}
