/*
 * Plain stand-in for Play services' fused location provider (a host program on a phone, not here): a
 * Robolectric shadow of LocationServices whose getFusedLocationProviderClient(...) answers getLastLocation()
 * with a completed task holding the device's last known fix as the framework's LocationManager has it (the
 * newest of its enabled providers' fixes; under Robolectric none, so null, unless a test sets one). The
 * client does nothing else. Used through @Config(shadows = {StandInFusedLocation.class}).
 */
package location;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Tasks;
import java.lang.reflect.Proxy;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(LocationServices.class)
public class StandInFusedLocation {

    @Implementation
    protected static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return client(activity);
    }

    @Implementation
    protected static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return client(context);
    }

    private static FusedLocationProviderClient client(Context context) {
        LocationManager manager = context.getSystemService(LocationManager.class);
        return (FusedLocationProviderClient) Proxy.newProxyInstance(StandInFusedLocation.class.getClassLoader(),
            new Class<?>[] {FusedLocationProviderClient.class}, (proxy, method, args) -> {
                if (!method.getName().equals("getLastLocation") || args != null) {
                    throw new UnsupportedOperationException("The fused location stand-in has no " + method.getName());
                }
                Location last = null;
                for (String provider : manager.getProviders(true)) {
                    Location fix = manager.getLastKnownLocation(provider);
                    if (fix != null && (last == null || fix.getElapsedRealtimeNanos() > last.getElapsedRealtimeNanos())) {
                        last = fix;
                    }
                }
                return Tasks.forResult(last);
            });
    }
}
