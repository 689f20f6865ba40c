/*
 * Encodes a post-sign-on message as the stream followed by name, full name, address and email, all
 * as strings.
 */
package ubique.api;

class VpMsgPostSignOn extends VpMsg{

  VpMsgPostSignOn(char stream, String name,
     String fullname, String address, String email){
    super(VpMsg.LVP_R_POSTSIGNON);
    dump(stream);
    dump(name);
    dump(fullname);
    dump(address);
    dump(email);
  }
}
