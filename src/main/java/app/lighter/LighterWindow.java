/*
 * A dialog that shows one lighter. It inflates its layout, turns off the swipe gesture and makes
 * the exit button dismiss it. setupWindow, which the handler calls right after construction,
 * passes the LighterInfo to the embedded LighterView.
 */
package app.lighter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import base.BaseDialog;
import base.DialogHost;

import com.galreria.funny.lighter.LighterView;
import com.galreria.umeng.R;

@SuppressLint("ViewConstructor")
public class LighterWindow extends BaseDialog implements View.OnClickListener {

   public final LighterView lighterView;

   public LighterWindow(Context context, DialogHost host) {
      super(context, host, true);
      setEnableSwipeGesture(false);

      View view = View.inflate(context, R.layout.lighter_window_layout, null);
      setContentView(view);

      View rootView = view.findViewById(R.id.lighter_top_layout);
      setTitleView(rootView);

      View exitButton = view.findViewById(R.id.lighter_exit_button);
      exitButton.setOnClickListener(this);

      lighterView = view.findViewById(R.id.lighter_view);
   }

   @Override
   public void onClick(View v) {
      final int id = v.getId();
      if (id == R.id.lighter_exit_button) {
         dismiss();
      }
   }

   /**
    * This relies on lighterView, which the constructor binds before any call can arrive.
    */
   public void setupWindow(LighterInfo info) {
      lighterView.setupView(info);
   }
}
