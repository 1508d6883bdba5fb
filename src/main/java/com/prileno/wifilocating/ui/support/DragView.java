/*
 * Frame layout that lets one child be dragged with the finger within set bounds, while short
 * touches act as clicks on registered sub views or as a default action. setDragView picks the
 * child, attaches the touch listener and adds an AssistView that reports size changes to an
 * AssistSizeCallback. Touches reach handleTouch, which records the raw finger position and moves
 * the child by setting its layout margins, clamped to the min and max fields. The helper classes
 * each get this view and work through its package fields.
 */
package com.prileno.wifilocating.ui.support;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.prileno.wifilocating.util.NoOpCallback;

import java.util.ArrayList;

public class DragView extends FrameLayout {

  NoOpCallback dragBehavior = null;
  NoOpCallback displayListener = null;
  ArrayList<NoOpCallback> subViews = null;
  NoOpCallback defaultClick = null; // 触屏时，选中子节点的默认效果
  /**
   * Index into subViews of the sub view touched in the current gesture, or -1; it is reset on
   * every ACTION_UP.
   */
  int pendingIndex = -1;
  /**
   * Latest raw screen coordinates of the finger, updated at the start of every handled event.
   */
  float touchX, touchY;
  long downTime;
  int clickTimeoutMs = 200; // 短于该时间的触屏被当作点击事件处理

  private AssistView assistView = null;
  View draggedChild = null;
  int startX = 0;
  int startY = 0;
  int leftBound = 0;
  int topBound = 0;
  int maxX = 0;
  int maxY = 0;
  /**
   * Lower clamps for the child's margins, set by setMinPosition; both default to -1.
   */
  int minX = -1;
  int minY = -1;
  int fallbackX = -1;
  int fallbackY = -1;
  /**
   * Child margin minus finger position at ACTION_DOWN, so adding the current finger position keeps
   * the grab point under the finger.
   */
  float offsetX = -1;
  float offsetY = -1;
  // 在下次移动后隐藏被拖动的子View
  private boolean hideOnLayout = false;

  public DragView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public DragView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public DragView(Context context) {
    super(context);
  }


  final void updatePosition() {
    // Example: a child at margin 50 grabbed at raw x 120 gives offset -70; moving the finger to
    // 200 puts the child at 130.
    moveTo((int) (touchX + offsetX), (int) (touchY + offsetY));
  }

  final void moveTo(int newx, int newy) {
    // Each axis is clamped to min and max; a value above max takes max without checking against
    // min.
    if (newx > maxX) {
      newx = maxX;
    } else if (newx < minX) {
      newx = minX;
    }
    if (newy > maxY) {
      newy = maxY;
    } else if (newy < minY) {
      newy = minY;
    }

    // New params on every call anchor the child at the top left, so the margins act as absolute
    // offsets inside this layout; any params the child had before are replaced.
    LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    lp.gravity = Gravity.LEFT | Gravity.TOP;
    lp.leftMargin = newx;
    lp.topMargin = newy;
    draggedChild.setLayoutParams(lp);

    // The hide request holds for one move only: the flag is cleared as the child is hidden.
    if (hideOnLayout) {
      hideOnLayout = false;
      draggedChild.setVisibility(GONE);
    }
  }

  // 短按视为点击，否则跟随手指移动
  static void handleTouch(DragView view, MotionEvent event) {
    // Records the finger position on every event, then treats a short touch as a click and any
    // other touch as a drag that follows the finger.
    view.touchX = event.getRawX();
    view.touchY = event.getRawY();
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN: {
        // The cast needs FrameLayout params, which moveTo sets on every move.
        LayoutParams lp = (LayoutParams) view.draggedChild.getLayoutParams();
        view.offsetX = lp.leftMargin - event.getRawX();
        view.offsetY = lp.topMargin - event.getRawY();
        view.downTime = System.currentTimeMillis();
        break;
      }
      case MotionEvent.ACTION_UP:
        // A touch released within clickTimeoutMs, 200 ms by default, counts as a click however far
        // the finger moved; e.g. down at t and up at t + 150 is a click.
        if (System.currentTimeMillis() - view.downTime < view.clickTimeoutMs) {
          // A pending sub view click takes priority over the default click, and its index is
          // cleared before the callback runs.
          if (-1 != view.pendingIndex) {
            int index = view.pendingIndex;
            view.pendingIndex = -1;
            view.subViews.get(index).invoke();
          } else if (view.defaultClick != null) {
            view.defaultClick.invoke();
          }
        } else {
          // A longer touch ends with one last move to where the finger was released.
          view.updatePosition();
        }
        view.pendingIndex = -1;
        break;
      case MotionEvent.ACTION_MOVE:
        view.updatePosition();
        break;
      default:
        break;
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Touches on the layout itself are never consumed; dragging works only through the listeners
    // set on the child and sub views.
    return false;
  }

  public void setDragView() {
    // Defaults: minimum drag 3, out threshold 10 and in threshold 10, all passed to DragBehavior.
    setDragView(3, 10, 10);
  }

  public void setDragView(int minDrag, int outThreshold, int inThreshold) {
    dragBehavior = new DragBehavior(this, minDrag, outThreshold, inThreshold);

    // Falls back to the first child, so the children must already be in the layout before this
    // call.
    if (draggedChild == null) {
      // 如果draggedChild没被设置，假定第一个孩子就是
      draggedChild = getChildAt(0);
    }

    draggedChild.setOnTouchListener(new DragTouchListener(this));
    // On a repeat call the previous AssistView is removed, so only one reports size changes.
    if (assistView != null) {
      removeView(assistView);
    }

    // Added with FrameLayout's default match-parent params, so its size changes whenever this
    // layout's size does.
    assistView = new AssistView(getContext());
    assistView.setCallback(new AssistSizeCallback(this));
    addView(assistView);
  }

  public void setMinPosition(int x, int y) {
    minX = x;
    minY = y;
  }

  public void setOnViewDisplayed(NoOpCallback listener) {
    displayListener = listener;
  }

  public void setOnclickSubView(int subViewId, NoOpCallback v) {
    // Callbacks are indexed in the order they are registered; the listener carries that index and
    // a flag for whether the sub view is an ImageButton.
    if (subViews == null) {
      subViews = new ArrayList<>();
    }
    subViews.add(v);
    int index = subViews.size() - 1;
    // The id is looked up within this layout's own view tree.
    View subView = findViewById(subViewId);
    if (subView instanceof ImageButton) {
      subView.setOnTouchListener(new SubViewTouchListener(this, index, true));
    } else {
      subView.setOnTouchListener(new SubViewTouchListener(this, index, false));
    }
  }

}
