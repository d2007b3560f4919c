package com.pelviza.alamprivat;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import com.bumptech.glide.Glide;

/**
 * List rows of id, title, artist and duration, with the thumb_url picture when a row has one.
 */
public class LazyAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<HashMap<String, String>> data;
    private static LayoutInflater inflater=null;

    public LazyAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
        activity = a;
        data=d;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        if(convertView==null)
            vi = inflater.inflate(R.layout.listrow, null);
        TextView iditem = (TextView)vi.findViewById(R.id.idiklan);
        TextView title = (TextView)vi.findViewById(R.id.title);
        TextView artist = (TextView)vi.findViewById(R.id.artist);
        TextView duration = (TextView)vi.findViewById(R.id.duration);
        ImageView thumb_image = (ImageView)vi.findViewById(R.id.list_image);
        HashMap<String, String> song = new HashMap<String, String>();
        song = data.get(position);
        iditem.setText(song.get("id"));
        title.setText(song.get("title"));
        artist.setText(song.get("artist"));
        duration.setText(song.get("duration"));
        String thumb = song.get("thumb_url");
        if (thumb == null || thumb.length() == 0) {
            thumb_image.setVisibility(View.GONE);
        } else {
            thumb_image.setVisibility(View.VISIBLE);
            Glide.with(activity).load(thumb).into(thumb_image);
        }
        return vi;
    }
}
