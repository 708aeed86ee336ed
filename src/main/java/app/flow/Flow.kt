package app.flow

/**
 * A stream of values, built with flow { } and read through a FlowCollector.
 */
interface Flow<out T>
