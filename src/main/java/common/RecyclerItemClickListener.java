/*
 * Feeds a RecyclerView's touch events through a GestureDetector. When a completed tap lands over a
 * cell, it passes that cell and its adapter position to the callback and intercepts the event.
 */
package common;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Turns a single tap on a cell of the list into onItemClick with the cell and its position.
 */
public final class RecyclerItemClickListener extends RecyclerView.SimpleOnItemTouchListener
{
    public interface OnItemClickCallback
    {
        void onItemClick(View view, int position);
    }

    public final RecyclerView recyclerView;
    public final OnItemClickCallback callback;
    public final GestureDetector gestureDetector;

    public RecyclerItemClickListener(Context context, RecyclerView recyclerView, OnItemClickCallback callback)
    {
        this.recyclerView = recyclerView;
        this.callback = callback;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener()
        {
            @Override
            public boolean onSingleTapUp(MotionEvent e)
            {
                // Returning true makes the detector's onTouchEvent return true on the up event of
                // a tap, which is the signal onInterceptTouchEvent waits for.
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e)
    {
        View child = view.findChildViewUnder(e.getX(), e.getY());
        // The null check runs first, so the detector only ever sees events that fall over a cell.
        if (child != null && gestureDetector.onTouchEvent(e))
        {
            callback.onItemClick(child, view.getChildAdapterPosition(child));
            // Returning true intercepts the touch, so the tap is not passed on to the cell's own
            // views.
            return true;
        }
        return false;
    }
}
