/*
 * Declares an empty abstract base that implements Flow, extended by BlockFlow.
 */
package app.flow

internal abstract class AbstractFlow<T> : Flow<T> {

}
