package app.setup;

/**
 * Set-up step the statistics manager runs when it is created. No set-up is needed here yet.
 */
public class Initializer {
}
