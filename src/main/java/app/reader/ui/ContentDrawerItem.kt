/*
 * Sealed base type for content drawer entries: sections and rows.
 */
package app.reader.ui

sealed class ContentDrawerItem
