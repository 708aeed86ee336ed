package converter

/** An article title: entities resolved, line breaks and runs of blanks folded into one blank. */
class TitleConverter : StringConverter() {

    override fun read(value: String?): String? = super.read(value)?.replace(Regex("\\s+"), " ")?.trim()
}
