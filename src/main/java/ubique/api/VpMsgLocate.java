package ubique.api;

class VpMsgLocate extends VpMsg{

  VpMsgLocate(int rid, char hubDst, String sPassword,
     boolean bPublic, boolean bBroadcast, int nRange){
    // Fields follow this type code in dump order; reordering changes the message.
    super(VpMsg.LVP_R_LOCATE);
    dump(rid);
    dump(hubDst);
    dump(sPassword);
    dump(bPublic);
    dump(bBroadcast);
    dump(nRange);
  }
}
