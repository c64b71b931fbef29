/*
 * Wraps a PrioritizedUpdateStrategyFactory so that each strategy it hands out also moves its host
 * after every time step. The inner factory is built either from the species list alone or by
 * reading it from a reader, and the control panel and fileify both delegate to it, so saving and
 * loading go through that inner factory.
 */
package allaRen;

import RalvaRa.LRStruct;

import framework.AAgent;
import framework.ATimeStepCommand;
import framework.AUpdateStrategy;
import framework.AUpdateStrategyFactory;
import framework.ISpecies;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Vector;

public class BuggerUpdateStrategyFactory extends AUpdateStrategyFactory {
    PrioritizedUpdateStrategyFactory updateStrategyFactory;

    public BuggerUpdateStrategyFactory(Vector<ISpecies> speciesList) {
        updateStrategyFactory = new PrioritizedUpdateStrategyFactory(speciesList);
    }

    /**
     * The reader is passed straight to the inner factory; any IOException it raises propagates to
     * the caller.
     */
    public BuggerUpdateStrategyFactory(Vector<ISpecies> speciesList, BufferedReader reader)
            throws IOException {
        updateStrategyFactory = new PrioritizedUpdateStrategyFactory(speciesList, reader);
    }

    /* (non-Javadoc)
     * @see framework.IControlPanelFactory#getControlPanel()
     */
    public Component getControlPanel() {
        return updateStrategyFactory.getControlPanel();
    }

    /* (non-Javadoc)
     * @see framework.AUpdateStrategyFactory#toString()
     */
    public String toString() {
        return "Bugger Update";
    }

    /* (non-Javadoc)
     * @see framework.AUpdateStrategyFactory#getOne()
     */
    public AUpdateStrategy getOne() {
        return new AUpdateStrategy() {
            AUpdateStrategy updateStrategy;
            {
                // The instance initializer takes a fresh inner strategy for each wrapper, so
                // strategies from separate getOne calls do not share one.
                this.updateStrategy = updateStrategyFactory.getOne();
            }

            /* (non-Javadoc)
             * @see framework.AUpdateStrategy#prepareForUpdate(framework.AAgent, framework.ISpecies, RalvaRa.LRStruct)
             */
            public ATimeStepCommand prepareForUpdate(AAgent requester,
                    ISpecies targetSpecies, LRStruct neighbors) {
                final ATimeStepCommand command = this.updateStrategy.prepareForUpdate(requester, targetSpecies, neighbors);
                // The returned command runs the inner command first and then calls host.move(), so
                // the move uses whatever state that command set.
                return new ATimeStepCommand(){
                    public void execute(AAgent host) {
                        command.execute(host);
                        host.move();
                    }
                };
            }
        };
    }

    /* (non-Javadoc)
     * @see framework.AUpdateStrategyFactory#fileify(java.io.BufferedWriter)
     */
    public void fileify(BufferedWriter writer) throws IOException {
        updateStrategyFactory.fileify(writer);
    }}
