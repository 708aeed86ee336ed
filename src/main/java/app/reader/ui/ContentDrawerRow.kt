/*
 * Drawer row pointing to a news item by its id.
 */
package app.reader.ui

class ContentDrawerRow(val rowTitle: String, val lead: String, val newsItemId: String): ContentDrawerItem()
