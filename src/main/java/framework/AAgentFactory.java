/*
 * Abstract source of new agents for an environment, paired with its own control panel.
 */
package framework;

import java.awt.Component;
import java.awt.geom.Point2D;

public abstract class AAgentFactory
{
	public abstract AAgent getOne(Point2D.Double location, Point2D.Double velocity, AEnvironmentManager env);

	public abstract Component getControlPanel();
}
