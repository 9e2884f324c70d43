/*
 * Shows a two-button message dialog whose title, text and button labels come from the bundle keys
 * declared below. The constructor copies the texts, and onCreate puts them into the views and
 * makes the dialog non-cancelable. Clicks on either button go to the MessageDialogListener set
 * through setListener. Neither button closes the dialog by itself; the listener or caller must do
 * that.
 */
package com.wk.sdk.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.wk.sdk.listener.OnMultiClickListener;
import com.wk.sdk.utils.ResourceUtil;

public class MessageDialog extends BaseDialog {

    private View rootView;

    private TextView titleView;
    private TextView contentView;
    private TextView confirmButton;
    private TextView cancelButton;
    private MessageDialogListener listener;

    /**
     * Defaults used when there is no bundle; the empty title and content leave those views blank.
     */
    private String title = "";
    private String content = "";
    private String confirmText = "确认";
    private String cancelText = "取消";

    public static final String KEY_TITLE = "MESSAGE_TITLE";
    public static final String KEY_CONTENT = "MESSAGE_CONTENT";
    public static final String KEY_CONFIRM_TEXT = "MESSAGE_CONFIRM_TEXT";
    public static final String KEY_CANCEL_TEXT = "MESSAGE_CANCEL_TEXT";

    public MessageDialog(Context context, DialogType dialogType, Bundle bundle) {
        super(context, dialogType);
        // A key missing from the bundle keeps its default, such as "确认".
        if (bundle != null) {
            this.title = bundle.getString(KEY_TITLE, title);
            this.content = bundle.getString(KEY_CONTENT, content);
            this.confirmText = bundle.getString(KEY_CONFIRM_TEXT, confirmText);
            this.cancelText = bundle.getString(KEY_CANCEL_TEXT, cancelText);
        }
    }

    private void initViews() {
        rootView = getLayoutInflater().inflate(ResourceUtil.getLayoutId(getContext(), "wk_message_view"), null);
        titleView = rootView.findViewById(ResourceUtil.getId(getContext(), "text_title"));
        contentView = rootView.findViewById(ResourceUtil.getId(getContext(), "text_content"));
        confirmButton = rootView.findViewById(ResourceUtil.getId(getContext(), "btn_confirm"));
        cancelButton = rootView.findViewById(ResourceUtil.getId(getContext(), "btn_cancel"));

        setContentView(rootView);

        titleView.setText(this.title);
        contentView.setText(this.content);
        confirmButton.setText(confirmText);
        cancelButton.setText(cancelText);

        confirmButton.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.VISIBLE);

        // Returning false leaves every key to the default handling. Because setCancelable(false)
        // is applied in onCreate, the back key does not close the dialog.
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return false;
            }
        });

        // The handlers read the listener field at click time, so setListener works before or after
        // onCreate. With no listener, a click does nothing.
        confirmButton.setOnClickListener(new OnMultiClickListener() {

            @Override
            public void onMultiClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });

        cancelButton.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });

    }

    public void setListener(MessageDialogListener listener) {
        this.listener = listener;
    }

    /**
     * The listener is dropped after the base cancel, so any later click reaches no callback.
     * Cancelling does not call onCancel, and dismiss() keeps the listener.
     */
    @Override
    public void cancel() {
        super.cancel();
        if (listener != null) {
            listener = null;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        setCancelable(false);
    }

    /**
     * onConfirm is called for the confirm button and onCancel for the cancel button.
     */
    public interface MessageDialogListener {

        void onCancel();

        void onConfirm();

    }
}
