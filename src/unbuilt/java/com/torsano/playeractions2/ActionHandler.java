/*
 * ActionHandle implementation that stores a Function1 action and a ClipViewModel2, both fixed in
 * the constructor and public.
 */
package com.torsano.playeractions2;

import com.torsano.actions.ActionHandle;
import com.torsano.pager.ClipViewModel2;

import kotlin.jvm.functions.Function1;

public final class ActionHandler implements ActionHandle {
    public final Function1 action;
    public final ClipViewModel2 handler;

    public ActionHandler(Function1 action, ClipViewModel2 handler) {
        this.action = action;
        this.handler = handler;
    }

}
