package com.belrevex.open.fastaccess.channel.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.belrevex.open.fastaccess.channel.BuildPackageInfo;
import com.belrevex.open.fastaccess.channel.ChannelInterfaceProxy;
import com.belrevex.sdk.common.RStrings;

/**
 * 版本检测 and the package-name check of the init config.
 */
public class UpdateSdkUtil {

    /**
     * When the SDK sent its version (currentVersionCode) and the server answers with an update
     * address (sdkUpdateUrl), the player may update or go on; otherwise init goes on at once.
     */
    public static void updateSdkVersion(final Context context, String currentVersionCode, String initJson,
                                        BuildPackageInfo buildPackageInfo,
                                        final ChannelInterfaceProxy.ApplicationInitCallback callback) {
        // With no currentVersionCode there is no update check. Otherwise initJson must carry
        // "value", whose text is parsed again as JSON. A missing value throws.
        final String url = Strings.isNullOrEmpty(currentVersionCode) ? null
                : JSON.parseObject(JSON.parseObject(initJson).getString("value")).getString("sdkUpdateUrl");
        // A missing or empty sdkUpdateUrl continues init at once.
        if (Strings.isNullOrEmpty(url)) {
            callback.execute();
            return;
        }
        // Not cancelable, so the player must press a button. Pressing either button closes the
        // dialog.
        new AlertDialog.Builder(context).setMessage(RStrings.get(RStrings.Key_Update)).setCancelable(false)
                .setPositiveButton(RStrings.get(RStrings.Key_Update), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Update opens the address and never calls callback, so init does not
                        // continue on this path.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                })
                .setNegativeButton(RStrings.get(RStrings.Key_Cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Continues init with the current version.
                        callback.execute();
                    }
                }).show();
    }

    /** The package is not on the server's whitelist: tell the player, and stop the game. */
    public static void packageNameIllegal(final Context context) {
        // context must be an Activity, because the exit button casts it.
        new AlertDialog.Builder(context).setMessage(RStrings.get(RStrings.Key_Validate_Fail)).setCancelable(false)
                .setPositiveButton(RStrings.get(RStrings.Key_Exit), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((Activity) context).finish();
                    }
                }).show();
    }
}
