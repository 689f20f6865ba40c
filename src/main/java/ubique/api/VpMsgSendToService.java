package ubique.api;

class VpMsgSendToService extends VpMsg{

  VpMsgSendToService(int from, int to, char topic, String text,
     byte[] data, int serviceId){
    super(VpMsg.LVP_R_SEND_TO_SERVICE);
    dump(from);
    dump(to);
    dump(topic);
    dump(text);
    dump(data);
    // The service id is written as a four-byte int, unlike the char fields.
    dump(serviceId);
  }
}
