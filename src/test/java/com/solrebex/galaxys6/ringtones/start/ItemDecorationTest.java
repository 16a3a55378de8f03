/*
 * Checks both item decorations on a RecyclerView measured and laid out directly in a 100 by 100 px
 * box: grid offsets are read back cell by cell, and the divider is drawn onto a blank bitmap and
 * sampled at known pixels.
 */
package com.solrebex.galaxys6.ringtones.start;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ItemDecorationTest {
  /** A laid-out list of six 10 px tall cells. */
  private static RecyclerView list(RecyclerView.LayoutManager layoutManager) {
    Activity activity = Robolectric.setupActivity(Activity.class);
    RecyclerView list = new RecyclerView(activity);
    list.setLayoutManager(layoutManager);
    list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
      @Override
      public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View cell = new View(parent.getContext());
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 10));
        return new RecyclerView.ViewHolder(cell) {};
      }

      @Override
      public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      }

      @Override
      public int getItemCount() {
        return 6;
      }
    });
    // Unequal side padding lets the divider checks tell the two sides apart.
    list.setPadding(5, 0, 7, 0);
    list.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
    // Layout creates the children, so getChildAt returns the cells in position order.
    list.layout(0, 0, 100, 100);
    return list;
  }

  @Test
  public void gridSpacingSplitsEachColumnsSpacingAndTopsOnlyTheFirstRow() {
    RecyclerView list = list(new GridLayoutManager(null, 3));
    // Each entry is left top right bottom. The sides fit a spacing of 10 split over 3 columns with
    // integer division: column c gets left 10 − c·10/3 and right (c+1)·10/3, so column 1 gets 7
    // and 6. Only positions 0 to 2 get a top of 10.
    String[] expected = { "10 10 3 10", "7 10 6 10", "4 10 10 10", "10 0 3 10", "7 0 6 10", "4 0 10 10" };
    for (int position = 0; position < 6; position++) {
      Rect rect = new Rect();
      new GridSpacingItemDecoration().getItemOffsets(rect, list.getChildAt(position), list, null);
      assertEquals(expected[position], rect.left + " " + rect.top + " " + rect.right + " " + rect.bottom);
    }
  }

  @Test
  public void dividerLiesBelowEachChildInsideThePadding() {
    RecyclerView list = list(new androidx.recyclerview.widget.LinearLayoutManager(null));
    Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
    new SimpleDividerItemDecoration(list.getContext()).onDrawOver(new Canvas(bitmap), list, null);
    int divider = 0xFFBDBDBD;
    // x 5 and 92 are the first and last columns inside the 5 px and 7 px padding (100 − 7 − 1 =
    // 92); y 10 and 20 are the bottoms of the first two cells.
    assertEquals(divider, bitmap.getPixel(5, 10));
    assertEquals(divider, bitmap.getPixel(92, 20));
    // The padding columns and the row just below the line stay empty.
    assertEquals(0, bitmap.getPixel(4, 10));
    assertEquals(0, bitmap.getPixel(93, 10));
    assertEquals(0, bitmap.getPixel(50, 11));
  }
}
