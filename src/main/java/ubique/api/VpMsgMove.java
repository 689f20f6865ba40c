package ubique.api;

class VpMsgMove extends VpMsg{

  VpMsgMove(char hubDst, int iRow, int iColumn, char sAvatar,
     char sPlace){
    // Chars go out as two bytes and ints as four, in this order.
    super(VpMsg.LVP_R_MOVE);
    dump(hubDst);
    dump(iRow);
    dump(iColumn);
    dump(sAvatar);
    dump(sPlace);
  }
}
