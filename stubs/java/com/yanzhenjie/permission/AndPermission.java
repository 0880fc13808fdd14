// Stand-in for the AndPermission library: with(activity).runtime().permission(groups)
// .onGranted(..).onDenied(..).start() grants at once what is already granted, otherwise asks the
// user (through PictureSelector's RxPermissions stand-in) and reports the answer.
package com.yanzhenjie.permission;

import android.support.v4.app.FragmentActivity;

import com.luck.picture.lib.permissions.RxPermissions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AndPermission {
    private final FragmentActivity activity;
    private final List<String> permissions = new ArrayList<>();
    private Action<List<String>> granted, denied;

    private AndPermission(FragmentActivity activity) {
        this.activity = activity;
    }

    public static AndPermission with(FragmentActivity activity) {
        return new AndPermission(activity);
    }

    /** Runtime permissions, the only kind asked for. */
    public AndPermission runtime() {
        return this;
    }

    public AndPermission permission(String[]... groups) {
        for (String[] group : groups) permissions.addAll(Arrays.asList(group));
        return this;
    }

    public AndPermission onGranted(Action<List<String>> action) {
        granted = action;
        return this;
    }

    public AndPermission onDenied(Action<List<String>> action) {
        denied = action;
        return this;
    }

    public void start() {
        new RxPermissions(activity).request(permissions.toArray(new String[0])).subscribe(ok -> {
            Action<List<String>> action = ok ? granted : denied;
            if (action != null) action.onAction(permissions);
        });
    }
}
