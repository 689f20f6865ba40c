/*
 * Encodes a presence-details update as stream and caller id, then the full name, address and email
 * copied from the given info.
 */
package ubique.api;

class VpMsgSetPresenceInfo extends VpMsg{

  VpMsgSetPresenceInfo(char stream, int myId, VpPresenceInfo info){
    super(VpMsg.LVP_R_SET_PRESENCE_DETAILS);
    dump(stream);
    dump(myId);
    dump(info.getFullname());
    dump(info.getAddress());
    dump(info.getEmail());
  }
}
