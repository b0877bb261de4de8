/*
 * Keeps scope containers by ScopeId, with the handles holding each scope and each child's parent,
 * all under the instance lock. containerOf adds a holder and builds the container once; release
 * strips the handles, then prunes unheld scopes in passes until none drop, so a parent stays while
 * any child still names it.
 */
package com.torsano.ads

import com.torsano.di.SubcomponentProvider
import kotlinx.coroutines.CoroutineScope

/** The graph's [ScopeContainerManager]: containers come from [subcomponentProvider], one per scope. */
class ScopeContainerManagerImpl(
    private val subcomponentProvider: SubcomponentProvider,
    private val scope: CoroutineScope,
) : ScopeContainerManager {

    private val containers = LinkedHashMap<ScopeId, Any>()
    private val holders = LinkedHashMap<ScopeId, MutableSet<ScopeHandle>>()
    private val parents = LinkedHashMap<ScopeId, ScopeId>()

    @Synchronized
    override fun containerOf(scope: ScopeId, handle: ScopeHandle): Any {
        holders.getOrPut(scope) { LinkedHashSet() }.add(handle)
        return containers.getOrPut(scope) { subcomponentProvider.create(scope) }
    }

    @Synchronized
    override fun existingContainerOf(scope: ScopeId): Any =
        containers[scope] ?: throw IllegalStateException("No container for $scope")

    @Synchronized
    override fun childScope(parent: ScopeId, child: ScopeId, handle: ScopeHandle) {
        parents[child] = parent
        containerOf(child, handle)
    }

    @Synchronized
    override fun release(vararg handles: ScopeHandle) {
        holders.values.forEach { it.removeAll(handles.toSet()) }
        // A child goes with its last handle; a parent stays while a child of it is open.
        var dropped: Boolean
        do {
            dropped = false
            // Example: parent P and child C, each held by one handle. Releasing both drops C in
            // the first pass, since nothing names C as a parent, and that removes C's entry from
            // parents. P then drops in the second pass.
            holders.entries.filter { (id, held) -> held.isEmpty() && parents.values.none { it == id } }.forEach { (id, _) ->
                holders.remove(id)
                containers.remove(id)
                parents.remove(id)
                dropped = true
            }
        } while (dropped)
    }

    @Synchronized
    override fun allComponents(): Collection<Any> = containers.values.toList()
}
