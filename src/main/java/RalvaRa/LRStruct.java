package RalvaRa;

/**
 * A mutable list whose behaviour lives entirely in its state object. Emptiness is decided by which
 * state it holds, not by a null field, so no method here needs a null check.
 */
public class LRStruct
{
	/**
	 * The holder of the data.
	 * Yet it does not have a form it is called the null state and
	 * doesn't care what type of data you put into it.
	 */
	private AState _aState;

	/**
	 * The simplest constructor ever
	 */
	public LRStruct()
	{
		//LRStructs are initially null
		this._aState = NullState.Singleton();
	}

	/**
	 * Adds the data to the front of the list.
	 *
	 * Will move the old structure into the rest "structure" of
	 * itself after setting itself to a non-null state and storing
	 * the new data.
	 *
	 * @param dat The new object to store
	 */
	public final void insertAsFirst( final Object dat )
	{
		this._aState.insertAsFirst( dat, this );
	}

	/**
	 * This would be like poping a stack
	 * In fact it should basically be your "poping" operator
	 *
	 * When called this LRStruct takes over the state of its rest,
	 * so the rest's first data entry becomes its own first data entry
	 *
	 * @return The removed first data entry, or null if the LRStruct is empty
	 */
	public final Object removeFirst()
	{
		return this._aState.removeFirst( this );
	}

	/**
	 * Works just like remove first but does not actually remove
	 * from the underlying data structure before returning.
	 *
	 * @return The current first data entry of the LRStruct
	 */
	public final Object getFirst()
	{
		return this._aState.getFirst( this );
	}

	public final void setFirst( final Object dat )
	{
		// Both setters do nothing on an empty LRStruct; insert something first.
		this._aState.setFirst( dat, this );
	}

	/**
	 * @return The Rest which could still be null
	 */
	public final LRStruct getRest()
	{
		// On an empty LRStruct this returns the LRStruct itself, never null, so walks must stop at
		// nullCase rather than wait for a null rest.
		return this._aState.getRest( this );
	}

	/**
	 * This is equivalent to setCdr of scheme
	 * @param rest The new rest of the LRStruct which could be null
	 */
	public final void setRest( final LRStruct rest )
	{
		this._aState.setRest( rest, this );
	}

	/**
	 * Your best friend the set function can be used to set the null state
	 * and the data state with the same function without worrying about it
	 * @param aState The new state the LRStruct will be currently holding
	 */
	final void setState( final AState aState )
	{
		this._aState = aState;
	}

	/**
	 * @return The current state of the LRStruct
	 */
	final AState getState()
	{
		return this._aState;
	}

	/**
	 * Function expects a visitor which visits all objects of type LRStruct
	 */
	public final Object execute( final IAlgo visitor, final Object param )
	{
		return this.getState().execute( visitor, param, this );
	}
}
