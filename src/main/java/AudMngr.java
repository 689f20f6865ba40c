/*
 * Coordinates the auditorium features for one applet: it finds the queue-manager service, asks it
 * for its configuration, and turns the reply into a shared list of button labels plus a welcome
 * text. Replies arrive through onSendFromService, which sends config messages to GetConfig and
 * participation answers to the participate dialog. AudParticipateDlg reads the static gBtnsVec to
 * build its buttons and to map button numbers back to labels, so participation can be offered only
 * once a config has arrived. The on* methods open the single-instance dialogs and set flags that
 * CloseDialogs checks.
 */
import java.util.Vector;

import ubique.api.VpService;

public class AudMngr implements IFaceAudMngr
{
  /**
   * Topic codes sent to the queue manager; the codes from 0x14 on are the ones received back from
   * it.
   */
  public static final char AUD_PARTICIPATE = 0x01;
  public static final char AUD_GETCONFIG = 0x02;
  public static final char AUD_VOTE = 0x03;
  public static final char AUD_GUESTANSWER = 0x04;
  public static final char AUD_INVITE_ALL = 0x05;
  public static final char AUD_GET_EHST_URL = 0x06;

  public static final char AUD_PARTACCEPTED = 0x14;
  public static final char AUD_PARTREJECTED = 0x15;
  public static final char AUD_CONFIG = 0x16;
  public static final char AUD_PICTURE = 0x17;
  public static final char AUD_HOST_TOOL_URL = 0x18;
  public static final char AUD_INVITE = 0x19;

  /**
   * Button labels in config order; the label at index i has button number i+1 when talking to the
   * queue manager.
   */
  public static Vector gBtnsVec = null;
  VpApplet m_Applet = null;
  boolean ParticipateCreated = false;
  boolean ChngRowCreated = false;
  boolean VoteCreated = false;
  int m_QMId = 0;

  public AudMngr(VpApplet in_Applet)
  {
    m_Applet = in_Applet;
  }


  private static void AddDBType(String pType)
  {
    if (gBtnsVec == null)
      gBtnsVec = new Vector();
    // Appends at the end, which keeps the config order.
    gBtnsVec.insertElementAt(pType, gBtnsVec.size());
  }

  private void AudQMHandshake()
  {
    VpService InfSrv, TextSrv;
    // Search for the auditorium service and request its config
    Character QMSrvType = new Character(VpService.VP_MT_SERV_QM);

    InfSrv = (VpService)m_Applet.VP.getServices().get (QMSrvType);
    if (InfSrv != null)
    {
      m_QMId = InfSrv.getId();
      m_Applet.VP.sendToService(m_QMId, 0, AUD_GETCONFIG, m_Applet.CanonicalizeUrl(m_Applet.m_place), null);
    }
    // Check for the text service object
    Character TextSrvType = new Character(VpService.VP_MT_SERV_TRANS);
    TextSrv = (VpService)m_Applet.VP.getServices().get (TextSrvType);
    if (TextSrv != null) {
      long TextId = TextSrv.getId();
    }
  }


  private static void ClearConfig()
  {
    if (gBtnsVec != null)
      gBtnsVec.removeAllElements();
  }


  public void CloseChngRowDlg()
  {
    AudChngRowDlg.Destroy();
  }


  /**
   * The flags are never reset, so after a dialog has been opened once its Destroy is called on
   * every close; Destroy does nothing when no instance exists.
   */
  public void CloseDialogs()
  {
    if (ParticipateCreated)
      CloseParticipateDlg();
    if (ChngRowCreated)
      CloseChngRowDlg();
    if (VoteCreated)
      CloseVoteDlg();
    AudWelcomeDlg.Destroy();
  }


  public void CloseParticipateDlg()
  {
     AudParticipateDlg.Destroy();
  }


  public void CloseVoteDlg()
  {
    AudVoteDlg.Destroy();
  }


  /**
   * A row number of 0 means no row was given, so the viewer picks one.
   */
  public void EnterAuditorium(int RowNum, boolean QueueMgrFound)
  {
    if (QueueMgrFound)
     AudQMHandshake();

    if (RowNum != 0)
      m_Applet.VP.joinGroup(RowNum);
    else
      m_Applet.VP.moveToAnyRow();
  }


  /**
   * Example, after skipping the first seven characters: "VOTE 2 Yes,No,Welcome all" gives type
   * VOTE, count 2 and labels Yes and No, and passes "Welcome all" to the welcome dialog. Each
   * label must end in a comma. A missing space or comma returns early and leaves the list empty or
   * only partly filled, and a count that is not a number makes parseInt throw.
   */
  public static void GetConfig(String in_Config)
  {
     // Type
     ClearConfig();
     String Config = new String(in_Config.substring(7));
     int Loc = Config.indexOf(' ');
     if (Loc == -1)
       return;
     String EventType = new String(Config.substring(0, Loc));
     if (EventType.compareTo("UNKNOWNEVENT") == 0) {
       return;
     }

     // Number of buttons
     String AfterType = new String(Config.substring(Loc+1));
     Loc = AfterType.indexOf(' ');
     if (Loc == -1)
       return;
     String CountText = new String(AfterType.substring(0, Loc));
     int NButtons = Integer.parseInt(CountText);

     String Rest = AfterType;
     for (int i=0; i<NButtons; i++) {
       // Loc indexes the previous Rest, so each pass cuts just after the last separator and Next
       // starts at the next label.
       String Next = new String(Rest.substring(Loc+1));
       Loc = Next.indexOf(',');
       if (Loc == -1)
         return;
       String Button = new String(Next.substring(0, Loc));
       AddDBType(Button);
       Rest = Next;
     }


     // With a count of 0, Loc still points at the space after the count, so the welcome text is
     // everything after that space.
     Rest = new String(Rest.substring(Loc+1));

     AudWelcomeDlg.Create(Rest);
  }

  private void OnParticipateAccepted(String in_Tag)
  {
     AudParticipateDlg.ParticipateAccepted( in_Tag );
  }

  private void OnParticipateRejected()
  {
     AudParticipateDlg.ParticipateRejected();
  }

  public int getQMId() {
    return m_QMId;
  }

  public void onChangeRow() {
    AudChngRowDlg.Create( m_Applet, m_Applet.VP.getPlaceInfo().getRowPrefix() );
    ChngRowCreated = true;
  }


  public void onParticipate() {
    AudParticipateDlg.Create(m_Applet);
    ParticipateCreated = true;
  }


  public void onSendFromService( int FromId, int toService, char topic, String title, byte[] data ) {
                        // Topics not listed here are ignored.
                        switch (topic) {
                                case AudMngr.AUD_PARTACCEPTED:
                                        OnParticipateAccepted(title);
                                        break;
                                case AudMngr.AUD_PARTREJECTED:
                                        OnParticipateRejected();
                                        break;
                                case AudMngr.AUD_CONFIG:
                                        GetConfig(title);
                                        break;
                                default:
                                        break;
                        }
                }


  public void onVote(String in_VoteText){
    AudVoteDlg.Create(m_Applet, in_VoteText);
    VoteCreated = true;
  }


  public void setQMId(int in_Id)
  {
    m_QMId = in_Id;
  }


}
