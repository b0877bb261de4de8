package com.torsano.weblink

/** What the link screen is asked to do: EXIT leaves it (close button and back key). */
enum class LinkAction { EXIT }
