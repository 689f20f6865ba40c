/*
 * Resources gathers the client's user-interface text, a language selector and font settings as
 * public static constants that other code reads directly. It also fills message templates,
 * inserting one or two values at placeholder positions through the two format methods. The class
 * extends Hashtable, so an instance is also a key-value map, although the code here puts no
 * entries into it. Nothing in the class holds mutable state of its own, so the format methods
 * depend only on their arguments.
 */
import java.awt.Font;
import java.util.Hashtable;

public class Resources extends Hashtable {
  /**
   * The STR_ constants are the labels, prompts and status messages shown to the user. Because each
   * is a static final String set from a constant expression, it is a compile-time constant that
   * Java copies into every class using it, so changing a value means recompiling those callers
   * too.
   */
  public static final String STR_CHANGE_ROW="";
  public static final String STR_CHOOSE="";
  public static final String STR_SEAT_ME="";
  public static final String STR_FIND_SEAT="";
  public static final String STR_CANCEL="";
  public static final String STR_OK="";
  public static final String STR_ENTER_NUMBER="";
  public static final String STR_EVENT_CLOSED="";
  public static final String STR_PARTICIPATE="";
  public static final String STR_PARTICIAPTE_PROMPT="";
  public static final String STR_QUESTION_OR_COMMENT="";
  public static final String STR_SEND_AS="";
  public static final String STR_ANONYMOUS="";
  public static final String STR_IT_RECEIVED="";
  public static final String STR_NOT_ACCEPTING_INTERACTIONS="";
  public static final String STR_ENTER_NAME="";
  public static final String STR_AUDITORIUM_NOT_ACTIVE="";
public static final String STR_AUDITORIUM_VOTE="";
  public static final String STR_VOTE_NOW="";
  public static final String STR_VOTE_OPTION="";
  public static final String STR_SELECT="";
  public static final String STR_WELCOME="";
  public static final String STR_ENTERED_ROOM="";
  public static final String STR_ENTERED_PRIVATE="";
  public static final String STR_START_OBSERVING="";
  public static final String STR_START_OBSERVING_PRIVATE="";
  public static final String STR_IM="";
  public static final String STR_RESPOND="";
  public static final String STR_CLOSE="";
  public static final String STR_SEND="";
  public static final String STR_SEND_IM="";
  public static final String STR_SEND_IM_WINDOW="";
  public static final String STR_TO="";
  public static final String STR_AVAILABLE="";
  public static final String STR_PRESENCE_IS_NOT_AVAILABLE="";
  public static final String STR_IS_AVAILABLE="";
  public static final String STR_IS_NOT_AVAILABLE="";
  public static final String STR_NOT_SIGNED_IN="";
  public static final String STR_LOCATE="";
  public static final String STR_SEARCH_FOR="";
  public static final String STR_STOP="";
  public static final String STR_EXACT_MATCH="";
  public static final String STR_CASE_SENSITIVE="";
  public static final String STR_IDENTITY="";
  public static final String STR_GO_TO_PLACE="";
  public static final String STR_SELECT_AN_ITEM="";
  public static final String STR_NOT_ACCESSIBLE_PLACE="";
  public static final String STR_REQUEST_DENIED="";
  public static final String STR_NO_MATCHES_FOUND="";
  public static final String STR_PRIVATE_ROOM="";
  public static final String STR_COMMUNITY_LOBBY="";
  public static final String STR_VP_ALERT="";
  public static final String STR_MESSAGE="";
  public static final String STR_IGNORE="";
  public static final String STR_IDENTITY_BTN="";
  public static final String STR_PRIVATEROOM="";
  public static final String STR_ABOUT="";
  public static final String STR_DISCONNECTED="";
  public static final String STR_STAGE="";
  public static final String STR_IGNORED="";
  public static final String STR_CREATE_PRIVATE_ROOM="";
  public static final String STR_TYPE_ROOM_NAME="";
  public static final String STR_GO="";
  public static final String STR_ENTER_NON_BLANK_NAME="";
  public static final String STR_PEOPLE_HERE="";
  /**
   * STR_SPACE holds exactly one space character, for code that joins words with a separator.
   */
  public static final String STR_SPACE=" ";
  public static final String STR_MY_IDENTITY="";
  public static final String STR_NICKNAME="";
  public static final String STR_NAME="";
  public static final String STR_LOCATION="";
  public static final String STR_EMAIL="";
  public static final String STR_USERNAME="";
  public static final String STR_E_MAIL="";
  public static final String STR_PERSONS_IDENTITY="";
  public static final String STR_GUEST="";
  public static final String STR_DISCONECTED="";
  public static final String STR_CONNECTING="";
  public static final String STR_SIGNED_ON="";
  public static final String STR_DISCONNECTED_REASON="";
  public static final String STR_YOU_ARE_NOT_SEATED="";
  public static final String STR_IN_ROOM="";
  public static final String STR_ROOM="";
  public static final String STR_PRIVATE_ROOM_="";
  public static final String STR_OBSERVING="";
  public static final String STR_OBSERVING_PRIVATE="";
  public static final String STR_YOU_ARE_IN_ROW = "";
  public static final String STR_YOU_WERE_EXPELLED="";
  public static final String STR_YOU_ARE_OBSERVING="";
  public static final String STR_GUESTS_CANNOT_ENTER_ROOM="";
  public static final String STR_WRONG_VERSION="";
  public static final String STR_COMMUNITY_FULL="";
  public static final String STR_CANNOT_CONNECT="";
  public static final String STR_CONNECT_TIMED_OUT="";
  public static final String STR_EJECTED="";
  public static final String STR_NO_SUCH_COMMUNITY="";
  public static final String STR_YOU_CANNOT_REJOIN="";
  public static final String STR_INCORRECT_LOGIN="";
  public static final String STR_NICKNAME_IS_NOT_REGISTERED="";
  public static final String STR_SERVER_IS_INACCESSIBLE="";
  public static final String STR_SIGNING_ON_FROM_ANOTHER_COMPUTER="";
  public static final String STR_ILLEGAL_NAME="";
  public static final String STR_GUESTS_NOT_ALLOWED="";
  public static final String STR_COMMUNITY_HAS_CLOSED="";
  public static final String STR_ROOM_IS_FULL="";
  public static final String STR_ROOM_IS_RESTRICTED="";
  public static final String STR_PERSON_IS_GONE="";
  public static final String STR_UNNECESSARY_CARACTERS="";
  public static final String STR_SPACE_T="";
/**
 * ID_LANGUAGE is fixed at LANG_JAPANESE (1), so any test of ID_LANGUAGE == LANG_ENGLISH (0) is
 * false unless this constant is changed and callers are recompiled.
 */
public static final int    LANG_ENGLISH = 0;
public static final int    LANG_JAPANESE = 1;
public static final int    ID_LANGUAGE = LANG_JAPANESE;
public static final String STR_MESSAGE_FOR_ENGLISH_USER ="";
/**
 * Each font group gives a name, a java.awt.Font style constant and one or two point sizes,
 * matching the arguments of the Font(String, int, int) constructor; CHOISE1 and CHOISE2 are
 * alternative sizes, here 10 and 12.
 */
public static final String DIALOG_FONT_NAME ="";
public static final int    DIALOG_FONT_STYLE = Font.PLAIN;
public static final int    DIALOG_FONT_SIZE_CHOISE1 = 10;
public static final int    DIALOG_FONT_SIZE_CHOISE2 = 12;
public static final String DIALOG_BOLD_NAME = "";
public static final int    DIALOG_BOLD_STYLE = Font.BOLD;
public static final int    DIALOG_BOLD_SIZE_CHOISE1 = 10;
public static final int    DIALOG_BOLD_SIZE_CHOISE2 = 12;
/**
 * The control font group defines only a single size, so it has no second alternative.
 */
public static final String CONTROL_FONT_NAME = "";
public static final int    CONTROL_FONT_STYLE = Font.PLAIN;
public static final int    CONTROL_FONT_SIZE_CHOISE1 = 12;
public static final String FIXED_FONT_NAME ="";
public static final int    FIXED_FONT_STYLE = Font.PLAIN;
public static final int    FIXED_FONT_SIZE_CHOISE1 = 10;
public static final int    FIXED_FONT_SIZE_CHOISE2 = 12;
public static final String FM_FONT_NAME = "";
/**
 * FM_FONT_STYLE uses Font.BOLD, as DIALOG_BOLD_STYLE does, while the other groups are plain.
 */
public static final int    FM_FONT_STYLE = Font.BOLD;
public static final int    FM_FONT_SIZE_CHOISE1 = 12;
  // Replaces the first three-character placeholder in s with s1; a template shorter than the
  // placeholder ends at it.
public String format(String s, String s1)
  {
    // indexOf gives -1 when the placeholder is absent, and s is then returned unchanged; a null s
    // throws NullPointerException here, while a null s1 is joined in as the text "null".
    int i = s.indexOf("");
    if(i > -1)
      s = s.substring(0, i) + s1 + s.substring(Math.min(i + 3, s.length()));
    return s;
  }

  // Replaces the two placeholders in s with s1 and s2 in turn; the second is looked for after s1.
  public String format(String s, String s1, String s2)
  {
    // The first placeholder is replaced exactly as the one-value format does it.
    int i = s.indexOf("");
    if(i > -1)
      s = s.substring(0, i) + s1 + s.substring(Math.min(i + 3, s.length()));
    // Searching from just past the inserted s1 stops a placeholder that s1 itself contains from
    // being taken as the second slot; for example, i = 4 and a 3-character s1 start the search at
    // 7. If no first placeholder was found, the search starts at 0. A null s1 reaching s1.length()
    // throws NullPointerException.
    int j = s.indexOf("", i > -1 ? i + s1.length() : 0);
    // Without a second placeholder, s2 is ignored and only the first replacement is kept.
    if(j > -1)
      s = s.substring(0, j) + s2 + s.substring(Math.min(j + 3, s.length()));
    return s;
  }

}
