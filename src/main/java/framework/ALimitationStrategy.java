package framework;

public abstract class ALimitationStrategy
{
	//This makes sure that the agent stays on the screen.
	
	public abstract void limitAgent(AAgent agent);
}
