/*
 * Supplies a single shared agent skin that draws each agent as a triangle pointing along its
 * velocity, with a tail line behind it, and a Swing panel for editing that skin's color and
 * radius. The skin reads the factory's color and radius fields at paint time, so changing them
 * changes every agent painted through the instance from getOne. The sliders and text fields only
 * edit a preview. Update commits the preview color and the radius text, and Restore resets the
 * widgets from the stored values. fileify and the BufferedReader constructor write and read the
 * same five-line record.
 */
package allaRen.skins;

import framework.AAgent;
import framework.ASkin;
import framework.ASkinFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;

public class PredatorSkinFactory extends ASkinFactory
{
    /**
     * Current outline color and radius in pixels. Paint reads them; Update, setBounds and the file
     * constructor replace them, and fileify saves them.
     */
    private Color color=new Color(255,0,0);
    private int radius=5;
    
    /**
     * This single instance is handed to every caller of getOne, so all agents from this factory
     * share one radius and color.
     */
    private ASkin skin=new ASkin()
    {
        public void paint(AAgent requester, Graphics g)
        {
            g.setColor(color);
            // Speed of the agent, used to turn the velocity into a unit direction vector. An agent
            // at rest has no heading and is drawn pointing along x.
            double magnitude=Math.sqrt(Math.pow(requester.getVelocity().x,2)+Math.pow(requester.getVelocity().y,2));
            // Dividing by the speed gives a unit vector; velocity (3,4) has magnitude 5 and gives
            // direction (0.6,0.8).
            Point2D.Double direction=magnitude==0?new Point2D.Double(1,0):new Point2D.Double(requester.getVelocity().x/magnitude,requester.getVelocity().y/magnitude);
            // The tip lies radius ahead of the center. The two base corners lie radius behind it
            // and radius to either side along the perpendicular (direction.y, -direction.x).
            int[] xPoints={(int)Math.round(requester.getLocation().x+direction.x*radius),(int)Math.round(requester.getLocation().x+(direction.y*radius)-(direction.x*radius)),(int)Math.round(requester.getLocation().x-(direction.y*radius)-(direction.x*radius))};
            // With center (100,50), radius 5 and direction (0.6,0.8), the corners are (103,54),
            // (101,43) and (93,49); with direction (1,0) they are (x+5,y), (x-5,y-5) and
            // (x-5,y+5).
            int[] yPoints={(int)Math.round(requester.getLocation().y+direction.y*radius),(int)Math.round(requester.getLocation().y-(direction.x*radius)-(direction.y*radius)),(int)Math.round(requester.getLocation().y+(direction.x*radius)-(direction.y*radius))};
            // The tail goes from the center back along the velocity, with length equal to the
            // speed; velocity (3,4) at (100,50) ends it at (97,46).
            g.drawLine((int)Math.round(requester.getLocation().x),(int)Math.round(requester.getLocation().y),(int)Math.round(requester.getLocation().x-requester.getVelocity().x),(int)Math.round(requester.getLocation().y-requester.getVelocity().y));
            // The triangle is drawn after the tail, so its outline is on top where they overlap.
            g.drawPolygon(xPoints,yPoints,3);
        }

        public Rectangle2D.Double getBounds(AAgent requester)
        {
            // A square of side 2·radius centered on the agent, independent of heading; radius 5 at
            // (100,50) gives (95,45,10,10).
            return new Rectangle2D.Double((requester.getLocation().x-radius),(requester.getLocation().y-radius),radius*2,radius*2);
        }
        public void setBounds(AAgent requester, Rectangle2D.Double bounds)
        {
            // Only the width matters, and it changes the radius shared by every agent using this
            // skin; width 11 gives round(5.5) = 6.
            radius=(int)Math.round(bounds.width/2d);
        }

        public boolean intersectQuery(AAgent requester, Shape shape)
        {
            // Uses the square from getBounds, not the triangle's outline.
            return (shape.intersects(getBounds(requester)));
        }
    };
    
    public ASkin getOne()
    {
        return skin;
    }

    public String toString()
    {
        return "Predator";
    }

    public Component getControlPanel()
    {
        return contentPanel;
    }
    
    private JPanel contentPanel = new JPanel();
    private BorderLayout borderLayout1 = new BorderLayout();
    private JPanel widgetPanel = new JPanel();
    private BorderLayout borderLayout2 = new BorderLayout();
    private JPanel controlPanel = new JPanel();
    private FlowLayout flowLayout6 = new FlowLayout();
    private JPanel colorPanel = new JPanel();
    /**
     * A BoxLayout is tied to the container given to its constructor, so boxLayout1 fits only
     * colorPanel.
     */
    private BoxLayout boxLayout1 = new BoxLayout(colorPanel,BoxLayout.Y_AXIS);
    private JPanel redPanel = new JPanel();
    private FlowLayout flowLayout1 = new FlowLayout();
    private JPanel bluePanel = new JPanel();
    private FlowLayout flowLayout2 = new FlowLayout();
    private JPanel greenPanel = new JPanel();
    private FlowLayout flowLayout3 = new FlowLayout();
    private JPanel otherPanel = new JPanel();
    private BoxLayout boxLayout2 = new BoxLayout(otherPanel,BoxLayout.X_AXIS);
    private JPanel radiusPanel = new JPanel();
    private FlowLayout flowLayout5 = new FlowLayout();
    private JButton restoreBtn = new JButton();
    private JButton updateBtn = new JButton();
    private JSlider redSlider = new JSlider();
    private JSlider blueSlider = new JSlider();
    private JSlider greenSlider = new JSlider();
    private JLabel redLabel = new JLabel();
    private JLabel blueLabel = new JLabel();
    private JLabel greenLabel = new JLabel();
    private JLabel colorPreviewLabel = new JLabel();
    /**
     * These empty labels match the preview's size and pad the red and blue rows to the width of
     * the green row, which ends with the preview.
     */
    private JLabel decoyLabel1 = new JLabel();
    private JLabel decoyLabel2 = new JLabel();
    private JTextField redText = new JTextField();
    private JTextField blueText = new JTextField();
    private JTextField greenText = new JTextField();

    public PredatorSkinFactory()
    {
        radiusLabel.setText("Radius");
        radiusPanel.setLayout(flowLayout5);
        otherPanel.setLayout(boxLayout2);
        radiusText.setPreferredSize(new Dimension(30, 20));
        radiusPanel.add(radiusLabel);
        radiusPanel.add(radiusText);
        otherPanel.add(radiusPanel);
        widgetPanel.setLayout(borderLayout2);
        widgetPanel.add(otherPanel, BorderLayout.SOUTH);
        colorPanel.setLayout(boxLayout1);
        redPanel.setLayout(flowLayout1);
        bluePanel.setLayout(flowLayout2);
        greenPanel.setLayout(flowLayout3);
        // 0 to 255 is the Color component range; without this the JSlider maximum stays at 100.
        redSlider.setMaximum(255);
        redSlider.setMinimum(0);
        redSlider.setMinorTickSpacing(1);
        redSlider.setSnapToTicks(true);
        // Moving a slider updates its text field and the preview only; the color used for painting
        // changes on Update.
        redSlider.addChangeListener(new javax.swing.event.ChangeListener(){
            public void stateChanged(ChangeEvent e)
            {
                redText.setText(""+redSlider.getValue());
                updateColor();
            }});
        blueSlider.setMaximum(255);
        blueSlider.setMinimum(0);
        blueSlider.setMinorTickSpacing(1);
        blueSlider.setSnapToTicks(true);
        blueSlider.addChangeListener(new javax.swing.event.ChangeListener(){
            public void stateChanged(ChangeEvent e)
            {
                blueText.setText(""+blueSlider.getValue());
                updateColor();
            }});
        greenSlider.setMaximum(255);
        greenSlider.setMinimum(0);
        greenSlider.setMinorTickSpacing(1);
        greenSlider.setSnapToTicks(true);
        greenSlider.addChangeListener(new javax.swing.event.ChangeListener(){
            public void stateChanged(ChangeEvent e)
            {
                greenText.setText(""+greenSlider.getValue());
                updateColor();
            }});
        redLabel.setText("Red   ");
        blueLabel.setText("Blue  ");
        greenLabel.setText("Green");
        redText.setPreferredSize(new Dimension(30, 20));
        redText.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Enter triggers this. Non-numeric text makes parseInt throw
                // NumberFormatException, and the slider model clamps values outside 0 to 255, so
                // -4 becomes 0.
                redSlider.setValue(Integer.parseInt(redText.getText()));
                // Needed when the typed value equals the slider's current value, since then no
                // change event calls updateColor.
                updateColor();
            }
        });
        blueText.setPreferredSize(new Dimension(30, 20));
        blueText.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                blueSlider.setValue(Integer.parseInt(blueText.getText()));
                updateColor();
            }
        });
        greenText.setPreferredSize(new Dimension(30, 20));
        greenText.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                greenSlider.setValue(Integer.parseInt(greenText.getText()));
                updateColor();
            }
        });
        colorPreviewLabel.setOpaque(true);
        colorPreviewLabel.setBackground(Color.red);
        colorPreviewLabel.setPreferredSize(new Dimension(50, 20));
        decoyLabel1.setPreferredSize(new Dimension(50, 20));
        decoyLabel2.setPreferredSize(new Dimension(50, 20));
        redPanel.add(redLabel);
        redPanel.add(redSlider);
        redPanel.add(redText);
        redPanel.add(decoyLabel1);
        greenPanel.add(greenLabel);
        greenPanel.add(greenSlider);
        greenPanel.add(greenText);
        greenPanel.add(colorPreviewLabel); 
        bluePanel.add(blueLabel);
        bluePanel.add(blueSlider);
        bluePanel.add(blueText);
        bluePanel.add(decoyLabel2);
        // The rows stack vertically as red, green, blue.
        colorPanel.add(redPanel);
        colorPanel.add(greenPanel);
        colorPanel.add(bluePanel);
        widgetPanel.add(colorPanel, BorderLayout.CENTER);
        contentPanel.setLayout(borderLayout1);
        controlPanel.setLayout(flowLayout6);
        updateBtn.setText("Update");
        updateBtn.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // The color is committed before the radius is parsed, so bad radius text leaves
                // the new color in place and the old radius unchanged.
                color=colorPreviewLabel.getBackground();
                radius=Integer.parseInt(radiusText.getText());
            }
        });
        controlPanel.add(updateBtn);
        restoreBtn.setText("Restore");
        restoreBtn.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                restore();
            }
        });
        controlPanel.add(restoreBtn);
        contentPanel.add(widgetPanel, BorderLayout.CENTER);
        contentPanel.add(controlPanel, BorderLayout.SOUTH);
        // This comes last because the slider listeners attached above are what fill the color text
        // fields and the preview.
        restore();
     }

    void updateColor()
    {
        // Component order is red, green, blue, and slider limits keep each one valid for Color.
        colorPreviewLabel.setBackground(new Color(redSlider.getValue(),greenSlider.getValue(),blueSlider.getValue()));
    }

    void restore()
    {
        // Each changing setValue fires its listener, so the preview shows intermediate mixes until
        // the third slider is set.
        redSlider.setValue(color.getRed());
        blueSlider.setValue(color.getBlue());
        greenSlider.setValue(color.getGreen());
        radiusText.setText(""+radius);
    }
    /**
     * Field initializers run before the constructor body, so these exist when the constructor uses
     * them despite being declared below it.
     */
    private JLabel radiusLabel = new JLabel();
    private JTextField radiusText = new JTextField();
    public PredatorSkinFactory(BufferedReader fh) throws IOException
    {
        this();
        // Reads radius, then red, green and blue in fileify's order, relying on Java's
        // left-to-right evaluation of the Color arguments.
        radius=Integer.parseInt(fh.readLine());
        color=new Color(Integer.parseInt(fh.readLine()),Integer.parseInt(fh.readLine()),Integer.parseInt(fh.readLine()));
        // Syncs the widgets built by this() to the values just loaded.
        restore();
        // Skips the *** separator, leaving the reader just past this skin's record.
        fh.readLine();
    }
    public void fileify(BufferedWriter fh) throws IOException
    {
        // Writes the radius, red, green and blue one per line and ends with a *** line, matching
        // what the BufferedReader constructor reads.
        fh.write(""+radius);
        fh.newLine();
        fh.write(""+color.getRed());
        fh.newLine();
        fh.write(""+color.getGreen());
        fh.newLine();
        fh.write(""+color.getBlue());
        fh.newLine();
        fh.write("***");
        fh.newLine();
    }
}
