/*
 * Gives each RecyclerView grid item offsets so that the gaps between columns and rows, and at the
 * outer edges, all come out as the spacing value.
 */
package com.solrebex.galaxys6.ringtones.start;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
  private int spacing;
  
  private int spanCount;
  
  public GridSpacingItemDecoration(int spanCount, int spacing) {
    this.spanCount = spanCount;
    this.spacing = spacing;
  }
  
  public GridSpacingItemDecoration() {
    this.spanCount = 3;
    this.spacing = 10;
  }
  
  @Override
  public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
    int position = recyclerView.getChildAdapterPosition(view);
    int column = position % spanCount;
    // Example with spanCount 3 and spacing 10: column 0 gets left 10 and right 3, column 1 gets
    // left 7 and right 6, and column 2 gets left 4 and right 10. Each inner gap therefore sums to
    // 10.
    int offset = column * this.spacing / spanCount;
    rect.left = this.spacing - offset;
    rect.right = (column + 1) * this.spacing / this.spanCount;
    // Only the first spanCount positions, the top row, get top spacing. Every item gets bottom
    // spacing, so each later row still ends up spacing below the one above it.
    if (position < this.spanCount) {
      rect.top = this.spacing;
    } 
    rect.bottom = this.spacing;
  }
}
