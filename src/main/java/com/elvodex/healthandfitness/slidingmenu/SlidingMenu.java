package com.elvodex.healthandfitness.slidingmenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holds the content (above) over the menu (behind). The content slides right to show the menu at
 * the left, by a swipe or by toggle; behindOffset of the content stays in view when it is open.
 */
public class SlidingMenu extends ViewGroup {

	/**
	 * The menu is at the left; it is the only side there is.
	 */
	public static final int LEFT = 0;

	/**
	 * A right swipe from the content's left edge opens the menu.
	 */
	public static final int TOUCHMODE_MARGIN = 0;
	/**
	 * A right swipe anywhere on the content opens the menu.
	 */
	public static final int TOUCHMODE_FULLSCREEN = 1;

	private static final int MARGIN_WIDTH_DP = 48;
	private static final float FADE_DEGREE = 0.66f;

	private final ViewDragHelper dragHelper;
	private final int marginWidth;
	private final Paint fadePaint = new Paint();

	private View above;
	private View behind;

	private int touchModeAbove = TOUCHMODE_MARGIN;
	private Drawable shadowDrawable;
	private int shadowWidth;
	private int behindOffset;
	private boolean fadeEnabled = false;
	private float behindScrollScale = 0.0f;

	/**
	 * The content's left edge: 0 when closed, the menu's width when open.
	 */
	private int aboveLeft = 0;
	/**
	 * True from a touch down that may not move the content up to the next down.
	 */
	private boolean ignoreGesture;

	private final Runnable settle = new Runnable() {
		@Override
		public void run() {
			if (dragHelper.continueSettling(true)) {
				ViewCompat.postOnAnimation(SlidingMenu.this, this);
			}
		}
	};

	public SlidingMenu(Context context) {
		super(context);
		dragHelper = ViewDragHelper.create(this, new DragCallback());
		marginWidth = (int) (MARGIN_WIDTH_DP * context.getResources().getDisplayMetrics().density);
		fadePaint.setColor(Color.BLACK);
	}

	void setContent(View view) {
		above = view;
		addView(above);
	}

	void setMenu(View view) {
		behind = view;
		// Index 0: drawn under the content.
		addView(behind, 0);
	}

	public void setMode(int mode) {
		// LEFT is the only mode.
	}

	public void setTouchModeAbove(int touchMode) {
		touchModeAbove = touchMode;
	}

	public void setShadowDrawable(int resId) {
		shadowDrawable = ContextCompat.getDrawable(getContext(), resId);
		invalidate();
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
		invalidate();
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		requestLayout();
	}

	/**
	 * With fade on, the menu is darker the less of it is shown.
	 */
	public void setFadeEnabled(boolean fadeEnabled) {
		this.fadeEnabled = fadeEnabled;
	}

	/**
	 * How far the menu moves for each pixel that the content moves: 0 keeps it still.
	 */
	public void setBehindScrollScale(float behindScrollScale) {
		this.behindScrollScale = behindScrollScale;
		requestLayout();
	}

	/**
	 * Opens the menu when it is closed, else closes it.
	 */
	public void toggle(boolean animate) {
		int target = aboveLeft > 0 ? 0 : getMenuWidth();
		if (animate) {
			if (dragHelper.smoothSlideViewTo(above, target, 0)) {
				ViewCompat.postOnAnimation(this, settle);
			}
		} else {
			moveTo(target);
		}
	}

	private int getMenuWidth() {
		return Math.max(0, getWidth() - behindOffset);
	}

	private int getBehindLeft() {
		return (int) ((aboveLeft - getMenuWidth()) * behindScrollScale);
	}

	private void moveTo(int left) {
		aboveLeft = left;
		above.offsetLeftAndRight(left - above.getLeft());
		if (behind != null) {
			behind.offsetLeftAndRight(getBehindLeft() - behind.getLeft());
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		above.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
		if (behind != null) {
			behind.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - behindOffset), MeasureSpec.EXACTLY),
					heightSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		above.layout(aboveLeft, 0, aboveLeft + r - l, b - t);
		if (behind != null) {
			int behindLeft = getBehindLeft();
			behind.layout(behindLeft, 0, behindLeft + behind.getMeasuredWidth(), b - t);
		}
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		if (child != behind) {
			return super.drawChild(canvas, child, drawingTime);
		}
		// The menu shows only left of the content, so the window background stays behind the content.
		canvas.save();
		canvas.clipRect(0, 0, aboveLeft, getHeight());
		boolean result = super.drawChild(canvas, child, drawingTime);
		canvas.restore();
		return result;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (aboveLeft > 0) {
			if (fadeEnabled) {
				fadePaint.setAlpha((int) (255 * FADE_DEGREE * (1 - (float) aboveLeft / getMenuWidth())));
				canvas.drawRect(0, 0, aboveLeft, getHeight(), fadePaint);
			}
			if (shadowDrawable != null) {
				shadowDrawable.setBounds(aboveLeft - shadowWidth, 0, aboveLeft, getHeight());
				shadowDrawable.draw(canvas);
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			ignoreGesture = aboveLeft == 0 && touchModeAbove == TOUCHMODE_MARGIN && ev.getX() > marginWidth;
		}
		if (ignoreGesture) {
			return false;
		}
		// While open, every touch on the content is the menu's: a tap or a left swipe closes it.
		return dragHelper.shouldInterceptTouchEvent(ev) || (aboveLeft > 0 && ev.getX() >= aboveLeft);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ignoreGesture) {
			return false;
		}
		dragHelper.processTouchEvent(ev);
		if (ev.getActionMasked() == MotionEvent.ACTION_UP && dragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE
				&& aboveLeft > 0 && ev.getX() >= aboveLeft) {
			toggle(true);
		}
		return true;
	}

	private class DragCallback extends ViewDragHelper.Callback {

		@Override
		public boolean tryCaptureView(View child, int pointerId) {
			return child == above;
		}

		@Override
		public int getViewHorizontalDragRange(View child) {
			return getMenuWidth();
		}

		@Override
		public int clampViewPositionHorizontal(View child, int left, int dx) {
			return Math.max(0, Math.min(left, getMenuWidth()));
		}

		@Override
		public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
			moveTo(left);
		}

		@Override
		public void onViewReleased(View releasedChild, float xvel, float yvel) {
			boolean open = xvel > 0 || (xvel == 0 && aboveLeft > getMenuWidth() / 2);
			dragHelper.settleCapturedViewAt(open ? getMenuWidth() : 0, 0);
			ViewCompat.postOnAnimation(SlidingMenu.this, settle);
		}
	}
}
