/*
 * Shows one post in full: title, author line, HTML body and a cover image. The post id arrives in
 * the arguments bundle from newInstance, onCreate turns it into a NewsPost from AppRepository, and
 * onCreateView fills the views from it. The cover image is loaded by Picasso with the fragment
 * itself as the Target, so the three callbacks at the end of the class put the placeholder, then
 * the bitmap, into headerImage. The image only logs a message when loading fails.
 */
package com.galdetix.lagmobile.components.feeds.information;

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
import com.galdetix.lagmobile.model.API.news.NewsPost;
import com.galdetix.lagmobile.repository.AppRepository;
import com.galdetix.lagmobile.utils.HtmlToSpannedConverter;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link InformationFeedDetailFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class InformationFeedDetailFragment extends Fragment implements Target {

    /**
     * Bundle key shared by newInstance, which writes the post id, and onCreate, which reads it
     * back.
     */
    private static final String ARG_POST = "post";
    private static final String LOG_TAG = InformationFeedDetailFragment.class.getName();

    /**
     * Set only in onCreate and only when arguments exist, yet onCreateView reads it without a null
     * check, so the fragment has to be created through newInstance.
     */
    private NewsPost feedPost;
    private TextView contentTv;
    private TextView headerTv;
    private ImageView headerImage;
    private TextView authorTv;

    public InformationFeedDetailFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided postId.
     *
     * @return A new instance of fragment InformationFeedDetailFragment.
     */
    public static InformationFeedDetailFragment newInstance(String postId) {
        InformationFeedDetailFragment fragment = new InformationFeedDetailFragment();
        Bundle args = new Bundle();
        // Arguments set here are restored by the fragment manager when it re-creates the fragment,
        // so the id survives re-creation while the other fields do not.
        args.putString(ARG_POST, postId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments feedPost stays null.
        if (getArguments() != null) {
            String postId = getArguments().getString(ARG_POST);
            feedPost = getFeedPost(postId);
        }
    }

    private NewsPost getFeedPost(String postId) {
        // The post is looked up by id and read as a NewsPost.
        return AppRepository.getPost(postId, NewsPost.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_news_feed_detail, container, false);
        contentTv = rootView.findViewById(R.id.content);
        headerTv = rootView.findViewById(R.id.headlineTV);
        headerImage = rootView.findViewById(R.id.headerImage);


        headerTv.setText(feedPost.getTitle());
        // The text is set in a posted runnable so it runs after layout; before layout getWidth
        // returns 0, and ImageGetter would be given a zero width.
        contentTv.post(() -> {
            contentTv.setText(HtmlToSpannedConverter.convert(feedPost.getBody(), new ImageGetter(
                    contentTv.getWidth(), contentTv.getWidth(), contentTv
            )));
        });
        // Makes the link spans produced by the HTML conversion respond to taps.
        contentTv.setMovementMethod(LinkMovementMethod.getInstance());
        authorTv = rootView.findViewById(R.id.authorTv);
        authorTv.setText(String.format("By %s", feedPost.getAuthor().getName()));
        // The resize values are taken from the layout params, so they are the sizes the layout
        // declares, not the measured size of the view.
        Picasso.get()
                .load(feedPost.getCoverImg())
                .placeholder(R.drawable.unknown_image)
                .resize(headerImage.getLayoutParams().width, headerImage.getLayoutParams().height)
                .centerInside()
                .into(this);

        return rootView;
    }


    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // Called by Picasso once the resized cover is ready.
        headerImage.setImageBitmap(bitmap);
    }

    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        // On failure only a log line is written and the placeholder set in onPrepareLoad stays
        // visible.
        Log.e(LOG_TAG, "Could not load image: "+feedPost.getCoverImg() + ": " + e.getMessage());
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        // Runs before the load starts and shows the unknown_image placeholder.
        headerImage.setImageDrawable(placeHolderDrawable);
    }

}
