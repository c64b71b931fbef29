/*
 * Makes skins that draw an agent as a dark blue outline rectangle around its location, 5 by 5 by
 * default. Each skin from getOne keeps its own width and height, which setBounds overwrites.
 * getBounds, paint and intersectQuery all use that same rectangle. The control panel is empty, and
 * fileify writes only the *** end marker.
 */
package allaRen;

import framework.AAgent;
import framework.ASkin;
import framework.ASkinFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.io.BufferedWriter;
import java.io.IOException;

import javax.swing.JPanel;

public class OuterWallSkinFactory extends ASkinFactory {

    public Component getControlPanel() {
        return new JPanel();
    }

    public ASkin getOne() {
        return new ASkin() {
            int width = 5;
            int height = 5;
            Color color = new Color(0,0,74);

            public void paint(AAgent requester, Graphics g) {
                g.setColor(color);
                // width/2 is integer division, so a width of 5 puts the left edge at round(x - 2)
                // and the box is not exactly centered.
                g.drawRect((int) Math.round(requester.getLocation().x - width/2),
                        (int) Math.round(requester.getLocation().y - height/2),
                        width,  height);
            }

            public Rectangle2D.Double getBounds(AAgent requester) {
                return new Rectangle2D.Double (
                        (int) Math.round(requester.getLocation().x - width/2),
                        (int) Math.round(requester.getLocation().y - height/2),
                        width,  height);
            }

            public void setBounds(AAgent requester, Rectangle2D.Double targetBounds) {
                // The int cast truncates the target size (7.9 becomes 7), and the target position
                // is ignored.
                width = (int)targetBounds.width;
                height =  (int)targetBounds.height;
            }

            public boolean intersectQuery(AAgent requester, Shape query) {
                return query.intersects(getBounds(requester));
            }
        };
    }

    public String toString() {
        return "Outer Wall";
    }

    public void fileify(BufferedWriter fileOut) throws IOException {
        fileOut.write("***");
        fileOut.newLine();
    }
}
