/*
 * Encodes a sign-on request as stream, name, registration method and password, in that order.
 */
package ubique.api;

class VpMsgSignOn extends VpMsg{

  VpMsgSignOn(char stream, String name, char regMethod,
     String sPassword){
    super(VpMsg.LVP_R_SIGNON);
    dump(stream);
    dump(name);
    dump(regMethod);
    dump(sPassword);
  }
}
