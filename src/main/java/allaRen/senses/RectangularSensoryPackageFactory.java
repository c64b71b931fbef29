/*
 * Produces sensory packages that sense any agent whose shape intersects a square of side width
 * centred on the requester. The width is edited in the control panel: Update parses the text
 * field, and Restore writes the stored value back. Each package reads the field at every check, so
 * an update changes packages already handed out. The reader constructor takes the width line and
 * then the "***" line, the order fileify writes them.
 */
package allaRen.senses;

import framework.AAgent;
import framework.ASensoryPackage;
import framework.ASensoryPackageFactory;

import java.awt.Component;
import java.awt.Dimension;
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
import javax.swing.JTextField;

public class RectangularSensoryPackageFactory extends ASensoryPackageFactory {

	/** Field width */
	private int width = 100;		// Width of the rectangle being checked
	
	/** Field contentPanel */
	private JPanel contentPanel = new JPanel();
	private BoxLayout boxLayout = new BoxLayout(contentPanel, BoxLayout.Y_AXIS);
	// top (spacer)
	private JPanel topPanel = new JPanel();
	// middle (parameters)
	private JPanel middlePanel = new JPanel();
	private JPanel bottomPanel = new JPanel();
	// width
	private JTextField widthText = new JTextField();
	private JLabel widthLabel = new JLabel();
	// bottom (control buttons)
	private JButton updateBtn = new JButton();
	private JButton restoreBtn = new JButton();
	
	public RectangularSensoryPackageFactory() {
		
		widthText.setPreferredSize(new Dimension(30,20));
		widthLabel.setText("Width");
		
		contentPanel.setLayout(boxLayout);
		contentPanel.add(topPanel);
		contentPanel.add(middlePanel);
		contentPanel.add(bottomPanel);
		// middle
		middlePanel.add(widthLabel);
		middlePanel.add(widthText);
		
		widthText.setText("" + width);
	
		// bottom
		updateBtn.setText("Update");
		updateBtn.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// A non-integer in the field makes parseInt throw, and width keeps its value.
				width = Integer.parseInt(widthText.getText());
				
			}
		});
		restoreBtn.setText("Restore");
		restoreBtn.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				widthText.setText("" + width);
				
			}
		});
		
		bottomPanel.add(updateBtn);
		bottomPanel.add(restoreBtn);
		
	}

	@Override
	public ASensoryPackage getOne() {
		return new ASensoryPackage() {
			
			@Override
			public boolean isSensed(AAgent requester, AAgent toCheck) {
				// width/2 is integer division, so width 100 at location (50,50) gives the square
				// (0,0,100,100). Width 101 still offsets by 50, so the square reaches one unit
				// further right and down than left and up.
				return toCheck.intersectQuery(new Rectangle2D.Double(requester.getLocation().getX()-RectangularSensoryPackageFactory.this.width/2, requester.getLocation().getY()-RectangularSensoryPackageFactory.this.width/2, RectangularSensoryPackageFactory.this.width, RectangularSensoryPackageFactory.this.width));
			}
		};
	}

	public RectangularSensoryPackageFactory(BufferedReader reader) throws IOException {
		this();
		width = Integer.parseInt(reader.readLine());
		widthText.setText("" + width);
		// Consumes the "***" terminator, leaving the reader just past this factory's data.
		reader.readLine();
	}

	@Override
	public Component getControlPanel() {
		return contentPanel;
	}

	@Override
	public String toString() {
		return "Rectangular";
	}
	
	@Override
	public void fileify(BufferedWriter writer) throws IOException {
		writer.write(width + "");
		writer.newLine();
		writer.write("***");
		writer.newLine();
	}
}
