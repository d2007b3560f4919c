/*
 * Lets a user pick an entry from a server-supplied list and then submit a student registration for
 * it, all within one activity that swaps between two panels. onCreate wires the class toggle and
 * calls Daftarbimbel, which shows the list panel, downloads and parses XML into rows, and on a row
 * tap copies that row's texts into fields and calls Pendaftaransiswa. Pendaftaransiswa shows the
 * form panel and binds the submit button, which sends the form as one GET query and finishes the
 * activity. Any failure while fetching, parsing or sending opens Koneksigagal and closes this
 * screen.
 */
package com.pelviza.alamprivat;

import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Pendaftaran extends AppCompatActivity {
    CardView klist;
    ScrollView kpendaftaran;
    TextView bnamabimbeldaftar,balamatbimbeldaftar;
    EditText tnamasiswa,tnamaortu,talamat,thpp;
    EditText tkelas;
    /**
     * Filled from the tapped row's idiklan view and sent as the hppemilik parameter, tying the
     * registration to the chosen list entry; it stays empty until a row is tapped.
     */
    String hppemilik="";
    String namabimbeldaftar="";
    String alamatbimbeldaftar="";
    /**
     * Holds an empty string, "tutor" (set by the toggle button) or, at submit time, whatever the
     * user typed into tkelas; the submit handler checks for the exact "tutor" value to decide
     * which one is sent.
     */
    String kelas="";
    Button tkirim,tkelastutor;

    ListView list;
    LazyAdapter adapter;

    // XML node keys
    static final String KEY_SONG = "song"; // parent node
    /**
     * These strings serve both as the child tag names read from each <song> element and as the map
     * keys of each row handed to the adapter.
     */
    static final String KEY_ID = "id";
    static final String KEY_TITLE = "title";
    static final String KEY_ARTIST = "artist";
    static final String KEY_DURATION = "duration";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pendaftaran);

        // Permits network access on the calling thread, which this activity needs because
        // Daftarbimbel and the submit handler open URLs directly from onCreate and click callbacks
        // on the UI thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        klist=(CardView) findViewById(R.id.klist);
        kpendaftaran=(ScrollView) findViewById(R.id.kpendaftaran);
        bnamabimbeldaftar=(TextView) findViewById(R.id.namabimbeldaftar);
        balamatbimbeldaftar=(TextView) findViewById(R.id.alamatbimbeldaftar);
        tkelastutor=(Button) findViewById(R.id.tkelastutor);
        tkelas=(EditText) findViewById(R.id.bkelas);

        // Toggles tutor mode: when kelas is empty, a tap sets it to "tutor" and shows it in
        // tkelas; any other value is cleared back to empty, so two taps return to the start.
        tkelastutor.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(kelas.equals("")){
                    kelas="tutor";
                    tkelas.setText(kelas);
                }else{
                    kelas="";
                    tkelas.setText(kelas);
                }
            }
        });

        // Runs only after the views above are bound, since it changes klist and kpendaftaran
        // visibility at once.
        Daftarbimbel();
    }

    /**
     * Shows the list panel and rebuilds the list from the server: each <song> element becomes one
     * map with the four keys, kept in document order, so a response with no such elements gives an
     * empty list rather than an error.
     */
    public void Daftarbimbel(){
        klist.setVisibility(View.VISIBLE);
        kpendaftaran.setVisibility(View.GONE);

        try {
            String URL = "http://bimbel.example/app/daftarbimbel.php";

            ArrayList<HashMap<String, String>> songsList=new ArrayList<HashMap<String, String>>();

            XMLParser parser = new XMLParser();
            String xml = parser.getXmlFromUrl(URL); // getting XML from URL
            Document doc = parser.getDomElement(xml); // getting DOM element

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

                // adding HashList to ArrayList
                songsList.add(map);
            }

            list=(ListView)findViewById(R.id.list);

            // Getting adapter by passing xml data ArrayList
            adapter=new LazyAdapter(this, songsList);
            list.setAdapter(adapter);

            // Click event for single list row
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // Values are read from the tapped row's views, not from songsList, so the row
                    // layout the adapter builds must contain views with ids idiklan, title and
                    // artist.
                    TextView tidiklan = (TextView)view.findViewById(R.id.idiklan);
                    hppemilik=tidiklan.getText().toString();

                    TextView tjudul = (TextView)view.findViewById(R.id.title);
                    namabimbeldaftar=tjudul.getText().toString();

                    TextView turaian = (TextView)view.findViewById(R.id.artist);
                    alamatbimbeldaftar=turaian.getText().toString();

                    // Switches to the form only after all three fields are set, so the form labels
                    // and the later hppemilik parameter describe the tapped row.
                    Pendaftaransiswa();

                }
            });
        } catch (Exception e) {
            // Reached on any exception in the fetch, parse or list setup; finish removes this
            // screen so going back does not return to a half-built list.
            Intent kkoneksigagal=new Intent(getApplicationContext(),Koneksigagal.class);
            kkoneksigagal.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(kkoneksigagal);
            finish();
        }
    }

    // Encodes a value for use as a URL query parameter
    private static String encodeParam(String value) {
        // String.valueOf turns a null into the text "null", which is then sent as is; URLEncoder
        // writes spaces as +, and because every Java platform must support UTF-8, the fallback
        // branch is not expected to run.
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }

    /**
     * Shows the form panel for the chosen entry, fills its two labels from the values copied at
     * the row tap, and binds the form inputs and submit listener here rather than in onCreate.
     */
    public void Pendaftaransiswa(){
        klist.setVisibility(View.GONE);
        kpendaftaran.setVisibility(View.VISIBLE);
        bnamabimbeldaftar.setText(namabimbeldaftar);
        balamatbimbeldaftar.setText(alamatbimbeldaftar);
        tnamasiswa=(EditText) findViewById(R.id.bnamasiswa);
        tnamaortu=(EditText) findViewById(R.id.bortu);
        talamat=(EditText) findViewById(R.id.balamat);
        thpp=(EditText) findViewById(R.id.bhpp);
        tkirim=(Button) findViewById(R.id.bpesan);
        tkirim.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String namasiswa=tnamasiswa.getText().toString();
                // In tutor mode the typed class is ignored and "tutor" is sent; otherwise the
                // current tkelas text is sent, even when empty.
                if(!kelas.equals("tutor")){
                    kelas=tkelas.getText().toString();
                }
                String namaortu=tnamaortu.getText().toString();
                String alamat=talamat.getText().toString();
                String hp=thpp.getText().toString();
                // All six values go into one GET query, each percent-encoded so that characters
                // such as & or = in a name cannot split the query into extra parameters.
                String urlselect = "https://bimbel.example/app/jsontambahsiswa.php?namasiswa="+encodeParam(namasiswa)+"&hppemilik="+encodeParam(hppemilik)+"&kelas="+encodeParam(kelas)+"&namaortu="+encodeParam(namaortu)+"&alamat="+encodeParam(alamat)+"&hp="+encodeParam(hp);
                urlselect = urlselect.replaceAll(" ", "%20");
                try {
                    URL link = new URL(urlselect);
                    // Only the request matters here: the stream is opened and closed without being
                    // read, so reaching the toast means the connection opened, not that the server
                    // accepted the data.
                    InputStream stream = link.openStream();
                    stream.close();
                } catch (Exception e) {
                    Intent kkoneksigagal=new Intent(getApplicationContext(),Koneksigagal.class);
                    kkoneksigagal.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(kkoneksigagal);
                    finish();
                    // Stops the handler so that the confirmation toast and the second finish below
                    // never run after a failure.
                    return;
                }
                // The toast is queued before finish, so it is still displayed after this screen
                // closes.
                Toast.makeText(Pendaftaran.this, "Pendaftaran telah diterima, Kami akan segera menghubungi Anda",
                        Toast.LENGTH_LONG).show();
                finish();
            }
        });
    }
}
