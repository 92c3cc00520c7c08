/*
 * Walks the settings window through three of its entries under Robolectric. The test builds
 * MainActivity, registers fake share targets with the shadow package manager and opens settings
 * from the main page's block. It then uses feedback, the privacy page and share, checking the
 * toast, the window stack top, the loaded URL and the intent each one ends with. A last part calls
 * ImageUtils.shareImage directly to check the image chooser. find locates the list inside each
 * chooser dialog, and idle lets delayed main-looper work run between steps.
 */
package app.plugin;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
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
import app.funny.ImageUtils;
import app.image.save.StoreInfo;
import app.share.ShareTarget;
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
    /**
     * Depth-first, pre-order search: it returns the view itself when it already has the type, else
     * the first match among its children in order, or null when none match. A view that is not a
     * group ends its branch at once.
     */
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
        // Both are set before the activity is built; the privacy page's URL checked below is this
        // base followed by the page name.
        PrivacyPolicy.setPrivacyAgreed(true);
        ApiConfig.setBaseUrl("https://pages.example.org/");
        // One app that takes a shared text.
        ResolveInfo chat = new ResolveInfo();
        chat.activityInfo = new ActivityInfo();
        chat.activityInfo.packageName = "org.example.chat";
        chat.activityInfo.name = "org.example.chat.ShareActivity";
        // The chooser is expected to list this activity, so it is marked exported.
        chat.activityInfo.exported = true;
        chat.activityInfo.applicationInfo = new ApplicationInfo();
        chat.activityInfo.applicationInfo.packageName = "org.example.chat";
        chat.nonLocalizedLabel = "Chat";
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity.getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), chat);
        // Three seconds let the activity's delayed startup work run so the main page is the top
        // window.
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
        // The success toast is read only after 2.5 seconds of idling, and by then the feedback
        // dialog has left the stack.
        idle(2500);
        assertEquals(activity.getString(R.string.commit_success), ShadowToast.getTextOfLatestToast());
        assertTrue(stack.getTopWindow() == settings);

        // The privacy policy page opens on the base-URL setting.
        settings.privacyView.performClick();
        WebPageWindow page = (WebPageWindow) stack.getTopWindow();
        assertEquals("https://pages.example.org/firescreen_privacy_en", page.pageInfo.url);
        // The web view loaded exactly the URL held in the page info.
        assertEquals(page.pageInfo.url, shadowOf(page.webView).getLastLoadedUrl());
        page.onBackPressed();
        // One second lets the page close, leaving settings on top again.
        idle(1000);
        assertTrue(stack.getTopWindow() == settings);

        // Share the app: the chooser lists the app that takes text; picking it sends the market link.
        settings.shareView.performClick();
        idle(100);
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertTrue(chooser.isShowing());
        ListView list = find(chooser.getWindow().getDecorView(), ListView.class);
        // Only chat matches the text intent, so the chooser list has exactly one row.
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("org.example.chat.ShareActivity", sent.getComponent().getClassName());
        // The shared text ends with a market link built from the package name.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("market://details?id=" + activity.getPackageName()));

        // An image share from another job (ImageUtils.shareImage) shows the chooser with the image target.
        ResolveInfo photos = new ResolveInfo();
        // Copying chat's activity info carries over its exported flag. A fresh ApplicationInfo is
        // then set so the package change below leaves chat's own info unchanged.
        photos.activityInfo = new ActivityInfo(chat.activityInfo);
        photos.activityInfo.applicationInfo = new ApplicationInfo();
        // The chained assignment puts the same package name on the activity and on its
        // application.
        photos.activityInfo.packageName = photos.activityInfo.applicationInfo.packageName = "org.example.photos";
        photos.activityInfo.name = "org.example.photos.EditActivity";
        photos.nonLocalizedLabel = "Photos";
        shadowOf(activity.getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/*"), photos);
        StoreInfo image = new StoreInfo();
        image.uri = Uri.parse("content://media/external/images/media/7");
        ImageUtils.shareImage(image);
        idle(100);
        Dialog imageChooser = ShadowDialog.getLatestDialog();
        assertTrue(imageChooser != chooser && imageChooser.isShowing());
        ListView targets = find(imageChooser.getWindow().getDecorView(), ListView.class);
        int row = 0;
        while (row < targets.getAdapter().getCount() && !"Photos".equals(((ShareTarget) targets.getAdapter().getItem(row)).label)) row++;
        targets.performItemClick(targets.getAdapter().getView(row, null, targets), row, row);
        sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("org.example.photos.EditActivity", sent.getComponent().getClassName());
        // The image's content URI travels in EXTRA_STREAM.
        assertEquals(image.uri, sent.getParcelableExtra(Intent.EXTRA_STREAM));
        // Clears the static base URL set at the start of the test.
        ApiConfig.setBaseUrl(null);
    }
}
