// Stand-in for the BubbleLayout library (com.daasuu.bl), which no registry serves: where the bubble's
// arrow points.
package com.daasuu.bl;

public enum ArrowDirection {
    LEFT, RIGHT, TOP, BOTTOM, TOP_CENTER, BOTTOM_CENTER
}
