package ubique.api;

class VpMsgSignOff extends VpMsg{

  VpMsgSignOff(char hubDst, int iRoomID, char sShutdown){
    // The three fields follow the type code in this exact order.
    super(VpMsg.LVP_R_SIGNOFF);
    dump(hubDst);
    dump(iRoomID);
    dump(sShutdown);
  }
}
