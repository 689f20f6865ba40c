/*
 * Member info that adds a full name, address and email, each starting as an empty string. One
 * constructor sets only the type. Another sets the id as the name with member type
 * VP_MT_JAVANATIVE. A third copies an existing member info and adds the three fields. The copy
 * constructor passes a presence info's own three fields to that third constructor.
 */
package ubique.api;

public class VpPresenceInfo extends VpMemberInfo{

  String m_fullname = "";
  String m_address = "";
  String m_email = "";

  public VpPresenceInfo(char pType){
    m_type = pType;
  }

  public VpPresenceInfo(String id, String fullname, String address,
     String email){
    super(0, id, VP_MT_JAVANATIVE);
    m_name = id;
    m_fullname = fullname;
    m_address = address;
    m_email = email;
  }

  VpPresenceInfo(VpMemberInfo pInfo, String fullname, String address,
     String email){
    super(pInfo);
    m_fullname = fullname;
    m_address = address;
    m_email = email;
  }

  VpPresenceInfo(VpPresenceInfo pInfo){
    this(pInfo, pInfo.m_fullname, pInfo.m_address,
        pInfo.m_email);
  }

  public String getAddress(){
    return m_address;
  }

  public String getEmail(){
    return m_email;
  }

  public String getFullname(){
    return m_fullname;
  }

  protected void setAddress(String sAddress){
    m_address = sAddress;
  }

  protected void setEmail(String sEmail){
    m_email = sEmail;
  }

  protected void setFullname(String sFullname){
    m_fullname = sFullname;
  }
}
