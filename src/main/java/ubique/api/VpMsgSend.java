/*
 * Encodes a send message as stream, sender, receiver, special code, text and a length-prefixed
 * byte block.
 */
package ubique.api;

class VpMsgSend extends VpMsg{

  VpMsgSend(char stream, int from, int to, char special,
     String text, byte[] data){
    super(VpMsg.LVP_R_SEND);
    dump(stream);
    dump(from);
    dump(to);
    dump(special);
    dump(text);
    dump(data);
  }
}
