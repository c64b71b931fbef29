/*
 * Builds strategies that make an agent drop its whole inventory unless a neighbor of the target
 * species is close by. The probability and critical distance are factory fields. They are edited
 * through a Swing panel and saved or loaded as two text lines plus a marker. Strategies from
 * getOne read these fields on every call. prepareForUpdate scans the neighbors to choose between a
 * no-op command and a drop-everything command, and the dropping happens only when the caller runs
 * that command.
 */
package allaRen.behaviors;

import RalvaRa.IAlgo;
import RalvaRa.LRStruct;

import allaRen.Bugger;
import allaRen.Pickupable;

import framework.AAgent;
import framework.ATimeStepCommand;
import framework.AUpdateStrategy;
import framework.AUpdateStrategyFactory;
import framework.ISpecies;
import framework.NullSpecies;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DropAllUpdateStrategyFactory extends AUpdateStrategyFactory {
    /**
     * Percent chance that a nearby matching neighbor is counted; 100 always counts it because the
     * roll is below 100, and 0 never does.
     */
    private int probability = 100;
    /**
     * A neighbor counts only when the point on its bounds closest to the requester is strictly
     * nearer than this.
     */
    private int criticalDistance = 20;
 
    //gui auxilaries of doom
    private JPanel contentPanel = new JPanel();
    private BoxLayout boxLayout1 = new BoxLayout(contentPanel,BoxLayout.Y_AXIS);
    private JPanel topPanel = new JPanel();
    private JPanel middlePanel = new JPanel();
    private JPanel bottomPanel = new JPanel();

    private JTextField probabilityText = new JTextField();
    private JLabel probabilityLabel = new JLabel();
    private JTextField criticalDistanceText = new JTextField();
    private JLabel criticalDistanceLabel = new JLabel();
    private JButton updateBtn = new JButton();
    private JButton restoreBtn = new JButton();

    public DropAllUpdateStrategyFactory(){
        contentPanel.setPreferredSize(new Dimension(200, 150));
        probabilityText.setPreferredSize(new Dimension(30, 20));
        probabilityLabel.setText("Probability");
        criticalDistanceText.setPreferredSize(new Dimension(30,20));
        criticalDistanceLabel.setText("Critical Distance");
        //organize the panels
        contentPanel.setLayout(boxLayout1);
        contentPanel.add(topPanel);
        contentPanel.add(middlePanel);
        contentPanel.add(bottomPanel);
        //populate the panels
        middlePanel.add(probabilityLabel);
        middlePanel.add(probabilityText);
        topPanel.add(criticalDistanceLabel);
        topPanel.add(criticalDistanceText);
        //write the default values
        probabilityText.setText(""+probability);
        criticalDistanceText.setText(""+criticalDistance);
        // add the buttons
        updateBtn.setText("Update");
        updateBtn.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e){
                    // Parses both boxes; text that is not an integer makes Integer.parseInt throw,
                    // and a failure on the second box leaves the probability already changed.
                    probability = Integer.parseInt(probabilityText.getText());
                    criticalDistance = Integer.parseInt(criticalDistanceText.getText());
                }
            });
        restoreBtn.setText("Restore");
        restoreBtn.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e){
                    probabilityText.setText(""+probability);
                    criticalDistanceText.setText(""+criticalDistance);
                }
            });
        bottomPanel.add(updateBtn);
        bottomPanel.add(restoreBtn);
    }

    public DropAllUpdateStrategyFactory(BufferedReader reader) throws IOException{
        this();
        // Reads probability and then critical distance, matching fileify, then skips the marker
        // line.
        probability = Integer.parseInt(reader.readLine());
        probabilityText.setText(""+probability);
        criticalDistance = Integer.parseInt(reader.readLine());
        criticalDistanceText.setText(""+criticalDistance);
        reader.readLine();
    }

    public void fileify(BufferedWriter writer) throws IOException{
        // Order must match the reader constructor: probability, distance, marker.
        writer.write(""+probability);writer.newLine();
        writer.write(""+criticalDistance);writer.newLine();
        writer.write("***");writer.newLine(); //end file marker
    }

    public Component getControlPanel(){
        return contentPanel;
    }

    public AUpdateStrategy getOne(){
        return new AUpdateStrategy(){
                public ATimeStepCommand prepareForUpdate(final AAgent requester, final ISpecies targetSpecies, LRStruct neighbors){
                    // A NullSpecies target skips the scan through short-circuiting and goes
                    // straight to the drop command.
                    if( !(targetSpecies instanceof NullSpecies) && ((Boolean)neighbors.execute(new IAlgo(){
                            public Object nullCase(LRStruct host, Object param){
                                return new Boolean(false);
                            }
                            public Object nonNullCase(LRStruct host, Object param){
                                AAgent candidate = (AAgent)host.getFirst();
                                // Distance is measured from the requester's location to the point
                                // closestPointOnBounds gives, not to the candidate's location.
                                Point2D.Double closestPoint = candidate.closestPointOnBounds(requester.getLocation());
                                double dist = Math.sqrt(Math.pow(closestPoint.getX() - requester.getLocation().getX(),2)
                                                        + Math.pow(closestPoint.getY() - requester.getLocation().getY(),2));
                                // A fresh roll is drawn for each neighbor examined, so several
                                // nearby matches give several chances to keep the inventory.
                                double randomChoice = Math.random() * 100;
                                // The requester must also be a Bugger for any match to count;
                                // otherwise the scan runs to the end and returns false.
                                if(candidate.getSpecies() == targetSpecies && dist < criticalDistance && randomChoice < probability
                                   && requester instanceof Bugger){
                                    return new Boolean(true);
                                }
                                // No match here, so the scan continues with the rest; nullCase
                                // ends it with false, including for an empty list.
                                return host.getRest().execute(this,null);
                            }
                        },null)).booleanValue() ){
                        // A qualifying neighbor is near, so the inventory is kept this step.
                        return new ATimeStepCommand(){
                                public void execute(AAgent host){//do nothing here
                                }
                            };
                    }
                    else
                        {
                            return new ATimeStepCommand(){
                                    public void execute(AAgent host){
                                        ((Bugger)host).getInventory().execute(new IAlgo(){
                                                public Object nullCase(LRStruct host, Object param){
                                                    return null;
                                                }
                                                public Object nonNullCase(LRStruct host, Object param){
                                                    ((Pickupable)host.getFirst()).drop();
                                                    host.removeFirst();
                                                    return host.execute(this,param);
                                                }
                                            }, null);
                                    }
                                };
                        }
                }
            };
    }

    public String toString(){
        return "Drop All";
    }
}
