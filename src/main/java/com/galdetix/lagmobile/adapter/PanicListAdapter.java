package com.galdetix.lagmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galdetix.lagmobile.R;
import com.galdetix.lagmobile.model.Panic;

import java.util.List;

/**
 * Rows of the panic history. It reads the list it is given as it stands, so rows added to that
 * list later show too.
 */
public class PanicListAdapter extends ArrayAdapter<Panic> {

    /**
     * The row layout given to super is the one getView inflates itself, so the two must stay the
     * same.
     */
    public PanicListAdapter(Context context, List<Panic> panics) {
        super(context, R.layout.panic_list_item, panics);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already holds this layout, so only its texts are rewritten. Inflating
        // with attachToRoot false takes layout params from the parent and leaves adding the row to
        // the list.
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.panic_list_item, parent, false);
        Panic panic = getItem(position);

        ((TextView) view.findViewById(R.id.panic_type_tv)).setText(panic.getPanicType());
        ((TextView) view.findViewById(R.id.panic_status_tv)).setText(panic.getPanicStatus());
        ((TextView) view.findViewById(R.id.panic_date_tv)).setText(panic.getPanicDateCreated());
        return view;
    }
}
