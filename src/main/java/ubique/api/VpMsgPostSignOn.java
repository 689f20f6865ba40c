package ubique.api;

class VpMsgPostSignOn extends VpMsg{

  VpMsgPostSignOn(char sessionToken, String username,
     String personality, String authInfo, String data){
    // A null string is sent as a zero length and loads back as "".
    super(VpMsg.LVP_R_POSTSIGNON);
    dump(sessionToken);
    dump(username);
    dump(personality);
    dump(authInfo);
    dump(data);
  }
}
