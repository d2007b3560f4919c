package com.pelviza.alamprivat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows of the partner centres (Daftarbimbel): name, address, phone, status, and the contact panel
 * ksms whose buttons send an SMS to, call, or WhatsApp that centre.
 */
public class LazyAdaptermitra extends BaseAdapter {

    private Activity activity;
    private ArrayList<HashMap<String, String>> data;
    private static LayoutInflater inflater=null;

    public LazyAdaptermitra(Activity a, ArrayList<HashMap<String, String>> d) {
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
            vi = inflater.inflate(R.layout.listrowmitra, null);
        TextView iditem = (TextView)vi.findViewById(R.id.idiklan);
        TextView title = (TextView)vi.findViewById(R.id.title);
        TextView artist = (TextView)vi.findViewById(R.id.artist);
        TextView duration = (TextView)vi.findViewById(R.id.duration);
        TextView status = (TextView)vi.findViewById(R.id.status);
        Button tsms = (Button)vi.findViewById(R.id.tsmsmitra);
        Button ttelp = (Button)vi.findViewById(R.id.ttelpmitra);
        Button twa = (Button)vi.findViewById(R.id.twamitra);
        HashMap<String, String> song = new HashMap<String, String>();
        song = data.get(position);
        final String hpwa = song.get("id");
        final String namabimbel = song.get("title");
        final String hp = song.get("duration");
        iditem.setText(hpwa);
        title.setText(namabimbel);
        artist.setText(song.get("artist"));
        duration.setText(hp);
        status.setText(song.get("status"));

        tsms.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent smsIntent = new Intent(Intent.ACTION_VIEW);
                smsIntent.setData(Uri.parse("sms:" + hp));
                smsIntent.putExtra("sms_body", namabimbel + ",  ");
                activity.startActivity(smsIntent);
            }
        });
        ttelp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("tel:" + hp));
                activity.startActivity(intent);
            }
        });
        twa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://api.whatsapp.com/send?phone=" + hpwa));
                activity.startActivity(intent);
            }
        });
        return vi;
    }
}
