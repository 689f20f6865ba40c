/*
 * A group whose members are its room and corridor, which are also kept in fields along with the
 * presence passed as myself. The getters return those fields, which the no-argument constructor
 * leaves null.
 */
package ubique.api;

public class VpPlace extends VpGroup{

  VpPresence m_myself = null;
  VpGroup m_room = null;
  VpGroup m_corridor = null;

  public VpPlace(){}

  public VpPlace(VpPlaceInfo pInfo, VpPresence myself, VpGroup room,
     VpGroup corridor){
    super(pInfo, null);
    addMember((VpMember) room);
    addMember((VpMember) corridor);
    m_room = room;
    m_corridor = corridor;
    m_myself = myself;
  }

  VpGroup getCorridor(){
    return m_corridor;
  }

  VpGroup getRoom(){
    return m_room;
  }
}
