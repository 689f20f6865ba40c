package ubique.api;

class VpMsgNavigate extends VpMsg{

  VpMsgNavigate(char hubDst, int rId, char bParticipate,
     String sPlace, byte bGroup){
    super(VpMsg.LVP_R_NAVIGATE);
    dump(hubDst);
    dump(rId);
    dump(bParticipate);
    dump(sPlace);
    // Flag false marks that a one-byte group follows, not a hub token.
    dump(false);
    dump(bGroup);
  }

  VpMsgNavigate(char hubDst, int rId, char bParticipate,
     String sPlace, String hubToken){
    super(VpMsg.LVP_R_NAVIGATE);
    dump(hubDst);
    dump(rId);
    dump(bParticipate);
    dump(sPlace);
    // Flag true marks that a hub token string follows instead of a group.
    dump(true);
    dump(hubToken);
  }
}
