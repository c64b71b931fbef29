/*
 * BuggerFactory builds Bugger agents from four sub-factories (skin, limitation, sensory, update),
 * acts as their species, and lays out a tabbed Swing panel for editing them. It keeps a personal
 * list of ExoSpecies wrappers: index 0 wraps this factory, index 1 wraps master entry 1, and later
 * entries are mapped to master species from the Connections tab. Saving writes the name, a count
 * and then each sub-factory, and the record constructor reads them back in that order. Species
 * connections are saved and loaded in a separate pass that ends with "***".
 */
package allaRen;

import framework.AAgent;
import framework.AAgentFactory;
import framework.AEnvironmentManager;
import framework.ALimitationStrategyFactory;
import framework.ASensoryPackageFactory;
import framework.ASkinFactory;
import framework.AUpdateStrategyFactory;
import framework.ISpecies;
import framework.NullSpecies;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

public class BuggerFactory extends AAgentFactory implements ISpecies
{	
	/**
	 * The update and sensory factories receive the personal species list, so they see index
	 * mappings that are rewired later.
	 */
	private AUpdateStrategyFactory aUpdateStrategyFactory;
	private ASensoryPackageFactory aSensoryPackageFactory;
	private ASkinFactory aSkinFactory = new SwitcherSkinFactory();
	private ALimitationStrategyFactory aLimitationStrategyFactory = new CompositeLimitationStrategyFactory();
	private String name;
	
	private JTabbedPane    propertiesTabs           = new JTabbedPane();
	private JPanel         rulesPane                = new JPanel();
	private BorderLayout   borderLayout1            = new BorderLayout();
	private JPanel         sensesPane               = new JPanel();
	private BorderLayout   borderLayout2            = new BorderLayout();
	private JPanel         skinPane                 = new JPanel();
	private BorderLayout   borderLayout5            = new BorderLayout();
	private JPanel         limitationsPane          = new JPanel();
	private BorderLayout   borderLayout3            = new BorderLayout();
	private JPanel         contentPanel             = new JPanel();
	private BorderLayout   borderLayout4            = new BorderLayout();
	private JPanel         namePanel                = new JPanel();
	private FlowLayout     flowLayout1              = new FlowLayout();
	private JTextField     nameText                 = new JTextField();
	private JLabel         nameLabel                = new JLabel();
	
	/**
	 * Index i is the species number the sub-factories use. decodeSpecies turns it into the master
	 * species it currently wraps.
	 */
	private Vector<ISpecies> personalSpeciesList = new Vector<ISpecies>();
	/**
	 * This is the master list passed in, not a copy, so species added to it elsewhere are visible
	 * here.
	 */
	private Vector<ISpecies> speciesList;
	private int speciesNum;
	
	private Box      masterBox;
	private Box      personalBox;
	private Box      connectionsBox;
	
	private JPanel   connectionsPane  = new JPanel();
	private JPanel   personalComboPane = new JPanel();
	private JPanel   personalLabelPane = new JPanel();
	private JPanel   masterComboPane = new JPanel();
	private JPanel   masterLabelPane = new JPanel();
	private JLabel   masterSpeciesLabel = new JLabel();
	private JLabel   personalSpeciesLabel = new JLabel();
	private JComboBox   personalSpeciesCombo = new JComboBox();
	private JComboBox   masterSpeciesCombo = new JComboBox();
	
	/**
	 * Master entry 0 is skipped and replaced by this factory. A master list [a, b, c] gives
	 * [Exo(this,0), Exo(b,1), Exo(c,2)], so both lists have the same size.
	 */
	public BuggerFactory( Vector<ISpecies> speciesList, int speciesNum )
	{
		this.name = "Buggers";
		
		this.personalSpeciesList.add( 0, new ExoSpecies( this, 0 ) ); //Self
		
		for ( int i = 1; i < speciesList.size(); i++ ) //The rest
			this.personalSpeciesList.add( new ExoSpecies( speciesList.get( i ), this.personalSpeciesList.size() ) );
		
		this.aUpdateStrategyFactory 
			= new BuggerUpdateStrategyFactory( this.personalSpeciesList );
		this.aSensoryPackageFactory
			= new SpeciesSpecificSensoryPackageFactory( this.personalSpeciesList );
		
		constructorCommon( speciesList, speciesNum );
	}
	
	/**
	 * Reads the name line and then the count line before any sub-factory reads from the record.
	 */
	public BuggerFactory( 
		Vector<ISpecies> speciesList, 
		int speciesNum, 
		BufferedReader record ) throws IOException
	{
		this.name = record.readLine();
		
		this.personalSpeciesList.add( 0, new ExoSpecies( this, 0 ) ); // Self(0)
		this.personalSpeciesList.add( 1, new ExoSpecies( speciesList.get( 1 ), 1 ) ); //The first species(1)
		
		// The count includes the self and first entries, hence the -2, and it never drops below
		// the master size - 1. Example: a count of 5 with 3 master species gives max(3, 2) = 3
		// placeholders, for a personal size of 5.
		int numSpecies = Math.max( Integer.parseInt( record.readLine() ) - 2, speciesList.size() - 1 );
		
		// Placeholder entries; the real species are connected later by loadConnections
		for ( int i = 0; i < numSpecies; i++ )
			this.personalSpeciesList.add( new ExoSpecies( NullSpecies.singleton(), this.personalSpeciesList.size() ) );
		
		// This order (skin, limitation, sensory, update) must match the write order in fileify, or
		// each factory reads another's lines.
		this.aSkinFactory = new SwitcherSkinFactory( record );
		this.aLimitationStrategyFactory = new CompositeLimitationStrategyFactory( record );
		this.aSensoryPackageFactory
			= new SpeciesSpecificSensoryPackageFactory( this.personalSpeciesList, record );
		this.aUpdateStrategyFactory 
			= new BuggerUpdateStrategyFactory( this.personalSpeciesList, record );
		
		constructorCommon( speciesList, speciesNum );
		
	}
	
	/**
	 * This must run after all four sub-factories exist, because it embeds their control panels.
	 */
	private void constructorCommon( Vector<ISpecies> speciesList, int speciesNum )
	{
		this.speciesList = speciesList;
		this.speciesNum = speciesNum;
		
		/* Place all the pains and things together */
		
		/* Set up the connections tab */
		personalSpeciesLabel.setText("Personal Species List");
		personalSpeciesLabel.setAlignmentX(0.5f);
		masterSpeciesLabel.setText("Master Species List");
		masterSpeciesLabel.setAlignmentX(0.5f);
		
		connectionsBox = Box.createHorizontalBox();
		masterBox = Box.createVerticalBox();
		personalBox = Box.createVerticalBox();

		connectionsPane.setLayout(new BorderLayout());
        personalSpeciesCombo.setPreferredSize(new Dimension(400,21));
		personalSpeciesLabel.setText("Personal Species List");
		masterSpeciesCombo.setPreferredSize(new Dimension(400,21));
		masterSpeciesLabel.setText("Master Species List");


		connectionsPane.add(connectionsBox, BorderLayout.CENTER);
		connectionsBox.add(personalBox, null);
		personalComboPane.setLayout(new BorderLayout());
		personalLabelPane.setLayout(new BorderLayout());
		personalComboPane.add(personalSpeciesCombo, BorderLayout.NORTH);
		personalLabelPane.add(personalSpeciesLabel, BorderLayout.SOUTH);
		personalBox.add(personalLabelPane);
		personalBox.add(personalComboPane);
		connectionsBox.add(masterBox, null);
		masterComboPane.setLayout(new BorderLayout());
		masterLabelPane.setLayout(new BorderLayout());
		masterComboPane.add(masterSpeciesCombo, BorderLayout.NORTH);
		masterLabelPane.add(masterSpeciesLabel, BorderLayout.SOUTH);
		masterBox.add(masterLabelPane);
		masterBox.add(masterComboPane);
		
		personalSpeciesCombo.setModel(
			new DefaultComboBoxModel( personalSpeciesList  ) );		
		masterSpeciesCombo.setModel(
			new DefaultComboBoxModel( speciesList  ) );
		
		// The new combo model selects the first personal entry (self), so the master combo starts
		// by showing the species that entry wraps.
		masterSpeciesCombo.setSelectedItem( ( (ExoSpecies) this.personalSpeciesCombo.getSelectedItem() ).getInnerSpecies() );
		
		// Choosing a personal entry shows the master species that entry currently maps to.
		this.personalSpeciesCombo.addActionListener( new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				BuggerFactory.this.masterSpeciesCombo.setSelectedItem(
					((ExoSpecies) BuggerFactory.this.personalSpeciesCombo.getSelectedItem()).getInnerSpecies() );
			}
		});

		// Choosing a master species rewires the selected personal entry to it, which changes what
		// decodeSpecies returns for that index.
		this.masterSpeciesCombo.addActionListener( new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				((ExoSpecies) BuggerFactory.this.personalSpeciesCombo.getSelectedItem()).setInnerSpecies( 
					(ISpecies) BuggerFactory.this.masterSpeciesCombo.getSelectedItem() );
			}
		});		
		
		/* Place my rules stuff in a rules panel*/
		/* Place my sensory stuff in a senses panel*/
		/* Place my skin stuff in a skin panel*/
		/* Place my limitations stuff in a limitations panel*/
		/* Place my handle connections pane in here.*/
		
		rulesPane.setLayout(borderLayout1);
		// Each tab shows the panel its sub-factory owns. Replacing a sub-factory later would not
		// update these tabs.
		rulesPane.add( aUpdateStrategyFactory.getControlPanel(), BorderLayout.CENTER );	
		sensesPane.setLayout(borderLayout2);
		sensesPane.add( aSensoryPackageFactory.getControlPanel(), BorderLayout.CENTER );
		skinPane.setLayout(borderLayout3);
		skinPane.add( aSkinFactory.getControlPanel(), BorderLayout.CENTER );
		limitationsPane.setLayout(borderLayout5);
		limitationsPane.add( aLimitationStrategyFactory.getControlPanel(), BorderLayout.CENTER );
		
		/* Place the panels in a tabbed window */
		/* Then place a name window at the bottom of the tabs*/
		
		contentPanel.setLayout(borderLayout4);
		propertiesTabs.add(rulesPane, "Rules");
		propertiesTabs.add(sensesPane, "Senses");
		propertiesTabs.add(skinPane, "Appearance");
		propertiesTabs.add(limitationsPane, "Limitations");
		propertiesTabs.add(connectionsPane, "Connections");
		nameText.setPreferredSize(new Dimension(150, 20));
		nameText.setText( name );
		// A JTextField fires this only on Enter, so a typed name is kept only after Enter.
		// toString returns the name, which is what the species combos display.
		nameText.addActionListener(new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				BuggerFactory.this.name = nameText.getText();
				BuggerFactory.this.contentPanel.validate();
			}
		});
		nameLabel.setText("Name");
		namePanel.setLayout(flowLayout1);
		namePanel.add(nameLabel);
		namePanel.add(nameText);
		contentPanel.add(propertiesTabs, BorderLayout.CENTER);
		contentPanel.add(namePanel, BorderLayout.SOUTH);
	}
	
	/**
	 * Each agent gets new parts from every sub-factory, and this factory serves as its species.
	 */
	public AAgent getOne( 
		Point2D.Double location, 
		Point2D.Double velocity, 
		AEnvironmentManager environment )
	{
		return new Bugger( 
			location,
			velocity,
			environment, 
			this.aSkinFactory.getOne(), 
			this.aSensoryPackageFactory.getOne(), 
			this.aUpdateStrategyFactory.getOne(), 
			this.aLimitationStrategyFactory.getOne(),
			this );
	}

	public ISpecies getSpecies()
	{
		return this;
	}
	
	public Component getControlPanel()
	{
		return this.contentPanel;
	}

	public String toString()
	{
		return this.getName();
	}

	public String getName()
	{
		return this.name;
	}

	public int getSpeciesNum()
	{
		return this.speciesNum;
	}

	/**
	 * Appends only while the personal list is no longer than the master list. With personal size 3
	 * and master size 4, the new entry becomes index 3.
	 */
	public void addSpecies( ISpecies species )
	{
		if ( this.personalSpeciesList.size() <= this.speciesList.size() )
			this.personalSpeciesList.add( new ExoSpecies( species, this.personalSpeciesList.size() ) );
	}

	/**
	 * Vector.get throws ArrayIndexOutOfBoundsException for a number outside the personal list.
	 */
	public ISpecies decodeSpecies( int speciesNum )
	{
		return ((ExoSpecies) this.personalSpeciesList.get( speciesNum )).getInnerSpecies();
	}

	//Writer functions
	
	public void fileify( BufferedWriter record )
	{
		// Any write failure is printed to stderr and not rethrown, so the caller cannot tell that
		// the record stopped partway.
		try
		{
			record.write( this.getName() );
			record.newLine();
			
			int numSpecies = 0;
			
			for ( int i = 0; i < this.personalSpeciesList.size(); i++ )
				if ( this.personalSpeciesList.get( i ) != NullSpecies.singleton() )
					numSpecies++;
			
			//Does not contain the actual pairing of species
			record.write("" + numSpecies); 
			record.newLine();
			// The loading constructor reads these four blocks back in exactly this order.
			this.aSkinFactory.fileify( record );
			this.aLimitationStrategyFactory.fileify( record );
			this.aSensoryPackageFactory.fileify( record );
			this.aUpdateStrategyFactory.fileify( record );
		}
		catch( Exception e )
		{
			System.err.println( e );
		}
	}
	
	/**
	 * Starts at 2 because the loader always creates entries 0 and 1 itself. Writes one species
	 * number per line and then the "***" terminator.
	 */
	public void recordConnections( BufferedWriter record ) throws IOException
	{
		for ( int i = 2; i < this.personalSpeciesList.size(); i++ )
		{
			record.write("" + this.personalSpeciesList.get( i ).getSpeciesNum());
			record.newLine();
		}
		
		record.write("***");
		record.newLine();
	}
	
	//Loader functions
	public void loadConnections( BufferedReader reader ) throws IOException
	{
		// If the stream ends before "***", readLine returns null and compareTo throws
		// NullPointerException.
		String line = reader.readLine();
		
		// Index 2 matches where recordConnections begins writing.
		int i = 2;
		
		//Here we put the species connections
		while ( line.compareTo( "***" ) != 0 )
		{
			// Existing entries, including placeholders, are repointed, and extra lines append new
			// entries. With size 4 and lines "3", "1", "2", entries 2 and 3 map to master 3 and 1,
			// and a new entry 4 wraps master 2.
			if ( i < this.personalSpeciesList.size() )
				((ExoSpecies) this.personalSpeciesList.get( i )).setInnerSpecies( 
					this.speciesList.get( Integer.parseInt( line ) ) );
			else
				this.personalSpeciesList.add( new ExoSpecies( 
					this.speciesList.get( Integer.parseInt( line ) ), 
					this.personalSpeciesList.size() ) );
			
			line = reader.readLine();
			i++;
		}
	}
}
