/*
 * Holds seven public static string names, "type1" to "type7", for theme types.
 */
package unnamed;

public class ThemeTypeNames {

    public static String typeOne = "type1";
    public static String typeTwo = "type2";
    public static String typeThree = "type3";
    public static String typeFour = "type4";
    public static String typeFive = "type5";
    public static String typeSix = "type6";
    public static String typeSeven = "type7";

}
