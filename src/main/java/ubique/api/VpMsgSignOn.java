package ubique.api;

class VpMsgSignOn extends VpMsg{

  VpMsgSignOn(char hubDst, String sUsername, char sAuthentication,
     String sPassword){
    super('\u000b');
    dump(hubDst);
    dump(sUsername);
    dump(sAuthentication);
    dump(sPassword);
  }
}
