/*
 * An admin screen for a tutoring schedule. It fetches the schedule as XML from a server, filtered
 * by the owner phone number stored in the session, and lets the admin filter it by weekday or by
 * time slot. The admin can then pick an entry to mark attendance, reset marks or open related
 * screens. onCreate loads the session values and calls jadwal(), which draws the list for the
 * current kodehari or pilihwaktu and rebinds every listener. Day buttons and time-slot taps change
 * those two fields and call jadwal() again. Three panels (khari, kpilih, klistjadwal) are toggled
 * by the handlers. A list tap stores the entry id and names in fields that the action buttons read
 * later, and fetch or parse failures open Koneksigagal.
 */
package com.pelviza.alamprivat;

import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Jadwaladmin extends AppCompatActivity {

    /**
     * Holds the "result" array from the last attendance response; babsen overwrites it on each
     * tap.
     */
    JSONArray user = null;
    LazyAdapterjadwal adapterjadwal;
    LazyAdaptersegaris adaptersegaris;

    /**
     * Name of the array that babsen reads from the JSON response.
     */
    private static final String TAG_USER = "result"; // sesuai dengan result di file php-nya

    // XML node names
    static final String KEY_ID = "id";
    static final String KEY_TITLE = "title";
    static final String KEY_ARTIST = "artist";
    static final String KEY_DURATION = "duration";
    static final String KEY_THUMB_URL = "thumb_url";
    static final String KEY_STATUS = "status";
    static final String KEY_SONG = "song";

    /**
     * Seven weekday buttons, the two name buttons shown in the action panel, and the action and
     * cancel buttons; all are wired in jadwal().
     */
    Button tsenin,tselasa,trabu,tkamis,tjumat,tsabtu,tminggu,kesiswa,ketutor,babsen,btidakmasuk,bmasuk,btutortidakmasuk,bbatal,bbatalpilih,bresettanda,beditjadwal,twa;
    /**
     * khari is the day and time picker panel, kpilih the action panel for a selected entry, and
     * klistjadwal the schedule list; handlers hide and show these to switch screens.
     */
    LinearLayout khari,kpilih;
    RelativeLayout klistjadwal;
    TextView bjudul;
    UserSessionManager session;

    /**
     * Filled from the session in onCreate; hppemilik is appended to every server request in this
     * class as the owner filter.
     */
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
    /**
     * The default "1" is replaced by the session value in onCreate.
     */
    String status = "1";
    /**
     * Initial state before any day is chosen: "9" matches none of the 0–6 checks in jadwal(), so
     * the first title reads "Jadwal Hari Ini" and "9" is sent to the server as-is.
     */
    String kodehari = "9";
    String namahari = "Hari Ini";
    String namasiswa = "";
    String namatutor = "";
    String idlist = "";
    /**
     * Id of the last tapped schedule row; twa, bmasuk, btidakmasuk, btutortidakmasuk and
     * beditjadwal send it.
     */
    String idlistjadwal = "";
    /**
     * Empty means the list is filtered by day code; any other value switches jadwal() to the
     * time-slot endpoint with this text.
     */
    String pilihwaktu = "";


    ListView list;
    ListView listpilihwaktu;
    ListView listjadwal;
    FloatingActionButton fab,fabulang,fabresetjadwal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jadwaladmin);
        // allow network calls on the main thread
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // View lookups must run after setContentView, or findViewById returns null and later calls
        // on these views fail.
        fab = (FloatingActionButton) findViewById(R.id.fab);
        fabulang = (FloatingActionButton) findViewById(R.id.fabulang);
        fabresetjadwal = (FloatingActionButton) findViewById(R.id.fabresetjadwal);


        tminggu = (Button) findViewById(R.id.bminggu);
        tsenin = (Button) findViewById(R.id.bsenin);
        tselasa = (Button) findViewById(R.id.bselasa);
        trabu = (Button) findViewById(R.id.brabu);
        tkamis = (Button) findViewById(R.id.bkamis);
        tjumat = (Button) findViewById(R.id.bjumat);
        tsabtu = (Button) findViewById(R.id.bsabtu);

        kesiswa = (Button) findViewById(R.id.kesiswa);
        ketutor = (Button) findViewById(R.id.ketutor);
        bbatal = (Button) findViewById(R.id.bbatal);
        bbatalpilih = (Button) findViewById(R.id.bbatalpilih);
        beditjadwal = (Button) findViewById(R.id.beditjadwal);
        babsen = (Button) findViewById(R.id.babsen);
        bmasuk = (Button) findViewById(R.id.bmasuk);
        btidakmasuk = (Button) findViewById(R.id.btidakmasuk);
        bresettanda = (Button) findViewById(R.id.bresettanda);
        btutortidakmasuk = (Button) findViewById(R.id.btutortidakmasuk);

        // All three panels start hidden; the jadwal() call at the end of onCreate makes the list
        // visible.
        khari = (LinearLayout) findViewById(R.id.khari);
        khari.setVisibility(View.GONE);
        kpilih = (LinearLayout) findViewById(R.id.kpilih);
        kpilih.setVisibility(View.GONE);
        klistjadwal = (RelativeLayout) findViewById(R.id.klistjadwal);
        klistjadwal.setVisibility(View.GONE);

        bjudul = (TextView) findViewById(R.id.bjudul);
        twa = (Button) findViewById(R.id.twa);

        // Copies the stored user details into fields so the click handlers can build request URLs
        // without reading the session again.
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

        // First load, using the defaults kodehari "9" and an empty pilihwaktu.
        jadwal();
    }

    /**
     * Shows the list panel, then fetches and displays the schedule for the current filter. It also
     * re-registers every click listener, and each setOnClickListener call replaces the listener
     * set by the previous run.
     */
    public void jadwal(){

        khari.setVisibility(View.GONE);
        kpilih.setVisibility(View.GONE);
        klistjadwal.setVisibility(View.VISIBLE);

        // Maps the day code to its title name, for example "3" gives "Rabu". A code outside 0–6
        // leaves namahari as it was, so once a day is picked the title never returns to "Hari
        // Ini".
        if (kodehari.equals("0")){
            namahari = "Minggu";
        }if (kodehari.equals("1")){
            namahari = "Senin";
        }if (kodehari.equals("2")){
            namahari = "Selasa";
        }if (kodehari.equals("3")){
            namahari = "Rabu";
        }if (kodehari.equals("4")){
            namahari = "Kamis";
        }if (kodehari.equals("5")){
            namahari = "Jumat";
        }if (kodehari.equals("6")){
            namahari = "Sabtu";
        }

        // Opens the picker: shows khari, hides the list, and fills the time-slot list through
        // Editwaktu so a slot can be chosen instead of a day.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Silahkan Pilih Hari", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
                khari.setVisibility(View.VISIBLE);
                klistjadwal.setVisibility(View.GONE);
                Editwaktu();
            }
        });
        // Reloads from the server with the current kodehari and pilihwaktu unchanged, so an active
        // time-slot filter stays in effect.
        fabresetjadwal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jadwal();
            }
        });
        // Same reload as fabresetjadwal.
        fabulang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jadwal();
            }
        });
        // Covers the fetch, the parse and the adapter binding; any exception in them opens
        // Koneksigagal and finishes this activity.
        try {
            String url = "";
            // Chooses the endpoint by mode. With pilihwaktu empty and kodehari "2", the URL ends
            // jsonjadwal.php?kodehari=2&hppemilik=<owner> and the title reads "Jadwal Selasa".
            // Otherwise jsonjadwalwaktu.php is called with the slot text, and the title shows that
            // text.
            if(pilihwaktu.equals("")){
                url = "http://tutoring.example/appadmin/jsonjadwal.php?kodehari="+kodehari+"&hppemilik="+hppemilik;
                bjudul.setText("Jadwal "+namahari);
            }else{
                url = "http://tutoring.example/appadmin/jsonjadwalwaktu.php?waktu="+pilihwaktu+"&hppemilik="+hppemilik;
                bjudul.setText("Jadwal "+pilihwaktu);
            }

            ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();
            XMLParser parser = new XMLParser();
            String xml = parser.getXmlFromUrl(url); // getting XML from URL
            Document doc = parser.getDomElement(xml); // getting DOM element

            // Each <song> element becomes one map with id, title, artist, duration and status, in
            // document order.
            NodeList nl = doc.getElementsByTagName("song");
            // looping through all song nodes <song>
            for (int i = 0; i < nl.getLength(); i++) {

                HashMap<String, String> map = new HashMap<String, String>();
                Element e = (Element) nl.item(i);

                map.put(KEY_ID, parser.getValue(e, KEY_ID));
                map.put(KEY_TITLE, parser.getValue(e, KEY_TITLE));
                map.put(KEY_ARTIST, parser.getValue(e, KEY_ARTIST));
                map.put(KEY_DURATION, parser.getValue(e, KEY_DURATION));
                map.put(KEY_STATUS, parser.getValue(e, KEY_STATUS));

                songsList.add(map);
            }
            // A new adapter is built on every call, so the list reflects only the latest response.
            listjadwal =(ListView)findViewById(R.id.listjadwal);
            adapterjadwal=new LazyAdapterjadwal(this, songsList);
            listjadwal.setAdapter(adapterjadwal);

            // Reads the entry id and names from the tapped row's views instead of songsList, so
            // the values are whatever the adapter put in idiklan, title and duration. It stores
            // them for the action buttons, then swaps the list for the action panel.
            listjadwal.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                    TextView idiklan = (TextView) view.findViewById(R.id.idiklan);
                    idlistjadwal = idiklan.getText().toString();

                    TextView teks1 = (TextView) view.findViewById(R.id.title);
                    namasiswa = teks1.getText().toString();
                    TextView teks2 = (TextView) view.findViewById(R.id.duration);
                    namatutor = teks2.getText().toString();

                    kpilih.setVisibility(View.VISIBLE);
                    kesiswa.setText(namasiswa);
                    ketutor.setText(namatutor);
                    klistjadwal.setVisibility(View.GONE);

                }
            });
        } catch (Exception e) {
            Intent intent = new Intent(Jadwaladmin.this, Koneksigagal.class);
            startActivity(intent);
            finish();}



        // Opens Jadwalwa for the selected entry, passing its id under the key "idjadwal", after
        // restoring the list panel for when the user returns.
        twa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                khari.setVisibility(View.GONE);
                kpilih.setVisibility(View.GONE);
                klistjadwal.setVisibility(View.VISIBLE);
                Intent intent = new Intent(Jadwaladmin.this, Jadwalwa.class);
                intent.putExtra("idjadwal", idlistjadwal);
                startActivity(intent);
            }
        });

        // Each weekday button sets its day code, clears pilihwaktu so the day endpoint is used,
        // and reloads. The codes run from "0" for Minggu through "6" for Sabtu.
        tsenin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                kodehari = "1";
                pilihwaktu = "";
                jadwal();
            }
        });

        tselasa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                kodehari = "2";
                pilihwaktu = "";
                jadwal();
            }
        });
        trabu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                kodehari = "3";
                pilihwaktu = "";
                jadwal();
            }
        });
        tkamis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                kodehari = "4";
                pilihwaktu = "";
                jadwal();
            }
        });
        tjumat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                kodehari = "5";
                pilihwaktu = "";
                jadwal();
            }
        });
        tsabtu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                kodehari = "6";
                pilihwaktu = "";
                jadwal();
            }
        });
        tminggu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                kodehari = "0";
                pilihwaktu = "";
                jadwal();
            }
        });

        // Records attendance by student name and owner, not by entry id. The response's
        // result[0].hasil equal to "benar" means success, and any other value shows the retry
        // toast.
        babsen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                JSONObject json;
                String jsonurl = "";
                jsonurl = "http://tutoring.example/appadmin/jsonabsen.php?namasiswa="+namasiswa+"&hppemilik="+hppemilik+"";
                // Only spaces are escaped, so a name "a b" is sent as "a%20b"; other characters go
                // through unchanged.
                jsonurl = jsonurl.replaceAll(" ", "%20");

                JSONParser jParser = new JSONParser();
                json = jParser.getJSONFromUrl(jsonurl);

                try {
                    user = json.getJSONArray(TAG_USER);
                    JSONObject c = user.getJSONObject(0);
                    // Storing  JSON item in a Variable
                    String hasil = c.getString("hasil");
                    if(hasil.equals("benar")){
                        Toast.makeText(Jadwaladmin.this,namasiswa+"Berhasil di Absen",Toast.LENGTH_LONG).show();
                    }else{
                        Toast.makeText(Jadwaladmin.this,namasiswa+"Gagal Mohon Ulangi Sekali Lagi",Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    Intent intent = new Intent(getApplicationContext() ,Koneksigagal.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
                khari.setVisibility(View.GONE);
                kpilih.setVisibility(View.GONE);
                klistjadwal.setVisibility(View.VISIBLE);
            }

        });

        // Marks the selected entry through jsonjadwaltanda2.php. Opening the stream is enough to
        // send the request, and the response body is never read.
        bmasuk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String jsonurl = "";
                jsonurl = "http://tutoring.example/appadmin/jsonjadwaltanda2.php?idjadwal="+idlistjadwal+"&hppemilik="+hppemilik+"";
                jsonurl = jsonurl.replaceAll(" ", "%20");
                try {
                    URL js = new URL(jsonurl);
                    js.openStream();
                } catch (Exception e) {
                    Intent intent = new Intent(getApplicationContext() ,Koneksigagal.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                    return;
                }
                Toast.makeText(Jadwaladmin.this,namasiswa+" Jadwal Telah ditandai Masuk",Toast.LENGTH_LONG).show();
                khari.setVisibility(View.GONE);
                kpilih.setVisibility(View.GONE);
                klistjadwal.setVisibility(View.VISIBLE);
            }

        });

        // Same request pattern as bmasuk, sent to jsonjadwaltanda3.php for the selected entry.
        btidakmasuk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String jsonurl = "";
                jsonurl = "http://tutoring.example/appadmin/jsonjadwaltanda3.php?idjadwal="+idlistjadwal+"&hppemilik="+hppemilik+"";
                jsonurl = jsonurl.replaceAll(" ", "%20");
                try {
                    URL js = new URL(jsonurl);
                    js.openStream();
                } catch (Exception e) {
                    Intent intent = new Intent(getApplicationContext() ,Koneksigagal.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                    return;
                }
                Toast.makeText(Jadwaladmin.this,namasiswa+" Jadwal Telah ditandai Tidak Masuk",Toast.LENGTH_LONG).show();
                khari.setVisibility(View.GONE);
                kpilih.setVisibility(View.GONE);
                klistjadwal.setVisibility(View.VISIBLE);
            }

        });

        // Same pattern again, sent to jsonjadwaltanda5.php. It shows the same toast text as
        // btidakmasuk, so only the endpoint tells the two apart.
        btutortidakmasuk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String jsonurl = "";
                jsonurl = "http://tutoring.example/appadmin/jsonjadwaltanda5.php?idjadwal="+idlistjadwal+"&hppemilik="+hppemilik+"";
                jsonurl = jsonurl.replaceAll(" ", "%20");
                try {
                    URL js = new URL(jsonurl);
                    js.openStream();
                } catch (Exception e) {
                    Intent intent = new Intent(getApplicationContext() ,Koneksigagal.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                    return;
                }
                Toast.makeText(Jadwaladmin.this,namasiswa+" Jadwal Telah ditandai Tidak Masuk",Toast.LENGTH_LONG).show();
                khari.setVisibility(View.GONE);
                kpilih.setVisibility(View.GONE);
                klistjadwal.setVisibility(View.VISIBLE);
            }

        });

        // Resets the marks for the whole day code instead of one entry. It sends the last chosen
        // kodehari, or "9" if none was chosen, even while a time-slot filter is shown.
        bresettanda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String jsonurl = "";
                jsonurl = "http://tutoring.example/appadmin/jsonjadwaltandakosong.php?kodehari="+kodehari+"&hppemilik="+hppemilik+"";
                jsonurl = jsonurl.replaceAll(" ", "%20");
                try {
                    URL js = new URL(jsonurl);
                    js.openStream();
                } catch (Exception e) {
                    Intent intent = new Intent(getApplicationContext() ,Koneksigagal.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                    return;
                }
                Toast.makeText(Jadwaladmin.this," Tanda Jadwal telah di Reset",Toast.LENGTH_LONG).show();
                khari.setVisibility(View.GONE);
                kpilih.setVisibility(View.GONE);
                klistjadwal.setVisibility(View.VISIBLE);
            }

        });

        // Restores the list panel first so it is showing on return, then opens Profilsiswa with
        // both names of the selected entry.
        kesiswa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                khari.setVisibility(View.GONE);
                kpilih.setVisibility(View.GONE);
                klistjadwal.setVisibility(View.VISIBLE);
                Intent intent = new Intent(Jadwaladmin.this, Profilsiswa.class);
                intent.putExtra("namasiswa", namasiswa);
                intent.putExtra("namatutor", namatutor);
                startActivity(intent);
            }
        });

        // Mirror of kesiswa that opens Profiltutor with the same two extras.
        ketutor.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                khari.setVisibility(View.GONE);
                kpilih.setVisibility(View.GONE);
                klistjadwal.setVisibility(View.VISIBLE);
                Intent intent = new Intent(Jadwaladmin.this, Profiltutor.class);
                intent.putExtra("namasiswa", namasiswa);
                intent.putExtra("namatutor", namatutor);
                startActivity(intent);
            }
        });

        // Opens Editjadwal for the selected entry; note that the id travels under the key
        // "idlist", not "idjadwal".
        beditjadwal.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                khari.setVisibility(View.GONE);
                kpilih.setVisibility(View.GONE);
                klistjadwal.setVisibility(View.VISIBLE);
                Intent intent = new Intent(Jadwaladmin.this, Editjadwal.class);
                intent.putExtra("idlist", idlistjadwal);
                startActivity(intent);
            }
        });

        // Both cancel buttons only close the panels and show the list again, without reloading
        // from the server.
        bbatal.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                khari.setVisibility(View.GONE);
                kpilih.setVisibility(View.GONE);
                klistjadwal.setVisibility(View.VISIBLE);
            }
        });

        bbatalpilih.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                khari.setVisibility(View.GONE);
                kpilih.setVisibility(View.GONE);
                klistjadwal.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Loads the owner's time slots into listpilihwaktu. Each <song> gives a map with id, title,
     * artist and duration, but no status. Tapping a slot stores its title text in pilihwaktu and
     * calls jadwal(), which switches to the time-slot endpoint and hides khari; kodehari is left
     * unchanged.
     */
    public void Editwaktu(){

        try {
            String url = "http://tutoring.example/appadmin/jsonwaktu.php?hppemilik="+hppemilik;
            ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();
            XMLParser parser = new XMLParser();
            String xml = parser.getXmlFromUrl(url); // getting XML from URL
            Document doc = parser.getDomElement(xml); // getting DOM element

            NodeList nl = doc.getElementsByTagName("song");
            // looping through all song nodes <song>
            for (int i = 0; i < nl.getLength(); i++) {

                HashMap<String, String> map = new HashMap<String, String>();
                Element e = (Element) nl.item(i);

                map.put(KEY_ID, parser.getValue(e, KEY_ID));
                map.put(KEY_TITLE, parser.getValue(e, KEY_TITLE));
                map.put(KEY_ARTIST, parser.getValue(e, KEY_ARTIST));
                map.put(KEY_DURATION, parser.getValue(e, KEY_DURATION));

                songsList.add(map);
            }
            listpilihwaktu =(ListView)findViewById(R.id.listpilihwaktu);
            adaptersegaris=new LazyAdaptersegaris(this, songsList);
            listpilihwaktu.setAdapter(adaptersegaris);

            // The slot value is taken from the row's title view, so it is exactly the text the
            // adapter displayed.
            listpilihwaktu.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    TextView teks1 = (TextView) view.findViewById(R.id.title);
                    pilihwaktu = teks1.getText().toString();
                    jadwal();
                }
            });
        } catch (Exception e) {
            Intent intent = new Intent(getApplicationContext() ,Koneksigagal.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }

    }
}
