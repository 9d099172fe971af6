package com.zalletia.travel.util.customview;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * Cover flow: a Gallery whose items shrink, fade and turn away the further they are from the
 * centre, the selected item standing flat and full size in the middle.
 */
@SuppressWarnings("deprecation")
public class FancyCoverFlow extends Gallery {

    // How much an item one item-width away from the centre loses.
    private static final float UNSELECTED_SCALE = 0.75f;
    private static final float UNSELECTED_ALPHA = 0.6f;
    private static final float MAX_ROTATION = 30f;

    private final Camera camera = new Camera();

    public FancyCoverFlow(Context context) {
        super(context);
        init();
    }

    public FancyCoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FancyCoverFlow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setStaticTransformationsEnabled(true);
        setChildrenDrawingOrderEnabled(true);
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // Draw the selected item last, so it lies on top of its neighbours.
        int selected = getSelectedItemPosition() - getFirstVisiblePosition();
        if (selected < 0 || selected >= childCount) {
            return i;
        }
        if (i == childCount - 1) {
            return selected;
        }
        return i >= selected ? i + 1 : i;
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        int childWidth = child.getWidth();
        if (childWidth == 0) {
            return false;
        }
        float center = (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f + getPaddingLeft();
        float childCenter = child.getLeft() + childWidth / 2f;
        // -1 .. 1: one item width to the left .. right of the centre.
        float offset = Math.max(-1f, Math.min(1f, (childCenter - center) / childWidth));
        float distance = Math.abs(offset);

        t.clear();
        t.setTransformationType(Transformation.TYPE_BOTH);
        t.setAlpha(1f - (1f - UNSELECTED_ALPHA) * distance);

        Matrix matrix = t.getMatrix();
        float scale = 1f - (1f - UNSELECTED_SCALE) * distance;
        float halfWidth = childWidth / 2f;
        float halfHeight = child.getHeight() / 2f;

        camera.save();
        camera.rotateY(-MAX_ROTATION * offset);
        camera.getMatrix(matrix);
        camera.restore();
        matrix.preTranslate(-halfWidth, -halfHeight);
        matrix.postScale(scale, scale);
        matrix.postTranslate(halfWidth, halfHeight);
        return true;
    }
}
