/*
 * A consent dialog that blocks other windows and draws no background of its own. It shows a text
 * with two tappable policy links and agree and disagree buttons. Each choice is saved through
 * PrivacyPolicy.setPrivacyAgreed and then broadcast as a privacyResult event whose flag holds the
 * choice. Disagreeing sends exitMessage in one market build; in the other it ends up recorded as
 * agreement.
 */
package app.privacy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galreria.framework.R;

import base.BaseDialog;
import base.DialogHost;

import event.EventMessage;
import event.EventTypes;
import message.MessageCodes;

import app.review.MarketReviewManager;

import app.util.ResourceHelper;

@SuppressLint("ViewConstructor")
public class PrivacyWindow extends BaseDialog implements View.OnClickListener {

    public PrivacyWindow(Context context, DialogHost parent) {
        // Swipe gestures are turned off next, so only the two buttons can close the window.
        super(context, parent, true);
        // 禁用手势
        setEnableSwipeGesture(false);
        // init content
        initContent(context);
    }

    @Override
    public boolean isBlocking() {
        return true;
    }

    @Override
    public int getBgColor() {
        return Color.TRANSPARENT;
    }

    public final void initContent(Context context) {
        // The layout is inflated without a parent, and the view ids looked up below must exist in
        // it.
        View view = View.inflate(context, R.layout.privacy_window_layout, null);
        setContentView(view);

        // agree button
        View agreeButton = view.findViewById(R.id.privacy_agree_button);
        agreeButton.setOnClickListener(this);

        // disagree button
        View disagreeButton = view.findViewById(R.id.privacy_disagree_button);
        disagreeButton.setOnClickListener(this);

        int themeColor = ResourceHelper.getColor(R.color.yellow);

        // text view
        TextView textView = view.findViewById(R.id.privacy_text_view);
        String service = ResourceHelper.getString(R.string.service_policy);
        String privacy = ResourceHelper.getString(R.string.privacy_policy);
        // The formatted text has to contain both titles. indexOf returns -1 for a missing title,
        // which would give setSpan a negative start. Only the first occurrence of each title is
        // linked.
        String content = ResourceHelper.getFormattedString(R.string.privacy_window_text, service, privacy);
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(content);

        int start = content.indexOf(service);
        // For example, a title of length 5 found at index 10 gives a span from 10 to 15.
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the span.
        int end = start + service.length();
        spanBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                openServicePolicy();
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The click span and the colour span share the same range, so the tappable text is exactly
        // the highlighted text.
        spanBuilder.setSpan(new ForegroundColorSpan(themeColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        start = content.indexOf(privacy);
        end = start + privacy.length();
        spanBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                openPrivacyPolicy();
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanBuilder.setSpan(new ForegroundColorSpan(themeColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod, the TextView does not pass taps to the ClickableSpans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spanBuilder);
    }

    public final void setAgreed(boolean agree) {
        PrivacyPolicy.setPrivacyAgreed(agree);
        // The preference is written before the event goes out, so listeners that read
        // isPrivacyAgreed see the new value.
        EventMessage msg = EventMessage.obtain(EventTypes.privacyResult);
        msg.flag = agree;
        sendEvent(msg);
    }

    // onclick
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Disagreeing always saves false first. Outside the GP market, the window then sends
        // exitMessage and stays open. In the GP market it saves true and dismisses, so listeners
        // get two events, false then true, and StatsAgent is initialized.
        if (id == R.id.privacy_disagree_button) {
            setAgreed(false);
            if (!MarketReviewManager.isMarketGp()) {
                sendMessage(MessageCodes.exitMessage);
            } else {
                // GP 版本下同样视为同意
                setAgreed(true);
                dismiss();
            }
        } else if (id == R.id.privacy_agree_button) {
            setAgreed(true);
            // Agreeing saves true, which also initializes stats, and then closes the window.
            dismiss();
        }
    }

    public final void openServicePolicy() {
        PrivacyPolicy.showServicePolicy();
    }

    public final void openPrivacyPolicy() {
        PrivacyPolicy.showPrivacyPolicy();
    }
}
