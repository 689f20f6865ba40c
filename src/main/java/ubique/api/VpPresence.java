/*
 * A member whose info must be a VpPresenceInfo, since the name, address and email methods cast
 * m_info and delegate to it, and they throw ClassCastException otherwise.
 */
package ubique.api;

public class VpPresence extends VpMember{

  VpPresence(){}

  VpPresence(VpPresenceInfo pInfo, byte[] data){
    super(pInfo, data);
  }

  public String getAddress(){
    return ((VpPresenceInfo) m_info).getAddress();
  }

  public String getEmail(){
    return ((VpPresenceInfo) m_info).getEmail();
  }

  public String getFullname(){
    return ((VpPresenceInfo) m_info).getFullname();
  }

  boolean isInUserGroup(){
    VpMember parent = getParent();
    // With no parent the result is false, and otherwise the parent's user-group flag decides.
    boolean bRet = (parent != null);
    bRet = (bRet && parent.isUserGroup());
    return(bRet);
  }

  boolean isLeader(){
    VpGroup parent = getParent();
    boolean bRet = (parent != null);
    // Counts as leader only when the parent's leader id equals this member's id, and with no
    // parent the result is false.
    bRet = (bRet && (parent.getLeaderId() == getId()));
    return(bRet);
  }

  protected void setAddress(String sAddress){
    ((VpPresenceInfo) m_info).setAddress(sAddress);
  }

  protected void setEmail(String sEmail){
    ((VpPresenceInfo) m_info).setEmail(sEmail);
  }

  protected void setFullname(String sFullname){
    ((VpPresenceInfo) m_info).setFullname(sFullname);
  }
}
