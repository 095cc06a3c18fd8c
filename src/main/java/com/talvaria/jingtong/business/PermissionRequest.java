/*
 * Builds a request by chaining permission() and rationale(), then request() checks each permission
 * against the activity, or the context when no activity is set. If nothing is missing, the
 * callback hears granted at once. Otherwise it walks the context's wrappers to a FragmentActivity
 * and, when there are rationales, shows them joined in a dialog first. It then adds a headless
 * AskFragment, which launches the system request and reports granted only if every answer was yes.
 * A null or finishing host means denied.
 */
package com.talvaria.jingtong.business;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.talvaria.jingtong.utils.permission.LocationPermissionHelper$LocationPermissionCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Asks for runtime permissions: those already granted pass at once; otherwise the reasons are shown
 * first, then the system asks, and the callback hears granted (all) or denied. Without an activity
 * to ask from, the request is denied.
 */
public final class PermissionRequest {
    public Context context;
    public Activity activity;
    private final List<String> permissions = new ArrayList<>();
    private final List<String> rationales = new ArrayList<>();

    public PermissionRequest() {
    }

    public PermissionRequest permission(String... names) {
        permissions.addAll(Arrays.asList(names));
        return this;
    }

    public PermissionRequest rationale(String... reasons) {
        rationales.addAll(Arrays.asList(reasons));
        return this;
    }

    public void request(LocationPermissionHelper$LocationPermissionCallback callback) {
        Context ctx = activity != null ? activity : context;
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            // A null context counts every permission as missing. host(null) then returns null and
            // the request is denied. With no permissions added, missing stays empty and the
            // callback hears granted.
            if (ctx == null || ContextCompat.checkSelfPermission(ctx, p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
        }
        if (missing.isEmpty()) {
            callback.onPermissionGranted();
            return;
        }
        FragmentActivity host = host(ctx);
        if (host == null || host.isFinishing()) {
            callback.onPermissionDenied();
            return;
        }
        Runnable ask = () -> {
            AskFragment f = new AskFragment();
            f.permissions = missing.toArray(new String[0]);
            f.callback = callback;
            // commitAllowingStateLoss lets the add go through even after the host has saved its
            // state. The fragment asks from its own onCreate.
            host.getSupportFragmentManager().beginTransaction().add(f, "permission_request").commitAllowingStateLoss();
        };
        if (rationales.isEmpty()) {
            ask.run();
        } else {
            // Cancel reports denied. Because the dialog is not cancelable, back or an outside tap
            // cannot close it without a button choice.
            new AlertDialog.Builder(host)
                    .setMessage(TextUtils.join("\n", rationales))
                    .setPositiveButton(android.R.string.ok, (d, w) -> ask.run())
                    .setNegativeButton(android.R.string.cancel, (d, w) -> callback.onPermissionDenied())
                    .setCancelable(false)
                    .show();
        }
    }

    private static FragmentActivity host(Context c) {
        // Unwraps theme and other wrappers down to the first FragmentActivity. A plain Activity or
        // the application context ends at a non-wrapper base and yields null.
        while (c instanceof ContextWrapper) {
            if (c instanceof FragmentActivity) return (FragmentActivity) c;
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    /** Asks once, hands the answer on and removes itself. */
    public static final class AskFragment extends Fragment {
        String[] permissions;
        LocationPermissionHelper$LocationPermissionCallback callback;
        /**
         * The launcher has to be registered before the fragment is created, which this field
         * initializer ensures.
         */
        private final ActivityResultLauncher<String[]> launcher =
                registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), this::onResult);

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Plain fields are not restored after recreation, so a recreated fragment has no
            // permissions and removes itself without asking.
            if (permissions == null) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            if (savedInstanceState == null) launcher.launch(permissions);
        }

        private void onResult(Map<String, Boolean> result) {
            // An empty result counts as denied, and a single false among the answers denies the
            // whole request. For example, {CAMERA=true, LOCATION=false} gives denied.
            boolean all = !result.isEmpty() && !result.containsValue(Boolean.FALSE);
            if (callback != null) {
                if (all) callback.onPermissionGranted();
                else callback.onPermissionDenied();
            }
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
