/*
 * Abstract action run on an agent; AAgent.update casts its observer argument to it.
 */
package framework;

public abstract class AUpdateCommand 
{
	public AUpdateCommand() {
		
	}

	public abstract void execute(AAgent applyToMe);
}
