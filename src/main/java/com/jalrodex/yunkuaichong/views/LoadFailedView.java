/*
 * An error panel built in code: a message line above a refresh button, stacked vertically and
 * centred on white. A click on the button is forwarded to the listener set from outside.
 */
package com.jalrodex.yunkuaichong.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LoadFailedView extends LinearLayout {
    private OnLoadFailedViewListener listener;

    public interface OnLoadFailedViewListener {
        void onRefresh();
    }

    public LoadFailedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.WHITE);
        TextView text = new TextView(context);
        text.setText("页面加载失败");
        addView(text);
        // Added second, so it is child index 1 of this layout.
        Button refresh = new Button(context);
        refresh.setText("刷新");
        refresh.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click before setListener is ignored.
                if (listener != null) listener.onRefresh();
            }
        });
        addView(refresh);
    }

    public void setListener(OnLoadFailedViewListener listener) {
        this.listener = listener;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        // GONE rather than INVISIBLE, so the hidden panel takes no layout space.
        setVisibility(GONE);
    }
}
