package com.torsano.domain.entities

/**
 * The errors the SDK reports to its host through the onError/onFailure callbacks; also thrown by
 * the remote layer when a response cannot be unwrapped.
 */
abstract class Error(
    override val message: String,
    override val cause: Exception? = null,
    val code: Int? = null,
) : Exception(message, cause) {

    class InvalidDeepLinkError(val deepLink: String) :
        Error("Invalid Storyteller deep link: $deepLink")

    class InvalidAPIKeyError(cause: Exception?) :
        Error("Invalid API key", cause, 401)

    class NetworkError(cause: Exception?) :
        Error("Network error", cause)

    class ListDoesNotHaveStoryWithIdError(cause: Exception?) :
        Error("The list does not contain the story", cause)

    object ContentNotFoundError : Error("Content not found")
}
