/*
 * Declares the per-id state that IdList keeps: whether an id is ignored, which view window is open
 * for it, and a reset that clears both.
 */
import java.awt.Window;

import ubique.api.VpPresenceInfo;

//////////////////////////////////////////////////////////////////////////////
// PURPOSE:
//	Interface for class IdList.
//////////////////////////////////////////////////////////////////////////////
public interface IFaceIdList
{
	/**
	 * IdList returns false for any id it holds no entry for.
	 */
	public boolean IsIgnored(int id);
	public ViewPrIdDlg OpenViewIdDlg(VpPresenceInfo pi);
	public void Reset();
	public void SetIgnore(int id, boolean bIgnore);
	public void SetViewIdDlg(int id, Window w);
};
