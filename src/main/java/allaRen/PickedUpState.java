/*
 * While a Bugger is picked up it neither moves nor intersects, and drop installs a DroppedState.
 */
package allaRen;

import java.awt.Shape;

class PickedUpState extends APickupState
{
	void move(Bugger host)
	{
		return;
	}
	
	boolean intersectQuery(Shape query, Bugger host)
	{
		return false;
	}
	
	void pickup(Bugger context)
	{
		return;
	}
	
	void drop(Bugger context)
	{
		context.setPickupState(new DroppedState());
	}
}
