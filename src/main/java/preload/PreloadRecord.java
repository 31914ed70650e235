/*
 * Builds a url's state history as a string of digits, for example 1 then 7 gives "17".
 */
package preload;

public class PreloadRecord {

  public String state;

  public void appendState(int newState) {
    state += String.valueOf(newState);
  }

  public PreloadRecord(String url, int initState) {
    this.state = String.valueOf(initState);
  }
}
