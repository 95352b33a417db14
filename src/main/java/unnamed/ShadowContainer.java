package unnamed;

/**
 * Groups the floating button's shadow types.
 */
public class ShadowContainer {

    /**
     * The size of the button's shadow, handed to the impl when it is made.
     */
    public static class ShadowSize {
    }
}
