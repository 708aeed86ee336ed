package converter

/** An article lead: entities resolved, leading and trailing blanks dropped. */
class LeadConverter : StringConverter() {

    override fun read(value: String?): String? = super.read(value)?.trim()
}
