package ubique.api;

/**
 * Member info plus capacity, current member count and leader id.
 */
public class VpGroupInfo extends VpMemberInfo
{

	/*******************************************************************
	 *
	 * This section contains public methods
	 *
	 *******************************************************************/

	// default constructor
	public VpGroupInfo()
	{
		super();
	}

	// construct using data members
	//  share id, name, type of base memberinfo
	public VpGroupInfo(String name, char type, char capacity)
	{
		// The id starts at 0, and count and leader start at their defaults.
		super(0, name, type);

		m_capacity = capacity;
	}

	// this is a conversion ctor
	//  that goes up the ctor part
	VpGroupInfo(VpGroupInfo info)
	{
		// Goes through the four-argument constructor, so both copy paths set the same fields.
		this(info, info.m_capacity, info.m_count, info.m_leaderId);
	}

	// really, this is the conversion ctor
	//  that people should use
	VpGroupInfo(VpMemberInfo base, char capacity, int count, int leaderId)
	{
		// Only id, name and type are taken from base, even when base is group info. The group
		// fields come from the arguments.
		super(base);

		m_capacity = capacity;
		m_count = count;
		m_leaderId = leaderId;
	}

	/* Accessors for the information */

	// return the capacity
	public char getCapacity()
	{
		return(m_capacity);
	}

  // return the count
	public int getCount()
	{
		return(m_count);
	}

	// return the leaderId
	public int getLeaderId()
	{
		return(m_leaderId);
	}

	// update capacity
	// this is protected, for internal use
	protected void setCapacity(char capacity)
	{
		m_capacity = capacity;
	}

	// update count
	//  protected because members
	//  and count are just the same in behavior
	protected void setCount(int count)
	{
		m_count = count;
  	}

	// update leaderId
	// this is protected, for internal use
	protected void setLeaderId(int leaderId)
	{
		m_leaderId = leaderId;
	}

	// this is the capacity
	// this is protected, for internal use
	protected char	m_capacity;

  // this is the count
	// this is protected, for internal use
	protected int			m_count;

  // this is the leaderId
	// this is protected, for internal use
	protected int			m_leaderId;
}
