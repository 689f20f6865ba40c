//////////////////////////////////////////////////////////////////////////////
// PURPOSE:
//	Interface for class AudMngr.
//////////////////////////////////////////////////////////////////////////////
public interface IFaceAudMngr
{
	public void	onChangeRow();
	public void CloseDialogs();
	public void EnterAuditorium(int rowId, boolean bAskConfig);
	public int	getQMId();
	public void	onParticipate();
	/**
	 * Receives data routed from a service: the sender id, the destination service id, a
	 * one-character topic, and both a text and a raw byte payload.
	 */
	public void	onSendFromService(int fromId, int toService, char topic, 
		String text, byte[] data);
	public void	onVote(String voteText);
	public void setQMId(int id);
};
