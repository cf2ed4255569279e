/*
 * Checks how PermissionHelper routes results by recording each callback as a string in calls and
 * comparing the final list. A single helper asks for WRITE and CAMERA under code 100. Four results
 * are then fed in, with the rationale flags changed between them, and one of them carries another
 * request code.
 */
package com.lorsalix.animalsounds;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private static final String CAMERA = Manifest.permission.CAMERA;
    private static final int GRANTED = PackageManager.PERMISSION_GRANTED;
    private static final int DENIED = PackageManager.PERMISSION_DENIED;

    private final List<String> calls = new ArrayList<>();

    /**
     * Each callback appends a label, and the partial-grant callback adds the names it received.
     */
    private final PermissionHelper.PermissionCallback recorder = new PermissionHelper.PermissionCallback() {
        @Override
        public void onPermissionGranted() {
            calls.add("granted");
        }

        @Override
        public void onPermissionDenied() {
            calls.add("denied");
        }

        @Override
        public void onIndividualPermissionGranted(String[] grantedPermissions) {
            calls.add("some " + Arrays.toString(grantedPermissions));
        }

        @Override
        public void onPermissionDeniedBySystem() {
            calls.add("denied by system");
        }
    };

    @Test
    public void resultsReachTheRightCallback() {
        // The activity is only built, not set up; it serves as the context for permission checks
        // and rationale queries.
        InsectsActivity activity = Robolectric.buildActivity(InsectsActivity.class).get();
        String[] both = {WRITE, CAMERA};
        PermissionHelper helper = new PermissionHelper(activity, both, 100);
        // Neither permission is held, so request asks the system instead of calling back, and
        // calls stays empty.
        helper.request(recorder);

        helper.onRequestPermissionsResult(100, both, new int[]{DENIED, GRANTED});
        // Rationale flags start false, so both denials count as denied by the system.
        helper.onRequestPermissionsResult(100, both, new int[]{DENIED, DENIED});
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        // With both rationale flags true, the same denials give a plain "denied".
        helper.onRequestPermissionsResult(100, both, new int[]{DENIED, DENIED});
        // Code 7 differs from 100, so this result is ignored and adds nothing.
        helper.onRequestPermissionsResult(7, both, new int[]{GRANTED, GRANTED});

        assertEquals(Arrays.asList("some [" + CAMERA + "]", "denied by system", "denied"), calls);
    }
}
