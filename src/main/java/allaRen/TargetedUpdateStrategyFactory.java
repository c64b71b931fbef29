/*
 * Builds a factory whose strategies hand each time step to a strategy made by whichever factory is
 * selected in rulesListCombo, but always pass the species selected in speciesListCombo as the one
 * to obey, ignoring the species they are given. Every strategy handed out by getOne is kept in
 * instanceList, so switchRules can replace the delegate of all of them when the rule selection
 * changes or Switch is pressed. fileify writes the species index, each listed factory's class name
 * followed by its own settings, a "---" separator, the selected rule index and "***", and the
 * reader constructor consumes that same sequence in that order.
 */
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

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This class describes an AUpdateStrategyFactory which in turn
 * creates instances of an AUpdateStrategy which only cares about
 * joindNeighbors from a specified species
 */
public class TargetedUpdateStrategyFactory extends AUpdateStrategyFactory{

    /**
     * Each wrapper holds its own delegate, obtained by calling getOne on a factory, so wrappers
     * never share a delegate instance.
     */
    protected class TargetedUpdateStrategy extends AUpdateStrategy{
        private AUpdateStrategy currentStrategy;
        public void changeStrategy(AUpdateStrategyFactory pNewStrategy){
            currentStrategy = pNewStrategy.getOne();
        }

        /**
         * The species is read from the combo on every call, so changing the target species affects
         * all existing strategies on their next step without calling switchRules; the selected
         * item must be an ExoSpecies and must not be null.
         */
        public ATimeStepCommand prepareForUpdate(AAgent requester, ISpecies notused, LRStruct neighbors) {
            // The given species is ignored; the wrapped strategy is told to
            // obey the species currently selected in speciesListCombo instead
            return currentStrategy.prepareForUpdate(requester, ((ExoSpecies)speciesListCombo.getSelectedItem()).getInnerSpecies(),neighbors);
        }
    }

    // This is a list of instances of UpdateStrategies that have been returned
    // by the getOne() method of this factory
    private Vector<AUpdateStrategy> instanceList = new Vector<AUpdateStrategy>();
    // This is the control panel of the current AUpdateStrategyFactory associated
    // with each of the instances of UpdateStrategies in the instancelist of this
    // TargetedUpdateStrategyFactory
    private Component currentControlPanel;
    // This is the name of the current AUpdateStrategyFactory associated
    // with each of the instances of UpdateStrategies in the instancelist of this
    // TargetedUpdateStrategyFactory
    private String currentStrategyName;


    private JPanel controlPanel = new JPanel();
    private BorderLayout borderLayout1 = new BorderLayout();
    private JPanel rulesPanel = new JPanel();
    private JPanel switchPanel = new JPanel();
    private JComboBox rulesListCombo = new JComboBox();
    private JComboBox speciesListCombo = new JComboBox();
    private JLabel speciesLbl = new JLabel();
    private JButton switchBtn = new JButton();
    private JButton editRuleBtn = new JButton();
    private JPanel speciesPanel = new JPanel();

    /**
     * None of these eleven factories takes the species list; the first one added becomes the
     * combo's selection.
     */
    public TargetedUpdateStrategyFactory(Vector<ISpecies> speciesList){
        super();
        rulesListCombo.addItem(new AversionUpdateStrategyFactory());
        rulesListCombo.addItem(new AttractionUpdateStrategyFactory());
        rulesListCombo.addItem(new AlignmentUpdateStrategyFactory());
        rulesListCombo.addItem(new SeparationUpdateStrategyFactory());
        rulesListCombo.addItem(new CohesionUpdateStrategyFactory());
        rulesListCombo.addItem(new DestroyUpdateStrategyFactory());
        rulesListCombo.addItem(new PickupOneUpdateStrategyFactory());
        rulesListCombo.addItem(new DropAllUpdateStrategyFactory());
        rulesListCombo.addItem(new WallUpdateStrategyFactory());
        rulesListCombo.addItem(new RandomWalkUpdateStrategyFactory());
        rulesListCombo.addItem(new LifespanUpdateStrategyFactory());

        constructorCommon(speciesList);

        // The combo's listener is only registered inside constructorCommon, after the items were
        // added, so this explicit call is what caches the first factory's control panel and name
        // and labels the edit button.
        switchRules();

    }
    /**
     * Inflater Constructor
     */
    public TargetedUpdateStrategyFactory(Vector<ISpecies> speciesList, BufferedReader br) throws IOException {
        super();
        // This runs before any reading because the species index read next is applied to
        // speciesListCombo, whose model constructorCommon sets.
        constructorCommon(speciesList);
        speciesListCombo.setSelectedIndex(Integer.parseInt(br.readLine()));
        String next = br.readLine();
        // The loop stops only at a "---" line; if the stream ends first, readLine returns null and
        // compareTo throws NullPointerException.
        while(next.compareTo("---") != 0){
            try{
                // The (speciesList, reader) constructor is looked up by the runtime classes of
                // both arguments; a NoSuchMethodException falls back to a reader-only constructor,
                // and any other failure is printed and that entry is left out of the combo.
                rulesListCombo.addItem(factoryClass(next).getConstructor(new Class[]{speciesList.getClass(),br.getClass()}).newInstance(new Object[]{speciesList,br}));
            } catch(NoSuchMethodException nsme) {
                try {
                    rulesListCombo.addItem(factoryClass(next).getConstructor(new Class[]{br.getClass()}).newInstance(new Object[]{br}));
                } catch(Exception e) {
                    System.err.println(e);
                }
            } catch(Exception e) {
                System.err.println(e);
            }
            next = br.readLine();
        }
        // The saved index must be -1 or below the number of factories actually loaded, otherwise
        // setSelectedIndex throws IllegalArgumentException.
        rulesListCombo.setSelectedIndex(Integer.parseInt(br.readLine()));
        // Brings the cached control panel, name and edit button label in line with the restored
        // selection.
        switchRules();
        br.readLine(); // This just makes sure we've reached the correct point in the file ("***")
    }

    /**
     * Passing false loads the class without initializing it; asSubclass throws ClassCastException
     * when the named class is not an AUpdateStrategyFactory, which the loop's general catch then
     * prints.
     */
    private static Class<? extends AUpdateStrategyFactory> factoryClass(String name) throws ClassNotFoundException {
        return Class.forName(name, false, TargetedUpdateStrategyFactory.class.getClassLoader()).asSubclass(AUpdateStrategyFactory.class);
    }

    private void constructorCommon(Vector<ISpecies> speciesList) {
        rulesListCombo.setPreferredSize(new Dimension(150, 20));
        controlPanel.setLayout(borderLayout1);
        controlPanel.setPreferredSize(new Dimension(300, 150));

        switchBtn.setText("Switch");
        switchBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                switchBtn_actionPerformed(e);
            }
        });
        controlPanel.add(rulesPanel, BorderLayout.CENTER);
        controlPanel.add(switchPanel, BorderLayout.NORTH);

        editRuleBtn.setText("Edit Rule");
        editRuleBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                //Show currentControlPanel in a JFrame
                JFrame ruleFrame = new JFrame();
                ruleFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

                // currentControlPanel is the selected factory's own panel, so opening it here
                // moves it into this frame rather than showing a copy.
                ruleFrame.getContentPane().add(currentControlPanel);
                ruleFrame.setSize(currentControlPanel.getPreferredSize());
                ruleFrame.setTitle(currentStrategyName);
                ruleFrame.setVisible(true);
            }
        });
        rulesPanel.add(editRuleBtn);

        rulesListCombo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                switchRules();
            }
        });

        // With an empty species list nothing is selected, and prepareForUpdate would then fail on
        // the null selection.
        speciesListCombo.setModel(new DefaultComboBoxModel(speciesList));
        speciesListCombo.setPreferredSize(new Dimension(150, 20));
        speciesLbl.setText("Target Species");
        speciesPanel.add(speciesLbl);
        speciesPanel.add(speciesListCombo);

        controlPanel.add(speciesPanel, BorderLayout.SOUTH);
        switchPanel.add(rulesListCombo, null);
        switchPanel.add(switchBtn,null);
    }

    public Component getControlPanel(){
        return controlPanel;
    }

    public String toString(){
        return "Targeted";
    }

    /**
     * Registering the strategy in instanceList lets later switches reach it; the list only grows,
     * so every strategy ever handed out keeps being switched.
     */
    public AUpdateStrategy getOne(){
        TargetedUpdateStrategy strat = new TargetedUpdateStrategy();
        strat.changeStrategy((AUpdateStrategyFactory) rulesListCombo.getSelectedItem());
        instanceList.add(strat);
        return strat;
    }

    void switchBtn_actionPerformed(ActionEvent e) {
        switchRules();
    }

    /**
     * Each registered strategy gets a fresh delegate from the selected factory, so with three
     * strategies handed out, one switch calls getOne three times and drops the old delegates along
     * with any state they held.
     */
    private void switchRules(){
        for (int i = 0;i<instanceList.size();i++)
            ((TargetedUpdateStrategy)instanceList.get(i)).changeStrategy((AUpdateStrategyFactory) rulesListCombo.getSelectedItem());
        currentControlPanel = ((AUpdateStrategyFactory) rulesListCombo.getSelectedItem()).getControlPanel();
        currentStrategyName = ((AUpdateStrategyFactory) rulesListCombo.getSelectedItem()).toString();
        editRuleBtn.setText("Edit " + currentStrategyName);
    }

    /**
     * This writes the settings of this factory out to a file
     * @param bw the file to write out to
     */
    public void fileify(BufferedWriter bw) throws IOException{
        // For species index 2, two listed factories and rule index 0, the output is "2", the first
        // class name and its settings, the second class name and its settings, "---", "0", "***".
        bw.write(""+speciesListCombo.getSelectedIndex());
        bw.newLine();
        for(int i = 0; i < rulesListCombo.getModel().getSize(); i++) {
            bw.write(rulesListCombo.getModel().getElementAt(i).getClass().getName());
            bw.newLine();
            ((AUpdateStrategyFactory) rulesListCombo.getModel().getElementAt(i)).fileify(bw);
        }
        bw.write("---");
        bw.newLine();
        bw.write(""+rulesListCombo.getSelectedIndex());
        bw.newLine();
        bw.write("***");
        bw.newLine();
    }
}
