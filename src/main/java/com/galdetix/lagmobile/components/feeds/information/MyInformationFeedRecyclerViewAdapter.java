/*
 * Adapter for information posts. All binding comes from MyFeedRecyclerViewAdapter, and this
 * subclass only inflates the row layout and creates its own holder type.
 */
package com.galdetix.lagmobile.components.feeds.information;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Target;
import com.galdetix.lagmobile.R;
import com.galdetix.lagmobile.components.feeds.MyFeedRecyclerViewAdapter;
import com.galdetix.lagmobile.components.feeds.OnPostFragmentInteractionListener;
import com.galdetix.lagmobile.model.API.Information.InformationPost;

import java.util.List;

/**
 * {@link MyFeedRecyclerViewAdapter} for {@link InformationPost} items.
 */
public class MyInformationFeedRecyclerViewAdapter extends MyFeedRecyclerViewAdapter<MyInformationFeedRecyclerViewAdapter.ViewHolder, InformationPost> {

    private static final String LOG_TAG = MyInformationFeedRecyclerViewAdapter.class.getName();


    public MyInformationFeedRecyclerViewAdapter(List<InformationPost> items, OnPostFragmentInteractionListener listener) {
        // Items and listener are kept by the base adapter.
        super(items, listener);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the same row layout as the news feed adapter.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_newsfeed, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
       // Binding is left entirely to the base class.
       super.onBindViewHolder(holder, position);
    }

    /**
     * Target is declared here but its methods are not, so the non-abstract holder relies on the
     * base ViewHolder to implement them.
     */
    public class ViewHolder extends MyFeedRecyclerViewAdapter.ViewHolder implements Target {

        public ViewHolder(View view) {
            super(view);
        }
    }
}
