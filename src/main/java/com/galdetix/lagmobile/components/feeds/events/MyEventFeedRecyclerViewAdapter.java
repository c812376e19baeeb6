/*
 * Feed adapter for event posts. It inflates the event row layout and, on top of the shared fields
 * bound by the base adapter, shows each event's date and venue. Its ViewHolder adds the two extra
 * text views and inherits the image-target behaviour.
 */
package com.galdetix.lagmobile.components.feeds.events;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.Target;
import com.galdetix.lagmobile.R;
import com.galdetix.lagmobile.components.feeds.MyFeedRecyclerViewAdapter;
import com.galdetix.lagmobile.components.feeds.OnPostFragmentInteractionListener;
import com.galdetix.lagmobile.model.API.events.EventPost;

import java.util.List;

public class MyEventFeedRecyclerViewAdapter
        extends MyFeedRecyclerViewAdapter<MyEventFeedRecyclerViewAdapter.ViewHolder,
                                        EventPost> {

    private static final String LOG_TAG =
            MyEventFeedRecyclerViewAdapter.class.getName();

    public MyEventFeedRecyclerViewAdapter(List<EventPost> items,
                                          OnPostFragmentInteractionListener listener) {
        super(items, listener);
    }

    @Override
    public MyEventFeedRecyclerViewAdapter.ViewHolder onCreateViewHolder(
            ViewGroup parent,
            int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_eventfeed,
                        parent,
                        false);
        return new MyEventFeedRecyclerViewAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyEventFeedRecyclerViewAdapter.ViewHolder holder,
                                 int position) {

        // The base binding must run first because it sets holder.mItem, which the next two lines
        // read.
        super.onBindViewHolder(holder, position);
        holder.mEventDate.setText(holder.mItem.getEventDate());
        holder.mEventVenue.setText(holder.mItem.getEventVenue());

    }

    /**
     * An inner class of the base adapter's holder, so it needs an enclosing adapter instance.
     * onCreateViewHolder supplies it implicitly.
     */
    public class ViewHolder
            extends MyFeedRecyclerViewAdapter<MyEventFeedRecyclerViewAdapter.ViewHolder, EventPost>.ViewHolder
            implements Target {

        public final TextView mEventDate;
        public final TextView mEventVenue;

        public ViewHolder(View view) {
            super(view);
            // The venue view has id event_location, and fragment_eventfeed must contain both ids
            // along with the shared ones.
            mEventDate = view.findViewById(R.id.event_date);
            mEventVenue = view.findViewById(R.id.event_location);
        }

    }
}
