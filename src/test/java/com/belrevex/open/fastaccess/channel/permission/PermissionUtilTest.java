/*
 * Checks under Robolectric that PermissionUtil.onDotNeedRequest, given a Permission whose listed
 * permissions are all already granted, goes straight to its callBack without asking the user.
 */
package com.belrevex.open.fastaccess.channel.permission;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilTest {
    @Test
    public void everyPermissionGrantedEndsTheRequestWithTheCallBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // INTERNET is granted on the shadow application first, so nothing listed below is left
        // ungranted.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        List<String> called = new ArrayList<>();
        PermissionUtil.onDotNeedRequest(activity, new Permission() {
            protected void setPermissionsDetails(Map<String, String> details) {
                // The details map holds only INTERNET, the permission granted above, with empty
                // text.
                details.put(Manifest.permission.INTERNET, "");
            }

            public void callBack() {
                called.add("callBack");
            }
        });
        // Exactly one entry is expected, so a missing or repeated callBack fails the comparison.
        assertEquals(List.of("callBack"), called);
    }
}
