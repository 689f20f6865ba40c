/*
 * Encodes a locate request as the caller id, the request id, a name, two match flags and a range,
 * in that order.
 */
package ubique.api;

class VpMsgLocate extends VpMsg{

  VpMsgLocate(int myId, char requestId, String name,
     boolean caseSensitive, boolean exact, int range){
    super(VpMsg.LVP_R_LOCATE);
    dump(myId);
    dump(requestId);
    dump(name);
    dump(caseSensitive);
    dump(exact);
    dump(range);
  }
}
