/*
 * Makes a ListView grow to the full height of all its rows, so it can sit inside a scrolling
 * parent without scrolling itself. Each measure pass asks for as much height as the rows need,
 * then stores the measured height in its layout params.
 */
package com.cs.ess.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ListView;

public class NonScrollListView extends ListView {

    public NonScrollListView(Context context) {
        super(context);
    }

    public NonScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NonScrollListView(Context context, AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Two leftmost bits set to 10 -> MeasureSpec.AT_MOST
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ViewGroup.LayoutParams lpar = this.getLayoutParams();
        // Stored so that later layout passes keep the full height.
        lpar.height = this.getMeasuredHeight();
    }

}
