/*
 * Routes two message ids to the lighter screens. The type id opens the type-picker dialog, and the
 * lighter id opens the lighter window for the LighterInfo carried in msg.obj. Each show method
 * returns early when hasWindow reports a window of its class, so repeated messages do not stack
 * duplicates.
 */
package app.lighter;

import android.os.Message;

import app.funny.IdConstants;

import base.BaseHandler;

public class LighterHandler extends BaseHandler {

   public LighterHandler() {
      registerMessage(IdConstants.MSG_SHOW_LIGHTER_TYPE);
      registerMessage(IdConstants.MSG_SHOW_LIGHTER);
   }

   @Override
   public void handleMessage(Message msg) {
      final int msgId = msg.what;
      if (msgId == IdConstants.MSG_SHOW_LIGHTER_TYPE) {
         showTypeDialog();
      } else if (msgId == IdConstants.MSG_SHOW_LIGHTER) {
         // msg.obj must be a LighterInfo or null; any other type makes this cast throw.
         showLighterWindow((LighterInfo) msg.obj);
      }
   }

   public final void showLighterWindow(LighterInfo info) {
      if (info == null) {
         return;
      }
      if (hasWindow(LighterWindow.class)) {
         return;
      }
      LighterWindow window = new LighterWindow(context, this);
      window.setupWindow(info);
      pushWindow(window);
   }

   public final void showTypeDialog() {
      if (hasWindow(LighterTypeDialog.class)) {
         return;
      }
      LighterTypeDialog dialog = new LighterTypeDialog(context, this);
      pushWindow(dialog);
   }
}
