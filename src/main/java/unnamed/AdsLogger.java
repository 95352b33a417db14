/*
 * Prints a message to standard output after a fixed "Ads Log " prefix.
 */
package unnamed;

public class AdsLogger {

	public static void log(String msg) {
		System.out.println("Ads Log " + msg);
	}
}
