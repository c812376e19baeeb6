/*
 * Shows one event post in full. The post id passed as an argument is used to look the post up in
 * AppRepository during onCreate. onCreateView then fills the title, author, event date and venue,
 * renders the HTML body with inline images, and starts the cover image load. The fragment is
 * itself the Picasso target, putting the placeholder and then the bitmap into the header view.
 * onCreateView expects the post found in onCreate to be present.
 */
package com.galdetix.lagmobile.components.feeds.events;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.galdetix.lagmobile.R;
import com.galdetix.lagmobile.components.feeds.ImageGetter;
import com.galdetix.lagmobile.model.API.events.EventPost;
import com.galdetix.lagmobile.repository.AppRepository;
import com.galdetix.lagmobile.utils.HtmlToSpannedConverter;

/**
 * A fragment representing a single EventFeed detail screen.
 */
public class EventFeedDetailFragment extends Fragment implements Target {

    private static final String LOG_TAG = EventFeedDetailFragment.class.getName();
    private static final String ARG_POST = "post";
    private TextView headerTv;
    private TextView contentTv;
    private ImageView headerImage;
    private EventPost feedPost;
    private TextView authorTv;
    private TextView eventDate;
    private TextView eventVenue;

    /**
     * Storing the id in the arguments bundle keeps it available when the system recreates the
     * fragment.
     */
    public static EventFeedDetailFragment newInstance(String post) {
        EventFeedDetailFragment fragment = new EventFeedDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_POST, post);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Runs before onCreateView, which reads feedPost.
            feedPost = getFeedPost(getArguments().getString(ARG_POST));
        }
    }

    private EventPost getFeedPost(String id) {
        return AppRepository.getPost(id, EventPost.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_event_feed_detail,
                container,
                false);

        contentTv = view.findViewById(R.id.content);
        headerTv = view.findViewById(R.id.headlineTV);
        headerImage = view.findViewById(R.id.headerImage);
        authorTv = view.findViewById(R.id.authorTv);
        eventDate = view.findViewById(R.id.event_date);
        eventVenue = view.findViewById(R.id.event_venue);

        headerTv.setText(feedPost.getTitle());
        // Deferred with post() so it runs once contentTv has a measured width. That width serves
        // as both the maximum width and maximum height, so each inline image fits in a square as
        // wide as the text.
        contentTv.post(() -> contentTv.setText(
                HtmlToSpannedConverter.convert(
                        feedPost.getBody(),
                        new ImageGetter((contentTv.getWidth()),
                                contentTv.getWidth(),
                                contentTv))));
        // Makes links in the converted body respond to taps.
        contentTv.setMovementMethod(LinkMovementMethod.getInstance());
        authorTv.setText(String.format("By %s", feedPost.getAuthor().getName()));
        eventDate.setText(feedPost.getEventDate());
        eventVenue.setText(feedPost.getEventVenue());

        // Load the image
        Picasso.get().load(feedPost.getCoverImg())
                .placeholder(R.drawable.unknown_image)
                .resize(headerImage.getLayoutParams().width, headerImage.getLayoutParams().height)
                .centerInside()
                .into(this);


        return view;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        headerImage.setImageBitmap(bitmap);
    }

    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        Log.e(LOG_TAG, "Could not load image: " + feedPost.getCoverImg() + ": " + e.getMessage());
    }

    /**
     * Shows the placeholder in the header while the cover image downloads. onBitmapLoaded later
     * replaces it with the bitmap.
     */
    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        headerImage.setImageDrawable(placeHolderDrawable);
    }
}
