package allaRen;

import RalvaRa.IAlgo;
import RalvaRa.LRStruct;

import allaRen.limitations.MaximumSpeedLimitationStrategyFactory;
import allaRen.limitations.StayOnScreenLimitationStrategyFactory;

import framework.AAgent;
import framework.ALimitationStrategy;
import framework.ALimitationStrategyFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * a factory object for the composite limitation strategy
 */
public class CompositeLimitationStrategyFactory extends ALimitationStrategyFactory {
  /** the ordered container of the limitation strategy objects which we will construct */
  private LRStruct limitationStrategyList = new LRStruct();

  /** the limitation strategy object which we will construct */
  private ALimitationStrategy strategy = new ALimitationStrategy () {
    /**
     * limits a bugger which makes a request to this object according to the
     * ordered list of limitation strategies which we are composed of
     * @requires requester is non-null
     * @modifies requester
     * @param requester the agent requesting the limitation strategy
     */
    @Override
    public void limitAgent (final AAgent requester) {
      // apply each limitation in turn, in the order given by limitationStrategyList
      limitationStrategyList.execute (new IAlgo () {
        // ignore the null case
        @Override
        public Object nullCase (LRStruct host, Object param) {
          // An empty list ends the recursion, so a composite with no limitations leaves the agent
          // unchanged.
          return null;
        }
        
        /**
         * limits the agent of our parent object with the current strategy in the list, and then repeat on the
         * rest of the list
         * @requires host is non-null
         * @param host the parent list object
         * @param param the parameter passed into the originating execute command
         * @return the result of executing this algorithm with param on the tail of host
         */
        @Override
        public Object nonNullCase (LRStruct host, Object param) {
          // apply the limitation to the agent
          ((ALimitationStrategy)host.getFirst()).limitAgent (requester);
          
          // move on to the next element in the list
          return host.getRest().execute (this, param); 
        }
      }, null);   
    }
  };
  
  /** the panel which contains all our graphical elements */
  private JPanel contentPanel = new JPanel();
  private BorderLayout borderLayout1 = new BorderLayout();
  private JPanel listPanel = new JPanel();
  private BorderLayout borderLayout2 = new BorderLayout();
  private JButton upBtn = new JButton();
  private JButton downBtn = new JButton();
  private JPanel buttonPanel = new JPanel();
  private FlowLayout flowLayout2 = new FlowLayout();
  private JScrollPane listScroll = new JScrollPane();
  private JList limitsJList = new JList(); // list of currently selected limitations
  private JPanel limitsControlPanel = new JPanel();
  private FlowLayout flowLayout1 = new FlowLayout();
  private JComboBox possibleLimitsCombo = new JComboBox(); // list of potential limitations
  private JButton addLimitBtn = new JButton();
  private JButton removeLimitBtn = new JButton();
  private JPanel limitContentPanel = new JPanel();

  /**
   * Creates a new CompositeLimitationStrategyFactory
   */
  public CompositeLimitationStrategyFactory() {
    // initialize the GUI elements
    constructorCommon ();
    
    // populate combo box with possible rules to add
    possibleLimitsCombo.addItem (new MaximumSpeedLimitationStrategyFactory());
    // These are the only limitations on offer at first. Each one moves between this combo and the
    // selected list, so a factory appears in at most one of them.
    possibleLimitsCombo.addItem (new StayOnScreenLimitationStrategyFactory());
  }
  
  /**
   * Creates a new CompositeLimitationStrategyFactory and configures it based on info stored in a file
   * @requires reader is in the proper format
   * @param reader the file reader
   */
  public CompositeLimitationStrategyFactory(BufferedReader reader) throws IOException {
    // initialize the GUI elements
    constructorCommon ();
    
    // variable for reading strings from the file
    String line;
    
    // read in the current limitations
    for (line = reader.readLine(); line.compareTo ("---")!=0; line = reader.readLine()) {
      // An entry whose class cannot be loaded or built is logged and skipped up to and including
      // its own "***" line, and reading goes on with the next entry. Look-up uses the reader's
      // runtime class, so the factory must declare a constructor taking exactly that type.
      try {
        ((DefaultListModel)limitsJList.getModel()).addElement (
          limitationFactoryClass(line).getConstructor(new Class[] {reader.getClass()}).newInstance(new Object[] {reader}));
      } catch (Exception e) {
        System.err.println (e);
        e.printStackTrace();
        while (reader.readLine().compareTo ("***")!=0);
      }
    }
    // The strategy reads limitationStrategyList, so it has to be rebuilt after loading or the
    // loaded limitations would not apply.
    updateLimitsList();
    // Selecting the first entry shows its control panel. This is skipped when the list is empty,
    // where index 0 does not exist.
    if (limitsJList.getModel().getSize()!=0) limitsJList.setSelectedIndex (0);
    
    // read in the possible limitations
    for (line = reader.readLine(); line.compareTo ("***")!=0; line = reader.readLine()) {
      // Same record format as the selected list, read until the "***" separator written by
      // fileify.
      try {
        possibleLimitsCombo.addItem (
          limitationFactoryClass(line).getConstructor(new Class[] {reader.getClass()}).newInstance(new Object[] {reader}));
      } catch (Exception e) {
        System.err.println (e);
        e.printStackTrace();
        while (reader.readLine().compareTo ("***")!=0);
      }
    }
  }
   
  /**
   * looks up a limitation strategy factory class by name without initializing it
   * @param name the fully qualified class name
   * @return the named class as a limitation strategy factory class
   * @throws ClassNotFoundException if the class cannot be found
   */
  private static Class<? extends ALimitationStrategyFactory> limitationFactoryClass (String name)
      throws ClassNotFoundException {
    // The class is not initialized here. asSubclass throws ClassCastException for a class that is
    // not a limitation factory, and the callers catch it as a general Exception.
    return Class.forName (name, false, CompositeLimitationStrategyFactory.class.getClassLoader())
      .asSubclass (ALimitationStrategyFactory.class);
  }

  /**
   * common code to both constructors, to initialize the GUI elements
   */
  private void constructorCommon () {
    // lay out the GUI elements
    contentPanel.setPreferredSize(new Dimension(350, 200));
    listScroll.setPreferredSize(new Dimension(150, 153));
    limitsJList.setSelectionMode (ListSelectionModel.SINGLE_SELECTION);
    // The casts to DefaultListModel elsewhere in this class rely on this model.
    limitsJList.setModel (new DefaultListModel());
    limitsJList.addListSelectionListener(new ListSelectionListener() {
      @Override
      public void valueChanged(ListSelectionEvent e) {
        // The detail area always shows only the selected factory's panel, so the old one is
        // cleared first.
        limitContentPanel.removeAll();
        if (limitsJList.getSelectedValue()!=null)
          limitContentPanel.add (((ALimitationStrategyFactory)limitsJList.getSelectedValue()).getControlPanel(),
            BorderLayout.CENTER);
        upBtn.setEnabled(true);
        downBtn.setEnabled(true);
        // With no selection the index is -1, which disables both buttons. With one entry, index 0
        // is also the last, so both get disabled.
        if (limitsJList.getSelectedIndex()<=0) upBtn.setEnabled(false);
        if (limitsJList.getSelectedIndex()<0 || limitsJList.getSelectedIndex() == (limitsJList.getModel().getSize()-1)) downBtn.setEnabled(false);
        contentPanel.repaint();
        contentPanel.validate();
      }
    });
    listScroll.getViewport().add(limitsJList, null);
    limitsControlPanel.setLayout(flowLayout1);
    removeLimitBtn.setText("Remove");
    removeLimitBtn.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        // Nothing happens without a selection.
        if (limitsJList.getSelectedValue()==null) return;
        
        // remove the entry and update the list
        possibleLimitsCombo.addItem (limitsJList.getSelectedValue());
        ((DefaultListModel)limitsJList.getModel()).removeElement (limitsJList.getSelectedValue());
        // The removed factory goes back to the combo with its settings intact, and the rebuild
        // stops the strategy from applying it.
        updateLimitsList ();
        
        // clear away the content panel
        limitContentPanel.removeAll();
        contentPanel.validate();
        upBtn.setEnabled(false);
        downBtn.setEnabled(false);
        contentPanel.repaint();
      }
    });
    limitsControlPanel.add(removeLimitBtn);
    addLimitBtn.setText("Add");
    addLimitBtn.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        // return if no entry is selected
        if (possibleLimitsCombo.getSelectedItem()==null) return;
        
        // add the entry and update the list
        ((DefaultListModel)limitsJList.getModel()).addElement (possibleLimitsCombo.getSelectedItem());
        updateLimitsList();
        // This selects the first entry, not the one just added. Clearing first makes the selection
        // listener refresh the panel and buttons even when the first entry was already selected.
        limitsJList.clearSelection();
        limitsJList.setSelectedIndex (0);
        // The item is removed only after it has been added, because getSelectedItem changes once
        // it is gone.
        possibleLimitsCombo.removeItem (possibleLimitsCombo.getSelectedItem());
      }
    });
    limitsControlPanel.add(addLimitBtn);
    possibleLimitsCombo.setPreferredSize (new Dimension (150, 20));
    limitsControlPanel.add(possibleLimitsCombo);
    contentPanel.setLayout(borderLayout1);
    listPanel.setLayout(borderLayout2);
    buttonPanel.setLayout(flowLayout2);
    contentPanel.add(listPanel, BorderLayout.WEST);
    listPanel.add(listScroll, BorderLayout.CENTER);
    listPanel.add(buttonPanel, BorderLayout.NORTH);
    upBtn.setText("Up");
    upBtn.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        upBtn_actionPerformed(e);
      }
    });
    downBtn.setText("Down");
    downBtn.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        downBtn_actionPerformed(e);
      }
    });
    buttonPanel.add(upBtn);
    buttonPanel.add(downBtn);
    upBtn.setEnabled(false);
    downBtn.setEnabled(false);
    contentPanel.add(limitsControlPanel, BorderLayout.NORTH);
    contentPanel.add(limitContentPanel, BorderLayout.CENTER);
  }
  
  /**
   * @return the object produced by this factory which has all selected
   * limitation strategies in its ordered list of limitations
   */
  @Override
  public ALimitationStrategy getOne () {
    // The same strategy object is always returned. It reads the current list on every call, so
    // later edits here affect agents that already hold it.
    return strategy;
  }
  
  /**
   * updates the ordered list representation of the limitation strategy which we will construct
   */
  void updateLimitsList () {
    // reconstruct the list from scratch
    limitationStrategyList = new LRStruct();
    
    // run through the GUI list and add the limitations to
    // the front of the list, so that they are ordered properly
    for (int i=limitsJList.getModel().getSize()-1; i>=0; i--)
      limitationStrategyList.insertAsFirst(((ALimitationStrategyFactory)limitsJList.getModel().getElementAt (i)).getOne());
  }

  /**
   * @return "Composite"
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString() {
    return "Composite";
  }
  
  /**
   * @return the content panel which contains all our graphical elements
   */
  @Override
  public Component getControlPanel() {
    return contentPanel;
  }
  
  /**
   * writes a text reconstruction of the composite limitation strategy object to a file
   * @requires writer is open for writing
   * @param writer the file writer
   * @throws IOException if an I/O error occurs
   */
  @Override
  public void fileify (BufferedWriter writer) throws IOException {
    // write out all limitation strategy factories
    for (int i=0; i<limitsJList.getModel().getSize(); i++) {
      // Each record is the class name on its own line followed by the factory's own data. The
      // reading constructor depends on exactly this order.
      writer.write (limitsJList.getModel().getElementAt (i).getClass().getName());
      writer.newLine();
      ((ALimitationStrategyFactory)limitsJList.getModel().getElementAt (i)).fileify (writer);
    }
    
    // write separator to mark the end of the limitation factories
    writer.write ("---");
    // The "---" separator splits the selected limitations from the available ones when the file is
    // read back.
    writer.newLine();
    
    // write out the collection of possible limitation strategy objects
    for (int i=0; i<possibleLimitsCombo.getModel().getSize(); i++) {
      // Available limitations are saved too, so their settings survive a reload.
      writer.write (possibleLimitsCombo.getModel().getElementAt (i).getClass().getName());
      writer.newLine();
      ((ALimitationStrategyFactory)possibleLimitsCombo.getModel().getElementAt (i)).fileify (writer);
    }
    
    // write separator to mark the end of all limitations
    writer.write ("***");
    writer.newLine();
  }
  
  /**
   * moves a selected entry up one position in the ordered list
   * @param e the action event
   */
  private void upBtn_actionPerformed(ActionEvent e) {
    // This swaps the selected entry with the one above it. It needs a selected index of at least
    // 1, which the disabled Up button at index 0 is there to ensure.
    Object temp = limitsJList.getSelectedValue();
    ((DefaultListModel)limitsJList.getModel()).setElementAt (
      limitsJList.getModel().getElementAt (limitsJList.getSelectedIndex()-1), limitsJList.getSelectedIndex());
    ((DefaultListModel)limitsJList.getModel()).setElementAt (temp, limitsJList.getSelectedIndex()-1);
    
    // update the internal list representation and select the moved element
    updateLimitsList();
    // The rebuild happens before reselecting so the strategy order matches the list. Reselecting
    // follows the moved entry to its new index.
    limitsJList.setSelectedIndex (limitsJList.getSelectedIndex()-1);
  }
  
  /**
   * moves a selected entry down one position in the ordered list
   * @param e the action event
   */
  private void downBtn_actionPerformed(ActionEvent e) {
    // Down is done by moving the next entry up. For example, with index 2 selected it selects 3,
    // swaps 3 with 2 so the selection lands on 2, then steps to 3, where the original entry now
    // sits.
    limitsJList.setSelectedIndex (limitsJList.getSelectedIndex()+1);
    upBtn_actionPerformed(e);
    limitsJList.setSelectedIndex (limitsJList.getSelectedIndex()+1);
  }
}
