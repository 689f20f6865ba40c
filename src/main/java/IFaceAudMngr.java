//////////////////////////////////////////////////////////////////////////////
// PURPOSE:
//	Interface for class AudMngr.
//////////////////////////////////////////////////////////////////////////////
public interface IFaceAudMngr
{
	public void	onChangeRow();
	public void CloseDialogs();
	public void EnterAuditorium(int qmId, boolean bForceCommOn);
	public int	getQMId();
	public void	onParticipate();
	public void	onSendFromService(int nAuthorId, int nFileID, char nFileLenPos, 
		String xmlToSend, byte[] binData);
	public void	onVote(String xmlVotingForm);
	public void setQMId(int id);
};
