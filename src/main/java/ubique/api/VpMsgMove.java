/*
 * Encodes a move request as stream, caller id, group id, avatar and position type, in that order.
 */
package ubique.api;

class VpMsgMove extends VpMsg{

  VpMsgMove(char stream, int myId, int groupId, char sAvatar,
     char positionType){
    super(VpMsg.LVP_R_MOVE);
    dump(stream);
    dump(myId);
    dump(groupId);
    dump(sAvatar);
    dump(positionType);
  }
}
