package com.prileno.wifilocating.ui.support;

import com.prileno.wifilocating.util.NoOpCallback;

/**
 * The drag settings a DragView was set up with (setDragView): the smallest move that counts as a
 * drag and the distances at which the dragged view snaps out of and back into an edge.
 */
final class DragBehavior extends NoOpCallback {
    final DragView owner;
    final int minDrag;
    final int outThreshold;
    final int inThreshold;

    DragBehavior(DragView owner, int minDrag, int outThreshold, int inThreshold) {
        this.owner = owner;
        this.minDrag = minDrag;
        this.outThreshold = outThreshold;
        this.inThreshold = inThreshold;
    }
}
