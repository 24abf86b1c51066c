// Stand-in for SpaceNavigationView: a bottom bar of item buttons around a centre button.
package com.luseen.spacenavigation;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class SpaceNavigationView extends LinearLayout {
    private final List<SpaceItem> items = new ArrayList<>();
    private SpaceOnClickListener listener;
    private int selected;

    public SpaceNavigationView(Context context, AttributeSet attrs) { super(context, attrs); setOrientation(HORIZONTAL); }

    /**
     * Empty here: buttons are rebuilt as each item is added, while the library builds its bar in
     * this call.
     */
    public void initWithSaveInstanceState(Bundle savedInstanceState) { }

    public void setSpaceOnClickListener(SpaceOnClickListener l) { listener = l; }

    public void addSpaceItem(SpaceItem item) {
        items.add(item);
        removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            if (i == items.size() / 2) addButton("+", -1);
            addButton(items.get(i).name, i);
        }
    }

    private void addButton(String text, final int index) {
        Button b = new Button(getContext());
        b.setText(text);
        if (index >= 0) b.setCompoundDrawablesWithIntrinsicBounds(0, items.get(index).icon, 0, 0);
        b.setOnClickListener(v -> {
            if (listener == null) return;
            if (index < 0) listener.onCentreButtonClick();
            else if (index == selected) listener.onItemReselected(index, items.get(index).name);
            else { selected = index; listener.onItemClick(index, items.get(index).name); }
        });
        addView(b, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }
}
