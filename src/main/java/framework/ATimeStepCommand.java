package framework;

/**
 * the update applied to an agent for the current timestep
 *
 */
public abstract class ATimeStepCommand
{
	public ATimeStepCommand() {
	}

	/**
	 * Built by prepareForUpdate in changeState and run once in agentUpdate of the same step.
	 */
	public abstract void execute(AAgent applyToMe);
}
