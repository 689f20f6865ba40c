package ubique.api;

class VpMsgNavigate extends VpMsg{

  VpMsgNavigate(char stream, int myId, char newStream,
     String destination, byte replica){
    super(VpMsg.LVP_R_NAVIGATE);
    dump(stream);
    dump(myId);
    dump(newStream);
    dump(destination);
    // Flag false marks that a one-byte replica number follows, not a page URL.
    dump(false);
    dump(replica);
  }

  VpMsgNavigate(char stream, int myId, char newStream,
     String destination, String pageUrl){
    super(VpMsg.LVP_R_NAVIGATE);
    dump(stream);
    dump(myId);
    dump(newStream);
    dump(destination);
    // Flag true marks that the URL of the current page follows instead of a replica.
    dump(true);
    dump(pageUrl);
  }
}
