package app.di.providers;

/**
 * Marks an issue list listener as the submutations dialog, so issue cards bound for it use the
 * dialog's colours and show the sub-issue's name in place of its date.
 */
public interface ShelfSubmutationsCallback {
}
