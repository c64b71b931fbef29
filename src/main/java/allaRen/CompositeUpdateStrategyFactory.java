package allaRen;

import RalvaRa.LRStruct;

import allaRen.behaviors.AlignmentUpdateStrategyFactory;
import allaRen.behaviors.AttractionUpdateStrategyFactory;
import allaRen.behaviors.AversionUpdateStrategyFactory;
import allaRen.behaviors.CohesionUpdateStrategyFactory;
import allaRen.behaviors.DestroyUpdateStrategyFactory;
import allaRen.behaviors.DropAllUpdateStrategyFactory;
import allaRen.behaviors.LifespanUpdateStrategyFactory;
import allaRen.behaviors.PickupOneUpdateStrategyFactory;
import allaRen.behaviors.RandomWalkUpdateStrategyFactory;
import allaRen.behaviors.SeparationUpdateStrategyFactory;
import allaRen.behaviors.WallUpdateStrategyFactory;

import framework.AAgent;
import framework.ATimeStepCommand;
import framework.AUpdateStrategy;
import framework.AUpdateStrategyFactory;
import framework.ISpecies;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * creates an update strategy object which maintains an ordered list of update strategies and
 * executes them in order while updating a bugger
 */
public class CompositeUpdateStrategyFactory extends AUpdateStrategyFactory {
  /**
   * the update strategy object constructed by a composite factory
   */
  protected class CompositeUpdateStrategy extends AUpdateStrategy {
    /** the ordered list of strategies which we contain */
    private Vector<AUpdateStrategy> behaviorList = new Vector<AUpdateStrategy>();

    /**
     * appends one update strategy to our list of behaviors
     * @requires factory is non-null
     * @modifies elements of behaviorList
     * @param factory the factory to build an update strategy to append to our list of behaviors
     */
    public void addBehavior (AUpdateStrategyFactory factory) {
      // Each composite instance gets its own strategy built by the factory.
      behaviorList.add (factory.getOne());
    }
    
    /**
     * remove one update strategy from our list of behaviors
     * @requires index is a valid index into behaviorList
     * @modifies elements of behaviorList
     * @param index the index to remove
     */
    public void removeBehavior (int index) {
      // Callers pass the GUI list index, so this list must stay in the same order as the GUI list.
      behaviorList.removeElementAt (index);
    }
    
    /**
     * like AUpdateStrategy.update, but needs the list of neighbors so the
     * strategy can choose better
     * @requires requester != null
     * @param requester the requesting bugger
     * @param targetSpecies the desired species of neighbors
     * @param neighbors list of neighbors
     * @requires entries are of type AAgent
     * @return an object capable of actually performing the update
     */
    @Override
    public ATimeStepCommand prepareForUpdate (AAgent requester, ISpecies targetSpecies, LRStruct neighbors) {
      // Every behavior prepares its command before any command runs, so all of them see the same
      // neighbors and state.
      final Vector<ATimeStepCommand> commandList = new Vector<ATimeStepCommand>();
      
      for (int i=0; i<behaviorList.size(); i++)
        commandList.add(behaviorList.get(i).prepareForUpdate (requester, targetSpecies, neighbors));
        
      return new ATimeStepCommand() {
        @Override
        public void execute (AAgent host) {
          for (int i=0; i<commandList.size(); i++)
            commandList.get(i).execute (host);
        }
      };
    }
  }

  /** the list of all instances of CompositeUpdateStrategy objects constructed by this factory */
  private Vector<AUpdateStrategy> instanceList = new Vector<AUpdateStrategy>();
  
  /** the panel which contains all our graphical elements */
  private JPanel contentPanel = new JPanel();
  private BorderLayout borderLayout1 = new BorderLayout();
  private JScrollPane listScroll = new JScrollPane();
  private JList rulesJList = new JList(); // list of currently selected behaviors
  private JPanel rulesControlPanel = new JPanel();
  private FlowLayout flowLayout1 = new FlowLayout();
  private JComboBox possibleRulesCombo = new JComboBox(); // list of potential behaviors
  private JButton addRuleBtn = new JButton();
  private JButton removeRuleBtn = new JButton();
  private JPanel ruleContentPanel = new JPanel();
  private JButton editRuleBtn = new JButton();

  /**
   * Creates a new CompositeUpdateStrategyFactory
   * @requires speciesList is a collection of ISpecies objects
   * @param speciesList the list of currently defined species
   */
  public CompositeUpdateStrategyFactory (Vector<ISpecies> speciesList) {
    // populate combo box with possible rules to add
    possibleRulesCombo.addItem (new TargetedUpdateStrategyFactory (speciesList));
    // The targeted factory must stay at index 0, because the add handler replaces whatever is
    // taken from index 0 with a fresh targeted factory.
    possibleRulesCombo.addItem (new AversionUpdateStrategyFactory());
    possibleRulesCombo.addItem (new AttractionUpdateStrategyFactory());
    possibleRulesCombo.addItem (new AlignmentUpdateStrategyFactory());
    possibleRulesCombo.addItem (new SeparationUpdateStrategyFactory());
    possibleRulesCombo.addItem (new CohesionUpdateStrategyFactory());
    possibleRulesCombo.addItem (new WallUpdateStrategyFactory());
    possibleRulesCombo.addItem (new RandomWalkUpdateStrategyFactory());
    possibleRulesCombo.addItem (new LifespanUpdateStrategyFactory());
    possibleRulesCombo.addItem (new PickupOneUpdateStrategyFactory());
    possibleRulesCombo.addItem (new DropAllUpdateStrategyFactory());
    possibleRulesCombo.addItem (new DestroyUpdateStrategyFactory());
    
    // common code
    constructorCommon(speciesList);
  }
  
  /**
   * creates a new CompositeUpdateStrategyFactory and initializes it from information in a file
   * @requires speciesList is a collection of ISpecies objects
   * @requires reader is in the proper format
   * @param speciesList the collection of currently defined species
   * @param reader the file reader
   */
  public CompositeUpdateStrategyFactory (Vector<ISpecies> speciesList, BufferedReader reader) throws IOException {
    // common code
    constructorCommon(speciesList);
    
    // variable for reading strings from the file
    String line;
    
    // read in the list of current rules
    for (line = reader.readLine(); line.compareTo ("---")!=0; line = reader.readLine()) {
      // create new update strategies based on info in the file
      try {
        ((DefaultListModel)rulesJList.getModel()).addElement (
          updateFactoryClass (line).getConstructor(
            new Class[] {speciesList.getClass(), reader.getClass()}).newInstance (new Object[] {speciesList, reader}));
      } catch (NoSuchMethodException e) {
        // If the class has no (species list, reader) constructor, this falls back to a reader-only
        // constructor. Both look-ups use runtime classes, so the parameter types must match
        // exactly.
        try {
          ((DefaultListModel)rulesJList.getModel()).addElement (
            updateFactoryClass (line).getConstructor(
              new Class[] {reader.getClass()}).newInstance (new Object[] {reader}));
        } catch (Exception ex) {
          System.err.println (ex);
        }
      } catch (Exception e) {
        System.err.println (e);
      }
    }
    rulesJList.setSelectedIndex (0);
    
    // read in the list of possible rules
    for (line = reader.readLine(); line.compareTo ("***")!=0; line = reader.readLine()) {
      // create new update strategies based on info in the file
      try {
        // Same two-constructor fallback as above, for the available rules up to "***".
        possibleRulesCombo.addItem (updateFactoryClass (line).getConstructor(new Class[] {speciesList.getClass(),
          reader.getClass()}).newInstance (new Object[] {speciesList, reader}));
      } catch (NoSuchMethodException e) {
        try {
          possibleRulesCombo.addItem (updateFactoryClass (line).getConstructor(
            new Class[] {reader.getClass()}).newInstance (new Object[] {reader}));
        } catch (Exception ex) {
          System.err.println (ex);
          ex.printStackTrace();
        }
      } catch (Exception e) {
        System.err.println (e);
        e.printStackTrace();
      }
    }
  }
  
  /**
   * looks up an update strategy factory class by name without initializing it
   * @param name the fully qualified class name
   * @return the named class as an update strategy factory class
   * @throws ClassNotFoundException if the class cannot be found
   */
  private static Class<? extends AUpdateStrategyFactory> updateFactoryClass (String name)
      throws ClassNotFoundException {
    return Class.forName (name, false, CompositeUpdateStrategyFactory.class.getClassLoader())
      .asSubclass (AUpdateStrategyFactory.class);
  }

  /**
   * common code to both constructors, initializes GUI elements
   * @requires speciesList is a collection of ISpecies objects
   * @param speciesList the currently defined species list
   */
  private void constructorCommon (final Vector<ISpecies> speciesList) {
    // lay out the GUI elements
    contentPanel.setPreferredSize (new Dimension (350, 200));
    listScroll.setPreferredSize (new Dimension (150, 153));
    rulesJList.setSelectionMode (ListSelectionModel.SINGLE_SELECTION);
    rulesJList.setModel (new DefaultListModel());
    listScroll.getViewport().add (rulesJList, null);
    rulesControlPanel.setLayout (flowLayout1);
    removeRuleBtn.setText ("Remove");
    removeRuleBtn.addActionListener (new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        if (rulesJList.getSelectedValue()==null) return;
        
        // delete the behavior from the GUI list and all of the update strategies which we control
        possibleRulesCombo.addItem (rulesJList.getSelectedValue());
        // The rule is removed by index from every instance built so far, before it leaves the GUI
        // list, so the selected index still refers to it.
        for (int i=0; i<instanceList.size(); i++)
          ((CompositeUpdateStrategy)instanceList.get(i)).removeBehavior (rulesJList.getSelectedIndex());
        ((DefaultListModel)rulesJList.getModel()).removeElement (rulesJList.getSelectedValue());
        
        contentPanel.repaint();
      }
    });
    rulesControlPanel.add (removeRuleBtn);
    addRuleBtn.setText ("Add");
    addRuleBtn.addActionListener (new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        if (possibleRulesCombo.getSelectedItem()==null) return;
        
        // add the behavior to the GUI list and all update strategies which we control
        ((DefaultListModel)rulesJList.getModel()).addElement (possibleRulesCombo.getSelectedItem());
        // New rules are appended in every existing instance, which matches their position at the
        // end of the GUI list.
        for (int i=0; i<instanceList.size(); i++)
          ((CompositeUpdateStrategy)instanceList.get(i)).addBehavior (
            (AUpdateStrategyFactory)possibleRulesCombo.getSelectedItem());
        rulesJList.setSelectedIndex (0);
        
        // if the targeted behavior was taken, offer a fresh one in its place
        if (possibleRulesCombo.getSelectedIndex() == 0) possibleRulesCombo.insertItemAt (
          new TargetedUpdateStrategyFactory (speciesList), 1);
        
        // The item is removed last, because the index 0 check above needs the taken item to still
        // be selected.
        possibleRulesCombo.removeItem (possibleRulesCombo.getSelectedItem());
      }
    });
    rulesControlPanel.add (addRuleBtn);
    possibleRulesCombo.setPreferredSize (new Dimension (150, 20));
    rulesControlPanel.add (possibleRulesCombo);
    ruleContentPanel.add (editRuleBtn);
    editRuleBtn.setText ("Edit Rule");
    editRuleBtn.addActionListener (new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        // open up a modeless window with rule's parameters
        if (rulesJList.getSelectedValue()==null) return;
        // Each click opens a separate window, and the factory's control panel is moved into it.
        JFrame ruleFrame = new JFrame();
        ruleFrame.setDefaultCloseOperation (JFrame.DISPOSE_ON_CLOSE);
        Component rulePanel = ((AUpdateStrategyFactory)rulesJList.getSelectedValue()).getControlPanel();
        ruleFrame.getContentPane().add (rulePanel);
        ruleFrame.setSize (rulePanel.getPreferredSize());
        ruleFrame.setTitle (((AUpdateStrategyFactory)rulesJList.getSelectedValue()).toString());
        ruleFrame.setVisible (true);
      }
    });
    contentPanel.setLayout (borderLayout1);
    contentPanel.add (listScroll, BorderLayout.WEST);
    contentPanel.add (rulesControlPanel, BorderLayout.NORTH);
    contentPanel.add (ruleContentPanel, BorderLayout.CENTER);
  }
  
  /**
   * @return an update strategy which has an order list of update strategies
   * based on those selected in this factory
   */
  @Override
  public AUpdateStrategy getOne () {
    // Behaviors are added in GUI list order, which is the order their commands execute in.
    CompositeUpdateStrategy strat = new CompositeUpdateStrategy();
    
    // add a behavior for each selected behavior in the GUI list of behaviors
    for (int i=0; i < rulesJList.getModel().getSize(); i++) // must add them in order
      strat.addBehavior ((AUpdateStrategyFactory)rulesJList.getModel().getElementAt (i));
      
    // store a reference to the update strategy
    instanceList.add (strat);
    return strat;
  }

  /**
   * @return "Composite"
   */
  @Override
  public String toString() {
    return "Composite";
  }
  
  /**
   * @return the content panel which holds all of our GUI elements
   */
  @Override
  public Component getControlPanel() {
    return contentPanel;
  }
  
  /**
   * writes a text representation of this factory to a file
   * @requires writer is open for writing
   * @param writer the file writer
   * @throws IOException if an I/O error occurs
   */
  @Override
  public void fileify (BufferedWriter writer) throws IOException {
    // write out the list of currently selected update strategy factories
    for (int i=0; i<rulesJList.getModel().getSize(); i++) {
      // Each record is the class name followed by the factory's own data, matched by the reading
      // constructor.
      writer.write (rulesJList.getModel().getElementAt (i).getClass().getName());
      writer.newLine();
      ((AUpdateStrategyFactory)rulesJList.getModel().getElementAt (i)).fileify (writer);
    }
    
    // write separator to mark end of the selected update strategy factories
    writer.write ("---");
    // The "---" separator splits the selected rules from the available ones.
    writer.newLine();
    
    // write out the list of potential update strategy factories
    for (int i=0; i<possibleRulesCombo.getModel().getSize(); i++) {
      writer.write (possibleRulesCombo.getModel().getElementAt (i).getClass().getName());
      writer.newLine();
      ((AUpdateStrategyFactory)possibleRulesCombo.getModel().getElementAt (i)).fileify (writer);
    }
    
    // write separator to mark the end of the potential update strategy factories
    writer.write ("***");
    writer.newLine();
  }
}
