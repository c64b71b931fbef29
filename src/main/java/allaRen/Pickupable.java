/*
 * Contract for objects that can be picked up and dropped again.
 */
package allaRen;

public interface Pickupable
{
	public void pickup();
	public void drop();
}
