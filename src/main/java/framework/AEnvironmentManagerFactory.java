/*
 * Abstract maker of environment managers, paired with a control panel.
 */
package framework;

import java.awt.Component;

public abstract class AEnvironmentManagerFactory
{
	public abstract AEnvironmentManager getOne();
	
	public abstract Component getControlPanel();
}
