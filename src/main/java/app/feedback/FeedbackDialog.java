/*
 * Dialog with a feedback text field, a contacts field and a commit button. The constructor
 * inflates the layout and routes the button's clicks to onClick, which calls submitFeedback. An
 * empty content field only shows a toast. Otherwise the loading layout appears, and 1500 ms later
 * a success toast shows, loading hides, and the dialog dismisses itself 400 ms after that.
 */
package app.feedback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.galreria.framework.R;
import com.galreria.widget.loading.LoadingLayout;

import base.BaseDialog;
import base.DialogHost;

import util.StringUtils;
import util.ToastUtils;

@SuppressLint("ViewConstructor")
public class FeedbackDialog extends BaseDialog implements View.OnClickListener {

    public EditText contentEditText;
    public EditText contactsEditText;
    public LoadingLayout loadingLayout;

    public FeedbackDialog(Context context, DialogHost host) {
        super(context, host);
        setTitle(R.string.feedback);
        // Must run in the constructor, because onClick and submitFeedback use the views and the
        // click wiring that initViews sets up.
        initViews(context);
    }

    private void onCommitSuccess() {
        ToastUtils.show(R.string.commit_success);
        loadingLayout.hideLoading();
        postDelayed(this::dismiss, 400);
    }

    public final void submitFeedback() {
        String content = contentEditText.getText().toString();

        if (StringUtils.isEmpty(content)) {
            ToastUtils.show(R.string.feedback_content_empty);
            return;
        }

        loadingLayout.showLoading();

        // Nothing is sent anywhere here; the success path is reached purely by this delayed post
        // on the dialog view.
        postDelayed(this::onCommitSuccess, 1500);
    }

    public final void initViews(Context context) {
        View contentView = View.inflate(context, R.layout.feedback_layout, null);

        setContentView(contentView);

        contentEditText = contentView.findViewById(R.id.feedback_content_view);
        contactsEditText = contentView.findViewById(R.id.feedback_contacts_view);

        View commitBt = contentView.findViewById(R.id.feedback_commit_bt);
        commitBt.setOnClickListener(this);

        loadingLayout = contentView.findViewById(R.id.loading_layout);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.feedback_commit_bt) {
            submitFeedback();
        }
    }
}
