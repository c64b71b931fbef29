package RalvaRa;

/**
 * The holder of data in the LRStruct system.
 * ONLY HOLDS POINTERS
 * Pointers should never be handled as these pointers are pointers to Objects in the
 * Java language and should be handled as such.
 */
class NonNullState extends AState
{
	/**
	 * The data which this object "holds"
	 */
	private Object first;
	/**
	 * The value of this point builds the hole Lisp type data structure.
	 * Rest is not the same as the next, next does not know about itself
	 */
	private LRStruct rest;

	/**
	 * Creates a state holding the given data with an empty rest
	 *
	 * @param first
	 */
	NonNullState( final Object first )
	{
		this.rest = new LRStruct();
		this.first = first;
	}

	@Override
	LRStruct getRest( final LRStruct owner )
	{
		return this.rest;
	}

	@Override
	Object getFirst( final LRStruct owner )
	{
		return this.first;
	}

	@Override
	void setRest( final LRStruct rest, final LRStruct owner )
	{
		this.rest = rest;
	}

	@Override
	void setFirst( final Object first, final LRStruct owner )
	{
		this.first = first;
	}

	/**
	 * Makes a new NonNullState holding dat and gives it to owner,
	 * then moves owner's old state into the rest of the new state
	 */
	@Override
	void insertAsFirst( final Object dat, final LRStruct owner )
	{
		final NonNullState newNode = new NonNullState( dat );

		// Capture the old state before replacing it, and fetch the rest only afterwards, so the
		// new node's empty rest receives the old contents. Example: [a,b] plus c gives c, then a
		// struct holding a's state, whose rest still holds b.
		final AState tmpState = owner.getState();

		owner.setState( newNode );

		owner.getRest().setState( tmpState );
	}

	@Override
	Object removeFirst( final LRStruct owner )
	{
		final Object dat = owner.getFirst();

		// The owner adopts its rest's state, so [a,b] becomes [b], and [a] becomes empty.
		owner.setState( owner.getRest().getState() );

		return dat;
	}

	@Override
	Object execute( final IAlgo visitor, final Object param, final LRStruct host )
	{
		return visitor.nonNullCase( host, param );
	}
}
