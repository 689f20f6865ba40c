/*
 * Holds a service's id, type, version and IP address, which are fixed at construction and read
 * through final getters. The package-private constructor means only code in ubique.api can create
 * a service. The VP_MT_SERV_ constants are char codes of the same kind as the value getType
 * returns, so a service's type can be compared against them.
 */
package ubique.api;

public class VpService{
  public static final char VP_MT_SERV_COMM = 0x0120;
  public static final char VP_MT_SERV_USR = 0x0121;
  public static final char VP_MT_SERV_AUTHENT = 0x0122;
  public static final char VP_MT_SERV_QM = 0x0141;
  public static final char VP_MT_SERV_PM = 0x0142;
  public static final char VP_MT_SERV_TRANS = 0x0143;
  public static final char VP_MT_SERV_RATING = 0x0144;
  public static final char VP_MT_SERV_FACES = 0x0145;
  public static final char VP_MT_SERV_OBJECTS = 0x0146;
  public static final char VP_MT_SERV_BUDDY = 0x0147;
  public static final char VP_MT_SERV_GAMES = 0x0148;
  public static final char VP_MT_SERV_AD = 0x0149;
  public static final char VP_MT_SERV_INV_BUD = 0x014a;
  public static final char VP_MT_SERV_PLACES = 0x014b;
  public static final char VP_MT_SERV_NETTRACE = 0x014c;
  public static final char VP_MT_SERV_LIFE_IND = 0x014d;
  public static final char VP_MT_SERV_CONFRNCE = 0x014e;

  int m_id = 0;
  char m_type = '\0';
  int m_version = 0;
  int m_ipAddr = 0;

  VpService(int id, char type, int version, int ipAddress){
    m_id = id;
    m_type = type;
    m_version = version;
    m_ipAddr = ipAddress;
  }

  public final int getId(){
    return m_id;
  }

  public final int getIpAddr(){
    return m_ipAddr;
  }

  public final char getType(){
    return m_type;
  }

  public final int getVersion(){
    return m_version;
  }
}
