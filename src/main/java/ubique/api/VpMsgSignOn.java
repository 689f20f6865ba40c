package ubique.api;

class VpMsgSignOn extends VpMsg{

  VpMsgSignOn(char hubDst, String sUsername, char sAuthentication,
     String sPassword){
    super(VpMsg.LVP_R_SIGNON);
    dump(hubDst);
    dump(sUsername);
    dump(sAuthentication);
    dump(sPassword);
  }
}
