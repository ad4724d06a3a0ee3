// Stand-in for the HappyBubble library (com.xujiaji.happybubble), which no registry serves: how a
// BubbleDialog may move around the view it was opened from.
package com.xujiaji.happybubble;

public enum Auto {
    AROUND, UP_AND_DOWN, LEFT_AND_RIGHT
}
