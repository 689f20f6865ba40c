/*
 * Describes a place with a title, replica count, URL, privacy flag and row settings. The first
 * constructor makes a non-private place whose URL equals its id and takes a given replica count.
 * The second makes a private place with an explicit URL and a replica count of one. The row count
 * starts at zero and the row prefix at its default, and setAudInfo sets both together.
 */
package ubique.api;

public class VpPlaceInfo extends VpGroupInfo{

  protected String m_title = "";
  protected byte m_repCount = 1;
  protected String m_url = "";
  protected boolean m_private = false;

  int m_numRows = 0;
  String m_rowPrefix = "Row";

  VpPlaceInfo(String id, char pType, byte nCount, String sTitle){
    m_private = false;
    m_name = id;
    m_url = m_name;
    m_type = pType;
    m_repCount = nCount;
    m_title = sTitle;
  }

  VpPlaceInfo(String id, char pType, String sURL, String sTitle){
    m_private = true;
    m_name = id;
    m_url = sURL;
    m_type = pType;
    m_repCount = 1;
    m_title = sTitle;
  }

  public int getNumRows(){
    return m_numRows;
  }

  public byte getRepCount(){
    return m_repCount;
  }

  public String getRowPrefix(){
    return m_rowPrefix;
  }

  public String getTitle(){
    return m_title;
  }

  public String getUrl(){
    return m_url;
  }

  public boolean isPrivate(){
    return m_private;
  }

  public void setAudInfo(int numRows, String rowPrefix){
    m_numRows = numRows;
    m_rowPrefix = rowPrefix;
  }
}
