/*
 * Routes the two message codes registered in the constructor to UI actions; handleMessage ignores
 * any other what. SHOW_ELECTRIC pushes the color-picking page as a window unless one is already
 * shown. START_ELECTRIC closes every tracked activity, then launches the electric screen activity.
 */
package electric;

import android.content.Intent;
import android.os.Message;

import com.galreria.funny.electric.ElectricScreenActivity;

import app.funny.IdConstants;

import ui.ActivityTracker;
import base.BaseHandler;

public class ElectricHandler extends BaseHandler {

    public ElectricHandler() {
        registerMessage(IdConstants.SHOW_ELECTRIC);
        registerMessage(IdConstants.START_ELECTRIC);
    }

    @Override
    public void handleMessage(Message msg) {
        int what = msg.what;
        if (what == IdConstants.SHOW_ELECTRIC) {
            showElectricPage();
        } else if (what == IdConstants.START_ELECTRIC) {
            openElectricScreen();
        }
    }

    public final void openElectricScreen() {
        ActivityTracker.closeAll();
        try {
            Intent intent = new Intent();
            intent.setClass(context, ElectricScreenActivity.class);
            // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK;
            // any launch failure is swallowed by the catch below.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    public final void showElectricPage() {
        if (hasWindow(ElectricPage.class)) {
            return;
        }
        pushWindow(new ElectricPage(context, this));
    }
}
