package com.galdetix.lagmobile.components.feeds;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdetix.lagmobile.R;

/**
 * Fragment showing one image with a headline. It inflates its layout and keeps references to the
 * image and text views so callers can fill them later through the two setters.
 */
public class GalleryFragment extends Fragment {

    private static final String ARG_IMAGE = "image";
    private TextView textView;
    private ImageView imageView;
    private Drawable drawable;

    public GalleryFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_gallery, container,false);
        imageView = view.findViewById(R.id.imageview);
        textView = view.findViewById(R.id.headlineTV);

        return view;
    }

    /**
     * Valid only after onCreateView has run. Before that, textView and imageView are still null
     * and these setters throw NullPointerException.
     */
    public void setTitle(String title) {
        textView.setText(title);
    }

    public void setDrawable(Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }

}
