// Stand-in for RxPermissions (com.github.tbruyelle:rxpermissions, not on Maven Central): asks for
// the permissions through the activity and emits whether all of them are granted.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import io.reactivex.Observable;

public class RxPermissions {
    private static final int REQUEST_CODE = 42;

    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public Observable<Boolean> request(String... permissions) {
        return Observable.fromCallable(() -> {
            boolean granted = true;
            for (String permission : permissions) {
                granted &= isGranted(permission);
            }
            if (!granted) {
                ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
            }
            return granted;
        });
    }
}
