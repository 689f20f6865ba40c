package ubique.api;

class VpMsgSendToService extends VpMsg{

  VpMsgSendToService(int from, int to, char service, String idS,
     byte[] sParam, int sMessageType){
    super(VpMsg.LVP_R_SEND_TO_SERVICE);
    dump(from);
    dump(to);
    dump(service);
    dump(idS);
    dump(sParam);
    // The message type is written as a four-byte int, unlike the char fields.
    dump(sMessageType);
  }
}
