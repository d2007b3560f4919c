/*
 * Binds a list of string maps to rows of the listrowabsen layout, writing each map's id, title,
 * artist and duration values into four TextViews. The map keys come from Keuangan's constants, so
 * the maps must be built with those same names; a missing key gives null, which TextView shows as
 * empty text.
 */
package com.pelviza.alamprivat;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class LazyAdapterabsen extends BaseAdapter {

    private Activity activity;
    private ArrayList<HashMap<String, String>> data;
    private LayoutInflater inflater=null;

    public LazyAdapterabsen(Activity a, ArrayList<HashMap<String, String>> d) {
        activity = a;
        data=d;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        // One row per map in the list, so an empty list shows no rows.
        return data.size();
    }

    public Object getItem(int position) {
        // Returns the position itself rather than the map, so anyone needing a row's data must
        // index the list directly.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given and inflates a new row only when it is not. The
        // four TextViews are looked up again on every call.
        View vi=convertView;
        if(convertView==null)
            vi = inflater.inflate(R.layout.listrowabsen, null);
        TextView iditem = (TextView)vi.findViewById(R.id.idiklan);
        TextView title = (TextView)vi.findViewById(R.id.title);
        TextView artist = (TextView)vi.findViewById(R.id.artist);
        TextView duration = (TextView)vi.findViewById(R.id.duration);
        HashMap<String, String> song = new HashMap<String, String>();
        // The empty map made on the line above is replaced at once by the map at this position.
        song = data.get(position);
        iditem.setText(song.get(Keuangan.KEY_ID));
        title.setText(song.get(Keuangan.KEY_TITLE));
        artist.setText(song.get(Keuangan.KEY_ARTIST));
        duration.setText(song.get(Keuangan.KEY_DURATION));
        return vi;
    }
}
