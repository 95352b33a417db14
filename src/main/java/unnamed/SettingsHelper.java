package unnamed;

/**
 * Held by the PIN screen next to its ad views. PinLock only constructs it; it has no members.
 */
public class SettingsHelper {
}
