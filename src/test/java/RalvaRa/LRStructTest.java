/*
 * Checks a list that grows and shrinks at its front and is read by a visitor whose null and
 * non-null cases recurse down getRest, so the string the walk joins shows the order of the
 * elements.
 */
package RalvaRa;

import static org.junit.Assert.*;

import org.junit.Test;

public class LRStructTest
{
	/** Visits the list from its first element, joining the elements. */
	private static String walk(LRStruct list)
	{
		// The non-null case puts the first element before the walk of the rest, passing itself on,
		// and the empty case ends the recursion with "": for a, b, c this gives "a" + ("b" + ("c"
		// + "")).
		return (String) list.execute(new IAlgo() {
			public Object nullCase(LRStruct host, Object param) { return ""; }
			public Object nonNullCase(LRStruct host, Object param) { return host.getFirst() + (String) host.getRest().execute(this, param); }
		}, null);
	}

	@Test
	public void insertRemoveAndAWalkKeepTheOrder()
	{
		LRStruct list = new LRStruct();
		list.insertAsFirst("c");
		list.insertAsFirst("b");
		list.insertAsFirst("a");
		assertEquals("abc", walk(list));
		assertEquals("a", list.removeFirst());
		assertEquals("bc", walk(list));
	}

	@Test
	public void theEmptyListHasNoFirstAndIsItsOwnRest()
	{
		LRStruct list = new LRStruct();
		list.insertAsFirst("a");
		list.removeFirst();
		// Once the only element is gone the list is empty: getFirst and removeFirst give null
		// instead of throwing, and getRest gives the list itself.
		assertNull(list.getFirst());
		assertNull(list.removeFirst());
		assertSame(list, list.getRest());
		assertEquals("", walk(list));
	}
}
