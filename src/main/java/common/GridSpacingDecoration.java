/*
 * Sets each grid cell's insets from its adapter position and the GridLayoutManager's span count,
 * using one spacing size read from resources at construction.
 */
package common;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvaren.christmasgreetingcards.R;

/**
 * Even spacing around the cells of a grid: the same gap between cells as at the grid's edges.
 */
public final class GridSpacingDecoration extends RecyclerView.ItemDecoration
{
    public final int spacing;

    public GridSpacingDecoration(Context context)
    {
        spacing = context.getResources().getDimensionPixelSize(R.dimen.grid_spacing);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {
        int position = parent.getChildAdapterPosition(view);
        // Requires a GridLayoutManager; any other layout manager makes this cast throw.
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int column = position % spanCount;
        // Each column gives up an equal share of the edge gaps, so all cells keep the same width.
        outRect.left = spacing - column * spacing / spanCount;
        // Example with spacing 30 and 3 columns: column 0 gets 30 left and 10 right, column 1 gets
        // 20 and 20, column 2 gets 10 and 30. Neighbouring cells meet at 10+20=30, and every cell
        // loses 40 in width.
        outRect.right = (column + 1) * spacing / spanCount;
        // Only the first row gets top space while every row gets bottom space, so rows end up
        // exactly one spacing apart.
        outRect.top = position < spanCount ? spacing : 0;
        outRect.bottom = spacing;
    }
}
