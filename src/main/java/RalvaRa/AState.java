/*
 * Declares each operation an LRStruct hands to its current state. Passing the owner lets the one
 * shared empty state act on whichever list called it.
 */
package RalvaRa;

abstract class AState 
{	
	abstract LRStruct getRest( LRStruct owner );
	abstract Object getFirst( LRStruct owner );
	
	abstract void setRest( LRStruct rest, LRStruct owner );
	abstract void setFirst( Object first, LRStruct owner );
	
	abstract void insertAsFirst( Object dat, LRStruct owner );
	abstract Object removeFirst( LRStruct owner );
	
	abstract Object execute( IAlgo visitor, Object param, LRStruct host );
}
