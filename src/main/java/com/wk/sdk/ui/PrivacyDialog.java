/*
 * Shows a consent dialog whose body is HTML text with two agreement links, built in initView when
 * onCreate runs. The link spans are swapped for LinkSpan, so a tap opens a NavWebDialog inside the
 * app, held in the static currentDialog so that only one exists at a time. The confirm button
 * reports onAgree and dismisses. The cancel button hides this dialog and shows a MessageDialog
 * that asks again: its confirm shows this dialog once more, and its cancel reports onRefuse.
 * dismiss closes the message dialog and the web dialog and drops the listener.
 */
package com.wk.sdk.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.wk.sdk.core.WkSdkHelper;
import com.wk.sdk.listener.OnMultiClickListener;
import com.wk.sdk.utils.ResourceUtil;

public class PrivacyDialog extends BaseDialog {

	public interface PrivacyListener {
		void onAgree();
		
		void onRefuse();
	}
	
	/**
	 * Stands in for the URLSpan made by Html.fromHtml, so a tap opens the in-app web dialog
	 * instead of handing the URL to another app.
	 */
	private class LinkSpan extends ClickableSpan {
		private String url;

		LinkSpan(String url) {
			this.url = url;
		}

		@Override
		public void onClick(View widget) {
			url = url.toLowerCase();
			// A tap while a web dialog is already open shows that same dialog again. The dismiss
			// listener clears the field, so the next tap builds a new dialog for the tapped URL.
			if (currentDialog == null) {
				final Bundle bundle = new Bundle();
				bundle.putString("ACTION_URL", url);
				currentDialog = new NavWebDialog(getContext(), BaseDialog.DialogType.CUSTOM, bundle);
				currentDialog.setOnDismissListener(new OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog) {
						currentDialog = null;
					}
				});
			}
			currentDialog.show();
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// Skipping super leaves the paint color from the surrounding HTML color spans in place
			// of the theme link color, and only the underline is added.
			ds.setUnderlineText(true);
		}
	}
	
	private View contentView;
	private TextView titleView;
	private TextView contentText;
	private TextView confirmButton;
	private TextView cancelButton;
	
	/**
	 * Static, so it is shared by every PrivacyDialog. It is cleared both when the web dialog is
	 * dismissed and in dismiss below.
	 */
	public static NavWebDialog currentDialog;
	
	private String titleText = "个人信息保护指引";
	private String content = "";
	private String confirmText = "同意并进入";
	private String cancelText = "不同意";
	
	private PrivacyListener listener;
	
	private MessageDialog messageDialog;
	
	public PrivacyDialog(Context context, BaseDialog.DialogType dialogType) {
		super(context, dialogType);
	}

	private void initView() {
		contentView = getLayoutInflater().inflate(ResourceUtil.getLayoutId(getContext(), "wk_privacy_view"), null);
		titleView = contentView.findViewById(ResourceUtil.getId(getContext(), "text_title"));
		contentText = contentView.findViewById(ResourceUtil.getId(getContext(), "text_content"));
		confirmButton = contentView.findViewById(ResourceUtil.getId(getContext(), "btn_confirm"));
		cancelButton = contentView.findViewById(ResourceUtil.getId(getContext(), "btn_cancel"));
		
		setContentView(contentView);
		
		titleView.setText(titleText);
		// The same app-id query string is appended to both link URLs.
		final String query = "?appid=" + WkSdkHelper.sdkPrefs.getAppId();
		final String html = "<p>欢迎下载本游戏，我们非常重视个人信息和隐私保护。请您在使用我们的服务前，详细阅读并同意"
				+ "<span style=\"color:#f45832;\"><a href=\"https://www.game-portal.example/m/home/agreement.html" + query + "\">《用户协议》</a></span>和<span style=\"color:#f45832;\"><a href=\"https://www.game-portal.example/m/home/privacy.html" + query + "\">《隐私政策》</a></span></p>"
				+ "<p>为了提供完善的游戏体验，我们会向您申请必要的权限和信息。您可选择同意或拒绝权限申请，如果拒绝可能会导致部分游戏体验异常。权限和信息包括：</p>"
		    	+ "<p><span style=\"color:#999999;\">储存权限：用于访问您的存储空间，向您提供游戏资源缓存、更新、下载。<br>" 
		    	+ "设备信息：用于读取唯一设备识别符，方便找回丢失账号密码，保护账号使用安全。</span></p></div>";
		// The flags overload of fromHtml needs API 24; older devices use the one-argument form.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			contentText.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT));
		} else {
			contentText.setText(Html.fromHtml(html));
		}
		// Without a movement method, ClickableSpan never receives taps.
		contentText.setMovementMethod(LinkMovementMethod.getInstance());
		CharSequence text = contentText.getText();
		if (text instanceof Spannable) {
			int end = text.length();
			Spannable sp = ((Spannable) contentText.getText());
			URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
			// Spans are removed and added on this copy, but their start and end positions are read
			// from sp, the text the URLSpan objects came from.
			SpannableStringBuilder style = new SpannableStringBuilder(text);

			// swap the plain URL spans for spans that open the in-app web dialog
			for (URLSpan span : urls) {
				LinkSpan linkSpan = new LinkSpan(span.getURL());
				style.removeSpan(span);
				style.setSpan(linkSpan, sp.getSpanStart(span), sp.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			}

			contentText.setText(style);
		}
		// setMovementMethod turns focusable and clickable on, and these calls turn them off again.
		contentText.setFocusable(false);
		contentText.setClickable(false);
		contentText.setLongClickable(false);

		confirmButton.setText(confirmText);
		cancelButton.setText(cancelText);

		confirmButton.setVisibility(View.VISIBLE);
		cancelButton.setVisibility(View.VISIBLE);
		
		// A single confirmation dialog is built for each onCreate and reused on every cancel tap.
		Bundle args = new Bundle();
		args.putString("MESSAGE_TITLE", "温馨提示");
		args.putString("MESSAGE_CONTENT", "亲爱的玩家，为了更好地为您提供游戏服务。您需要详细阅读并同意《用户协议》和《隐私政策》，取消授权可能会影响游戏正常运行。\n确认取消授权?");
		args.putString("MESSAGE_CONFIRM_TEXT", "我再想想");
		args.putString("MESSAGE_CANCEL_TEXT", "取消");
		messageDialog = new MessageDialog(getContext(), BaseDialog.DialogType.MESSAGE, args);
		messageDialog.setListener(new MessageDialog.MessageDialogListener() {

			@Override
			public void onConfirm() {
				// Returns to the privacy dialog that the cancel button hid.
				if (messageDialog != null) {
					messageDialog.dismiss();
				}
				show();
			}

			@Override
			public void onCancel() {
				if (messageDialog != null) {
					messageDialog.dismiss();
				}
				// The user refused. This dialog is only hidden, not dismissed, so the listener and
				// both child dialogs stay alive.
				if (listener != null) {
					listener.onRefuse();
				}
				hide();
			}
		});
		
		confirmButton.setOnClickListener(new OnMultiClickListener() {
			
			@Override
			public void onMultiClick(View v) {
				if (messageDialog != null) {
					messageDialog.dismiss();
				}
				if (listener != null) {
					listener.onAgree();
				}
				hide();
				dismiss();
			}
		});
		cancelButton.setOnClickListener(new OnMultiClickListener() {
			
			@Override
			public void onMultiClick(View v) {
				// hide is used rather than dismiss, so the message dialog's confirm can call
				// show() on this same instance again.
				if (messageDialog != null) {
					messageDialog.show();
				}
				hide();
			}
		});
	}

	public void setListener(PrivacyListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void dismiss() {
		// Child dialogs are cancelled and cleared after the base dismiss. The listener is dropped
		// so no callback fires after dismissal.
		super.dismiss();
		if (messageDialog != null) {
			messageDialog.cancel();
			messageDialog = null;
		}
		if (currentDialog != null) {
			currentDialog.cancel();
			currentDialog = null;
		}
		if (listener != null) {
			listener = null;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		// Back and outside taps do not close the dialog; only the buttons decide.
		setCancelable(false);
	}
	
}
