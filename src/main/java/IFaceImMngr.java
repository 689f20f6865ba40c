/*
 * Declares the IM bookkeeping that ImMngr implements: it routes received and sent messages to
 * per-id windows and places new windows on screen. It also files name lookups, whose results come
 * back later through PeopleFound.
 */
import java.awt.Frame;

import ubique.api.VpLocateInfo;

//////////////////////////////////////////////////////////////////////////////
// PURPOSE:
//	Interface for class ImMngr.
//////////////////////////////////////////////////////////////////////////////
public interface IFaceImMngr
{
	public void Arrived(int id, String strName, String txt);
	public void Cascade(Frame f);
	public void Close(int id);
	/**
	 * Returns the lookup's request code, and ImSend treats 0 as a request that could not be filed.
	 */
	public int FindPeople(String strName, ImSend dlgToNotify);
	/**
	 * In ImMngr, this returns true only when the find request stays pending for further results.
	 */
	boolean PeopleFound(char nFindRequest, VpLocateInfo li, boolean bFound);
	public void SendInitial(int id, String strTxt);
	public void SetImDlg(int id, ImSend dlg);

	public void OpenImDlg();
	public void OpenImDlg(int id, String strName);

	public Frame FindImPageDlg(int id);
	public void Reset();
};
