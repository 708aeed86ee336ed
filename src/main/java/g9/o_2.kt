/*
 * Runtime-retained annotation that carries an array of names and is declared with an empty target
 * list.
 */
package g9

@Retention(AnnotationRetention.RUNTIME)
@Target()
annotation class o_2(val names: Array<String>)
