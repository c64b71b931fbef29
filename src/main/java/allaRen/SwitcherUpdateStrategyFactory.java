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
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * This class describes an AUpdateStrategyFactory which in turn
 * creates instances of an AUpdateStrategy which has the ability
 * to duplicate the behavior of any other AUpdateStrategy on the fly
 */

public class SwitcherUpdateStrategyFactory extends AUpdateStrategyFactory{

    /**
     * Wraps one inner strategy and forwards every update to it, so the behavior can be replaced
     * while agents keep holding this same object.
     */
    protected class SwitcherUpdateStrategy extends AUpdateStrategy{
        private AUpdateStrategy currentStrategy;
        /**
         * Takes a fresh instance from the given factory rather than sharing one, so every
         * SwitcherUpdateStrategy gets its own inner strategy, which is also registered with that
         * factory.
         */
        public void changeStrategy(AUpdateStrategyFactory pNewStrategy){
            currentStrategy = pNewStrategy.getOne();
        }

        public ATimeStepCommand prepareForUpdate(AAgent requester, ISpecies obeyedSpecies, LRStruct neighbors) {
            // currentStrategy is set by getOne before the instance is handed out, so it is never
            // null here.
            return currentStrategy.prepareForUpdate(requester,obeyedSpecies,neighbors);
        }
    }

    // This is a list of instances of UpdateStrategies that have been returned
    // by the getOne() method of this factory
    private Vector<AUpdateStrategy> instanceList = new Vector<AUpdateStrategy>();
    // This is the control panel of the current AUpdateStrategyFactory associated
    // with each of the instances of UpdateStrategies in the instancelist of this
    // SwitcherUpdateStrategyfactory
    private Component currentControlPanel;
    // This is the name of the current AUpdateStrategyFactory associated
    // with each of the instances of UpdateStrategies in the instancelist of this
    // SwitcherUpdateStrategyfactory
    private String currentStrategyName;

    // The rest of these variable declarations are GUI variables
    private JPanel controlPanel = new JPanel();
    private BorderLayout borderLayout1 = new BorderLayout();
    private JPanel rulesPanel = new JPanel();
    private JPanel switchPanel = new JPanel();
    private JComboBox rulesListCombo = new JComboBox();
    private JButton switchBtn = new JButton();
    private JButton editRuleBtn = new JButton();

    /**
     * This constructor creates the component and populates a combo box
     * with all of the other UpdateStrategyFactories we could ever
     * want to "duplicate"
     * @param speciesList a list of AgentSpecies from which we extract the Agents
     *  in our neighborhood
     */
    public SwitcherUpdateStrategyFactory(Vector<ISpecies> speciesList){
        // The first addItem on an empty JComboBox also selects that item, so by the time
        // constructorCommon calls switchRules there is always a selected factory.
        super();
        rulesListCombo.addItem(new AversionUpdateStrategyFactory());
        rulesListCombo.addItem(new AttractionUpdateStrategyFactory());
        // These factories take the species list because they build species-aware inner strategies;
        // the rest need nothing from it.
        rulesListCombo.addItem(new PrioritizedUpdateStrategyFactory(speciesList));
        rulesListCombo.addItem(new CompositeUpdateStrategyFactory(speciesList));
        rulesListCombo.addItem(new AlignmentUpdateStrategyFactory());
        rulesListCombo.addItem(new SeparationUpdateStrategyFactory());
        rulesListCombo.addItem(new CohesionUpdateStrategyFactory());
        rulesListCombo.addItem(new TargetedUpdateStrategyFactory(speciesList));
        rulesListCombo.addItem(new WallUpdateStrategyFactory());
        rulesListCombo.addItem(new RandomWalkUpdateStrategyFactory());
        rulesListCombo.addItem(new LifespanUpdateStrategyFactory());
        rulesListCombo.addItem(new DestroyUpdateStrategyFactory());
        rulesListCombo.addItem(new PickupOneUpdateStrategyFactory());
        rulesListCombo.addItem(new DropAllUpdateStrategyFactory());
        constructorCommon(speciesList);
    }

    /**
     * Inflater constructor
     */
    public SwitcherUpdateStrategyFactory(Vector<ISpecies> speciesList, BufferedReader br) throws IOException {
        // Reads the layout written by fileify: one class name line followed by that factory's own
        // saved data, repeated until a "---" line, then the selected index, then "***". The stream
        // must contain the "---" line, because readLine returns null at end of stream and
        // compareTo would then throw.
        super();
        String next = br.readLine();
        while(next.compareTo("---") != 0){
            try {
                // getConstructor needs exact parameter types, so this only matches a constructor
                // declared with the runtime classes of speciesList and br, here Vector and
                // BufferedReader.
                rulesListCombo.addItem(factoryClass(next).getConstructor(new Class[]{speciesList.getClass(),br.getClass()}).newInstance(new Object[]{speciesList,br}));
            } catch(NoSuchMethodException nsme) {
                try {
                    // Factories that do not need the species list are rebuilt through a
                    // constructor that takes only the reader.
                    rulesListCombo.addItem(factoryClass(next).getConstructor(new Class[]{br.getClass()}).newInstance(new Object[]{br}));
                } catch(Exception e) {
                    // A factory that fails to load is reported and left out of the combo box, so
                    // saved indices after it refer to shifted positions.
                    System.err.println(e);
                    e.printStackTrace();
                }
            } catch(Exception e) {
                System.err.println(e);
                e.printStackTrace();
            }
            next = br.readLine();
        }
        // Selecting before constructorCommon means no combo listener is attached yet; the explicit
        // switchRules in constructorCommon picks up this choice.
        rulesListCombo.setSelectedIndex(Integer.parseInt(br.readLine()));
        br.readLine(); // This just makes sure we've reached the correct point in the file ("***")
        constructorCommon(speciesList);
    }

    /**
     * Loads without running static initializers, and asSubclass throws ClassCastException for a
     * class that is not an AUpdateStrategyFactory, which the callers catch and report.
     */
    private static Class<? extends AUpdateStrategyFactory> factoryClass(String name) throws ClassNotFoundException {
        return Class.forName(name, false, SwitcherUpdateStrategyFactory.class.getClassLoader()).asSubclass(AUpdateStrategyFactory.class);
    }

    private void constructorCommon(Vector<ISpecies> speciesList){
        //Initialize the controlPanel
        controlPanel.setPreferredSize(new Dimension(300, 150));
        controlPanel.setLayout(borderLayout1);

        //Initialize switchBtn (converts the controlPanel from duplicating
        // one stratecy to duplicating the other)
        switchBtn.setText("Switch");
        // The switch button reapplies the current selection. The combo listener below already does
        // this on every selection change, so this is a manual repeat of the same step.
        switchBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                switchBtn_actionPerformed(e);
            }
        });
        controlPanel.add(rulesPanel, BorderLayout.CENTER);

        //Initialize the switchPanel (the panel that will contain the ruleslist
        // and switchbuttons
        controlPanel.add(switchPanel, BorderLayout.NORTH);

        //Initialize the editRuleButton (displays the currentControlPanel
        // in a JFrame to allow easier editing
        editRuleBtn.setText("Edit Rule");
        editRuleBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                //Show currentControlPanel in a JFrame
                JFrame ruleFrame = new JFrame();
                ruleFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

                // A Swing component has only one parent, so adding the shared panel to a new frame
                // takes it out of any frame opened earlier.
                ruleFrame.getContentPane().add(currentControlPanel);
                ruleFrame.setSize(currentControlPanel.getPreferredSize());
                ruleFrame.setTitle(currentStrategyName);
                ruleFrame.setVisible(true);
            }
        });
        rulesPanel.add(editRuleBtn);

        // Initialize rulesListCombo -- the combo box that lists the different options to switch to
        rulesListCombo.setPreferredSize(new Dimension(150, 20));
        rulesListCombo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                switchRules();
            }
        });
        // Runs once here so currentControlPanel and currentStrategyName are set before the Edit
        // button can be pressed; it relies on the combo already having a selection.
        switchRules();
        switchPanel.add(rulesListCombo, null);
        switchPanel.add(switchBtn,null);
    }

    /**
     * returns the control panel to be placed next to the display of
     * currently selected AUpdateStrategyFactory
     */
    public Component getControlPanel(){
        return controlPanel;
    }

    /**
     * Returns the String "Switcher", which will be displayed in the current rules list
     *
     */
    public String toString() {
        return "Switcher";
    }

    /**
     * Gets a new instance of an AUpdateStrategy
     * @return an instance of a SwitcherUpdateStrategy
     */
    public AUpdateStrategy getOne(){
        SwitcherUpdateStrategy strat = new SwitcherUpdateStrategy();
        // New instances start with whatever factory is selected at this moment.
        strat.changeStrategy((AUpdateStrategyFactory) rulesListCombo.getSelectedItem());
        // Only instances kept in this list follow later switches, so the list grows by one on
        // every getOne call and is never pruned.
        instanceList.add(strat); // add to the instanceList so that we can later
        // change its behavior on the fly
        return strat;
    }

    void switchBtn_actionPerformed(ActionEvent e) {
        switchRules();
    }

    /**
     * Every instance handed out so far receives a new inner strategy from the selected factory.
     * Any state held by the old inner strategies is dropped.
     */
    private void switchRules(){
        // change the underlying strategies of every UpdateStrategy
        // in the instancelist
        for (int i = 0;i<instanceList.size();i++)
            (((SwitcherUpdateStrategy)instanceList.get(i))).changeStrategy((AUpdateStrategyFactory) rulesListCombo.getSelectedItem());

        // update our local storage
        currentControlPanel = ((AUpdateStrategyFactory) rulesListCombo.getSelectedItem()).getControlPanel();
        // The factory's toString is used as both the window title and the button text, for example
        // "Edit Aversion" style labels.
        currentStrategyName = ((AUpdateStrategyFactory) rulesListCombo.getSelectedItem()).toString();
        editRuleBtn.setText("Edit " + currentStrategyName);
    }

    /**
     * This writes the settings of this factory out to a file
     * @param bw the file to write out to
     */
    public void fileify(BufferedWriter bw) throws IOException{
        // Each entry is written as its class name on one line and then its own data, which is the
        // exact order the inflater constructor reads back.
        for(int i = 0; i < rulesListCombo.getModel().getSize(); i++) {
            bw.write(rulesListCombo.getModel().getElementAt(i).getClass().getName());
            bw.newLine();
            ((AUpdateStrategyFactory) rulesListCombo.getModel().getElementAt(i)).fileify(bw);
        }
        bw.write("---");
        bw.newLine();
        // The index is stored as a decimal line, for example "3", and the inflater reads it back
        // with Integer.parseInt.
        bw.write(""+rulesListCombo.getSelectedIndex());
        bw.newLine();
        bw.write("***");
        bw.newLine();
    }
}
