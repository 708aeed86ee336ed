/*
 * Three named int identifiers held in a final class that has no instances.
 */
package at.apa.pdfwlclient.whitelabel;

public final class R$xml {
    private R$xml() {
    }

    public static final int network_security_config = 2132082689;
    public static final int preferences = 2132082690;
    public static final int provider_paths = 2132082691;
}
