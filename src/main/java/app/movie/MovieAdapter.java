/*
 * A RecyclerView adapter for the movie grid: it inflates layout_item_cell cells, binds each
 * MovieItem's title and loads its thumbnail through Glide. The Glide request is built by hand with
 * center-crop, plus a transform matched to the ImageView's scale type, and then sent into an
 * ImageViewTarget. Items without a thumbnail URL get a cleared image and a fixed background color
 * instead. The movies list is shared with ListUpdateTask, which appends to it or replaces it and
 * then notifies this adapter.
 */
package app.movie;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.util.Preconditions;
import com.bumptech.glide.util.Util;
import com.wxdsamt.R;

import java.util.List;

import listener.ItemCallback;

public final class MovieAdapter extends RecyclerView.Adapter<MovieViewHolder> {
    /**
     * Elements are cast to MovieItem on bind, and the list must be set before the RecyclerView
     * first asks for a count, since getItemCount reads its size.
     */
    public List movies;
    public ItemCallback callback;

    @Override
    public void onBindViewHolder(MovieViewHolder holder, int position) {
        MovieItem item = (MovieItem) this.movies.get(position);
        holder.titleView.setText(item.title);
        // The meta line is cleared on each bind, so a recycled cell shows no leftover text.
        holder.metaView.setText("");
        ImageView videoThumb = holder.thumbView;
        String litpic = item.thumbUrl;
        if (litpic != null && !litpic.isEmpty()) {
            Context context = holder.itemView.getContext();
            Preconditions.checkNotNull(context, "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
            // The request manager is looked up for the cell's own context, which ties the load to
            // that context's lifecycle.
            RequestManager requestManager = Glide.get(context).requestManagerRetriever.get(context);
            // Drawable is the transcode class, so the target check below picks mode 1.
            BaseRequestOptions baseRequest = new RequestBuilder(requestManager.glide, requestManager, Drawable.class, requestManager.context).load(litpic).applyPreset().applyDisplayPreset();
            // Center-crop goes on the base request; any scale-type transform below is applied to a
            // clone, which leaves request unchanged.
            RequestBuilder request = (RequestBuilder) baseRequest.transform(new CenterCrop());
            // onBindViewHolder must run on the main thread, and the thumbnail view must be non-null.
            Util.assertMainThread();
            Preconditions.checkNotNull(videoThumb);
            BaseRequestOptions options = request;
            // Match the transform to the ImageView's scale type
            if (!BaseRequestOptions.isSet(request.fields, 2048) && request.isTransformationAllowed && videoThumb.getScaleType() != null) {
                // A CENTER_CROP view, for example, gets a clone with center-outside downsampling
                // and CenterCrop; FIT_XY is treated like CENTER_INSIDE, and other scale types keep
                // request.
                switch (videoThumb.getScaleType()) {
                    case CENTER_CROP:
                        options = request.clone().optionalTransform(DownsampleStrategy.CENTER_OUTSIDE, new CenterCrop());
                        break;
                    case CENTER_INSIDE:
                        options = request.clone().optionalTransform(DownsampleStrategy.CENTER_INSIDE, new CenterInside());
                        options.isScaleOnlyOrNoTransform = true;
                        break;
                    case FIT_CENTER:
                    case FIT_START:
                    case FIT_END:
                        options = request.clone().optionalTransform(DownsampleStrategy.FIT_CENTER, new FitCenter());
                        options.isScaleOnlyOrNoTransform = true;
                        break;
                    case FIT_XY:
                        options = request.clone().optionalTransform(DownsampleStrategy.CENTER_INSIDE, new CenterInside());
                        options.isScaleOnlyOrNoTransform = true;
                        break;
                    default:
                        break;
                }
            }
            Class cls = request.transcodeClass;
            // The class in request.transcodeClass picks the target: Bitmap uses mode 0, any Drawable
            // subtype uses mode 1, and anything else throws.
            ImageViewTarget target = cls.equals(Bitmap.class) ? new ImageViewTarget(videoThumb, 0) : Drawable.class.isAssignableFrom(cls) ? new ImageViewTarget(videoThumb, 1) : null;
            if (target == null) {
                throw new IllegalArgumentException("Unhandled class: " + cls + ", try .as*(Class).transcode(ResourceTranscoder)");
            }
            // The target and builder come from request, while options may be the clone that
            // carries the scale-type transform.
            request.into(target, options);
        } else {
            // A recycled cell drops the picture of the movie it showed before.
            videoThumb.setImageDrawable(null);
            // A fixed background color fills the empty cell.
            videoThumb.setBackgroundColor(-13421773);
        }
        // A new listener on each bind ties the click to the item now at this position, not to the
        // movie the recycled cell showed before.
        holder.itemView.setOnClickListener(new ItemClickListener(this, 2, item));
    }

    @Override
    public int getItemCount() {
        return this.movies.size();
    }

    @Override
    public MovieViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The parent is passed for layout parameters but the view is not attached, because
        // RecyclerView attaches cells itself.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_item_cell, viewGroup, false);
        MovieViewHolder viewHolder = new MovieViewHolder(inflate);
        // The three child views are looked up once here and kept on the holder for every later
        // bind.
        viewHolder.thumbView = inflate.findViewById(R.id.videoThumb);
        viewHolder.titleView = inflate.findViewById(R.id.videoTitle);
        viewHolder.metaView = inflate.findViewById(R.id.videoMeta);
        return viewHolder;
    }
}
