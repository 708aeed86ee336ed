package app.logging

import logging.Logger2

/**
 * Log output of the statistics tracker, filtered by the level set from its configuration.
 */
object StatisticsLogger {

    enum class Level { NONE, ERROR, INFO }

    @Volatile
    private var level: Level = Level.INFO

    fun setLevel(level: Level) {
        this.level = level
    }

    fun info(tag: String, message: String) {
        if (level >= Level.INFO) Logger2.log(tag, message)
    }

    fun error(tag: String, message: String) {
        if (level >= Level.ERROR) Logger2.error("%s: %s", tag, message)
    }
}
