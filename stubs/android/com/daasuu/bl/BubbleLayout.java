// Stand-in for the BubbleLayout library (com.daasuu.bl), which no registry serves: a framed layout
// that keeps room for its arrow on the side it points to.
package com.daasuu.bl;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BubbleLayout extends FrameLayout {

    private static final int ARROW_HEIGHT = 8;

    private ArrowDirection arrowDirection = ArrowDirection.LEFT;

    public BubbleLayout(Context context) {
        this(context, null);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Unlike the library, which draws a bubble with an arrow, this stub paints a plain white
        // rectangle and only pads the side the arrow would be on.
        setBackgroundColor(Color.WHITE);
    }

    public BubbleLayout setArrowDirection(ArrowDirection arrowDirection) {
        this.arrowDirection = arrowDirection;
        int room = (int) (ARROW_HEIGHT * getResources().getDisplayMetrics().density);
        boolean top = arrowDirection == ArrowDirection.TOP || arrowDirection == ArrowDirection.TOP_CENTER;
        boolean bottom = arrowDirection == ArrowDirection.BOTTOM || arrowDirection == ArrowDirection.BOTTOM_CENTER;
        setPadding(arrowDirection == ArrowDirection.LEFT ? room : 0, top ? room : 0,
                arrowDirection == ArrowDirection.RIGHT ? room : 0, bottom ? room : 0);
        return this;
    }

    public ArrowDirection getArrowDirection() {
        return arrowDirection;
    }
}
