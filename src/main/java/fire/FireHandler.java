/*
 * Opens the fire feature in response to two registered message ids. SHOW_FIRE pushes a FireScreen
 * window unless one is already shown, and START_FIRE closes the tracked activities and starts
 * FireScreenActivity.
 */
package fire;

import android.content.Intent;
import android.os.Message;

import ui.ActivityTracker;
import base.BaseHandler;
import com.galreria.funny.fire.FireScreenActivity;
import app.funny.IdConstants;

public class FireHandler extends BaseHandler {
  public FireHandler() {
    registerMessage(IdConstants.SHOW_FIRE);
    registerMessage(IdConstants.START_FIRE);
  }

  @Override
  public void handleMessage(Message msg) {
    int id = msg.what;
    if (id == IdConstants.SHOW_FIRE) {
      showFireScreen();
    } else if (id == IdConstants.START_FIRE) {
      startFireActivity();
    }
  }

  public final void startFireActivity() {
    ActivityTracker.closeAll();
    try {
      Intent intent = new Intent();
      intent.setClass(context, FireScreenActivity.class);
      // Starting an activity from a context that is not an Activity needs a new task.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    } catch (Exception e) {
      // ignore
    }
  }

  public final void showFireScreen() {
    // Only one FireScreen window is kept at a time.
    if (hasWindow(FireScreen.class)) {
      return;
    }
    FireScreen screen = new FireScreen(context, this);
    pushWindow(screen);
  }
}
