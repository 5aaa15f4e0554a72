/*
 * Holds the image view of one list_item cell, looked up once when the holder is created so later
 * binds reuse it.
 */
package common;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvaren.christmasgreetingcards.R;

/**
 * One grid cell of layout list_item.
 */
public final class ImageViewHolder extends RecyclerView.ViewHolder
{
    public final ImageView imageView;

    public ImageViewHolder(View itemView)
    {
        super(itemView);
        imageView = itemView.findViewById(R.id.imageView);
    }
}
