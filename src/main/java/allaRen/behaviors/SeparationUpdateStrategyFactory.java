/*
 * Supplies a separation strategy that pushes an agent away from neighbors whose bounds lie within
 * a personal-space distance. It also provides a Swing panel and a line-based save format for its
 * two settings. On each update a list algorithm visits every neighbor, whatever its species. For
 * each one it turns the requester's position relative to that neighbor's bounds into an overlap
 * vector, and it sums the negated vectors. The returned command adds that sum, scaled by
 * separation as a percent, to the host's velocity. Both settings are shared fields, so applied
 * panel edits reach strategies already handed out.
 */
package allaRen.behaviors;

import RalvaRa.IAlgo;
import RalvaRa.LRStruct;

import framework.AAgent;
import framework.ATimeStepCommand;
import framework.AUpdateStrategy;
import framework.AUpdateStrategyFactory;
import framework.ISpecies;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SeparationUpdateStrategyFactory extends AUpdateStrategyFactory {
	/**
	 * Percent of the summed push added to velocity per update; the command divides by 100.0, so 10
	 * gives 0.1 rather than integer 0.
	 */
	private int separation = 10;
	/**
	 * Gap from a neighbor's bounds within which that neighbor pushes.
	 */
	private int personalSpace = 20;

	private JPanel contentPanel = new JPanel();
	private BoxLayout boxLayout =  new BoxLayout(contentPanel, BoxLayout.Y_AXIS);

	private JPanel topPanel = new JPanel();
	private JPanel middlePanel = new JPanel();
	private JPanel bottomPanel = new JPanel();

	private JTextField separationText = new JTextField();
	private JLabel separationLabel = new JLabel();
	private JTextField personalSpaceText = new JTextField();
	private JLabel personalSpaceLabel = new JLabel();
	private JButton updateBtn = new JButton ();
	private JButton restoreBtn = new JButton ();

	public SeparationUpdateStrategyFactory() {
		super();

		this.contentPanel.setPreferredSize(new Dimension(200,150));

		this.separationText.setPreferredSize(new Dimension(30,20));
		this.separationLabel.setText("Separation");
		this.personalSpaceText.setPreferredSize(new Dimension(30,20));
		this.personalSpaceLabel.setText("Personal Space");

		this.contentPanel.setLayout(this.boxLayout);
		this.contentPanel.add(this.topPanel);
		this.contentPanel.add(this.middlePanel);
		this.contentPanel.add(this.bottomPanel);
		this.middlePanel.add(this.separationLabel);
		this.middlePanel.add(this.separationText);
		this.topPanel.add(this.personalSpaceLabel);
		this.topPanel.add(this.personalSpaceText);

		this.separationText.setText(""+this.separation);
		this.personalSpaceText.setText(""+this.personalSpace);

		this.updateBtn.setText("Update");
		// Parses both fields in turn, with no range checks; non-numeric text throws
		// NumberFormatException and leaves an earlier parsed value already changed.
		this.updateBtn.addActionListener ( new ActionListener() { public void actionPerformed(ActionEvent e) {
			separation = Integer.parseInt(separationText.getText());
			personalSpace = Integer.parseInt(personalSpaceText.getText()); }});

		this.restoreBtn.setText("Restore");
		this.restoreBtn.addActionListener( new ActionListener() { public void actionPerformed(ActionEvent e) {
			separationText.setText(separation+"");
			personalSpaceText.setText(personalSpace+"");}});

		this.bottomPanel.add(this.updateBtn);
		this.bottomPanel.add(this.restoreBtn);
	}

	/**
	 * Reads separation, then personal space, in the order fileify writes them, then consumes the
	 * separator line.
	 */
	public SeparationUpdateStrategyFactory(BufferedReader read) throws IOException {
		this();

		this.separation = Integer.parseInt(read.readLine());
		this.separationText.setText(""+this.separation);
		this.personalSpace = Integer.parseInt(read.readLine());
		this.personalSpaceText.setText(""+this.personalSpace);
		read.readLine();
	}
	
	@Override
	public AUpdateStrategy getOne() {
		
		return 	new AUpdateStrategy() { public ATimeStepCommand prepareForUpdate(
				final AAgent requester, ISpecies targetSpecies, LRStruct neighbors) { 
				
				// Sums a push away from every neighbor whose bounds come within personal space.
				final Point2D.Double crowding = (Point2D.Double) neighbors.execute(
						new IAlgo() {
		
							// Running sum of pushes; the algo is new on every update, so it starts
							// at zero each time.
							double targetX = 0, targetY = 0;
							
							public Object nonNullCase(LRStruct host,Object param)
							{
								Rectangle2D.Double crowderBounds = ((AAgent)host.getFirst()).getBounds();
								double testX = 0, testY = 0;						
								
								// outcode tells on which sides of the neighbor's bounds the
								// requester's location lies; a location inside the bounds matches
								// no case and adds no push.
								switch(crowderBounds.outcode(requester.getLocation().x, requester.getLocation().y))
								{
								// Requester left of the neighbor: the gap is bounds.x minus its x,
								// and testX is how far that gap falls short of personalSpace. With
								// personalSpace 20, bounds.x 100 and requester x 90, testX is 10,
								// which becomes a push of 10 to the left. A gap of 20 or more
								// clamps to 0.
								case Rectangle2D.OUT_LEFT:
									testX = SeparationUpdateStrategyFactory.this.
										personalSpace - (crowderBounds.x-requester.getLocation().x);
									testY = 0.0;
									if (testX < 0) {
										testX = 0;
									}
									break;
								// Same as the left case, measured on the y axis against the top
								// edge.
								case Rectangle2D.OUT_TOP:
									testY = SeparationUpdateStrategyFactory.this.
										personalSpace - (crowderBounds.y-requester.getLocation().y);
									testX = 0.0;
									if (testY < 0) {
										testY = 0;
									}
									break;
								// Requester right of the neighbor: the second term is minus the
								// gap, so testX equals gap minus personalSpace. It is negative
								// when the requester is closer than personalSpace, and the
								// subtraction below then pushes right.
								case Rectangle2D.OUT_RIGHT:
									testX = -SeparationUpdateStrategyFactory.this.
										personalSpace - 
										(crowderBounds.x+crowderBounds.getWidth()-requester.getLocation().x);
									testY = 0.0;
									if (testX > 0) {
										testX = 0;
									}
									break;
								case Rectangle2D.OUT_BOTTOM:
									testY = -SeparationUpdateStrategyFactory.this.
										personalSpace - 
										(crowderBounds.y+crowderBounds.getHeight()-requester.getLocation().y);
									testX = 0.0;
									if (testY > 0) {
										testY = 0;
									}
									break;
								// Diagonal cases push only when the requester is within
								// personalSpace on both axes; a shortfall on one axis alone gives
								// no push at all.
								case Rectangle2D.OUT_TOP | Rectangle2D.OUT_LEFT:
									testX = SeparationUpdateStrategyFactory.this.
										personalSpace - (crowderBounds.x-requester.getLocation().x);
									testY = SeparationUpdateStrategyFactory.this.
										personalSpace - (crowderBounds.y-requester.getLocation().y);
				
									if (testX < 0 || testY < 0) {
										testX = 0;
										testY = 0;
									}
									break;
								case Rectangle2D.OUT_TOP | Rectangle2D.OUT_RIGHT:
									testX = -SeparationUpdateStrategyFactory.this.
										personalSpace - 
										(crowderBounds.x+crowderBounds.getWidth()-requester.getLocation().x);
									testY = SeparationUpdateStrategyFactory.this.
										personalSpace - (crowderBounds.y-requester.getLocation().y);
				
									if (testX > 0 || testY < 0) {
										testX = 0;
										testY = 0;
									}
									break;
								case Rectangle2D.OUT_BOTTOM | Rectangle2D.OUT_LEFT:
									testX = SeparationUpdateStrategyFactory.this.
										personalSpace - (crowderBounds.x-requester.getLocation().x);
									testY = -SeparationUpdateStrategyFactory.this.
										personalSpace - 
										(crowderBounds.y+crowderBounds.getHeight()-requester.getLocation().y);
				
									if (testX < 0 || testY > 0) {
										testX = 0;
										testY = 0;
									}
									break;
								case Rectangle2D.OUT_BOTTOM | Rectangle2D.OUT_RIGHT:
									testX = -SeparationUpdateStrategyFactory.this.
										personalSpace - 
										(crowderBounds.x+crowderBounds.getWidth()-requester.getLocation().x);
									testY = -SeparationUpdateStrategyFactory.this.
										personalSpace - 
										(crowderBounds.y+crowderBounds.getHeight()-requester.getLocation().y);
				
									if (testX > 0 || testY > 0) {
										testX = 0;
										testY = 0;
									}
									break;
								}
				
									
									// Subtracting points the push away from the neighbor, and
									// pushes from several neighbors add up.
									this.targetX-=testX;
									this.targetY-=testY;
				
								// param is never read; it is passed along unchanged.
								return host.getRest().execute(this, param);
							}
						
							// End of the list returns the summed vector; an empty list gives (0,
							// 0).
							public Object nullCase(LRStruct host,Object param)
							{	return new Point2D.Double(this.targetX, this.targetY); }
						},
						null);
						// crowding is fixed at prepare time, while the host's velocity is read
						// when the command executes. For example, crowding (-10, 0) with
						// separation 10 lowers the x velocity by 1.
						return new ATimeStepCommand() { public void execute(AAgent host)	{
						host.setVelocity(new Point2D.Double(
							host.getVelocity().x+crowding.x*(SeparationUpdateStrategyFactory.this.separation/100.0),
							host.getVelocity().y+crowding.y*(SeparationUpdateStrategyFactory.this.separation/100.0)));
						} };
					}	
		};
	}

	@Override
	public Component getControlPanel() {
		// Returns the same panel every time; in Swing, adding it to a second container removes it
		// from the first.
		return this.contentPanel;
	}

	public String toString() {
		return "Separation";
	}

	@Override
	public void fileify(BufferedWriter write) throws IOException {
		// Writes three lines: separation, personal space and a *** separator. The order must match
		// the reading constructor.
		write.write(""+this.separation);
		write.newLine();
		write.write(""+this.personalSpace);
		write.newLine();
		write.write("***");
		write.newLine();
	}
}
