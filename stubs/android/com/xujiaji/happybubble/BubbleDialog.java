// Stand-in for the HappyBubble library (com.xujiaji.happybubble), which no registry serves: a plain
// dialog holding the given content, placed above or below the view that opened it.
package com.xujiaji.happybubble;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class BubbleDialog extends Dialog {

    public enum Position {
        LEFT, TOP, RIGHT, BOTTOM
    }

    private Position position = Position.BOTTOM;
    private View clickedView;
    private boolean softShowUp;

    public BubbleDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @SuppressWarnings("unchecked")
    private <T extends BubbleDialog> T self() {
        return (T) this;
    }

    public <T extends BubbleDialog> T setTransParentBackground() {
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return self();
    }

    /**
     * Later positions are ignored here; HappyBubble tries them in order.
     */
    public <T extends BubbleDialog> T setPosition(Position... positions) {
        if (positions.length > 0) {
            position = positions[0];
        }
        return self();
    }

    public <T extends BubbleDialog> T addContentView(View view) {
        setContentView(view);
        return self();
    }

    public <T extends BubbleDialog> T setClickedView(View view) {
        clickedView = view;
        return self();
    }

    /**
     * The argument is ignored here; in HappyBubble it lets the dialog switch sides to fit.
     */
    public <T extends BubbleDialog> T autoPosition(Auto auto) {
        return self();
    }

    public <T extends BubbleDialog> T softShowUp() {
        softShowUp = true;
        return self();
    }

    @Override
    public void show() {
        Window window = getWindow();
        if (window != null && clickedView != null) {
            int[] location = new int[2];
            clickedView.getLocationOnScreen(location);
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.TOP | Gravity.START;
            params.x = location[0];
            // LEFT and RIGHT land below the view in this stub; HappyBubble puts them beside it.
            params.y = position == Position.TOP ? Math.max(0, location[1] - clickedView.getHeight())
                    : location[1] + clickedView.getHeight();
            window.setAttributes(params);
        }
        if (window != null && softShowUp) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        super.show();
    }
}
