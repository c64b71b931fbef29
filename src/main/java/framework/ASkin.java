/*
 * Abstract drawing and shape of an agent; AAgent.getBounds and setBounds delegate here, passing
 * the agent as forMe.
 */
package framework;

import java.awt.Graphics;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

public abstract class ASkin
{
	public abstract void paint(AAgent forMe, Graphics g);
	public abstract Rectangle2D.Double getBounds(AAgent forMe);	
	public abstract void setBounds(AAgent forMe, Rectangle2D.Double dims);
	public abstract boolean intersectQuery(AAgent forMe, Shape selectArea);
}
