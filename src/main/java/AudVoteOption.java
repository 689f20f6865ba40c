class AudVoteOption
{
	String	 option;			// option label
	
	String	 desc;				// description of option
}
