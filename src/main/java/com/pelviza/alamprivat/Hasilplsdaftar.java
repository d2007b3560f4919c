/*
 * Fetches an XML list for the session's owner phone and user phone and builds one map per song
 * element. It shows the maps through LazyAdapterjadwal and, when a row is tapped, opens Hasilpls
 * with that row's title text as "nama". The download and parse run on the UI thread, which the
 * StrictMode policy set in onCreate allows. Any exception in Daftarsiswa opens Koneksigagal and
 * finishes this screen.
 */
package com.pelviza.alamprivat;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Hasilplsdaftar extends AppCompatActivity {
    /**
     * Tag names of the XML row element and its child elements read into each row map.
     */
    static final String KEY_SONG = "song";      // parent node
    static final String KEY_ID = "id";
    static final String KEY_TITLE = "title";
    static final String KEY_ARTIST = "artist";
    static final String KEY_DURATION = "duration";
    static final String KEY_THUMB_URL = "thumb_url";
    static final String KEY_STATUS = "status";
    ListView list;
    LazyAdapterjadwal adapterjadwal;
    UserSessionManager session;
    private static final String TAG_USER = "result";
    JSONArray user = null;
    String hppemilik = "";
    String namabimbel = "";
    String hp = "";
    String nama = "";
    String email = "";
    String jenis = "";
    String kelas = "";
    String alamat = "";
    String idbase = "";
    String foto = "";
    String status = "1";
    /**
     * Holds the title of the last tapped row, which is forwarded to Hasilpls.
     */
    String namasiswa="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hasilplsdaftar);
        // permitAll lets the blocking network call in Daftarsiswa run on the main thread without
        // raising NetworkOnMainThreadException.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        session = new UserSessionManager(getApplicationContext());


        HashMap<String, String> user = session.getUserDetails();
        hppemilik = user.get("hppemilik");
        namabimbel = user.get("namabimbel");
        hp = user.get("hp");
        nama = user.get("nama");
        email = user.get("email");
        jenis = user.get("jenis");
        kelas = user.get("kelas");
        alamat = user.get("alamat");
        idbase = user.get("idbase");
        foto = user.get("foto");
        status = user.get("status");

        // Called only after the session fields are loaded, because the request URL is built from
        // hppemilik and hp.
        Daftarsiswa();
    }

    public void Daftarsiswa(){
        try{

            // Both values are encoded, and a null session value is sent as the text "null".
            String urlku = "http://alamprivat.example/app/jsonjadwaltentorkomulatifall.php?hppemilik="+Uri.encode(String.valueOf(hppemilik))+"&hp="+Uri.encode(String.valueOf(hp));

            ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();

            XMLParser parser = new XMLParser();
            String xml = parser.getXmlFromUrl(urlku); // getting XML from URL
            Document doc = parser.getDomElement(xml); // getting DOM element

            // Matches song elements at any depth. If there are none, the loop is skipped and the
            // list gets an adapter with no rows.
            NodeList nl = doc.getElementsByTagName(KEY_SONG);
            // looping through all song nodes <song>
            for (int i = 0; i < nl.getLength(); i++) {
                // creating new HashMap
                HashMap<String, String> map = new HashMap<String, String>();
                Element e = (Element) nl.item(i);
                // adding each child node to HashMap key => value
                map.put(KEY_ID, parser.getValue(e, KEY_ID));
                map.put(KEY_TITLE, parser.getValue(e, KEY_TITLE));
                map.put(KEY_ARTIST, parser.getValue(e, KEY_ARTIST));
                map.put(KEY_DURATION, parser.getValue(e, KEY_DURATION));
                map.put(KEY_STATUS, parser.getValue(e, KEY_STATUS));


                songsList.add(map);
            }

            // Reached only if fetching and parsing succeed, so a failure never attaches an
            // adapter.
            list=(ListView)findViewById(R.id.list);
            adapterjadwal=new LazyAdapterjadwal(this, songsList);
            list.setAdapter(adapterjadwal);

            // Click event for single list row
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
                    // The name comes from the tapped row's title view rather than from songsList,
                    // so it is exactly the text the adapter displayed.
                    TextView nama = (TextView) view.findViewById(R.id.title);

                    namasiswa = nama.getText().toString();

                    Intent ii=new Intent(Hasilplsdaftar.this, Hasilpls.class);
                    // Hasilpls reads this extra under the same "nama" key.
                    ii.putExtra("nama", namasiswa);
                    startActivity(ii);
                }
            });
        }catch (Exception e){
            // Catches every exception, whether from the network, the parse or a null document.
            // With CLEAR_TOP, any activities above an existing Koneksigagal in the task are
            // removed.
            Intent i = new Intent(getApplicationContext(), Koneksigagal.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        }

    }
}
