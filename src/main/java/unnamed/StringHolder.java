package unnamed;

public class StringHolder {

	/**
	 * One process-wide mutable value shared through a static field; it is null until something
	 * assigns it.
	 */
	public static String value = null;
}
