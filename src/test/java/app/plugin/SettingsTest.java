package app.plugin;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.galreria.framework.R;
import com.galreria.funny.main.MainActivity;
import com.galreria.funny.main.MainPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.feedback.FeedbackDialog;
import app.privacy.PrivacyPolicy;
import home.BlockItem;
import http.ApiConfig;
import ui.ActivityTracker;
import ui.WindowStack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    static void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void settingsEntriesReachFeedbackThePolicyPageAndTheShareChooser() {
        PrivacyPolicy.setPrivacyAgreed(true);
        ApiConfig.setBaseUrl("https://pages.example.org/");
        // One app that takes a shared text.
        ResolveInfo chat = new ResolveInfo();
        chat.activityInfo = new ActivityInfo();
        chat.activityInfo.packageName = "org.example.chat";
        chat.activityInfo.name = "org.example.chat.ShareActivity";
        chat.activityInfo.exported = true;
        chat.activityInfo.applicationInfo = new ApplicationInfo();
        chat.activityInfo.applicationInfo.packageName = "org.example.chat";
        chat.nonLocalizedLabel = "Chat";
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity.getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), chat);
        idle(3000);
        WindowStack stack = ActivityTracker.getWindowStack();
        ((MainPage) stack.getTopWindow()).onBlockClick(new BlockItem(BlockItem.TYPE_SETTING, 0, 0, 0, 0, 0));
        SettingWindow settings = (SettingWindow) stack.getTopWindow();

        // Feedback: empty content is rejected; a filled one is committed and the dialog closes.
        settings.feedbackView.performClick();
        FeedbackDialog feedback = (FeedbackDialog) stack.getTopWindow();
        feedback.findViewById(R.id.feedback_commit_bt).performClick();
        assertEquals(activity.getString(R.string.feedback_content_empty), ShadowToast.getTextOfLatestToast());
        feedback.contentEditText.setText("Great fun");
        feedback.findViewById(R.id.feedback_commit_bt).performClick();
        idle(2500);
        assertEquals(activity.getString(R.string.commit_success), ShadowToast.getTextOfLatestToast());
        assertTrue(stack.getTopWindow() == settings);

        // The privacy policy page opens on the base-URL setting.
        settings.privacyView.performClick();
        WebPageWindow page = (WebPageWindow) stack.getTopWindow();
        assertEquals("https://pages.example.org/firescreen_privacy_en", page.pageInfo.url);
        assertEquals(page.pageInfo.url, shadowOf(page.webView).getLastLoadedUrl());
        page.onBackPressed();
        idle(1000);
        assertTrue(stack.getTopWindow() == settings);

        // Share the app: the chooser lists the app that takes text; picking it sends the market link.
        settings.shareView.performClick();
        idle(100);
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertTrue(chooser.isShowing());
        ListView list = find(chooser.getWindow().getDecorView(), ListView.class);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("org.example.chat.ShareActivity", sent.getComponent().getClassName());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("market://details?id=" + activity.getPackageName()));
        ApiConfig.setBaseUrl(null);
    }
}
