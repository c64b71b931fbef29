/*
 * Builds strategies that let an agent remove the nearest neighbor of a target species, with a
 * chance of success that falls off linearly with distance. The range and the minimum and maximum
 * accuracy are factory fields. They are edited through a Swing panel and saved or loaded as text
 * lines. Strategies from getOne read these fields on every call, so a change made with Update
 * affects strategies already handed out. prepareForUpdate only chooses a command, and the removal
 * happens when the caller later runs that command.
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
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DestroyUpdateStrategyFactory extends AUpdateStrategyFactory {
    /**
     * Range within which a shot can be tried; it is also the divisor in the accuracy formula.
     */
    private int criticalDistance = 50;
    /**
     * Accuracy values are percentages compared against a roll in [0, 100), so the real chance of a
     * hit is the accuracy clamped to 0..100.
     */
    private int minAccuracy = 0;
    private int maxAccuracy = 50;

    //gui auxilaries of doom
    private JPanel contentPanel = new JPanel();
    private BoxLayout boxLayout1 = new BoxLayout(contentPanel,BoxLayout.Y_AXIS);
    private JPanel topPanel = new JPanel();
    private JPanel middlePanel = new JPanel();
    private JPanel bottomPanel = new JPanel();

    private JTextField minAccuracyTxt = new JTextField();
    private JLabel minAccuracyLbl = new JLabel();
    private JTextField maxAccuracyTxt = new JTextField();
    private JLabel maxAccuracyLbl = new JLabel();
    private JTextField criticalDistanceText = new JTextField();
    private JLabel criticalDistanceLabel = new JLabel();
    private JButton updateBtn = new JButton();
    private JButton restoreBtn = new JButton();

    public DestroyUpdateStrategyFactory(){
        contentPanel.setPreferredSize(new Dimension(300, 150));
        minAccuracyTxt.setPreferredSize(new Dimension(30, 20));
        minAccuracyLbl.setText("Minimum Accuracy");
        maxAccuracyTxt.setPreferredSize(new Dimension(30,20));
        maxAccuracyLbl.setText("Maximum Accuracy");
        criticalDistanceText.setPreferredSize(new Dimension(30, 20));
        criticalDistanceLabel.setText("Range");
        //organize the panels
        contentPanel.setLayout(boxLayout1);
        contentPanel.add(topPanel);
        contentPanel.add(middlePanel);
        contentPanel.add(bottomPanel);
        //populate the panels
        middlePanel.add(minAccuracyLbl);
        middlePanel.add(minAccuracyTxt);
        middlePanel.add(maxAccuracyLbl);
        middlePanel.add(maxAccuracyTxt);
        topPanel.add(criticalDistanceLabel);
        topPanel.add(criticalDistanceText);
        //write the default values
        minAccuracyTxt.setText(""+minAccuracy);
        maxAccuracyTxt.setText(""+maxAccuracy);
        criticalDistanceText.setText("" + criticalDistance);
        // add the buttons
        updateBtn.setText("Update");
        updateBtn.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e){
                    // Each box is parsed and stored in turn, so non-integer text in a later box
                    // makes Integer.parseInt throw NumberFormatException after the earlier fields
                    // were already changed.
                    minAccuracy = Integer.parseInt(minAccuracyTxt.getText());
                    maxAccuracy = Integer.parseInt(maxAccuracyTxt.getText());
                    criticalDistance = Integer.parseInt(criticalDistanceText.getText());
                }
            });
        restoreBtn.setText("Restore");
        restoreBtn.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e){
                    // Discards unsaved edits by rewriting the boxes from the stored values.
                    minAccuracyTxt.setText(""+minAccuracy);
                    maxAccuracyTxt.setText("" + maxAccuracy);
                    criticalDistanceText.setText("" + criticalDistance);
                }
            });
        bottomPanel.add(updateBtn);
        bottomPanel.add(restoreBtn);
    }

    //construct from file
    public DestroyUpdateStrategyFactory(BufferedReader reader) throws IOException{
        this();
        // Reads the three values in the order fileify writes them (range, maximum, minimum), then
        // one marker line; changing either side alone breaks loading.
        criticalDistance = Integer.parseInt(reader.readLine());
        criticalDistanceText.setText("" + criticalDistance);
        maxAccuracy = Integer.parseInt(reader.readLine());
        maxAccuracyTxt.setText(""  + maxAccuracy);
        minAccuracy = Integer.parseInt(reader.readLine());
        minAccuracyTxt.setText("" + minAccuracy);
        reader.readLine(); //skip end marker
    }

    public AUpdateStrategy getOne(){
        return new AUpdateStrategy(){
                public ATimeStepCommand prepareForUpdate(final AAgent requester, final ISpecies targetSpecies, LRStruct neighbors){
                    //find closest of species
                    AAgent closest = (AAgent)neighbors.execute(new IAlgo(){
                            AAgent bestBet = null;
                            public Object nullCase(LRStruct host, Object param){
                                return bestBet;
                            }
                            public Object nonNullCase(LRStruct host, Object param){
                                if(((AAgent)host.getFirst()).getSpecies() == targetSpecies){  //it's a match, let's check if it's closer
                                    // Euclidean distance truncated to int, so neighbors 3.9 and
                                    // 3.2 away both count as 3, and the strict comparison below
                                    // keeps the earlier one in the list.
                                    int distance = (int)Math.sqrt(Math.pow(((AAgent)host.getFirst()).getLocation().x - requester.getLocation().x,2)
                                                                  + Math.pow(((AAgent)host.getFirst()).getLocation().y - requester.getLocation().y,2));
                                    if(distance < ((Integer)param).intValue()){//it's closer let's keep it
                                        bestBet = (AAgent)host.getFirst();
                                        return host.getRest().execute( this, new Integer(distance));
                                    }
                                    return host.getRest().execute(this,param); //continue with current minimum
                                }
                                return host.getRest().execute(this,param); //continue with current minimum
                            }
                        },new Integer(Integer.MAX_VALUE));
                    if(closest!=null){
                        // The distance is recomputed because the scan returns only the agent, not
                        // its distance.
                        int distance = (int)Math.sqrt(Math.pow(closest.getLocation().x - requester.getLocation().x,2)
                                                      + Math.pow(closest.getLocation().y - requester.getLocation().y,2));
                        if(distance <= criticalDistance)
                            {
                                // Linear falloff from maxAccuracy at distance 0 to minAccuracy at
                                // the full range, multiplying before the integer division. With
                                // the defaults 50, 0 and 50, a target 20 away gives 50 - 20*50/50
                                // = 30, a 30 percent chance. A range of 0 with a distance of 0
                                // divides by zero and throws ArithmeticException.
                                int accuracy = maxAccuracy - distance * ( maxAccuracy - minAccuracy ) / criticalDistance;
                                if( Math.random() * 100 < accuracy){
                                    return new ATimeStepCommand(){
                                            public void execute(AAgent host){
                                                // Removes the target, not the acting host, from the
                                                // target's own environment when the command runs.
                                                closest.getEnvironment().removeAgent(closest);
                                            }
                                        };
                                }
                                else
                                    {
                                        // Missed roll: the caller still receives a command, one
                                        // that does nothing.
                                        return new ATimeStepCommand(){
                                                public void execute(AAgent host) {
                                                }
                                            }; 
                                    }
                            }
                        else
                            {
                                // Nearest target is beyond range, so nothing happens this step.
                                return new ATimeStepCommand(){
                                    public void execute(AAgent host){
                                    }
                                };
                            }
                    }
                    // No neighbor of the target species was found.
                    return new ATimeStepCommand(){
                            public void execute(AAgent host){
                            }
                        };
                }
            };
    }

    public Component getControlPanel(){
        return contentPanel;
    }

    public String toString(){
        return "Destroy";
    }

    public void fileify(BufferedWriter writer) throws IOException{
        // Writes range, maximum, minimum and the marker, the order the reader constructor expects.
        writer.write(""+criticalDistance);writer.newLine();
        writer.write(""+maxAccuracy);writer.newLine();
        writer.write(""+minAccuracy);writer.newLine();
        writer.write("***");writer.newLine(); //end file marker
    }
}
