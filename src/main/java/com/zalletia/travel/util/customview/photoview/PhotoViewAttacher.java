/*
 * Zoom and pan for an ImageView through three matrices: baseMatrix fits the drawable, centred,
 * into the area inside the padding; suppMatrix holds the user's scale and shift; drawMatrix is
 * base followed by supp and is what setImageMatrix receives. Each touch goes first to
 * ScaleDragGestureDetector, which calls back onScale, onDrag and onFling, then to the platform
 * detector for single and double taps. Every change to suppMatrix is followed by
 * checkAndDisplayMatrix, which clamps the picture, records scrollEdge for onDrag's hand-off to the
 * parent, and shows the result. Zoom animations and flings run as posted runnables, and the next
 * ACTION_DOWN stops a running fling.
 */
package com.zalletia.travel.util.customview.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.OverScroller;

import com.zalletia.travel.util.customview.photoview.gestures.GestureDetector;
import com.zalletia.travel.util.customview.photoview.gestures.OnGestureListener;
import com.zalletia.travel.util.customview.photoview.gestures.ScaleDragGestureDetector;

/**
 * Makes an ImageView zoomable: the picture is fitted into the view (base matrix), and pinches,
 * drags, flings and double taps change a second matrix on top of it (scale 1 to 3). A zoomed
 * picture is kept against the view's edges; while it sits at the edge it is dragged towards, the
 * parent (e.g. a ViewPager) may take the gesture. A single tap is reported to the
 * OnPhotoTapListener.
 */
public class PhotoViewAttacher implements View.OnTouchListener, OnGestureListener,
        ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * A single tap on the view.
     */
    public interface OnPhotoTapListener {
        /**
         * @param view the ImageView
         * @param x    where on the picture, as a fraction of its shown width (outside 0..1 when
         *             the tap missed the picture)
         * @param y    the same for the height
         */
        void onPhotoTap(View view, float x, float y);
    }

    /**
     * Scales are measured on suppMatrix alone, so 1 means the fitted size. A pinch may go down to
     * half of MIN_SCALE (see onScale), and ACTION_UP then animates back to 1. ZOOM_DURATION is in
     * milliseconds.
     */
    private static final float MIN_SCALE = 1.0f;
    private static final float MID_SCALE = 2.0f;
    private static final float MAX_SCALE = 3.0f;
    private static final int ZOOM_DURATION = 200;

    /**
     * Which horizontal edges the picture touched after the last clamp. onDrag reads it to hand a
     * drag to the parent when the drag would pull the picture past that edge.
     */
    private static final int EDGE_NONE = -1;
    private static final int EDGE_LEFT = 0;
    private static final int EDGE_RIGHT = 1;
    private static final int EDGE_BOTH = 2;

    private ImageView imageView;
    /**
     * baseMatrix and suppMatrix hold state. drawMatrix, displayRect and matrixValues are buffers
     * that getDrawMatrix, getDisplayRect and getScale overwrite on every call, so a returned
     * object is only valid until the next such call.
     */
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    private final float[] matrixValues = new float[9];
    private final Interpolator interpolator = new AccelerateDecelerateInterpolator();

    private final GestureDetector scaleDragDetector;
    private final android.view.GestureDetector tapDetector;
    private OnPhotoTapListener photoTapListener;
    private FlingRunnable currentFling;
    /**
     * Changes only when a display rect exists, so it stays EDGE_BOTH while there is no drawable.
     * lastWidth and lastHeight start at 0, so the first layout with a real size refits the
     * picture.
     */
    private int scrollEdge = EDGE_BOTH;
    private int lastWidth, lastHeight;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        // Replaces any touch listener the view already had, so every gesture on the view comes
        // here.
        imageView.setOnTouchListener(this);
        imageView.getViewTreeObserver().addOnGlobalLayoutListener(this);

        scaleDragDetector = new ScaleDragGestureDetector(imageView.getContext());
        scaleDragDetector.setOnGestureListener(this);
        tapDetector = new android.view.GestureDetector(imageView.getContext(),
                new android.view.GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        if (photoTapListener != null) {
                            RectF rect = getDisplayRect();
                            // The tap position is taken relative to the display rect's top-left
                            // corner and divided by its size. For a rect at left 100 with width
                            // 400, a tap at x 300 gives 0.5. A null or zero-size rect reports 0
                            // instead of dividing by zero.
                            float x = rect == null || rect.width() == 0 ? 0 : (e.getX() - rect.left) / rect.width();
                            float y = rect == null || rect.height() == 0 ? 0 : (e.getY() - rect.top) / rect.height();
                            photoTapListener.onPhotoTap(PhotoViewAttacher.this.imageView, x, y);
                        }
                        return true;
                    }

                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        // Double tap cycles the zoom: below 2 goes to 2, from 2 up to just below 3
                        // goes to 3, and 3 or more returns to 1, animated around the tapped point.
                        float scale = getScale();
                        float target;
                        if (scale < MID_SCALE) {
                            target = MID_SCALE;
                        } else if (scale < MAX_SCALE) {
                            target = MAX_SCALE;
                        } else {
                            target = MIN_SCALE;
                        }
                        zoomTo(target, e.getX(), e.getY());
                        return true;
                    }
                });
        // Fits the current drawable at once. If the view has no size yet, updateBaseMatrix leaves
        // the identity, and onGlobalLayout refits once a size appears.
        update();
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    /**
     * The picture changed: fit it anew and drop any zoom.
     */
    public void update() {
        // Reset first, so a new picture starts unzoomed at the fitted position rather than keeping
        // the old zoom.
        suppMatrix.reset();
        updateBaseMatrix();
        checkAndDisplayMatrix();
    }

    private float getScale() {
        suppMatrix.getValues(matrixValues);
        // The scale is the length of the matrix's first column. For a plain scale of 2 this is
        // sqrt(2·2 + 0) = 2.
        return (float) Math.sqrt(matrixValues[Matrix.MSCALE_X] * matrixValues[Matrix.MSCALE_X]
                + matrixValues[Matrix.MSKEW_Y] * matrixValues[Matrix.MSKEW_Y]);
    }

    private int viewWidth() {
        // Width and height inside the padding; fitting, clamping and fling ranges all use these
        // sizes.
        return imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
    }

    private int viewHeight() {
        return imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
    }

    /**
     * The picture's rectangle on screen under the current matrices, or null without a picture.
     */
    RectF getDisplayRect() {
        Drawable d = imageView.getDrawable();
        if (d == null) {
            return null;
        }
        // The drawable's intrinsic size is mapped through base and then supp, which gives the
        // rectangle the picture covers in view content coordinates.
        displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        getDrawMatrix().mapRect(displayRect);
        return displayRect;
    }

    Matrix getDrawMatrix() {
        // supp is post-concatenated after base, so its scale and shift act in view coordinates.
        // That is why touch focus points can go straight to postScale.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    private void updateBaseMatrix() {
        Drawable d = imageView.getDrawable();
        // Reset before the early returns, so with no drawable or no size the base is the identity.
        baseMatrix.reset();
        if (d == null) {
            return;
        }
        float viewWidth = viewWidth();
        float viewHeight = viewHeight();
        int drawableWidth = d.getIntrinsicWidth();
        int drawableHeight = d.getIntrinsicHeight();
        if (viewWidth <= 0 || viewHeight <= 0 || drawableWidth <= 0 || drawableHeight <= 0) {
            return;
        }
        RectF src = new RectF(0, 0, drawableWidth, drawableHeight);
        RectF dst = new RectF(0, 0, viewWidth, viewHeight);
        // CENTER uses one scale that fits the whole picture and centres it. A 1000×500 drawable in
        // a 400×400 view gets scale 0.4, becomes 400×200 and is shifted 100 down.
        baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
    }

    /**
     * Keeps the picture against the view's edges (centred where it is smaller than the view),
     * notes which horizontal edge it touches, and shows the result.
     */
    private void checkAndDisplayMatrix() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            float height = rect.height(), width = rect.width();
            float deltaX = 0, deltaY = 0;
            int viewHeight = viewHeight();
            if (height <= viewHeight) {
                // A picture shorter than the view is centred. With view height 400, picture height
                // 200 and top 0, deltaY = (400 − 200)/2 − 0 = 100. A taller picture only has a gap
                // at its top or bottom closed.
                deltaY = (viewHeight - height) / 2 - rect.top;
            } else if (rect.top > 0) {
                deltaY = -rect.top;
            } else if (rect.bottom < viewHeight) {
                deltaY = viewHeight - rect.bottom;
            }
            int viewWidth = viewWidth();
            // A picture no wider than the view counts as touching both edges, so any horizontal
            // drag may go to the parent.
            if (width <= viewWidth) {
                deltaX = (viewWidth - width) / 2 - rect.left;
                scrollEdge = EDGE_BOTH;
            } else if (rect.left >= 0) {
                deltaX = -rect.left;
                scrollEdge = EDGE_LEFT;
            } else if (rect.right <= viewWidth) {
                deltaX = viewWidth - rect.right;
                scrollEdge = EDGE_RIGHT;
            } else {
                scrollEdge = EDGE_NONE;
            }
            // The correction goes into suppMatrix, so it persists and later gestures start from
            // the clamped position.
            suppMatrix.postTranslate(deltaX, deltaY);
        }
        // Runs even without a drawable, so the view always shows the current base and supp.
        imageView.setImageMatrix(getDrawMatrix());
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        // Returning false without a picture leaves touch handling to the view and skips both
        // detectors.
        if (imageView.getDrawable() == null) {
            return false;
        }
        ViewParent parent = v.getParent();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Hold the gesture until we know the picture cannot move that way.
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                // A finger landing stops a running fling, so the picture follows the finger.
                cancelFling();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A pinch may leave the scale between 0.5 and 1. On lifting the finger or on a
                // cancel, the zoom animates back to 1 around the picture's centre.
                if (getScale() < MIN_SCALE) {
                    RectF rect = getDisplayRect();
                    if (rect != null) {
                        zoomTo(MIN_SCALE, rect.centerX(), rect.centerY());
                    }
                }
                break;
        }
        // Both detectors receive every event, including ACTION_DOWN, so each can track the whole
        // gesture. Returning true keeps the rest of the gesture coming here.
        scaleDragDetector.onTouchEvent(ev);
        tapDetector.onTouchEvent(ev);
        return true;
    }

    @Override
    public void onDrag(float dx, float dy) {
        if (scaleDragDetector.isScaling()) {
            return;
        }
        suppMatrix.postTranslate(dx, dy);
        checkAndDisplayMatrix();
        ViewParent parent = imageView.getParent();
        // The gesture goes back to the parent when the picture cannot follow the finger. At
        // EDGE_LEFT this is a rightward move (dx ≥ 1), at EDGE_RIGHT a leftward move, and at
        // EDGE_BOTH any move. Moves under 1 px never release the gesture.
        if (parent != null && (scrollEdge == EDGE_BOTH
                || (scrollEdge == EDGE_LEFT && dx >= 1f)
                || (scrollEdge == EDGE_RIGHT && dx <= -1f))) {
            parent.requestDisallowInterceptTouchEvent(false);
        }
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        // currentFling is the fling that cancelFling stops on the next ACTION_DOWN. The first
        // frame runs from the view's message queue.
        currentFling = new FlingRunnable();
        currentFling.fling((int) velocityX, (int) velocityY);
        imageView.post(currentFling);
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        float scale = getScale();
        // A pinch step is refused only when it would push further out of range: at 3 or above only
        // shrinking passes, and at 0.5 or below only growing. The check uses the scale before the
        // step, so at 2.9 a factor of 1.1 passes and gives 3.19.
        if ((scale < MAX_SCALE || scaleFactor < 1f) && (scale > MIN_SCALE / 2 || scaleFactor > 1f)) {
            suppMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
            checkAndDisplayMatrix();
        }
    }

    @Override
    public void onGlobalLayout() {
        // onGlobalLayout can fire for layouts anywhere in the tree, so the base is refitted only
        // when this view's size changed. suppMatrix is kept, so the zoom survives the refit.
        int width = imageView.getWidth();
        int height = imageView.getHeight();
        if (width != lastWidth || height != lastHeight) {
            lastWidth = width;
            lastHeight = height;
            updateBaseMatrix();
            checkAndDisplayMatrix();
        }
    }

    private void zoomTo(final float targetScale, final float focusX, final float focusY) {
        final float startScale = getScale();
        final long startTime = System.currentTimeMillis();
        imageView.post(new Runnable() {
            @Override
            public void run() {
                // t is the fraction of 200 ms that has elapsed, capped at 1. postScale compounds,
                // so each frame multiplies by wanted/current. Going from 1 to 2 at t = 0.5, the
                // interpolation gives 0.5 and wanted is 1.5; at a current scale of 1.2 the factor
                // is 1.25.
                float t = Math.min(1f, (System.currentTimeMillis() - startTime) / (float) ZOOM_DURATION);
                float wanted = startScale + (targetScale - startScale) * interpolator.getInterpolation(t);
                float factor = wanted / getScale();
                suppMatrix.postScale(factor, factor, focusX, focusY);
                checkAndDisplayMatrix();
                if (t < 1f) {
                    // Frames repeat until t reaches 1, so the last frame lands on the target scale
                    // exactly, apart from the clamp's shifts.
                    imageView.postOnAnimation(this);
                }
            }
        });
    }

    private void cancelFling() {
        if (currentFling != null) {
            // After forceFinished the queued runnable's next run sees a finished scroller and
            // stops.
            currentFling.cancel();
            currentFling = null;
        }
    }

    private class FlingRunnable implements Runnable {
        private final OverScroller scroller = new OverScroller(imageView.getContext());
        private int currentX, currentY;

        void fling(int velocityX, int velocityY) {
            RectF rect = getDisplayRect();
            if (rect == null) {
                return;
            }
            // Scroll positions count how far the view has moved into the picture.
            int startX = Math.round(-rect.left);
            int startY = Math.round(-rect.top);
            int minX, maxX, minY, maxY;
            int viewWidth = viewWidth();
            int viewHeight = viewHeight();
            // Along an axis the picture overflows, the range is 0 to the overhang. A picture 1000
            // wide in a 400 view with left at −300 gives startX 300 and a range of 0..600.
            // Otherwise the range collapses to startX, so that axis stays still.
            if (viewWidth < rect.width()) {
                minX = 0;
                maxX = Math.round(rect.width() - viewWidth);
            } else {
                minX = maxX = startX;
            }
            if (viewHeight < rect.height()) {
                minY = 0;
                maxY = Math.round(rect.height() - viewHeight);
            } else {
                minY = maxY = startY;
            }
            currentX = startX;
            currentY = startY;
            // The fling starts only when at least one axis has a range. Otherwise the new scroller
            // stays finished and run returns at once.
            if (startX != maxX || startY != maxY || minX != maxX || minY != maxY) {
                // A finger moving right shows more of the picture's left: scroll position falls.
                scroller.fling(startX, startY, -velocityX, -velocityY, minX, maxX, minY, maxY, 0, 0);
            }
        }

        void cancel() {
            scroller.forceFinished(true);
        }

        @Override
        public void run() {
            if (scroller.isFinished()) {
                return;
            }
            if (scroller.computeScrollOffset()) {
                int newX = scroller.getCurrX();
                int newY = scroller.getCurrY();
                // The picture moves opposite to the scroll position, so the difference is negated.
                // The clamp that follows handles the edges.
                suppMatrix.postTranslate(currentX - newX, currentY - newY);
                checkAndDisplayMatrix();
                currentX = newX;
                currentY = newY;
                imageView.postOnAnimation(this);
            }
        }
    }
}
