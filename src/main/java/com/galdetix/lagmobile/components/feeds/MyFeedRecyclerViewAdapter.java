/*
 * Base RecyclerView adapter for post feeds. Subclasses create the view holders, and this class
 * binds the fields every post shares. onBindViewHolder fills the title, HTML body, date, time and
 * author from the post at that position. It also registers a click that passes the bound post to
 * the listener and loads the cover image with Picasso, using the holder itself as the load target.
 * updateContents swaps in a copy of a new list and rebinds every row.
 */
package com.galdetix.lagmobile.components.feeds;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.galdetix.lagmobile.R;
import com.galdetix.lagmobile.model.API.Post;
import com.galdetix.lagmobile.utils.HtmlToSpannedConverter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class MyFeedRecyclerViewAdapter<T extends  MyFeedRecyclerViewAdapter.ViewHolder, E extends Post>
        extends RecyclerView.Adapter<T> {

    private static final String LOG_TAG = MyFeedRecyclerViewAdapter.class.getName();
    private final OnPostFragmentInteractionListener mListener;
    /**
     * Holds the list passed to the constructor itself, not a copy, until updateContents replaces
     * it.
     */
    private List<? extends Post> mValues;

    public MyFeedRecyclerViewAdapter( List<? extends Post> items,
                                      OnPostFragmentInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }


    @Override
    public void onBindViewHolder(T holder, int position) {
        final Post post = mValues.get(position);
        holder.mItem = post;
        holder.mHeadline.setText(post.getTitle());
        holder.mBody.setText(HtmlToSpannedConverter.convert(post.getBody(), null));
        // The pattern gives a two-digit day, an abbreviated month name in the default locale, and
        // a four-digit year.
        holder.mDateView.setText(new SimpleDateFormat("dd MMM yyyy").format(post.getDate()));
        holder.mTimeView.setText(post.getTimeFormat());
        holder.mAuthor.setText(String.format("%s", post.getAuthor().getName()));
        // The click reads holder.mItem when it happens, so a recycled holder forwards whatever
        // post it currently shows.
        holder.mView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onPostSelected(holder.mItem);
            }
        });

        // The target size comes from the header view's layout params, so these must be real pixel
        // sizes. MATCH_PARENT and WRAP_CONTENT are negative constants. Because the holder is the
        // target, loading again into a rebound holder replaces its earlier request.
        Picasso.get().load(post.getCoverImg())
                .placeholder(R.drawable.unknown_image)
                .resize(holder.mHeaderView.getLayoutParams().width,
                        holder.mHeaderView.getLayoutParams().height)
                .centerInside()
                .into(holder);
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Copying keeps later changes to the caller's list from reaching the adapter.
     * notifyDataSetChanged rebinds all visible rows.
     */
    public void updateContents(List<? extends Post> newFeeds) {
        mValues = new ArrayList<>(newFeeds);
        notifyDataSetChanged();
    }

    /**
     * Looks up the shared row views once per holder, so each subclass layout must contain all
     * these ids. It also receives the cover image from Picasso.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements Target {
        public final View mView;
        public final TextView mHeadline;
        public final TextView mAuthor;
        public final TextView mBody;
        public final TextView mDateView;
        public final TextView mTimeView;
        public final ImageView mHeaderView;
        public E mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mAuthor = view.findViewById(R.id.author);
            mHeadline = view.findViewById(R.id.headlineTV);
            mBody = view.findViewById(R.id.content);
            mDateView = view.findViewById(R.id.date);
            mTimeView = view.findViewById(R.id.time);
            mHeaderView = view.findViewById(R.id.image);
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            mHeaderView.setImageBitmap(bitmap);
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
            Log.e(LOG_TAG, "Could not load drawable " + e.getMessage());
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            mHeaderView.setImageDrawable(placeHolderDrawable);
        }

    }
}
