/*
 * Encodes a move-to-any-row request as stream, caller id, corridor id and avatar, in that order.
 */
package ubique.api;

class VpMsgMoveToAnyRow extends VpMsg{

  VpMsgMoveToAnyRow(char stream, int myId, int corridorId, char sAvatar){
    super(VpMsg.LVP_R_MOVE_TO_ANY_ROW);
    dump(stream);
    dump(myId);
    dump(corridorId);
    dump(sAvatar);
  }
}
