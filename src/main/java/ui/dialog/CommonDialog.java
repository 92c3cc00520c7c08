/*
 * Builds a styled dialog from a vertical LinearLayout hosted in an inner Dialog subclass, adding
 * title, body and buttons as children in the order the setters are called. Clicks from every
 * button funnel into onButtonClicked, which asks the ButtonClickListener whether to stay open and
 * otherwise dismisses. The inner dialog reports show, dismiss and back presses to the
 * DialogCallback held by the outer instance, with isBackKeyBlocked as a hook subclasses can
 * override. Button params read customView when they are created, so the body should be set before
 * buttons are added.
 */
package ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.galreria.framework.R;

import app.util.ResourceHelper;

public class CommonDialog {
    /**
     * Generated once per process, so every dialog shares the same positive and negative ids, and
     * listeners compare against these constants.
     */
    public static final int positiveButtonId = ViewCompat.generateViewId();
    public static final int negativeButtonId = ViewCompat.generateViewId();

    public Context context;
    public LinearLayout rootLayout;
    public ContentDialog dialog;
    public ButtonClickListener buttonClickListener;
    public TextView titleView;
    public View customView;
    /**
     * Read at each show, dismiss and back press, so it can be set or replaced after construction.
     */
    public DialogCallback callback;

    public class ContentDialog extends Dialog {
        /**
         * Set by a back key DOWN delivered to this dialog. A back UP is acted on only while this
         * is set, so an UP whose DOWN went to another window passes straight through.
         */
        public boolean backKeyPending = false;

        public ContentDialog(Context context) {
            super(context, R.style.CommonDialogTheme);
            setCanceledOnTouchOutside(true);
            Window window = getWindow();
            if (window != null) {
                // set args of window
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(lp);

                window.getDecorView().setBackgroundColor(0x1000000);
            }
        }

        public void setDimAmount(float amount) {
            Window window = getWindow();
            if (window != null) {
                window.setDimAmount(amount);
            }
        }

        @Override
        public void dismiss() {
            // The callback runs after the base dismissal, and both CommonDialog.dismiss and
            // onButtonClicked reach it through here.
            super.dismiss();
            if (callback != null) {
                callback.onDismiss();
            }
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    backKeyPending = true;
                }
            }

            if (backKeyPending && event.getAction() == KeyEvent.ACTION_UP) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    backKeyPending = false;
                    // The blocking hook wins: when it returns true the callback is never consulted
                    // and the dialog stays open.
                    if (isBackKeyBlocked()) {
                        return true;
                    }

                    if (callback != null && callback.onBackPressed()) {
                        return true;
                    }
                }
            }
            // Events no hook claims, including an unclaimed back press, get the platform's default
            // handling.
            return super.dispatchKeyEvent(event);
        }

        @Override
        public void show() {
            super.show();
            if (callback != null) {
                callback.onShow();
            }
        }
    }

    public CommonDialog(Context context) {
        this.context = context;
        dialog = new ContentDialog(context);
        rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setBackgroundResource(R.drawable.dialog_bg);
        // The root params are created before any title, body or button exists, so the outer
        // margins never depend on content.
        dialog.setContentView(rootLayout, createRootParams());
    }


    public void setCallback(DialogCallback callback) {
        this.callback = callback;
    }

    // highlights the given button and shows the other default button as not recommended
    public void highlightButton(int buttonId) {
        // Any id other than the negative one, extra button ids included, is paired with the
        // negative button. For example, highlighting positiveButtonId turns it yellow and
        // negativeButtonId gray.
        int anotherId = buttonId == negativeButtonId ? positiveButtonId : CommonDialog.negativeButtonId;
        View button = rootLayout.findViewById(buttonId);
        // findViewById gives null for a button that was never added, so the instanceof checks skip
        // missing buttons.
        if (button instanceof TextView) {
            TextView textView = (TextView) button;
            textView.setBackgroundResource(R.drawable.dialog_button_yellow);
            textView.setTextColor(ResourceHelper.getColor(R.color.dialog_button_recommend_text_color));
        }

        button = rootLayout.findViewById(anotherId);
        if (button instanceof TextView) {
            TextView textView = (TextView) button;
            textView.setBackgroundResource(R.drawable.dialog_button_gray);
            textView.setTextColor(ResourceHelper.getColor(R.color.dialog_button_no_recommend_text_color));
        }
    }

    public void setTitleRes(int res) {
        setTitle(ResourceHelper.getString(res));
    }

    public void setTitle(String title) {

        // The title view is created and appended only on the first call, so it sits wherever the
        // layout ended at that moment; later calls only replace the text.
        if (titleView == null) {
            titleView = new TextView(context);
            titleView.getPaint().setFakeBoldText(true);
            titleView.setTextColor(ResourceHelper.getColor(R.color.dialog_title_color));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.getDimensionPixelSize(R.dimen.dialog_title_size));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            lp.topMargin = ResourceHelper.getDimensionPixelSize(R.dimen.dialog_margin_top);
            rootLayout.addView(titleView, lp);
        }

        titleView.setText(title);
    }

    public void show() {
        dialog.show();
    }

    public void addDefaultButtons() {
        addDefaultButtonsWithDismiss(false);
    }

    public void addButtons(String negative, String positive, boolean isSingle) {
        LinearLayout.LayoutParams lp;
        TextView positiveButton;
        TextView negativeButton;

        // Stacked mode puts the positive button above the negative one, each full width. Row mode
        // shares one row, with negative on the left and positive on the right.
        if (isSingle) {
            positiveButton = createButton(positiveButtonId, positive);
            lp = createButtonParams();
            rootLayout.addView(positiveButton, lp);


            negativeButton = createButton(negativeButtonId, negative);
            lp = createButtonParams();
            rootLayout.addView(negativeButton, lp);
        } else {
            LinearLayout container = new LinearLayout(context);
            container.setOrientation(LinearLayout.HORIZONTAL);
            lp = createButtonParams();
            // The row container takes the single-button params, so the row gets the same outer
            // margins as one stacked button.
            rootLayout.addView(container, lp);

            negativeButton = createButton(negativeButtonId, negative);
            // Width 0 with weight 1 splits the row equally.
            lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.weight = 1;
            container.addView(negativeButton, lp);


            positiveButton = createButton(positiveButtonId, positive);
            lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.weight = 1;
            lp.leftMargin = ResourceHelper.getDimensionPixelSize(R.dimen.dialog_button_margin);
            container.addView(positiveButton, lp);
        }

        // Both default buttons report their own id to onButtonClicked, which decides whether the
        // dialog closes.
        positiveButton.setOnClickListener(v -> onPositiveClick(v));
        negativeButton.setOnClickListener(v -> onNegativeClick(v));
    }

    public void addDefaultButtonsWithDismiss(boolean isSingle) {
        String cancel = ResourceHelper.getString(R.string.cancel);
        String yes = ResourceHelper.getString(R.string.yes);
        addButtons(cancel, yes, isSingle);
    }

    public void addButtonRes(int buttonId, int stringId) {
        addButton(buttonId, ResourceHelper.getString(stringId));
    }

    public void addButtonView(int buttonId, View buttonView) {
        // The given id replaces any id already on the view and is the value onButtonClicked later
        // receives.
        buttonView.setId(buttonId);
        buttonView.setOnClickListener(v -> this.onExtraClick(v));
        ViewGroup.LayoutParams lp = buttonView.getLayoutParams();
        if (lp == null) {
            lp = createButtonParams();
        } else {
            // Params of another layout type are replaced with button params; LinearLayout params
            // already on the view are kept as they are.
            if (!(lp instanceof LinearLayout.LayoutParams)) {
                lp = createButtonParams();
            }
        }

        rootLayout.addView(buttonView, lp);
    }


    public void addButton(int buttonId, String text) {
        TextView textView = createButton(buttonId, text);
        addButtonView(buttonId, textView);
    }

    public TextView createButton(int buttonId, String text) {
        TextView buttonView = new TextView(context);
        buttonView.setGravity(Gravity.CENTER);
        buttonView.setText(text);
        buttonView.setId(buttonId);
        buttonView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.getDimensionPixelSize(R.dimen.space_15));
        buttonView.setSingleLine();
        buttonView.setBackgroundResource(R.drawable.dialog_button_gray);
        buttonView.setTextColor(ResourceHelper.getColor(R.color.dialog_button_no_recommend_text_color));

        int p = ResourceHelper.getDimensionPixelSize(R.dimen.space_16);
        int pv = ResourceHelper.getDimensionPixelSize(R.dimen.space_12);
        buttonView.setPadding(p, pv, p, pv);
        return buttonView;
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public LinearLayout.LayoutParams createButtonParams() {
        // Full width with button margins. A top margin is added only while no body view exists,
        // since the body already carries its own bottom margin.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int m = ResourceHelper.getDimensionPixelSize(R.dimen.dialog_button_margin);
        lp.leftMargin = lp.rightMargin = m;
        if (customView == null) {
            lp.topMargin = ResourceHelper.getDimensionPixelSize(R.dimen.space_20);
        }
        lp.bottomMargin = ResourceHelper.getDimensionPixelSize(R.dimen.dialog_margin_bottom);
        return lp;
    }

    public LinearLayout.LayoutParams createContentParams() {
        // Height 0 with weight 1 gives the body the height left after title and buttons.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        int m = ResourceHelper.getDimensionPixelSize(R.dimen.dialog_margin_horizontal);
        lp.leftMargin = lp.rightMargin = m;
        lp.topMargin = ResourceHelper.getDimensionPixelSize(R.dimen.space_20);
        lp.bottomMargin = ResourceHelper.getDimensionPixelSize(R.dimen.space_30);
        lp.weight = 1;
        return lp;
    }

    public ViewGroup.LayoutParams createRootParams() {
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int m = ResourceHelper.getDimensionPixelSize(R.dimen.space_30);
        lp.leftMargin = lp.rightMargin = m;
        return lp;
    }

    private void onPositiveClick(View view) {
        onButtonClicked(view.getId());
    }
    private void onNegativeClick(View view) {
        onButtonClicked(view.getId());
    }

    private void onExtraClick(View view) {
        onButtonClicked(view.getId());
    }

    public final void onButtonClicked(int id) {
        // Without a listener, every button closes the dialog.
        if (buttonClickListener == null) {
            dismiss();
            return;
        }

        // A listener returning true keeps the dialog open, and false closes it.
        if (buttonClickListener.onButtonClick(id)) {
            return;
        }

        dismiss();
    }

    public void setCanceledOnTouchOutside(boolean cancelable) {
        dialog.setCanceledOnTouchOutside(cancelable);
    }

    public void setButtonClickListener(ButtonClickListener listener) {
        this.buttonClickListener = listener;
    }

    public void setBodyView(View bodyView) {
        if (bodyView == null) {
            return;
        }

        LinearLayout.LayoutParams lp = createContentParams();
        // With no title above it, the body takes the top margin the title would otherwise have
        // had.
        if (titleView == null) {
            lp.topMargin = ResourceHelper.getDimensionPixelSize(R.dimen.dialog_margin_top);
        }
        addCustomView(bodyView, lp);
    }

    public void addCustomView(View bodyView, LinearLayout.LayoutParams lp) {
        if (bodyView == null) {
            return;
        }

        // Recorded so later button params drop their top margin. Only the last body view is
        // remembered, although each call adds another view.
        this.customView = bodyView;
        rootLayout.addView(bodyView, lp);
    }

    public boolean isBackKeyBlocked() {
        // Hook for subclasses: returning true makes the back key do nothing, and it is checked
        // before the callback.
        return false;
    }

    public void setDimAmount(float amount) {
        dialog.setDimAmount(amount);
    }

}
