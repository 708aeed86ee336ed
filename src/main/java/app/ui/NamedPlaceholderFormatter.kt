package app.ui

/** Replaces named placeholders with values in string formats. */
class NamedPlaceholderFormatter(
    private val format: String,
    private val prefix: Char?,
    private val suffix: Char?,
) {
    // Contains bindings of {placeholder} and values (the value will be called toString upon substitution)
    private val placeholders = mutableMapOf<String, Any>()

    /** Replaces the named placeholders in the string using {} (curly braces) as default pre- and suffix */
    fun format() = placeholders.entries.fold(format) { sum: String, entry ->
        /** Do not ignore case as words in {names} should match exactly (case-sensitive) */
        sum.replace(entry.key, entry.value.toString(), ignoreCase = false)
    }

    /** Binds a simple property enum to a value */
    fun bind(stringPlaceholder: ShareDestination, value: Any) = apply {
        // A null prefix or suffix adds no delimiter. For example, a name of TITLE with the
        // defaults binds "{TITLE}". Rebinding the same name replaces the earlier value.
        this@NamedPlaceholderFormatter.placeholders["${prefix ?: ""}${stringPlaceholder.name}${suffix ?: ""}"] = value
    }
}
