package com.torsano.logging

interface Logger {
    fun debug(message: String, tag: String = "Storyteller")

    fun error(message: String, throwable: Throwable? = null, tag: String = "Storyteller")
}
