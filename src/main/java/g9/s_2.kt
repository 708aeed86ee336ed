/*
 * Adds an extension a() on a_2 that returns the l_2 from its f().
 */
@file:JvmName("s_2")

package g9

import h9.l_2

fun a_2.a(): l_2 = f()
