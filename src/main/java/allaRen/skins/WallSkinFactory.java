/*
 * Supplies one shared wall skin that draws and reports an axis-aligned rectangle centred on each
 * requesting agent, and builds a Swing panel for editing that wall's colour and size. The skin's
 * paint, bounds and intersection code all read the factory's width, height and color fields, so
 * every agent using the skin changes at once when those fields change. Sliders and text fields
 * only stage edits in a preview label; the Update button commits them to the fields, and Restore
 * copies the fields back into the widgets. fileify and the reading constructor share a six-line
 * text format: width, height, red, green, blue, then a separator line.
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
import java.awt.event.ActionListener;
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
import javax.swing.event.ChangeListener;

/**
*	A skinFactory that creates Wall ASkins
*	which are rectangular shapes
* 	(the walls don't do anything).
*
**/

public class WallSkinFactory extends ASkinFactory
{
    //////////////////////////////////////////////////////////////////////
	// Instance Variables
	//////////////////////////////////////////////////////////////////////
	
	private Color color = Color.yellow;		// the color of the wall
	private int width = 10;					// the width of the wall
	private int height = 10;				// the height of the wall
	
	/** the Wall skin that this factory hands out **/
	private ASkin skin = new ASkin()
	{
		// Draws only the outline. The left edge is x minus width/2, using integer division, then
		// rounded: at x = 100.4 with width 11 the left edge is round(95.4) = 95 and the right edge
		// 106, so an odd width leans slightly to the right of the agent's location.
		public void paint(AAgent requester, Graphics g)
		{
			g.setColor(color);
			g.drawRect(	(int)Math.round(requester.getLocation().getX() - width/2),
					(int)Math.round(requester.getLocation().getY() - height/2),
					width,
					height);
		}
		
		// Uses the same rounded corner as paint, so the reported bounds match the drawn outline
		// exactly. The int casts mean this Rectangle2D.Double only ever holds whole numbers.
		public Rectangle2D.Double getBounds(AAgent requester)
		{
			return	new Rectangle2D.Double(	(int)Math.round(requester.getLocation().getX() - width/2),
							(int)Math.round(requester.getLocation().getY() - height/2),
							width,
							height);
		}
		
		// Only the size is taken from bounds, truncated toward zero, so 12.9 becomes 12; the
		// position stays tied to the requester's location. Because width and height belong to the
		// factory, this resizes the wall for every agent using the skin, and a later restore shows
		// the new size in the text fields.
		public void setBounds(AAgent requester, Rectangle2D.Double bounds)
		{
			width=(int)bounds.getWidth();
			height=(int)bounds.getHeight();
		}
		
		// Tests against the same rectangle getBounds builds, so hit tests agree with what paint
		// draws.
		public boolean intersectQuery(AAgent requester, Shape shape)
		{
			return shape.intersects(getBounds(requester));
		}
		
	};
	
	// CONTROL PANEL STUFF
	private JPanel	contentPanel = new JPanel();
	/**
	 * Each layout object below is attached to exactly one panel in the constructor. The two
	 * BoxLayouts are built with the panel they lay out, because a BoxLayout only accepts the
	 * container it was created for.
	 */
	private BorderLayout borderLayout1 = new BorderLayout();
	private JPanel	widgetPanel = new JPanel();
	private BorderLayout borderLayout2 = new BorderLayout();
	private JPanel	controlPanel = new JPanel();
	private FlowLayout flowLayout6 = new FlowLayout();
	private JPanel	colorPanel = new JPanel();
	private BoxLayout boxLayout1 = new BoxLayout(colorPanel,BoxLayout.Y_AXIS);
	private JPanel redPanel = new JPanel();
	private FlowLayout flowLayout1 = new FlowLayout();
	private JPanel bluePanel = new JPanel();
	private FlowLayout flowLayout2 = new FlowLayout();
	private JPanel greenPanel = new JPanel();
	private FlowLayout flowLayout3 = new FlowLayout();
	private JPanel otherPanel = new JPanel();
	private BoxLayout boxLayout2 = new BoxLayout(otherPanel,BoxLayout.X_AXIS);
	private JPanel sizePanel = new JPanel();
	private FlowLayout flowLayout5 = new FlowLayout();
	private JButton restoreBtn = new JButton();
	private JButton	updateBtn = new JButton();
	private JSlider redSlider = new JSlider();
	private JSlider blueSlider = new JSlider();
	private JSlider greenSlider = new JSlider();
	private JLabel redLabel = new JLabel();
	private JLabel blueLabel = new JLabel();
	private JLabel greenLabel = new JLabel();
	private JLabel colorPreviewLabel = new JLabel();
	private JLabel decoyLabel1 = new JLabel();
	private JLabel decoyLabel2 = new JLabel();
	private JTextField redText = new JTextField();
	private JTextField blueText = new JTextField();
	private JTextField greenText = new JTextField();
	private JLabel	heightLabel = new JLabel();
	private JTextField heightText = new JTextField();
	private JLabel	widthLabel = new JLabel();
	private JTextField widthText = new JTextField();
	
	//////////////////////////////////////////////////////////////////////
	// Constructors
	//////////////////////////////////////////////////////////////////////
	
	/** Creates a new instance of WallSkinFactory */
	public WallSkinFactory()
	{
	        
	        // The size row holds labelled width and height fields and sits along the bottom of
	        // widgetPanel.
	        widthLabel.setText("Width");
	        heightLabel.setText("Height");
	        sizePanel.setLayout(flowLayout5);
	        otherPanel.setLayout(boxLayout2);
	
	        widthText.setPreferredSize(new Dimension(30,20));
	        heightText.setPreferredSize(new Dimension(30,20));
	        sizePanel.add(widthLabel);
	        sizePanel.add(widthText);
	        sizePanel.add(heightLabel);
	        sizePanel.add(heightText);
	        otherPanel.add(sizePanel);
	        widgetPanel.setLayout(borderLayout2);
	        widgetPanel.add(otherPanel, BorderLayout.SOUTH);
	        
	        colorPanel.setLayout(boxLayout1);
	        redPanel.setLayout(flowLayout1);
	        bluePanel.setLayout(flowLayout2);
	        greenPanel.setLayout(flowLayout3);
	        // Each slider covers 0 to 255, the range Color accepts per channel, and snaps to whole
	        // steps. Its listener mirrors the value into the matching text field and repaints the
	        // preview, so moving a slider changes no wall until Update is pressed.
	        redSlider.setMaximum(255);
	        redSlider.setMinimum(0);
	        redSlider.setMinorTickSpacing(1);
	        redSlider.setSnapToTicks(true);
	        redSlider.addChangeListener(new ChangeListener()
	        {
                    public void stateChanged(ChangeEvent e)
                    {
                        redText.setText(redSlider.getValue() + "");
                        updateColor();
                    }
	        });
	        blueSlider.setMaximum(255);
	        blueSlider.setMinimum(0);
	        blueSlider.setMinorTickSpacing(1);
	        blueSlider.setSnapToTicks(true);
	        blueSlider.addChangeListener(new ChangeListener()
	        {
                    public void stateChanged(ChangeEvent e)
                    {
                        blueText.setText(blueSlider.getValue() + "");
                        updateColor();
                    }
	        });
	        greenSlider.setMaximum(255);
	        greenSlider.setMinimum(0);
	        greenSlider.setMinorTickSpacing(1);
	        greenSlider.setSnapToTicks(true);
	        greenSlider.addChangeListener(new ChangeListener()
	        {
                    public void stateChanged(ChangeEvent e)
                    {
                        greenText.setText(greenSlider.getValue() + "");
                        updateColor();
                    }
	        });
	        redLabel.setText("Red   ");
	        blueLabel.setText("Blue  ");
	        greenLabel.setText("Green");
	        redText.setPreferredSize(new Dimension(30,20));
	        // Pressing Enter in a channel field pushes the typed number into its slider. JSlider
	        // clamps it to 0..255, so typing 300 gives 255, while non-numeric text makes parseInt
	        // throw and leaves the slider unchanged. When the slider's value does change, its own
	        // listener also rewrites this field with the clamped value.
	        redText.addActionListener(new ActionListener()
	        {
                    public void actionPerformed(ActionEvent e)
                    {
                        redSlider.setValue(Integer.parseInt(redText.getText()));
                        updateColor();
                    }
	        });
	        blueText.setPreferredSize(new Dimension(30,20));
	        blueText.addActionListener(new ActionListener()
	        {
                    public void actionPerformed(ActionEvent e)
                    {
                        blueSlider.setValue(Integer.parseInt(blueText.getText()));
                        updateColor();
                    }
	        });
	        greenText.setPreferredSize(new Dimension(30,20));
	        greenText.addActionListener(new ActionListener()
	        {
                    public void actionPerformed(ActionEvent e)
                    {
                        greenSlider.setValue(Integer.parseInt(greenText.getText()));
                        updateColor();
                    }
	        });
	        // The preview starts red, but the restore call at the end of the constructor moves the
	        // sliders away from their default value. That fires their listeners, which repaint the
	        // preview in the committed colour.
	        colorPreviewLabel.setOpaque(true);
	        colorPreviewLabel.setBackground(Color.red);
	        colorPreviewLabel.setPreferredSize(new Dimension(50,20));
	        // The two blank labels match the preview's size, so the red and blue rows line up with
	        // the green row that holds the preview.
	        decoyLabel1.setPreferredSize(new Dimension(50,20));
	        decoyLabel2.setPreferredSize(new Dimension(50,20));
	        // Rows are stacked red, green, blue from top to bottom.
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
	        colorPanel.add(redPanel);
	        colorPanel.add(greenPanel);
	        colorPanel.add(bluePanel);
	        widgetPanel.add(colorPanel, BorderLayout.CENTER);
	        
	        contentPanel.setLayout(borderLayout1);
	        controlPanel.setLayout(flowLayout6);
	        updateBtn.setText("Update");
	        // Commits staged edits: the colour comes from the preview label rather than the
	        // sliders, and the sizes are parsed from the text fields. The colour is assigned
	        // first, so if a size field holds non-numeric text, parseInt throws with the new
	        // colour already kept. The skin reads these fields on every paint, so walls pick up
	        // the change the next time they are drawn.
	        updateBtn.addActionListener(new ActionListener()
	        {
                    public void actionPerformed(ActionEvent e)
                    {
                        color = colorPreviewLabel.getBackground();
                        width = Integer.parseInt(widthText.getText());
                        height = Integer.parseInt(heightText.getText());
                    }
	        });
	        controlPanel.add(updateBtn);
	        restoreBtn.setText("Restore");
	        // Discards staged edits by reloading the widgets from the committed fields.
	        restoreBtn.addActionListener(new ActionListener()
	        {
                    public void actionPerformed(ActionEvent e)
                    {
                        restore();
                    }
	        });
	        controlPanel.add(restoreBtn);
	        contentPanel.add(widgetPanel,  BorderLayout.CENTER);
	        contentPanel.add(controlPanel,  BorderLayout.SOUTH);
	        
	        // restore slider values
	        restore();
	}
	
	/** constructor that loads from file */
	public WallSkinFactory(BufferedReader theReader) throws IOException
	{
	    // this() builds the whole panel first, so the restore below can push the loaded values
	    // into the widgets. Lines are read in the order fileify writes them. A missing line yields
	    // null and parseInt throws NumberFormatException, and a channel outside 0..255 makes the
	    // Color constructor throw IllegalArgumentException.
	    this();
	    width = Integer.parseInt(theReader.readLine());
	    height = Integer.parseInt(theReader.readLine());
	    color =		new Color(	Integer.parseInt(theReader.readLine()),
	                            Integer.parseInt(theReader.readLine()),
	                            Integer.parseInt(theReader.readLine()));
	    this.restore();
	    // Consumes the separator line that fileify writes after the colour, leaving the reader at
	    // whatever follows. Without this step the next reader would start on that separator.
	    theReader.readLine();
	}
	
	
	//////////////////////////////////////////////////////////////////////
	// Methods (public)
	//////////////////////////////////////////////////////////////////////
	
	/** returns the Wall skin */
	public ASkin getOne()
	{
	    // Every call returns the same skin object, so all walls share one colour and one size.
	    return skin;
	}
	
	public String toString()
	{
	    return "Wall";
	}
	
	
                /**
                 * Returns the same panel on every call; its widgets are built once in the
                 * constructor.
                 */
                public Component getControlPanel()
                {
                    return contentPanel;
                }
                
	
	/** fileify to a buffered writer */
	public void fileify(BufferedWriter theWriter)throws IOException
	{
	    // Writes width, height, then red, green and blue, one per line, followed by a separator
	    // line. The reading constructor depends on this exact order. The writer is not flushed
	    // here.
	    theWriter.write(width + "");
	    theWriter.newLine();
	    theWriter.write(height + "");
	    theWriter.newLine();
	    theWriter.write(color.getRed() + "");
	    theWriter.newLine();
	    theWriter.write(color.getGreen() + "");
	    theWriter.newLine();
	    theWriter.write(color.getBlue() + "");
	    theWriter.newLine();
	    theWriter.write("***");
	    theWriter.newLine();
	}
	
	
	//////////////////////////////////////////////////////////////////////
	// Methods (package)
	//////////////////////////////////////////////////////////////////////
	
	void updateColor()
	{
	    // Builds the preview from the three sliders' current values. It leaves color untouched,
	    // since only Update assigns it.
	    colorPreviewLabel.setBackground(new Color(redSlider.getValue(),
	            greenSlider.getValue(), blueSlider.getValue()));
	}
	
	void restore()
	{
	    // A slider whose value changes fires its listener, which rewrites its channel field and
	    // repaints the preview. The size fields are set directly from the committed width and
	    // height.
	    redSlider.setValue(color.getRed());
	    blueSlider.setValue(color.getBlue());
	    greenSlider.setValue(color.getGreen());
            widthText.setText(width + "");
            heightText.setText(height + "");
	}
} // end class WallSkinFactory
