/*
 * RecyclerView adapter that shows a list of drawable resource ids as grid images. Each item
 * inflates item_grid, and Picasso loads that item's drawable into its SquareImageView.
 */
package can.hijab.music.player.imagegrid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import can.hijab.music.player.CustomView.SquareImageView;
import can.hijab.music.player.R;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

public class ImageGridAdapter extends RecyclerView.Adapter<ImageGridAdapter.ImageViewHolder> {
    /**
     * Drawable resource ids, one per grid cell, held as the list passed to the constructor.
     */
    private List<Integer> items;

    public ImageGridAdapter(Context context, List rowListItem) {
        this.items = rowListItem;
    }
    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because the RecyclerView attaches each item view
        // itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid, parent, false);
        return new ImageViewHolder(v);
    }
    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        Integer drawableId = items.get(position);
        RequestCreator requestCreator = Picasso.get().load(drawableId);
        // Picasso scales the drawable to 280 by 540 pixels and center-crops it to fill that size.
        requestCreator.resize(280, 540);
        requestCreator.centerCrop();
        requestCreator.into(holder.imageView);

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }
    @Override
    public int getItemCount() {
        return items.size();
    }
    public class ImageViewHolder extends RecyclerView.ViewHolder{
        SquareImageView imageView;
        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.siv);
        }
    }
}
