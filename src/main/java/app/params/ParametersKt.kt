/*
 * Makes a DefinitionParameters with a new, empty list of values.
 */
package app.params

fun emptyParameters(): DefinitionParameters {
    return DefinitionParameters()
}
