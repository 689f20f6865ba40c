/*
 * Encodes a sign-off request as stream, caller id and shutdown code, in that order.
 */
package ubique.api;

class VpMsgSignOff extends VpMsg{

  VpMsgSignOff(char stream, int myId, char sShutdown){
    super(VpMsg.LVP_R_SIGNOFF);
    dump(stream);
    dump(myId);
    dump(sShutdown);
  }
}
