/*
 * Draws a horizontal divider under each visible RecyclerView child, using the line_divider
 * drawable loaded once in the constructor. The line runs across the list's width inside its left
 * and right padding. It is painted in onDrawOver, so it appears on top of the item views rather
 * than behind them.
 */
package com.solrebex.galaxys6.ringtones.start;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.solrebex.galaxys6.ringtones.R;

public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {
  private Drawable mDivider;
  
  public SimpleDividerItemDecoration(Context context) {
    this.mDivider = context.getResources().getDrawable(R.drawable.line_divider);
  }
  
  @Override
  public void onDrawOver(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
    int left = recyclerView.getPaddingLeft();
    int right = recyclerView.getWidth() - recyclerView.getPaddingRight();
    int childCount = recyclerView.getChildCount();
    for (int index = 0; index < childCount; index++) {
      View view = recyclerView.getChildAt(index);
      int bottom = view.getBottom();
      RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams)view.getLayoutParams();
      int bottomMargin = layoutParams.bottomMargin;
      int dividerHeight = this.mDivider.getIntrinsicHeight();
      // The divider starts just below the child's bottom margin and is as tall as the drawable's
      // intrinsic height. For example, a child ending at 200 px with a 4 px margin and a 2 px
      // drawable gets a line from 204 to 206.
      this.mDivider.setBounds(left, bottom + bottomMargin, right, bottomMargin + bottom + dividerHeight);
      this.mDivider.draw(canvas);
    } 
  }
}
