// Stand-in for FadeInTextView's TextViewListener.
package believe.cht.fadeintextview;

public interface TextViewListener {
    void onTextStart();

    void onTextFinish();
}
