/*
 * Abstract manager of a simulation's agents, their painting, pausing and bounds.
 */
package framework;

import java.awt.Graphics;
import java.awt.Rectangle;

public abstract class AEnvironmentManager
{
	public abstract void addAAgent(AAgent a);
	/**
	 * ASensoryPackage.checkArea relies on this to run its command against each agent.
	 */
	public abstract void notifyAgents(AUpdateCommand au);
	public abstract void paint(Graphics g);
	public abstract void start();
	public abstract Rectangle getEnvironmentBounds();
	public abstract void togglePause(boolean paused);
	public abstract void removeAgent(AAgent a);
	public abstract void clearAgents();
}
