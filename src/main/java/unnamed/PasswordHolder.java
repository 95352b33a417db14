/*
 * A single static slot through which screens share the current calculator password without passing
 * it along.
 */
package unnamed;

public class PasswordHolder {

	/**
	 * The calculator password of this run, shared through a static field: set on unlock and when a
	 * password is set or changed, and checked as the old password when it is changed. It is null
	 * until something assigns it.
	 */
	public static String value = null;
}
