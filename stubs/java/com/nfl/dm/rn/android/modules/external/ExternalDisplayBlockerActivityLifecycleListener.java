// Stand-in for the NFL external-display blocker (com.nfl.dm, not public, no registry serves it): the
// game player registers it for every activity; there is no external display here, so it blocks nothing.
package com.nfl.dm.rn.android.modules.external;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

public class ExternalDisplayBlockerActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {

    public ExternalDisplayBlockerActivityLifecycleListener(Context context) {
    }

    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
    @Override public void onActivityStarted(Activity activity) {}
    @Override public void onActivityResumed(Activity activity) {}
    @Override public void onActivityPaused(Activity activity) {}
    @Override public void onActivityStopped(Activity activity) {}
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
    @Override public void onActivityDestroyed(Activity activity) {}
}
