package com.prileno.wifilocating.ui.support;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.Random;
import java.util.Vector;

/**
 * Animates up to thirteen {@link TextView}s enter a FrameLayout
 */
public class KeywordsFlowFrameLayout extends FrameLayout implements
		OnGlobalLayoutListener {

	/**
	 * Shared by every instance. Each init() call replaces this and the animations below, so all
	 * instances use the most recently created objects.
	 */
	private static Interpolator sInterpolator;

	private static AlphaAnimation fadeInAnimation;
	private static AlphaAnimation fadeOutAnimation;
	private static ScaleAnimation scaleDownAnimation;
	private static ScaleAnimation scaleUpAnimation;
	private static ScaleAnimation scaleInAnimation;
	private static ScaleAnimation scaleOutAnimation;

	private Random random;
	private Vector<String> keywords;
	private int layoutWidth;
	private int layoutHeight;

	private boolean needsLayout;
	private long lastLayoutTime = 0L;
	private long duration = 800L;

	/**
	 * Animation types for createAnimation. The values 1 to 4 are set by animateOut. Before its
	 * first valid call they are 0, and a type of 0 adds no child animation.
	 */
	private int enterDirection;
	private int exitDirection;

	private OnClickListener onItemClickListener;

	public KeywordsFlowFrameLayout(Context context) {
		super(context);
		init();
	}

	public KeywordsFlowFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public KeywordsFlowFrameLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * keyword holds {left x, top y, text width}. removeX/removeY is the point keywords fly to or
	 * from. Types 1 and 2 move by twice the offset of the keyword's centre from that point. Types
	 * 3 and 4 move by removeX minus the left edge.
	 */
	private AnimationSet createAnimation(final int[] keyword, final int removeX,
			final int removeY, final int animationType) {
		// true shares the set's decelerate interpolator with the child animations. setDuration
		// below overrides their durations.
		AnimationSet set = new AnimationSet(true);
		set.setInterpolator(sInterpolator);

		if (animationType == 1) { // Zoom out with fade in
			set.addAnimation(fadeInAnimation);
			set.addAnimation(scaleDownAnimation);
			// Shift binds looser than + and -, so this is ((x + w/2) - removeX) * 2. Example:
			// x=100, w=60, removeX=200 gives a start 140 px to the left.
			set.addAnimation(new TranslateAnimation(
					(keyword[0] + (keyword[2] >> 1)) - removeX << 1, 0, 
					(keyword[1] - removeY) << 1, 0));

		} else if (animationType == 2) { // Zoom in with fade out
			set.addAnimation(fadeOutAnimation);
			set.addAnimation(scaleUpAnimation);
			set.addAnimation(new TranslateAnimation(0, 
					(keyword[0] + (keyword[2] >> 1)) - removeX << 1, 0,
					(keyword[1] - removeY) << 1));
		} else if (animationType == 4) { // Zoom out with fade out
			set.addAnimation(fadeOutAnimation);
			set.addAnimation(scaleOutAnimation);
			set.addAnimation(new TranslateAnimation(0, -keyword[0] + removeX, 0, -keyword[1] + removeY));
		} else if (animationType == 3) { // Zoom in with fade in
			set.addAnimation(fadeInAnimation);
			set.addAnimation(scaleInAnimation);
			set.addAnimation(new TranslateAnimation(-keyword[0] + removeX, 0, -keyword[1] + removeY, 0));
		}

		set.setDuration(duration);
		return set;
	}

	/**
	 * Sorts keywords by depending on their distance to layout's center
	 * 
	 * @param views
	 *            Views to sort
	 * @param count
	 *            Sort up to this count
	 */
	private static void sortByDistance(final LinkedList<TextView> views,
			final int count) {
		// Exchange sort, ascending by tag[3], the distance from the centre line. Only the first
		// count items are touched, so a prefix can be re-sorted.
		for (int i = 0; i < count; i++) {
			for (int j = i + 1; j < count; j++) {
				if (((int[]) views.get(j).getTag())[3] < ((int[]) views.get(i)
						.getTag())[3]) {
					TextView temp = views.get(i);
					views.set(i, views.get(j));
					views.set(j, temp);
				}
			}
		}
	}

	/**
	 * Finds empty spot on the view and lays out the view
	 * 
	 * @param views
	 *            Keywords to be laid out
	 * @param removeX
	 *            Animation's X
	 * @param removeY
	 *            Animation's Y
	 * @param deltaY
	 *            Empty space between consecutive keywords in Y axis
	 */
	private void layoutViews(final LinkedList<TextView> views, 
			final int removeX, final int removeY, final int deltaY) {
		final int length = views.size();
		// The keyword closest to the centre is placed first. Later keywords are spaced against the
		// already placed ones.
		sortByDistance(views, length);

		// Lay views one by one
		for (int i = 0; i < length; i++) {
			TextView view = views.get(i);
			int[] params = (int[]) view.getTag();
			int y = params[1] - removeY;
			int dy = Math.abs(y);

			// Find the closest y for this view
			for (int j = i - 1; j >= 0; j--) {
				int[] tag = (int[]) views.get(j).getTag();
				int lowerX = tag[0];
				int higherX = lowerX + tag[2];
				// Skips views on the other side of the centre line. When y is 0 every view is
				// skipped, so dy stays 0.
				if ((tag[1] - removeY) * y <= 0)
					continue;

				// Look only if the keywords overlap
				boolean overlap = false;
				// Inclusive overlap test of the ranges [x, x+width]. Touching edges count as
				// overlap.
				if (params[0] >= lowerX && params[0] <= higherX) {
					overlap = true;
				} else if (params[0] + params[2] >= lowerX && params[0] + params[2] <= higherX) {
					overlap = true;
				} else if (lowerX >= params[0] && lowerX <= params[0] + params[2]) {
					overlap = true;
				} else if (higherX >= params[0] && higherX <= params[0] + params[2]) {
					overlap = true;
				}

				// If they do not overlap search continues
				if (!overlap)
					continue;

				// Found the closest y
				dy = Math.abs(params[1] - tag[1]);
				if (dy > deltaY) {
					break;
				} else {
					// Too close to the neighbour, keep the current position
					dy = 0;
					break;
				}
			}

			// If the distance is not enough increase it
			if (dy > deltaY) {
				int step = dy - deltaY;
				// Moves the keyword towards the centre by a random amount in [step/2, step-1].
				// Example: dy=50, deltaY=20 gives step 30, and the keyword moves 15 to 29 px.
				step = Math.max(random.nextInt(step), step >> 1) * y
						/ Math.abs(y);
				params[1] -= step;
				params[3] = Math.abs(params[1] - removeY);
				// Restores distance order among the placed views, so later views compare against
				// the new position.
				sortByDistance(views, i + 1);
			}

			FrameLayout.LayoutParams flp = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// TOP|LEFT gravity makes the margins act as absolute x/y offsets.
			flp.gravity = Gravity.TOP | Gravity.LEFT;
			flp.leftMargin = params[0];
			flp.topMargin = params[1];

			addView(view, flp);
			view.startAnimation(createAnimation(params, removeX, removeY,
					enterDirection));
		}
	}

	private void init() {
		random = new Random();
		keywords = new Vector<String>(13);
		// The first sizing pass reaches onGlobalLayout, which supplies layoutWidth/Height to
		// populateKeywords.
		getViewTreeObserver().addOnGlobalLayoutListener(this);
		sInterpolator = AnimationUtils.loadInterpolator(getContext(),
				android.R.anim.decelerate_interpolator);
		
		fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
		fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
		scaleDownAnimation = new ScaleAnimation(2f, 1f, 2f, 1f);
		scaleUpAnimation = new ScaleAnimation(1f, 2f, 1f, 2f);
		scaleInAnimation = new ScaleAnimation(0f, 1f, 0f, 1f);
		scaleOutAnimation = new ScaleAnimation(1f, 0f, 1f, 0f);
	}

	private boolean populateKeywords() {
		if (layoutWidth <= 0 || layoutHeight <= 0) {
			return false; // Has not yet been laid out
		} else if (keywords == null || keywords.size() <= 0) {
			return false; // No keywords to add
		} else if (!needsLayout) {
			return false; // Already completed
		}

		// Views are added to the LinkedLists for further positioning
		needsLayout = false;
		lastLayoutTime = System.currentTimeMillis();
		int middleX = layoutWidth >> 1;
		int middleY = layoutHeight >> 1;
		int topEntries = keywords.size();

		// Calculate how much space we will have between keywords
		int xOffset = layoutWidth / topEntries;
		int yOffset = layoutHeight / topEntries;

		// xs will be used for indicating next available x for inserting a
		// keyword
		// ys will be used for indicating next available y for inserting a
		// keyword
		LinkedList<Integer> xs = new LinkedList<Integer>();
		LinkedList<Integer> ys = new LinkedList<Integer>();

		for (int i = 0; i < topEntries; i++) {
			xs.add(i * xOffset);
			ys.add(i * yOffset + (yOffset >> 2));
		}

		// Views that will be above and below the center
		LinkedList<TextView> top = new LinkedList<TextView>();
		LinkedList<TextView> bottom = new LinkedList<TextView>();

		// Available colors for the TextViews
		int[] colors = new int[]{0xff464c99,0xff833a3a,0xff3f704c,0xff83823a,0xff6b3f70 };

		for (int i = 0; i < topEntries; i++) {
			// Check if there are more keywords
			if (keywords.get(i) == null)
				break;

			// Randomly choose a color
			int color = colors[random.nextInt(colors.length)];

			// Choose a random x and y location for this entry
			int[] params = new int[4];
			// Removing the chosen slot means no two keywords share an x or a y slot. Each list
			// starts with topEntries items, so it is never empty here.
			params[0] = xs.remove(random.nextInt(xs.size()));
			params[1] = ys.remove(random.nextInt(ys.size()));

			// Text size is 15 to 25 sp.
			int s = 15 + (random.nextInt(11));
			// Create the keyword
			TextView view = new TextView(getContext());
			view.setOnClickListener(onItemClickListener);
			view.setText(keywords.get(i));
			view.setTextColor(color);
			view.setTextSize(TypedValue.COMPLEX_UNIT_SP, s);
			view.setGravity(Gravity.CENTER);

			// See the keywords width
			int width = (int) Math.ceil(view.getPaint().measureText(
					keywords.get(i)));
			params[2] = width;

			// Make sure that keyword will not be clipped
			// If it will be clipped move it
			if (params[0] + width > layoutWidth
					- (xOffset >> 1)) {
				// Pulls a keyword that would end within half a slot of the right edge back inside.
				// nextInt requires xOffset of at least 2 here.
				params[0] = layoutWidth - width - xOffset + random.nextInt(xOffset >> 1);
			} else if (params[0] == 0) {
				// A keyword in the first slot would touch the left edge. It is pushed in by at
				// least a third of a slot.
				params[0] = Math.max(random.nextInt(xOffset), xOffset / 3);
			}

			// Sort key for sortByDistance.
			params[3] = Math.abs(params[1] - middleY);
			view.setTag(params);

			// Split the views into those below and above the center
			if (params[1] > middleY) {
				// A keyword exactly on middleY goes to top.
				bottom.add(view);
			} else {
				top.add(view);
			}
		}

		layoutViews(top, middleX, middleY, yOffset);
		layoutViews(bottom, middleX, middleY, yOffset);

		return true;
	}

	/**
	 * Deletes the keywords
	 */
	public final void clear() {
		keywords.clear();
	}

	/**
	 * Removes the view from the FrameLayout
	 * 
	 * @param direction
	 *            Animate into this direction
	 * @return true if keywords are added successfully
	 */
	public final boolean animateOut(final int direction) {
		// Check if is there enough time passed for animation to complete
		if (System.currentTimeMillis() - lastLayoutTime > duration) {
			// The guard throttles calls until the last entry animation has had time to finish.
			// lastLayoutTime changes only when populateKeywords succeeds.
			needsLayout = true;

			// Initialize variables
			if (direction == 1) {
				// Keywords enter shrinking from far out and leave shrinking into the centre.
				enterDirection = 1;
				exitDirection = 4;
			} else if (direction == 2) {
				// Keywords enter growing from the centre and leave growing outwards. Any other
				// direction keeps the previous pair.
				enterDirection = 3;
				exitDirection = 2;
			}

			// Animate all the children
			for (int i = getChildCount() - 1; i >= 0; i--) {
				// Assumes every child is a TextView.
				TextView child = (TextView) getChildAt(i);
				if (child.getVisibility() == View.GONE) {
					// Delete this child
					removeView(child);
				} else {
					LayoutParams lp = (LayoutParams) child.getLayoutParams();
					Animation animation = createAnimation(
							new int[] { lp.leftMargin, lp.topMargin,
									child.getWidth() }, layoutWidth >> 1,
							layoutHeight >> 1, exitDirection);
					child.startAnimation(animation);
					animation
							.setAnimationListener(new AnimationEndListener(
									this, child));
				}
			}

			// New keywords are added while the old ones are still animating out.
			return populateKeywords();
		}

		return false;
	}

	/**
	 * Adds a new keyword into the keywords list
	 * 
	 * @param keyword
	 *            Adds the keyword to the end of keywords list
	 * @return false if maximum count of keywords is bigger or equal than 13, otherwise true
	 */
	public final boolean addKeyword(final String keyword) {
		// At most 13 keywords, matching the Vector's initial capacity.
		if (keywords.size() < 13) {
			return keywords.add(keyword);
		}

		return false;
	}

	@Override
	public void onGlobalLayout() {
		int width = getWidth();
		int height = getHeight();

		// Only a size change triggers placement. Even then, populateKeywords proceeds only if
		// needsLayout is set.
		if (layoutWidth != width || layoutHeight != height) {
			layoutWidth = width;
			layoutHeight = height;
			populateKeywords();
		}
	}

	/**
	 * Length of the animation
	 * 
	 * @param miliseconds
	 *            Duration in milliseconds
	 */
	public void setDuration(final long miliseconds) {
		// Also used by animateOut as the minimum time between transitions.
		duration = miliseconds;
	}

	public void setOnItemClickListener(OnClickListener listener) {
		// Only keywords created after this call get the listener.
		onItemClickListener = listener;
	}
}
