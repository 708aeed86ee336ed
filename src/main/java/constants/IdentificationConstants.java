package constants;

/**
 * Separators of the combined ids that go into tracking values.
 */
public final class IdentificationConstants {

    private IdentificationConstants() {
    }

    /** Joins an add-on id and the id of its news item; tracking splits the value on it again. */
    public static final String ADDON_SEPARATOR = AppConstants.PAIR_SEPARATOR;
}
