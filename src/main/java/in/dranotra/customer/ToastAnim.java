/*
 * Builds custom toasts from the toasts layout by combining a message, a Lottie animation and a
 * background drawable chosen by the caller.
 */
package in.dranotra.customer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;

public class ToastAnim extends Toast {
    public ToastAnim(Context context) {
        super(context);
    }

    /**
     * Returns a plain Toast, not a ToastAnim, fully configured but not shown, so callers must call
     * show(); anim is a raw resource id and bg a drawable id.
     */
    public static Toast makeText(Context context, String msg, int time,int anim,int bg){
        Toast t  = new Toast(context);
        t.setDuration(time);
        LayoutInflater inflater = LayoutInflater.from(context);
        View toast_view = inflater.inflate(R.layout.toasts, null, false);
        LinearLayout background = toast_view.findViewById(R.id.toast_type);
        TextView txt = toast_view.findViewById(R.id.toast_text);
        LottieAnimationView anims = toast_view.findViewById(R.id.anim);
        txt.setText(msg);
        background.setBackgroundResource(bg);  // bg will be success black or error as needed
        anims.setAnimation(anim);  //anim will also be set as required
        // The animation starts playing while the toast is built, before it is displayed.
        anims.playAnimation();
        t.setView(toast_view);
        return t;

    }
}
