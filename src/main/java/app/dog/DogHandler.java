/*
 * Dispatches two message ids: SHOW_BULLDOG pushes a DogPanel window unless one is already open,
 * and START_DOGS closes tracked activities before launching DogsActivity.
 */
package app.dog;

import android.content.Intent;
import android.os.Message;

import com.galreria.funny.dog.DogsActivity;

import app.funny.IdConstants;
import ui.ActivityTracker;
import base.BaseHandler;

public class DogHandler extends BaseHandler {

    public DogHandler() {
        super();
        registerMessage(IdConstants.SHOW_BULLDOG);
        registerMessage(IdConstants.START_DOGS);
    }

    @Override
    public void handleMessage(Message msg) {
        // SHOW_BULLDOG opens the dog panel and START_DOGS opens DogsActivity.
        if (msg.what == IdConstants.SHOW_BULLDOG) {
            showDogPanel();
        } else if (msg.what == IdConstants.START_DOGS) {
            startDogsActivity();
        }
    }

    public final void startDogsActivity() {
        ActivityTracker.closeAll();
        try {
            Intent intent = new Intent();
            intent.setClass(context, DogsActivity.class);
            // NEW_TASK lets the start work from a context that is not an activity; any failure to
            // launch is swallowed.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // ignored
        }
    }

    public final void showDogPanel() {
        if (hasWindow(DogPanel.class)) return;
        pushWindow(new DogPanel(context, this));
    }

}
