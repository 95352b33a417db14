package unnamed;

/**
 * Ad tracking of the pattern screen (an ad service, not rebuilt here). PasswordActivity only
 * constructs it; it tracks nothing.
 */
public class AdTracker {
}
