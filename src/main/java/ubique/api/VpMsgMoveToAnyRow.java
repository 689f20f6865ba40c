package ubique.api;

class VpMsgMoveToAnyRow extends VpMsg{

  VpMsgMoveToAnyRow(char hubDst, int iRow, int iColumn, char sAvatar){
    // Same fields as a move minus the place, under its own type code.
    super(VpMsg.LVP_R_MOVE_TO_ANY_ROW);
    dump(hubDst);
    dump(iRow);
    dump(iColumn);
    dump(sAvatar);
  }
}
