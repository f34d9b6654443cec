/*
 * Holds no process globals; its setup sub does nothing and returns an empty string.
 */
package quaviza.twsh.ir;

public class restart {
public static String  _process_globals() throws Exception{
return "";
}
}
