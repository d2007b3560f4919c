/*
 * Shows the notes of one student, named by the namasiswa extra, and posts new notes for that
 * student to the server. onCreate copies the session fields, sets up the input field and button,
 * and calls Datatampil, which fetches the notes as XML and lists them. The button sends the typed
 * text with the user's name in front and reloads the list when the server answers status "2". A
 * failure in either network path opens the connection-failure screen and closes this one.
 */
package com.pelviza.alamprivat;

import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Catatansiswaview extends AppCompatActivity {
    UserSessionManager session;
    Button tcatatan;
    String hppemilik="",idbase="",nama="",email="",jenis="",kelas="",alamat="",foto="",status="1",url="",namasiswa="";
    String namabimbel="",hp="",uraian="";
    TextView bjudul;

    ListView list;
    LazyAdapterkiri adapterkiri;
    static final String KEY_ID = "id";
    static final String KEY_TITLE = "title";
    static final String KEY_ARTIST = "artist";
    static final String KEY_DURATION = "duration";
    static final String KEY_THUMB_URL = "thumb_url";
    static final String KEY_SONG = "song";
    static final String KEY_STATUS = "status";
    private static final String TAG_USER = "result";
    JSONArray user = null;
    EditText ecatatan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catatansiswaview);
        Bundle extras = getIntent().getExtras();
        // Extras must be present. If getExtras returns null, this line throws before anything else
        // is set up.
        namasiswa = extras.getString("namasiswa");
        // The permissive policy lets the button handler and Datatampil make network calls on the
        // main thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        session = new UserSessionManager(getApplicationContext());
        HashMap<String, String> current = session.getUserDetails();
        hppemilik= current.get("hppemilik");
        namabimbel= current.get("namabimbel");
        hp= current.get("hp");
        nama= current.get("nama");
        email= current.get("email");
        jenis= current.get("jenis");
        kelas= current.get("kelas");
        alamat= current.get("alamat");
        idbase= current.get("idbase");
        foto= current.get("foto");
        status= current.get("status");
        ecatatan=(EditText)findViewById(R.id.ecatatan);
        tcatatan=(Button)findViewById(R.id.tcatatan);
        bjudul=(TextView)findViewById(R.id.bjudul);
        // The student name is shown as the title and is also the key sent with every request.
        bjudul.setText(namasiswa);
        tcatatan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With nama "X" and the text "late", the sent uraian is "Ditambahkan oleh X late".
                uraian="Ditambahkan oleh "+nama+" "+ecatatan.getText().toString();
                // Each value is encoded separately, so "&" or "=" inside a note cannot split the
                // query string.
                url=Config.URLADMIN+"jsoncatatansiswatambah.php?hppemilik="+encodeParam(hppemilik)+"&namasiswa="+encodeParam(namasiswa)+"&uraian="+encodeParam(uraian);
                url=url.replaceAll(" ", "%20");
                JSONParser jParser1 = new JSONParser();
                JSONObject json1 = jParser1.getJSONFromUrl(url);
                try {
                    // The reply must have a "result" array. Only its first object's status is
                    // read.
                    user = json1.getJSONArray(TAG_USER);
                    JSONObject c = user.getJSONObject(0);
                    String status = c.getString("status");
                    // Only the string "2" counts as success: the input is cleared and the list
                    // reloaded. Any other status keeps the typed text so the user can retry.
                    if (status.equals("2")){
                        Toast.makeText(getApplicationContext(), namasiswa+" Catatan berhasil di Input",
                                Toast.LENGTH_LONG).show();
                        ecatatan.setText("");
                        Datatampil();
                    }
                    else
                    {
                        Toast.makeText(getApplicationContext(),"Gagal, Mohon Ulangi",
                                Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    Intent koneksigagal = new Intent(getApplicationContext(), Koneksigagal.class);
                    koneksigagal.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(koneksigagal);
                    finish();
                }


            }
        });
        Datatampil();



    }

    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /**
     * Fetches this student's notes and replaces the list adapter on every call. Nothing is cached,
     * so each call needs the network.
     */
    public void Datatampil(){
        try {
            String jsonurl = Config.URLADMIN+"jsoncatatansiswa.php";
            jsonurl=jsonurl+"?hppemilik="+encodeParam(hppemilik)+"&namasiswa="+encodeParam(namasiswa);
            jsonurl=jsonurl.replaceAll(" ", "%20");
            ArrayList<HashMap<String, String>> daftarkiri = new ArrayList<HashMap<String, String>>();
            XMLParser parser = new XMLParser();
            String xml = parser.getXmlFromUrl(jsonurl);
            Document doc = parser.getDomElement(xml);
            NodeList nl = doc.getElementsByTagName(KEY_SONG);
            for (int i = 0; i < nl.getLength(); i++) {
                HashMap<String, String> map = new HashMap<String, String>();
                Element e = (Element) nl.item(i);
                map.put(KEY_ID, parser.getValue(e, KEY_ID));
                map.put(KEY_TITLE, parser.getValue(e, KEY_TITLE));
                map.put(KEY_ARTIST, parser.getValue(e, KEY_ARTIST));
                map.put(KEY_DURATION, parser.getValue(e, KEY_DURATION));
                // Unlike the cached student list, each note row also carries its status field.
                map.put(KEY_STATUS, parser.getValue(e, KEY_STATUS));

                daftarkiri.add(map);
            }

            list=(ListView)findViewById(R.id.list);
            // Getting adapter by passing xml data ArrayList
            adapterkiri=new LazyAdapterkiri(Catatansiswaview.this, daftarkiri);
            list.setAdapter(adapterkiri);


        }catch (Exception e) {
            Intent koneksigagal = new Intent(getApplicationContext(), Koneksigagal.class);
            koneksigagal.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(koneksigagal);
            finish();
        }

    }
}
