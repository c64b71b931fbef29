package allaRen;

import allaRen.behaviors.WallUpdateStrategyFactory;

import display.EnumeratedComboBoxRenderer;

import framework.AAgent;
import framework.AAgentFactory;
import framework.AEnvironmentManager;
import framework.AEnvironmentManagerFactory;
import framework.AUpdateCommand;
import framework.ISpecies;
import framework.NullSpecies;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.Timer;
import javax.swing.filechooser.FileFilter;

public class AllaRenEnvironmentManagerFactory extends
        AEnvironmentManagerFactory {

    /**
     * A special outer wall species containing AAgents that serve as borders for
     * the environment
     */
    private ISpecies outerWallSpecies = new ISpecies() {
        public String getName() {
            return "Outer Wall";
        }

        public String toString() {
            return getName();
        }

        public void addSpecies(ISpecies newSpecies) {}

        public ISpecies decodeSpecies(int speciesNum) {
            return NullSpecies.singleton();
        }

        // Write failures are swallowed, so a failed write leaves a truncated file with no report.
        public void fileify(BufferedWriter writer) {
            try {
                writer.write("Outer Wall");
                writer.newLine();
            } catch (Exception e) {

            }
        }

        public void recordConnections(BufferedWriter writer) throws IOException {
            // intentionally blank, the outer wall has no connections to record
        }

        @Override
        public int getSpeciesNum() {
            return 1;
        }
    };

    /**
     * Maintains a list of known biological species for use with some of the
     * lower level strategy factories that can potentially be species sensitive.
     */
    private Vector<ISpecies> speciesList = new Vector<ISpecies>();

    /**
     * Level 1 representative of the user control panels.
     */
    private JPanel contentPanel = new JPanel();

    /**
     * Layout manager
     */
    private BorderLayout borderLayout1 = new BorderLayout();

    /**
     * The panel that will actually display the Bugger's agents.
     */
    private JPanel displayPanel = new JPanel() {
        private static final long serialVersionUID = -4139128818591778888L;

        /**
         * We need to hook set up the initial state of the graphics environment
         * and then let the EnvironmentManager finish the painting process.
         */
        public void paint(Graphics g) {
            super.paint(g);
            // The panel background is painted first, then every agent paints over it on the same
            // Graphics.
            aEnvironmentManager.paint(g);
        }
    };

    /**
     * The panel that will hold global controls that pertain to the entire
     * simulation and not just a particular species.
     */
    private JPanel controlPanel = new JPanel();

    /**
     * Layout manager for the global control panel.
     */
    private FlowLayout flowLayout1 = new FlowLayout();

    /**
     * This button allows the user to bring up the BuggerFrame dialog so he/she
     * can interact with the Buggers.
     */
    private JButton showBuggerPanelBtn = new JButton();

    /**
     * Private inner class used to house the Bugger controls so that they can be
     * presented in a separate frame.
     */
    private class BuggerFrame extends JFrame {
        private static final long serialVersionUID = 7662129077335954044L;

        /**
         * Content pane of the BuggerFrame
         */
        JPanel contentPane;

        /**
         * Layout manager
         */
        BorderLayout borderLayout2 = new BorderLayout();

        /**
         * Simple constructor, initialize components.
         */
        public BuggerFrame() {
            this.enableEvents(AWTEvent.WINDOW_EVENT_MASK);
            try {
                jbInit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Initialize this component as a JFrame
         *
         * @throws Exception JBinit can throw an exception (we are not certain
         *                   what that exception is so we can throw the
         *                   Exception class.)
         */
        private void jbInit() throws Exception {
            contentPane = (JPanel) this.getContentPane();
            contentPane.setLayout(borderLayout2);
            setSize(new Dimension(500, 350));
            this.setTitle("Bugger Control Panel");
        }
    }

    /**
     * The frame that houses controls pertaining to an individual species.
     */
    private BuggerFrame buggerFrame = new BuggerFrame();

    /**
     * Allows the user to select which Bugger species will be used with some of
     * the global controls.
     */
    private JComboBox buggerFactoryCombo = new JComboBox();

    /**
     * Add a bugger of this species to the environment.
     */
    private JButton addBuggerBtn = new JButton();

    /**
     * Adds a new Bugger species to the environment.
     */
    private JButton newSpeciesBtn = new JButton();

    /**
     * Pause all the bugger activity.
     */
    private JToggleButton pauseBtn = new JToggleButton();

    /**
     * Clear all buggers from the environment but keep the existing species
     * intact.
     */
    private JButton clearBuggersBtn = new JButton();

    /**
     * The bottom portion of the BuggerFrame that holds controls such as the
     * Species combo box.
     */
    private JPanel buggerControl = new JPanel();

    /**
     * Layout manager for the Bugger Control panel.
     */
    private FlowLayout flowLayout2 = new FlowLayout();

    /**
     * The center portion of the BuggerFrame that should be continually updated
     * based on the selection box.
     */
    private JPanel buggerContent = new JPanel();

    /**
     * Layout manager
     */
    private BorderLayout borderLayout3 = new BorderLayout();

    /**
     * Apply the framework to our controled agents (Buggers) and the look and
     * feel of the environment itself.
     */
    private AEnvironmentManager aEnvironmentManager = new AEnvironmentManager() {
        /**
         * Hold all the registered observers (AAgents)
         */
        Director director = new Director();

        /**
         * Timer used to cycle the Bugger's through their timesteps
         */
        Timer timer = new Timer(50, new ActionListener(){
            // On each tick, every agent first changes state and only then updates, in two separate
            // passes. This means all state changes finish before any agent acts on them.
            public void actionPerformed(ActionEvent e) {
            notifyAgents(new AUpdateCommand(){
                public void execute(AAgent requester) {
                requester.changeState();
                }
            });
            notifyAgents(new AUpdateCommand(){
                public void execute(AAgent requester) {
                requester.agentUpdate();
                }
            });
            }

        });

        /**
         * This will control the repainting of the Buggers.
         */
        Timer paintTimer = new Timer(50, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            AllaRenEnvironmentManagerFactory.this.displayPanel.repaint();
            }

        });

        public void start() {
            timer.start();
            paintTimer.start();
        }

        public void addAAgent(AAgent newAAgent) {
            director.addObserver(newAAgent);
        }

        public void notifyAgents(AUpdateCommand command) {
            director.notifyAll(command);
        }

        /**
         * Notify all of the agents that it is time to paint.
         *
         * @param g The Graphics object that will be used to paint the agents.
         */
        public void paint(final Graphics g) {
            director.notifyAll(new AUpdateCommand() {
                public void execute(AAgent requester) {
                requester.paint(g);
                }
            });
        }

        // The bounds follow the live size of displayPanel, so they change whenever the panel is
        // resized.
        public Rectangle getEnvironmentBounds() {
            return new Rectangle(0, 0, displayPanel.getWidth(),
                    displayPanel.getHeight());
        }

        // Only the update timer stops. paintTimer keeps running, so the panel still repaints while
        // paused.
        public void togglePause(boolean isPaused) {
            if (isPaused)
                timer.stop();
            else
                timer.restart();
        }

        // Every agent is removed, including the walls, while the director is being iterated.
        // setupWalls then adds four new wall agents.
        public void clearAgents() {
            notifyAgents(new AUpdateCommand() {
                public void execute(AAgent requester) {
                removeAgent(requester);
                }
            });
            //rebuild the walls that just got deleted.
            setupWalls();
        }

        public void removeAgent(AAgent agentToRemove) {
            director.deleteObserver(agentToRemove);
        }

    };
    JButton fileBtn = new JButton();
    JButton loadBtn = new JButton();

    /**
     * File filters used by the file choosers
     */
    FileFilter speciesFilter = new FileFilter() {
        public boolean accept(File f) {
            String name = f.getName();
            if (f.isDirectory()) {
                return true;
            }
            // A name without a dot has no extension, so a file named "spe" is not accepted.
            int extStart = name.lastIndexOf(".");
            if (extStart != -1) {
                String ext = name.substring(extStart + 1);
                if (ext.compareTo("spe") == 0) {
                    return true;
                } else
                    return false;
            }
            return false;
        }

        public String getDescription() {
            return ("Species Files (*.spe)");
        }
    };
    FileFilter ecoFilter = new FileFilter() {
        public boolean accept(File f) {
            String name = f.getName();
            if (f.isDirectory()) {
                return true;
            }
            // As in the species filter, a name without a dot is not accepted.
            int extStart = name.lastIndexOf(".");
            if (extStart != -1) {
                String ext = name.substring(extStart + 1);
                if (ext.compareTo("eco") == 0) {
                    return true;
                } else
                    return false;
            }
            return false;
        }

        public String getDescription() {
            return ("Ecosystem Files (.eco)");
        }
    };
    /**
     * The file chooser used if the user wishes to load external Bugger species
     * into the current simulation
     */
    JFileChooser speciesFileChooser = new JFileChooser(System
            .getProperty("user.dir")
            + "\\species");

    JFileChooser ecoFileChooser = new JFileChooser(System
            .getProperty("user.dir")
            + "\\ecosystems");

    /**
     * Allows the user to save the current Ecosystem to disk for inter-use
     * between sessions/
     */
    JButton saveEcoBtn = new JButton();

    /**
     * Allows the user to load a previously saved Ecosystem.
     */
    JButton loadEcoBtn = new JButton();

    /**
     * Simple constructor. Initialize components.
     */
    public AllaRenEnvironmentManagerFactory() {
        speciesFileChooser.addChoosableFileFilter(speciesFilter);
        ecoFileChooser.addChoosableFileFilter(ecoFilter);
        contentPanel.setLayout(borderLayout1);
        displayPanel.setBackground(new Color(0, 0, 74));
        displayPanel.setDoubleBuffered(true);
        displayPanel.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
            // A click places an agent of the selected species at the mouse position. Each velocity
            // component is drawn from the range -10 to 10, from Math.random() * 20 - 10.
            aEnvironmentManager.addAAgent(((AAgentFactory) (buggerFactoryCombo.getSelectedItem())).getOne(new Point2D.Double(e.getX(),e.getY()),new Point2D.Double(Math.random() * 20 - 10,Math.random() * 20 - 10), aEnvironmentManager));
            }
        });

        contentPanel.add(displayPanel, BorderLayout.CENTER);
        controlPanel.setLayout(flowLayout1);
        pauseBtn.setText("Pause");
        pauseBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            aEnvironmentManager.togglePause(pauseBtn.isSelected());
            }
         });
         showBuggerPanelBtn.setText("Buggers");
        showBuggerPanelBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            buggerFrame.setVisible(true);
            }
        });
        clearBuggersBtn.setText("Clear");
        clearBuggersBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            aEnvironmentManager.clearAgents();
            }
        });
        saveEcoBtn.setText("Save Ecosystem");
        saveEcoBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            if (ecoFileChooser.showSaveDialog(contentPanel) == JFileChooser.APPROVE_OPTION)
            saveEcosystem(ecoFileChooser.getSelectedFile());
            }
        });
        loadEcoBtn.setText("Load Ecosystem");
        loadEcoBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            if (ecoFileChooser.showOpenDialog(contentPanel) == JFileChooser.APPROVE_OPTION)
            loadEcosystem(ecoFileChooser.getSelectedFile());
            }
        });
        controlPanel.add(showBuggerPanelBtn);
        controlPanel.add(pauseBtn);
        controlPanel.add(clearBuggersBtn);
        controlPanel.add(saveEcoBtn);
        controlPanel.add(loadEcoBtn);
        contentPanel.add(controlPanel, BorderLayout.SOUTH);
        buggerControl.setLayout(flowLayout2);
        addBuggerBtn.setText("Add");
        addBuggerBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            // The agent is placed at a random point inside the display panel. It gets the same
            // random velocity range of -10 to 10 per axis as an agent added by clicking.
            aEnvironmentManager.addAAgent(((AAgentFactory) (buggerFactoryCombo.getSelectedItem())).getOne(
            new Point2D.Double(Math.random() * displayPanel.getWidth(),
                    Math.random() * displayPanel.getHeight()),
                    new Point2D.Double(Math.random() * 20 - 10,
                            Math.random() * 20 - 10),
                            aEnvironmentManager));
                            }
        });
        newSpeciesBtn.setText("New Species");
        newSpeciesBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addSpecies();
            }
        });
        buggerControl.add(addBuggerBtn);
        buggerControl.add(newSpeciesBtn);
        loadBtn.setText("Load");
        loadBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (speciesFileChooser.showOpenDialog(contentPanel) == JFileChooser.APPROVE_OPTION)
                    try (BufferedReader reader = new BufferedReader(new FileReader(
                                speciesFileChooser.getSelectedFile()))) {
                        loadSpecies(reader);
                    } catch (IOException ex) {
                        System.out.println(ex);
                    }
            }
        });
        buggerControl.add(loadBtn);
        fileBtn.setText("File");
        fileBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (speciesFileChooser.showSaveDialog(contentPanel) == JFileChooser.APPROVE_OPTION)
                    saveSpecies(speciesFileChooser.getSelectedFile());
            }
        });
        buggerControl.add(fileBtn);

        //prep the combo box
        speciesList.add(NullSpecies.singleton());
        // The outer wall is placed at index 1, which matches its getSpeciesNum. The first real
        // species therefore receives number 2.
        speciesList.add(outerWallSpecies);
        addSpecies(); //register the first species

        buggerFactoryCombo.setPreferredSize(new Dimension(150, 20));
        buggerFactoryCombo.setRenderer(new EnumeratedComboBoxRenderer());
        buggerFactoryCombo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                buggerContent.removeAll();
                // removeAllItems during loadEcosystem fires this listener with an empty model.
                // This check avoids casting a null selection.
                if (buggerFactoryCombo.getModel().getSize() != 0) { //don't add the species panel if there is no species to see.
                    buggerContent.add(((AAgentFactory) (buggerFactoryCombo
                            .getSelectedItem())).getControlPanel(),
                            BorderLayout.CENTER);
                }
                buggerFrame.getContentPane().validate();
                buggerFrame.repaint();
            }
        });
        buggerControl.add(buggerFactoryCombo);
        buggerFrame.getContentPane().add(buggerControl, BorderLayout.SOUTH);
        buggerContent.setLayout(borderLayout3);
        buggerFrame.getContentPane().add(buggerContent, BorderLayout.CENTER);
        // addSpecies in the constructor has already selected the first factory, so getSelectedItem
        // is not null here.
        buggerContent.add(((AAgentFactory) (buggerFactoryCombo
                .getSelectedItem())).getControlPanel(), BorderLayout.CENTER);
        setupWalls();
    }

    /**
     * Four wall agents are built with zero position and velocity. The argument 1 to 4 given to the
     * wall update strategy selects top, right, bottom and left respectively.
     */
    void setupWalls() {
        OuterWallSkinFactory outerWallSkinFactory = new OuterWallSkinFactory();
        WallUpdateStrategyFactory outerWallUpdateStrategyFactory = new WallUpdateStrategyFactory();

        SwitcherSensoryPackageFactory tempSenseFactory = new SwitcherSensoryPackageFactory();
        CompositeLimitationStrategyFactory tempLimitationStrategyFactory = new CompositeLimitationStrategyFactory();

        //Top wall
        aEnvironmentManager.addAAgent(new Bugger(
                new Point2D.Double(0,0),
                new Point2D.Double(0,0),
                aEnvironmentManager,
                outerWallSkinFactory.getOne(),
                tempSenseFactory.getOne(),
                outerWallUpdateStrategyFactory.getOne(1),
                tempLimitationStrategyFactory.getOne(),
                outerWallSpecies));

        //Right Wall
        aEnvironmentManager.addAAgent(
                new Bugger(
                new Point2D.Double(0,0),
                new Point2D.Double(0,0),
                aEnvironmentManager,
                outerWallSkinFactory.getOne(),
                tempSenseFactory.getOne(),
                outerWallUpdateStrategyFactory.getOne(2),
                tempLimitationStrategyFactory.getOne(),
                outerWallSpecies));
        //Bottom Wall
        aEnvironmentManager.addAAgent(
                new Bugger(
                new Point2D.Double(0,0),
                new Point2D.Double(0,0),
                aEnvironmentManager,
                outerWallSkinFactory.getOne(),
                tempSenseFactory.getOne(),
                outerWallUpdateStrategyFactory.getOne(3),
                tempLimitationStrategyFactory.getOne(),
                outerWallSpecies));
        //Left Wall
        aEnvironmentManager.addAAgent(
                new Bugger(
                new Point2D.Double(0,0),
                new Point2D.Double(0,0),
                aEnvironmentManager,
                outerWallSkinFactory.getOne(),
                tempSenseFactory.getOne(),
                outerWallUpdateStrategyFactory.getOne(4),
                tempLimitationStrategyFactory.getOne(),
                outerWallSpecies));
    }

    /**
     * Adds a new species to the list, updates the control panel, and notifies
     * any other species of the new arrival.
     */
    private void addSpecies() {
        // The new species number is the current list size. For example, with the null species and
        // the outer wall present, the first factory gets 2. The factory is told about every
        // existing species before the list is appended, so it never sees itself here.
        BuggerFactory newFactory = new BuggerFactory(speciesList, speciesList
                .size());
        buggerFactoryCombo.addItem(newFactory);
        // Each existing species, including the null species and the outer wall, is notified of the
        // newcomer. The outer wall ignores the notice.
        for (int i = 0; i < speciesList.size(); i++) {
            speciesList.get(i).addSpecies(newFactory);
        }
        // The new species is appended only after the loop, so the loop above does not notify it
        // about itself.
        speciesList.add(newFactory.getSpecies());
    }

    /*
     * (non-Javadoc)
     *
     * @see framework.AEnvironmentManagerFactory#getOne()
     */
    public AEnvironmentManager getOne() {
        return aEnvironmentManager;
    }

    /*
     * (non-Javadoc)
     *
     * @see framework.IControlPanelFactory#getControlPanel()
     */
    public Component getControlPanel() {
        return contentPanel;
    }

    /**
     * Save the active species into the file referenced by <tt>file</tt>.
     *
     * @param file
     *          The fully specified file that will be used as the save location.
     */
    public void saveSpecies(File file) {
        // If fileify or close throws, the exception is printed; the writer is closed either way.
        try (BufferedWriter writer = new BufferedWriter(new FileWriter(file))) {
            ((ISpecies)buggerFactoryCombo.getSelectedItem()).fileify(writer);
        } catch (Exception e) {
            System.err.println(e);
        }
    }

    /**
     * Load a species file from <tt>reader</tt> as a <tt>BuggerFactory</tt> and
     * insert this species into the active simulation.
     *
     * @param reader
     *          The BufferedReader that contains the complete
     *          <tt>BuggerFactory</tt> species file.
     */
    public void loadSpecies(BufferedReader reader) {
        try {
            // This reads one species block from the shared reader, which leaves the reader
            // positioned after that block. loadEcosystem relies on this to step through several
            // species in a single file.
            BuggerFactory newFactory = new BuggerFactory(speciesList,
                    speciesList.size(), reader);
            buggerFactoryCombo.addItem(newFactory);
            // The order here is the same as in addSpecies: existing species are notified first,
            // then the new one is appended. If the constructor throws, nothing is added to the
            // combo or the list.
            for (int i = 0; i < speciesList.size(); i++) {
                speciesList.get(i).addSpecies(newFactory);
            }
            speciesList.add(newFactory.getSpecies());
        } catch (Exception e) {
            System.err.println(e);
            e.printStackTrace();
        }
    }

    /**
     * Save the entire simulation ecosystem into a fully specified file based on
     * <tt>file</tt>. Once this methd returns a complete ecosystem should be
     * available on disk.
     *
     * @param file
     *          The name of a properly specified file in which the ecosystem
     *          will be saved.
     */
    public void saveEcosystem(File file) {
        try (BufferedWriter writer = new BufferedWriter(new FileWriter(file))) {
            //spit out each of the species first
            for (int i = 0; i < buggerFactoryCombo.getModel().getSize(); i++) {
                writer.write("---");
                writer.newLine();
                ((ISpecies) (buggerFactoryCombo.getModel().getElementAt(i)))
                        .fileify(writer);
            }
            //now each of the species asks for their more specific species
            // interactions
            writer.write("***");
            writer.newLine();
            for (int j = 0; j < buggerFactoryCombo.getModel().getSize(); j++) {
                ((ISpecies) (buggerFactoryCombo.getModel().getElementAt(j)))
                        .recordConnections(writer);
            }
        } catch (Exception e) {
            System.err.println(e);
            e.printStackTrace();
        }
    }

    /**
     * Load all of the species and interactions contained in the file pointed to
     * by <tt>file</tt>. Should successfully load all previous information
     * provided by the <tt>saveEcosystem</tt> command.
     *
     * @param file
     *          A properly formated ecosystems file.
     */
    public void loadEcosystem(File file) {
        // The agents are cleared while the old species still exist, and clearAgents rebuilds the
        // four outer walls against outerWallSpecies. That species survives the reset because it is
        // re-added below.
        this.aEnvironmentManager.clearAgents();
        // The frame is disposed here and shown again at the end, even if loading failed.
        this.buggerFrame.dispose();
        // The list is rebuilt in the same order as the constructor: the null species at index 0,
        // then the outer wall at index 1. Each species number handed to a new BuggerFactory is the
        // list size at the moment it is created, so this order fixes those numbers.
        this.speciesList.clear();
        this.buggerFactoryCombo.removeAllItems();
        speciesList.add(NullSpecies.singleton());
        speciesList.add(outerWallSpecies);
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line = reader.readLine(); //discard the first ---
            // The first line is read before the loop, and loadSpecies consumes one species block
            // each pass. The line read after it is either the next "---" separator or the "***"
            // marker that ends the species section. A file that ends before "***" makes readLine
            // return null, and compareTo then throws, which the catch below reports.
            while (line.compareTo("***") != 0) {//keep loading species until we
                                                // have all the species
                this.loadSpecies(reader);
                line = reader.readLine();
            }
            // Connections are read in combo order, which is the same order saveEcosystem wrote
            // them. This only lines up if every species block loaded, since a species that failed
            // in loadSpecies is absent from the combo.
            for (int i = 0; i < this.buggerFactoryCombo.getModel().getSize(); i++) {
                ((BuggerFactory) (this.buggerFactoryCombo.getModel().getElementAt(i)))
                .loadConnections(reader);
            }
        } catch (Exception e) {
            System.err.println(e);
            e.printStackTrace();
        }
        buggerFrame.setVisible(true);
    }
}
