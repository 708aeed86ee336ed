/*
 * Wraps any value as a JSON primitive whose content is that value's toString(), along with a
 * boolean flag read through b(). Equality and hashing combine the flag and the content. toString()
 * returns the raw content unless the flag is set, in which case the content is passed through
 * f0_2.c.
 */
package g9

import h9.f0_2
import kotlinx.serialization.json.JsonPrimitive

class m_2(body: Any, private val a: Boolean) : JsonPrimitive() {

    override val content: String = body.toString()

    fun b(): Boolean = a

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as m_2

        return when {
            b() != other.b() -> false
            content != other.content -> false
            else -> true
        }
    }

    override fun hashCode(): Int {
        var result = b().hashCode()
        result = 31 * result + content.hashCode()
        return result
    }

    override fun toString() =
        if (b())
            buildString { f0_2.c(this, content) }
        else
            content
}
