/*
 * Reserves space after each RecyclerView child and paints a divider drawable into it.
 * getItemOffsets reserves the drawable's intrinsic height for vertical lists or its width for
 * horizontal ones. onDraw picks drawVertical or drawHorizontal by the same orientation field, so
 * spacing and painting agree on the axis.
 */
package com.fensazo.indiantrainlocator.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fensazo.indiantrainlocator.R;

/**
 * Draws the line_divider drawable after every child, including the last, for orientation
 * LinearLayoutManager.HORIZONTAL or VERTICAL.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private static final int[] attrs = new int[]{ android.R.attr.listDivider };

    private Drawable divider;

    // LinearLayoutManager.HORIZONTAL or VERTICAL
    private int orientation;

    /**
     * The divider comes from R.drawable.line_divider, and setOrientation validates the orientation
     * argument.
     */
    public DividerItemDecoration(Context context, int orientation) {
        TypedArray a = context.obtainStyledAttributes(attrs);
        divider = android.support.v4.content.ContextCompat.getDrawable(context, R.drawable.line_divider);
        a.recycle();
        setOrientation(orientation);
    }

    /**
     * Any value other than HORIZONTAL or VERTICAL throws, so orientation is always one of the two.
     */
    public void setOrientation(int orientation) {
        if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        // The divider spans the parent's width inside its padding, from the left padding to the
        // width minus the right padding.
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++)
        {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Example: a child with bottom 200, a bottom margin of 8 and a 2px-high divider gets a
            // divider from y 208 to 210.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++)
        {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Mirrors drawVertical on the x axis: the divider starts at the child's right edge
            // plus its right margin and is the intrinsic width wide.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    /**
     * The offset goes only on the bottom or right side, which matches where onDraw paints the
     * divider.
     */
    @Override
    public void getItemOffsets(Rect outRect, int position, RecyclerView parent)
    {
        if (orientation == LinearLayoutManager.VERTICAL)
        {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

    /**
     * ItemDecoration.onDraw runs before the item views are drawn, so dividers sit beneath them.
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent)
    {
        if (orientation == LinearLayoutManager.VERTICAL)
        {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }
}
