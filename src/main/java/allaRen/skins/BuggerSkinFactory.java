/*
 * Supplies a single shared agent skin that draws each agent as a circle of a set radius, with a
 * tail line trailing opposite its velocity, and a Swing panel for editing that skin's color and
 * radius. The skin reads the factory's color and radius fields every time it paints, so a change
 * to those fields shows on every agent painted through the instance from getOne. The sliders and
 * text fields only edit a preview. Update copies the preview color and the radius text into the
 * fields, and Restore pushes the fields back into the widgets. fileify and the BufferedReader
 * constructor write and read the same five-line record.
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

public class BuggerSkinFactory extends ASkinFactory
{
    /**
     * Current outline color and radius in pixels. Every paint reads them; Update, setBounds and
     * the file constructor replace them, and fileify writes them out.
     */
    private Color color=new Color(0,150,255);
    private int radius=5;
    
    /**
     * One skin instance is returned to every caller of getOne, so its radius and color apply to
     * all agents drawn with this factory.
     */
    private ASkin skin=new ASkin()
    {
        public void paint(AAgent requester, Graphics g)
        {
            g.setColor(color);
            // The oval's bounding box is centered on the agent: location (100,50) with radius 5
            // gives a 10 by 10 box at (95,45).
            g.drawOval((int)Math.round(requester.getLocation().x-radius),(int)Math.round(requester.getLocation().y-radius),radius*2,radius*2);
            // The tail runs from the center back along the velocity, and its length equals the
            // speed; velocity (3,4) at (100,50) ends it at (97,46).
            g.drawLine((int)Math.round(requester.getLocation().x),(int)Math.round(requester.getLocation().y),(int)Math.round(requester.getLocation().x-requester.getVelocity().x),(int)Math.round(requester.getLocation().y-requester.getVelocity().y));
        }

        public Rectangle2D.Double getBounds(AAgent requester)
        {
            // This is the same centered square as the circle's box, kept in unrounded coordinates.
            return new Rectangle2D.Double((requester.getLocation().x-radius),(requester.getLocation().y-radius),radius*2,radius*2);
        }
        public void setBounds(AAgent requester, Rectangle2D.Double bounds)
        {
            // Only the width is read, and it resizes the shared radius rather than just this
            // requester; width 11 gives round(5.5) = 6.
            radius=(int)Math.round(bounds.width/2d);
        }

        public boolean intersectQuery(AAgent requester, Shape shape)
        {
            // Hit-testing uses the square bounds, not the circle, so a shape touching a corner of
            // the square counts as a hit.
            return (shape.intersects(getBounds(requester)));
        }
    };
    
    public ASkin getOne()
    {
        return skin;
    }

    public String toString()
    {
        return "Bugger";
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
     * A BoxLayout is bound to the container passed to its constructor, so boxLayout1 can only be
     * installed on colorPanel.
     */
    private BoxLayout boxLayout1 = new BoxLayout(colorPanel,BoxLayout.Y_AXIS);
    private JPanel redPanel = new JPanel();
    private FlowLayout flowLayout1 = new FlowLayout();
    private JPanel bluePanel = new JPanel();
    private FlowLayout flowLayout2 = new FlowLayout();
    private JPanel greenPanel = new JPanel();
    private FlowLayout flowLayout3 = new FlowLayout();
    private JPanel otherPanel = new JPanel();
    private BoxLayout boxLayout2 = new BoxLayout(otherPanel, BoxLayout.X_AXIS);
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
     * These blank labels have the preview's size and pad the red and blue rows to match the green
     * row, which ends with the preview.
     */
    private JLabel decoyLabel1 = new JLabel();
    private JLabel decoyLabel2 = new JLabel();
    private JTextField redText = new JTextField();
    private JTextField blueText = new JTextField();
    private JTextField greenText = new JTextField();

    public BuggerSkinFactory()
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
        // 0 to 255 matches the range of a Color component; a JSlider's default maximum is 100.
        redSlider.setMaximum(255);
        redSlider.setMinimum(0);
        redSlider.setMinorTickSpacing(1);
        redSlider.setSnapToTicks(true);
        // A slider move copies its value into the matching text field and recolors the preview,
        // and the stored color is untouched until Update.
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
                // This runs on Enter. Non-numeric text makes parseInt throw NumberFormatException,
                // and the slider model clamps out-of-range numbers, so 300 becomes 255.
                redSlider.setValue(Integer.parseInt(redText.getText()));
                // This also recolors when the slider already held the typed value, because then no
                // change event fires.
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
        // The rows stack top to bottom as red, green, blue.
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
                // The preview color is committed first, so if the radius text fails to parse, the
                // new color stays and the radius keeps its old value.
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
        // This runs after the listeners are attached, because the slider listeners are what fill
        // the color text fields and the preview.
        restore();
     }

    void updateColor()
    {
        // The arguments go red, green, blue, and the sliders stay within 0 to 255, so the Color
        // constructor accepts them.
        colorPreviewLabel.setBackground(new Color(redSlider.getValue(),greenSlider.getValue(),blueSlider.getValue()));
    }

    void restore()
    {
        // Each setValue that changes a slider fires its listener, so the preview passes through
        // mixed colors and matches the stored color only after the last call.
        redSlider.setValue(color.getRed());
        blueSlider.setValue(color.getBlue());
        greenSlider.setValue(color.getGreen());
        radiusText.setText(""+radius);
    }
    /**
     * These are declared after the constructor, but like all field initializers they are created
     * before any constructor body runs.
     */
    private JLabel radiusLabel = new JLabel();
    private JTextField radiusText = new JTextField();
    
    public BuggerSkinFactory(BufferedReader fh) throws IOException
    {
        this();
        // The values are read in fileify's order (radius, then red, green, blue), which relies on
        // Java evaluating the Color arguments left to right.
        radius=Integer.parseInt(fh.readLine());
        color=new Color(Integer.parseInt(fh.readLine()),Integer.parseInt(fh.readLine()),Integer.parseInt(fh.readLine()));
        // Pushes the loaded values into the widgets that this() filled from the defaults.
        restore();
        // Consumes the *** separator line, so the reader is left just past this skin's record.
        fh.readLine();
    }
    public void fileify(BufferedWriter fh) throws IOException
    {
        // Writes one value per line (radius, red, green, blue, then ***), the order the
        // BufferedReader constructor reads back.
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
