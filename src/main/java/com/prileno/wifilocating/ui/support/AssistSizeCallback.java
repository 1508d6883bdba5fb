package com.prileno.wifilocating.ui.support;

/**
 * Takes the DragView's size from its AssistView as the area the dragged child may move in, keeps
 * the child inside it and tells the display listener.
 */
final class AssistSizeCallback implements SizeChangedCallback {
    final DragView owner;

    AssistSizeCallback(DragView owner) {
        this.owner = owner;
    }

    @Override
    public final void onSizeChanged() {
        owner.maxX = owner.getWidth() - owner.draggedChild.getWidth();
        owner.maxY = owner.getHeight() - owner.draggedChild.getHeight();
        DragView.LayoutParams lp = (DragView.LayoutParams) owner.draggedChild.getLayoutParams();
        owner.moveTo(lp.leftMargin, lp.topMargin);
        if (owner.displayListener != null) {
            owner.displayListener.invoke();
        }
    }
}
