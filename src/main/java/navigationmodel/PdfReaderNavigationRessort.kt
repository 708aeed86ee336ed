package navigationmodel

/** One ressort (section) in the PDF reader's navigator; firstPage is its first issue-wide page index. */
data class PdfReaderNavigationRessort(private val firstPage: Int, val title: String) {
    var isSelected: Boolean = false

    fun firstPage() = firstPage
}
