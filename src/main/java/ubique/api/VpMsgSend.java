package ubique.api;

class VpMsgSend extends VpMsg{

  VpMsgSend(char hubDst, int from, int to, char messageType,
     String sChannel, byte[] data){
    super(VpMsg.LVP_R_SEND);
    dump(hubDst);
    dump(from);
    dump(to);
    dump(messageType);
    dump(sChannel);
    // A null data array goes out as length zero, like an empty one.
    dump(data);
  }
}
