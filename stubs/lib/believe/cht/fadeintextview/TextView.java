// Stand-in for FadeInTextView's TextView: shows its text letter by letter.
package believe.cht.fadeintextview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TextView extends AppCompatTextView {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextViewListener listener;
    private long letterDuration = 50;
    private CharSequence full = "";
    private int shown = -1;
    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            shown++;
            TextView.super.setText(full.subSequence(0, shown), BufferType.NORMAL);
            if (shown < full.length()) handler.postDelayed(this, letterDuration);
            else {
                shown = -1;
                if (listener != null) listener.onTextFinish();
            }
        }
    };

    public TextView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setListener(TextViewListener l) { listener = l; }

    public void setLetterDuration(long ms) { letterDuration = ms; }

    public boolean isAnimating() { return shown >= 0; }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (handler == null) { super.setText(text, type); return; } // called by the super constructor
        handler.removeCallbacks(step);
        full = text == null ? "" : text;
        shown = 0;
        super.setText("", type);
        if (listener != null) listener.onTextStart();
        handler.postDelayed(step, letterDuration);
    }
}
