package at.apa.pdfwlclient.data.model.api;

/** How the app authenticates subscribers; chosen by name in the developer settings. */
public enum AboDevMode {
    CUSTOM_PASSWORD,
    CUSTOM_TOKEN,
    OAUTH2_PASSWORD,
    OAUTH2_CODE,
    OAUTH2_OIDC
}
