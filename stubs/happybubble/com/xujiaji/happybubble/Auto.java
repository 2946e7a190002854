// Stands in for HappyBubble (com.github.xujiaji:happy-bubble, not served): how a BubbleDialog may
// move to the other side of the clicked view when its own side has no room.
package com.xujiaji.happybubble;

public enum Auto {
    UP_AND_DOWN
}
