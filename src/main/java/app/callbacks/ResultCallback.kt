/*
 * Callback pair for reporting an operation's string result or its failure message.
 */
package app.callbacks

interface ResultCallback {
    fun onSuccess(result: String)

    fun onFailure(message: String)
}
