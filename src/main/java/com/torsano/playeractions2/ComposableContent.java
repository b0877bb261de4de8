/*
 * Keeps three composable lambdas as static singletons, each wrapping an unfollow label or title
 * lambda under a fixed integer key.
 */
package com.torsano.playeractions2;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposableContent {
   /**
    * Despite the field names, this one wraps the cancel label and the next two wrap the confirm
    * label and the dialog title. false marks each lambda as not tracked.
    */
   public static final ComposableLambda headerContent =
         ComposableLambdaKt.composableLambdaInstance(197164231, false, UnfollowCancelLabelLambda.INSTANCE);
   public static final ComposableLambda bodyContent =
         ComposableLambdaKt.composableLambdaInstance(705943045, false, UnfollowConfirmLabelLambda.INSTANCE);
   public static final ComposableLambda footerContent =
         ComposableLambdaKt.composableLambdaInstance(1151201746, false, UnfollowDialogTitleLambda.INSTANCE);
}
