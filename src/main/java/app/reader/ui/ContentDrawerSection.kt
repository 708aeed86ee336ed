/*
 * Titled drawer group holding the rows listed beneath it.
 */
package app.reader.ui

class ContentDrawerSection(val sectionTitle: String, val rows: List<ContentDrawerRow>): ContentDrawerItem()
