package RalvaRa;

/**
 * Just the null state of the LRStruct
 *
 * Should be a singleton class (Don't use more the one instance at a time)
 * Make sure to always use the Singleton method to get the single object
 *
 */
class NullState extends AState
{
	/**
	 * One instance is shared by every empty LRStruct, so it keeps no data and acts only through
	 * the owner passed in.
	 */
	private static NullState singleton = null;

	private NullState()
	{
		//Nothing here
	}

	static NullState Singleton()
	{
		if ( NullState.singleton == null )
			NullState.singleton = new NullState();
		return NullState.singleton;
	}

	/**
	 * @return the LRStruct which will hold all the data after this method
	 */
	@Override
	LRStruct getRest( final LRStruct owner )
	{
		//Still null..
		return owner;
	}

	/**
	 * @return null!
	 */
	@Override
	Object getFirst( final LRStruct owner )
	{
		// An empty LRStruct reports null as its first and itself as its rest.
		return null;
	}

	@Override
	void setRest( final LRStruct rest, final LRStruct owner )
	{
		//Don't do anything this is the null state
	}

	@Override
	void setFirst( final Object dat, final LRStruct owner )
	{
		//Don't do anything this is the null state
	}

	/**
	 * Just moves the data into the new first value after changing the LRStructs
	 * state to non-null
	 */
	@Override
	void insertAsFirst( final Object dat, final LRStruct owner )
	{
		//This is the null state so I just need to make a new state for the owner
		owner.setState( new NonNullState( dat ) );
	}

	/**
	 * Null dude don't have none
	 */
	@Override
	Object removeFirst( final LRStruct owner )
	{
		// Returns null and leaves the owner empty; a stored null first looks the same to callers.
		return null;
	}

	@Override
	Object execute( final IAlgo visitor, final Object param, final LRStruct host )
	{
		return visitor.nullCase( host, param );
	}
}
