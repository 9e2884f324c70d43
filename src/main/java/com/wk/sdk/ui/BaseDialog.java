package com.wk.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Base of the SDK's dialogs: a plain dialog without a title, sized by its type.
 */
public class BaseDialog extends Dialog {

    public enum DialogType {
        MESSAGE, DIALOG, CUSTOM, LOGIN, PAY, FLOAT, NOTICE
    }

    protected final DialogType dialogType;

    public BaseDialog(Context context, DialogType dialogType) {
        // A dialog theme without an action bar, so no title takes room.
        super(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        this.dialogType = dialogType;
    }

    /**
     * Sized on start, after the subclass's onCreate has set its content: installing the decor
     * resets a floating dialog's window to WRAP_CONTENT.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window == null) {
            return;
        }
        // Messages and the update prompt take most of the short side; login and notice pages a
        // centred square; the other web pages the whole screen.
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        // The short side fits both orientations. For 1080x2340 the side is 1080, so a message is
        // 918 wide and login is 972x972.
        int side = Math.min(metrics.widthPixels, metrics.heightPixels);
        // A null type is sized as DIALOG.
        switch (dialogType == null ? DialogType.DIALOG : dialogType) {
            case MESSAGE:
            case DIALOG:
                window.setLayout(side * 85 / 100, ViewGroup.LayoutParams.WRAP_CONTENT);
                break;
            case LOGIN:
            case NOTICE:
                window.setLayout(side * 9 / 10, side * 9 / 10);
                break;
            default:
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                break;
        }
    }
}
