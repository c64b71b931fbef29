package RalvaRa;

/**
 * The Lisp data structure simulation StateAlgo interface
 *
 * Visitor pattern
 *
 * When implementing remember the null state does not hold its own data
 * but points to the object instead (it is basically a simple wrapper)
 */
public interface IAlgo
{
	/**
	 * This method will be called when a LRStruct is empty
	 * @param host the owner of the current empty LRStruct
	 * @param param a parameter for the algorithm to process
	 */
	Object nullCase( LRStruct host, Object param );

	/**
	 * This method will be called when a LRStruct holds data
	 * @param host the owner of the current non-empty LRStruct
	 * @param param a parameter for the algorithm to process
	 */
	Object nonNullCase( LRStruct host, Object param );
}
