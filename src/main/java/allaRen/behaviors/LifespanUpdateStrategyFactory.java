/*
 * Builds strategies that remove their agent after a set number of executed steps. The lifespan is
 * a factory field, edited through a Swing panel and saved or loaded as one text line plus a
 * marker. Each strategy from getOne keeps its own step counter and compares it with the current
 * lifespan on every call. A change made with Update therefore affects strategies already handed
 * out.
 */
package allaRen.behaviors;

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

public class LifespanUpdateStrategyFactory extends AUpdateStrategyFactory {
    /**
     * Package-private field read on every prepareForUpdate; a value of 0 or less makes the first
     * call return the removal command.
     */
    int lifespan = 100;
 
    //gui auxilaries of doom
    private JPanel contentPanel = new JPanel();
    private BoxLayout boxLayout1 = new BoxLayout(contentPanel,BoxLayout.Y_AXIS);
    private JPanel topPanel = new JPanel();
    private JPanel middlePanel = new JPanel();
    private JPanel bottomPanel = new JPanel();

    private JTextField lifespanText = new JTextField();
    private JLabel lifespanLabel = new JLabel();
    private JButton updateBtn = new JButton();
    private JButton restoreBtn = new JButton();

    public LifespanUpdateStrategyFactory(){
        contentPanel.setPreferredSize(new Dimension(200, 150));
        lifespanText.setPreferredSize(new Dimension(30, 20));
        lifespanLabel.setText("Lifespan");
        //organize the panels
        contentPanel.setLayout(boxLayout1);
        contentPanel.add(topPanel);
        contentPanel.add(middlePanel);
        contentPanel.add(bottomPanel);
        //populate the panels
        middlePanel.add(lifespanLabel);
        middlePanel.add(lifespanText);
        //write the default values
        lifespanText.setText(""+lifespan);
        // add the buttons
        updateBtn.setText("Update");
        updateBtn.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e){
                    // Non-integer text makes Integer.parseInt throw and leaves the lifespan
                    // unchanged.
                    lifespan = Integer.parseInt(lifespanText.getText());
                }
            });
        restoreBtn.setText("Restore");
        restoreBtn.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e){
                    lifespanText.setText(""+lifespan);
                }
            });
        bottomPanel.add(updateBtn);
        bottomPanel.add(restoreBtn);
    }

    public LifespanUpdateStrategyFactory(BufferedReader reader) throws IOException{
        this();
        // One value then the marker line, the layout fileify writes.
        lifespan = Integer.parseInt(reader.readLine());
        lifespanText.setText(""+lifespan);
        reader.readLine();
    }

    public void fileify(BufferedWriter writer) throws IOException{
        writer.write(""+lifespan);writer.newLine();
        writer.write("***");writer.newLine(); //end file marker
    }

    public Component getControlPanel(){
        return contentPanel;
    }

    public AUpdateStrategy getOne(){
        return new AUpdateStrategy(){
                // Per-strategy counter, separate for each getOne result; it grows only when a
                // returned command runs, not when prepareForUpdate is called.
                int life = 0;
                public ATimeStepCommand prepareForUpdate(final AAgent requester, final ISpecies targetSpecies, LRStruct neighbors){
                    // With lifespan 3, calls made at life 0, 1 and 2 return counting commands;
                    // once those have run, the next call sees life 3 and returns the removal
                    // command.
                    if( life < lifespan){
                        return new ATimeStepCommand(){
                                public void execute(AAgent host){
                                    life++;
                                }
                            };
                    }
                    return new ATimeStepCommand(){
                            public void execute(AAgent host){
                                // Removes the acting host itself from its environment.
                                host.getEnvironment().removeAgent(host);
                            }
                        }; 
                }
            };
    }

    public String toString(){
        return "Lifespan Update";
    }
}
