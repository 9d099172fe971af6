/*
 * Both the immediate path in request and the system's later answer end in invokeAnnotated. That
 * method finds, by reflection, the activity method that carries the granted or denied annotation
 * with the matching request code and calls it. Each with() call makes a fresh builder, so one
 * request's code and permissions never leak into another.
 */
package com.netease.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.netease.permission.annotation.OnMPermissionDenied;
import com.netease.permission.annotation.OnMPermissionGranted;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions and answers through the activity's methods annotated with
 * OnMPermissionGranted / OnMPermissionDenied for the request code:
 * MPermission.with(activity).addRequestCode(code).permissions(...).request(), and the activity's
 * onRequestPermissionsResult hands the result to MPermission.onRequestPermissionsResult.
 */
public class MPermission {
    private final Activity activity;
    /**
     * Zero unless addRequestCode is called; the annotated methods must use the same value.
     */
    private int requestCode;
    private String[] permissions;

    private MPermission(Activity activity) {
        this.activity = activity;
    }

    public static MPermission with(Activity activity) {
        return new MPermission(activity);
    }

    public MPermission addRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public MPermission permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    /**
     * Permissions already held are not asked again; when all are held the granted method runs
     * at once.
     */
    public void request() {
        List<String> missing = new ArrayList<>();
        // permissions must be set before request(). Each one is checked separately, so asking for
        // camera and microphone with camera already held asks only for the microphone.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            invokeAnnotated(activity, OnMPermissionGranted.class, requestCode);
        } else {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), requestCode);
        }
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Starts true only when results exist, so an empty array, as when the request is
        // interrupted, counts as denied.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            // One refusal is enough: results GRANTED, DENIED call the denied method.
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        invokeAnnotated(activity, granted ? OnMPermissionGranted.class : OnMPermissionDenied.class, requestCode);
    }

    /**
     * Calls the target's method (declared in its class or a superclass) that carries the
     * annotation with the request code; none is fine.
     */
    private static void invokeAnnotated(Object target, Class<? extends Annotation> annotationClass, int requestCode) {
        // Walks from the target's own class up to, but not including, Object, so methods declared
        // in a base activity count too. The search stops at the first match.
        for (Class<?> clazz = target.getClass(); clazz != null && clazz != Object.class; clazz = clazz.getSuperclass()) {
            for (Method method : clazz.getDeclaredMethods()) {
                Annotation annotation = method.getAnnotation(annotationClass);
                if (annotation == null || codeOf(annotation) != requestCode) {
                    continue;
                }
                try {
                    // setAccessible lets private annotated methods be called. They must take no
                    // parameters, since invoke passes none.
                    method.setAccessible(true);
                    method.invoke(target);
                } catch (Exception e) {
                    throw new RuntimeException("cannot call " + method.getName(), e);
                }
                return;
            }
        }
    }

    private static int codeOf(Annotation annotation) {
        if (annotation instanceof OnMPermissionGranted) {
            return ((OnMPermissionGranted) annotation).value();
        }
        // Only the two annotation types reach here, so anything that is not OnMPermissionGranted
        // is read as OnMPermissionDenied.
        return ((OnMPermissionDenied) annotation).value();
    }
}
