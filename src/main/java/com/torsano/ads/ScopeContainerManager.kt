package com.torsano.ads

/**
 * Keeps one scope container (the scope's part of the graph: its data sources, controllers and
 * use cases) per ScopeId, alive while any ScopeHandle holds it.
 */
interface ScopeContainerManager {
    /** The container of [scope], created on first use; [handle] keeps it alive. */
    fun containerOf(scope: ScopeId, handle: ScopeHandle): Any

    /** The container of [scope] that a screen already opened. */
    fun existingContainerOf(scope: ScopeId): Any

    /** Opens [child] under [parent]: the child lives while [handle] or the parent's holders hold it. */
    fun childScope(parent: ScopeId, child: ScopeId, handle: ScopeHandle)

    /** Lets go of [handles]; containers that no handle holds any more are dropped. */
    fun release(vararg handles: ScopeHandle)

    /** Every open container. */
    fun allComponents(): Collection<Any>
}
