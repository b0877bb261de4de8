/*
 * Runs SDK operations inside an ExecutionContext that carries a random UUID id, a log label taken
 * from the calling frame, a description and the required consent flags. The context is kept in a
 * shared map, except when execWithCatch is handed an existing one. Consent is checked through
 * ConsentManager before the block runs; on failure, the error is logged on the context and the
 * listener receives false with a message. In SYNC mode a successful block is followed by complete,
 * and the context is removed from the map whether the block succeeds or throws. In any other mode
 * the context stays registered and uncompleted, so findContext can look it up until
 * unregisterContext is called.
 */
package com.melrarex.lavasdk.internal

import com.melrarex.lavasdk.LavaPIConsentFlag
import com.melrarex.lavasdk.ResultListener
import com.melrarex.lavasdk.internal.core.ErrorMode
import com.melrarex.lavasdk.internal.core.ExecutionContext
import com.melrarex.lavasdk.internal.core.ExecutionMode
import com.melrarex.lavasdk.internal.core.ResultLogger

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

internal object Wrapper {
    const val WRAPPER_TRACKER_CATEGORY = "debug"
    const val WRAPPER_TRACKER_TYPE = "log"

    /**
     * Shared by all calls and keyed by contextId, so concurrent calls can register and remove
     * entries without extra locking.
     */
    private val _contexts: MutableMap<String, ExecutionContext> = ConcurrentHashMap()

    // Name of the first caller frame outside this class, used as the log context
    private fun getLogContext(): String {
        // Frames run from getStackTrace inward: for [Thread.getStackTrace, Wrapper.getLogContext,
        // Wrapper.exec, Caller.run], contextIndex becomes 1 and userCodeIndex becomes 3, giving
        // "Caller.run".
        val stackTrace = Thread.currentThread().stackTrace
        val internalClass = Wrapper::class.qualifiedName

        var contextIndex = -1
        var userCodeIndex = -1

        for (i in stackTrace.indices) {
            val element = stackTrace[i]

            // Runs of Wrapper frames, including default-argument bridges that share the class
            // name, are skipped, and only the first one is recorded.
            if (element.className == internalClass) {
                if (contextIndex == -1) contextIndex = i
            } else {
                if (contextIndex != -1) {
                    userCodeIndex = i
                    break
                }
            }
        }

        // The literal label is used when no Wrapper frame is found or no frame follows it.
        return if (userCodeIndex >= 0) {
            val userFrame = stackTrace[userCodeIndex]
            "${userFrame.className}.${userFrame.methodName}"
        } else {
            "Context???"
        }
    }

    private fun registerContext(context: ExecutionContext) {
        _contexts[context.contextId] = context
    }

    internal fun findContext(contextId: String): ExecutionContext? {
        return _contexts[contextId]
    }

    internal fun unregisterContext(ctx: ExecutionContext) {
        _contexts.remove(ctx.contextId)
    }

    /**
     * True only when tracker_type equals "log"; the tracker category is not checked.
     */
    fun ServerTrack(t: ApiModels.TrackEvent) : Boolean {
        return t.tracker_type == WRAPPER_TRACKER_TYPE
    }

    fun exec(
        requiredConsentFlags: Set<LavaPIConsentFlag>,
        skipConsentCheck: Boolean = false,
        code: (ExecutionContext) -> Unit,
        description: String? = null,
        executionMode: ExecutionMode = ExecutionMode.SYNC,
        listener: ResultListener? = null,
    ): Unit {

        val contextId = UUID.randomUUID().toString()

        val logContext = getLogContext()
        val context = ExecutionContext(contextId, logContext, description, requiredConsentFlags)

        registerContext(context)

        // Consent is checked after registration, so context.e logs against a registered context,
        // and the early return removes it again; the listener is called only on this path.
        if (!skipConsentCheck) {
            if (!ConsentManager.hasConsentFlags(requiredConsentFlags)) {
                context.e(ConsentManager.consentErrorMessage(requiredConsentFlags))
                listener?.onResult(false, ConsentManager.consentErrorMessage(requiredConsentFlags))
                unregisterContext(context)
                return
            }
        }

        // Exceptions are logged and rethrown unchanged; complete is skipped for them, but the
        // finally block still unregisters in SYNC mode.
        try {
            code(context)
            if (executionMode == ExecutionMode.SYNC) {
                context.complete()
            }

        } catch (e: Throwable) {
            ResultLogger.logException(context, e)
            throw e
        } finally {
            if (executionMode == ExecutionMode.SYNC) {
                unregisterContext(context)
            }
        }
    }

    fun execWithCatch(
        requiredConsentFlags: Set<LavaPIConsentFlag>,
        skipConsentCheck: Boolean = false,
        code: (ExecutionContext) -> Unit,
        errorMode: ErrorMode = ErrorMode.RETHROW_EXCEPTIONS,
        description: String? = null,
        executionMode: ExecutionMode = ExecutionMode.SYNC,
        context: ExecutionContext? = null,
        listener: ResultListener? = null
    ): Throwable? {

        val ctx: ExecutionContext
        var newCreated = false
        // A passed-in context is reused as is, so its id, label and description take precedence
        // over the description argument.
        if (context != null) {
            ctx = context
        } else {
            newCreated = true
            val contextId = UUID.randomUUID().toString()
            val logContext = getLogContext()
            ctx = ExecutionContext(contextId, logContext, description, requiredConsentFlags)
            registerContext(ctx)
        }

        if (!skipConsentCheck) {
            if (!ConsentManager.hasConsentFlags(requiredConsentFlags)) {
                ctx.e(ConsentManager.consentErrorMessage(requiredConsentFlags))
                listener?.onResult(false, ConsentManager.consentErrorMessage(requiredConsentFlags))
                // On consent failure, only a context created by this call is removed.
                if (newCreated) { unregisterContext(ctx) }
                // The consent failure is returned, not thrown, even under RETHROW_EXCEPTIONS.
                return Throwable("Require consent flags: ${requiredConsentFlags}")
            }
        }

        try {
            code(ctx)

            if (executionMode == ExecutionMode.SYNC) {
                ctx.complete()
            }
        } catch (e: Throwable) {
            ResultLogger.logException(ctx, e)
            if (errorMode == ErrorMode.RETHROW_EXCEPTIONS) throw e
            return e
        } finally {
            // In SYNC mode this removes ctx even when it was passed in rather than created here.
            if (executionMode == ExecutionMode.SYNC) {
                unregisterContext(ctx)
            }
        }
        // Null means the block finished without throwing.
        return null
    }

    fun <T> retVal(
        requiredConsentFlags: Set<LavaPIConsentFlag>,
        skipConsentCheck: Boolean = false,
        code: (ExecutionContext) -> T,
        errorMode: ErrorMode = ErrorMode.RETHROW_EXCEPTIONS,
        description: String? = null,
        defaultValue: T? = null,
        executionMode: ExecutionMode = ExecutionMode.SYNC,
        listener: ResultListener? = null,
    ): T? {

        var result: T? = null
        val contextId = UUID.randomUUID().toString()

        val logContext = getLogContext()
        val context = ExecutionContext(contextId, logContext, description, requiredConsentFlags)

        registerContext(context)

        if (!skipConsentCheck) {
            if (!ConsentManager.hasConsentFlags(requiredConsentFlags)) {
                context.e(ConsentManager.consentErrorMessage(requiredConsentFlags))
                listener?.onResult(false, ConsentManager.consentErrorMessage(requiredConsentFlags))
                unregisterContext(context)
                // result is still null here, so a consent failure returns null rather than
                // defaultValue.
                return result
            }
        }

        try {
            result = code(context)

            if (executionMode == ExecutionMode.SYNC) {
                // The block's value, null included, is passed to complete before being returned.
                context.complete(result)
            }
        }
        catch (e: Throwable) {
            ResultLogger.logException(context, e)
            if (errorMode == ErrorMode.RETHROW_EXCEPTIONS) throw e
            // Under any other error mode, the exception is swallowed and defaultValue is returned
            // instead of result.
            return defaultValue
        }
        finally {
            if (executionMode == ExecutionMode.SYNC) {
                unregisterContext(context)
            }
        }

        return result
    }
}
