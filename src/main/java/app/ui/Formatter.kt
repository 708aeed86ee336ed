package app.ui

/** Ergonomic version of creating the NamedPlaceholderFormatter */
fun String.createFormatter(prefix: Char? = '{', suffix: Char? = '}'): NamedPlaceholderFormatter = NamedPlaceholderFormatter(this, prefix, suffix)
