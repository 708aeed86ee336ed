package app.ui

/** Formats a page number as a zero-padded page id ("p000" if missing or not positive) */
fun formatPageNumber(pageNumber: Int?) =
    if (pageNumber != null && pageNumber > 0) "p${pageNumber.toString().padStart(3, '0')}" else "p000"
