/*
 * Shows the study screen for one course code passed in the launching Intent. It has four
 * containers: a material list, a video list, a grid of video-backed questions and a quiz grid.
 * Each is filled from an XML feed that XMLParser fetches synchronously for the session's owner
 * phone and that code. The bottom navigation picks which container is visible. In the quiz, a grid
 * tap stores the question image and answer key in fields, Soaltampil shows the image with five
 * answer buttons that update a shared correct-answer count, and Soalselesai turns that count into
 * a percentage and sends it to a results service. A failure while loading or sending opens the
 * Koneksigagal screen and closes this one.
 */
package com.pelviza.alamprivat;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Quiz state lives in fields so the three parts that use it can share one score and one current
 * question: the grid click listener, the answer buttons and the finish button, each set up at a
 * different time.
 */
public class Belajar extends AppCompatActivity {

    /**
     * Each tab shows exactly one of the four containers and hides the other three. The full-screen
     * question view soal is never touched here, so switching tabs while a question is open leaves
     * it showing.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_materi:
                    kmateri.setVisibility(View.VISIBLE);
                    kvideo.setVisibility(View.GONE);
                    kvideosoal.setVisibility(View.GONE);
                    ksoal.setVisibility(View.GONE);
                    return true;
                case R.id.navigation_video:
                    kmateri.setVisibility(View.GONE);
                    kvideo.setVisibility(View.VISIBLE);
                    kvideosoal.setVisibility(View.GONE);
                    ksoal.setVisibility(View.GONE);
                    return true;
                case R.id.navigation_videosoal:
                    kmateri.setVisibility(View.GONE);
                    kvideo.setVisibility(View.GONE);
                    kvideosoal.setVisibility(View.VISIBLE);
                    ksoal.setVisibility(View.GONE);
                    return true;
                case R.id.navigation_soal:
                    kmateri.setVisibility(View.GONE);
                    kvideo.setVisibility(View.GONE);
                    kvideosoal.setVisibility(View.GONE);
                    ksoal.setVisibility(View.VISIBLE);
                    return true;
            }
            // Returning true for a known tab lets the bar mark it selected; any other item id
            // returns false and the selection stays where it was.
            return false;
        }
    };
    JSONArray user = null;
    ListView listmateri;
    ListView listvideo;
    LazyAdaptergambar adaptermateri;
    LazyAdaptervideo adaptervideo;
    LazyAdaptergridgambar adaptervideosoal;
    LazyAdaptergridsoal adaptersoal;
    LinearLayout kmateri, kvideo;
    RelativeLayout kvideosoal;
    RelativeLayout ksoal;
    RelativeLayout soal;
    Button tombolA, tombolB, tombolC, tombolD, tombolE;
    ImageView gsoal;
    /**
     * Course code from the Intent extra "kode", appended to every feed query.
     */
    String kode = "";
    /**
     * Image address of the question last tapped in the quiz grid; Glide reads it in Soaltampil.
     */
    String alamatsoal = "";
    /**
     * Answer letter of the question last tapped; the answer buttons compare against it, so only
     * one question is open at a time.
     */
    String kuncisoal = "";
    /**
     * Number of question nodes in the quiz feed, used as the denominator of the score.
     */
    Integer jumlahsoal = 0;
    /**
     * Correct answers so far; it only ever grows and is not reset while this activity lives.
     */
    Integer jumlahbenar = 0;
    String nilai = "";
    /**
     * Owner phone from the session; every feed query carries it next to kode.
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
    String status = "1";
    TextView bnilai;
    Button tselesai;
    UserSessionManager session;
    GridView simpleGrid;
    GridView simpleGridsoal;
    // XML node keys
    static final String KEY_SONG = "song"; // parent node
    static final String KEY_ID = "id";
    static final String KEY_TITLE = "title";
    static final String KEY_ARTIST = "artist";
    static final String KEY_DURATION = "duration";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_belajar);

        // permitAll lets the synchronous network reads in the loaders and in Soalselesai run on
        // the main thread without StrictMode flagging them.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        // The launching Intent must carry extras with "kode": getExtras returns null when there
        // are none, and getString on null would throw before any view is set up.
        final Bundle bundle = getIntent().getExtras();
        kode = bundle.getString("kode");

        // Session class instance
        session = new UserSessionManager(getApplicationContext());
        // A key missing from the session comes back as null, and string concatenation writes it
        // into the query as the text null.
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

        kmateri = (LinearLayout) findViewById(R.id.kmateri);
        kvideo = (LinearLayout) findViewById(R.id.kvideo);
        kvideosoal = (RelativeLayout) findViewById(R.id.kvideosoal);
        ksoal = (RelativeLayout) findViewById(R.id.ksoal);
        soal = (RelativeLayout) findViewById(R.id.soal);
        tombolA = (Button) findViewById(R.id.tombolA);
        tombolB = (Button) findViewById(R.id.tombolB);
        tombolC = (Button) findViewById(R.id.tombolC);
        tombolD = (Button) findViewById(R.id.tombolD);
        tombolE = (Button) findViewById(R.id.tombolE);
        gsoal = (ImageView) findViewById(R.id.gsoal);
        tselesai = (Button) findViewById(R.id.tselesai);
        bnilai = (TextView) findViewById(R.id.bnilai);

        // The four loaders run one after another on this thread, so the screen only becomes usable
        // once all four requests have returned.
        daftarmateri();
        daftarvideo();
        daftarvideosoal();
        daftarsoal();

        // Several loaders change container visibility as they run, so the start state is set last:
        // the material list is shown and the question view is hidden.
        kmateri.setVisibility(View.VISIBLE);
        kvideo.setVisibility(View.GONE);
        kvideosoal.setVisibility(View.GONE);
        ksoal.setVisibility(View.GONE);
        soal.setVisibility(View.GONE);
    }

    /**
     * Fetches the material feed, turns each song element into a map with id, title, artist and
     * duration, and binds the list to LazyAdaptergambar.
     */
    public void daftarmateri() {
        try {
            String alamat = "http://tutor-service.example/belajar/jsonbelajarmateri.php?hppemilik=" + hppemilik + "&kode=" + kode;
            ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();
            XMLParser parser = new XMLParser();
            String xml = parser.getXmlFromUrl(alamat); // getting XML from URL
            Document doc = parser.getDomElement(xml); // getting DOM element

            // getElementsByTagName returns matching descendants in document order; a feed with no
            // such elements gives an empty list and an empty view, not an error.
            NodeList nl = doc.getElementsByTagName(KEY_SONG);
            // looping through all song nodes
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
            // The ListView is looked up only here, so the field stays null until this method gets
            // past the fetch and parse.
            listmateri = (ListView) findViewById(R.id.listmateri);

            // Getting adapter by passing xml data ArrayList
            adaptermateri = new LazyAdaptergambar(this, songsList);
            listmateri.setAdapter(adaptermateri);

            // Rows accept taps, but the handler does nothing.
            listmateri.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                }
            });
        } catch (Exception Ex) {

            // Any exception in the block lands here, whether from the network, the parse or a
            // cast. With CLEAR_TOP, if Koneksigagal is already in the task, the activities above
            // it are cleared, and finish closes this screen.
            Intent i = new Intent(getApplicationContext(), Koneksigagal.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();

        }

    }

    /**
     * Same fetch-and-parse pattern for the video feed, bound to LazyAdaptervideo; the visibility
     * changes at the top are overwritten at the end of onCreate.
     */
    public void daftarvideo() {
        kmateri.setVisibility(View.GONE);
        kvideo.setVisibility(View.VISIBLE);
        kvideosoal.setVisibility(View.GONE);
        try {

            String alamat = "http://tutor-service.example/belajar/jsonbelajarvideo.php?hppemilik=" + hppemilik + "&kode=" + kode;

            ArrayList<HashMap<String, String>> videoList = new ArrayList<HashMap<String, String>>();
            XMLParser parser = new XMLParser();
            String xml = parser.getXmlFromUrl(alamat); // getting XML from URL
            Document doc = parser.getDomElement(xml); // getting DOM element

            NodeList nl = doc.getElementsByTagName(KEY_SONG);
            // looping through all song nodes
            for (int i = 0; i < nl.getLength(); i++) {
                // creating new HashMap
                HashMap<String, String> map = new HashMap<String, String>();
                Element e = (Element) nl.item(i);
                // adding each child node to HashMap key => value
                map.put(KEY_ID, parser.getValue(e, KEY_ID));
                map.put(KEY_TITLE, parser.getValue(e, KEY_TITLE));
                map.put(KEY_ARTIST, parser.getValue(e, KEY_ARTIST));
                map.put(KEY_DURATION, parser.getValue(e, KEY_DURATION));

                videoList.add(map);
            }
            listvideo = (ListView) findViewById(R.id.listvideo);

            // Getting adapter by passing xml video ArrayList
            adaptervideo = new LazyAdaptervideo(this, videoList);
            listvideo.setAdapter(adaptervideo);

            listvideo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    // The tapped row's idiklan text is used as a video id. The value "1" is
                    // skipped and opens nothing; any other value, for example abc123, becomes a
                    // YouTube short link opened with ACTION_VIEW by whichever app handles it.
                    TextView kode1 = (TextView) arg1.findViewById(R.id.idiklan);
                    String lihatvideo = kode1.getText().toString();
                    if (!lihatvideo.equals("1")) {
                        Uri lvideo = Uri.parse("https://youtu.be/" + lihatvideo);
                        Intent youtube = new Intent(Intent.ACTION_VIEW, lvideo);
                        startActivity(youtube);
                    }

                }
            });
        } catch (Exception Ex) {

            Intent i = new Intent(getApplicationContext(), Koneksigagal.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();

        }
    }

    /**
     * Loads the video-question feed into a grid through LazyAdaptergridgambar; tapping a cell
     * opens Belajarvideosoal.
     */
    public void daftarvideosoal() {
        kmateri.setVisibility(View.GONE);
        kvideo.setVisibility(View.GONE);
        kvideosoal.setVisibility(View.VISIBLE);
        try {

            String alamat = "http://tutor-service.example/belajar/jsonbelajarvideosoal.php?hppemilik=" + hppemilik + "&kode=" + kode;

            ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();
            XMLParser parser = new XMLParser();
            String xml = parser.getXmlFromUrl(alamat); // getting XML from URL
            Document doc = parser.getDomElement(xml); // getting DOM element

            NodeList nl = doc.getElementsByTagName(KEY_SONG);
            // looping through all song nodes
            for (int i = 0; i < nl.getLength(); i++) {
                // creating new HashMap
                HashMap<String, String> map = new HashMap<String, String>();
                Element e = (Element) nl.item(i);
                // adding each child node to HashMap key => value
                map.put(KEY_ID, parser.getValue(e, KEY_ID));
                map.put(KEY_TITLE, parser.getValue(e, KEY_TITLE));
                map.put(KEY_ARTIST, parser.getValue(e, KEY_ARTIST));
                map.put(KEY_DURATION, parser.getValue(e, KEY_DURATION));

                songsList.add(map);
            }
            simpleGrid = (GridView) findViewById(R.id.simpleGridView);

            // Getting adapter by passing xml data ArrayList
            adaptervideosoal = new LazyAdaptergridgambar(this, songsList);
            simpleGrid.setAdapter(adaptervideosoal);

            simpleGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    // The tapped cell's title, artist and duration texts are passed as the extras
                    // "soal", "kunci" and "video".
                    TextView gnama1 = (TextView) arg1.findViewById(R.id.title);
                    final String simagesoal = gnama1.getText().toString();
                    TextView gnama2 = (TextView) arg1.findViewById(R.id.artist);
                    final String simagekunci = gnama2.getText().toString();
                    TextView gnama3 = (TextView) arg1.findViewById(R.id.duration);
                    final String simagevideo = gnama3.getText().toString();

                    Intent intent = new Intent(Belajar.this, Belajarvideosoal.class);
                    intent.putExtra("soal", simagesoal);
                    intent.putExtra("kunci", simagekunci);
                    intent.putExtra("video", simagevideo);
                    startActivity(intent);

                }
            });

        } catch (Exception Ex) {

            Intent i = new Intent(getApplicationContext(), Koneksigagal.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();

        }
    }

    /**
     * Wires the finish button, then loads the quiz feed into a grid through LazyAdaptergridsoal.
     */
    public void daftarsoal() {
        kmateri.setVisibility(View.GONE);
        kvideo.setVisibility(View.GONE);
        kvideosoal.setVisibility(View.VISIBLE);

        tselesai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Soalselesai();

            }
        });

        try {

            String alamat = "http://tutor-service.example/belajar/jsonbelajarsoal.php?hppemilik=" + hppemilik + "&kode=" + kode;
            ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();
            XMLParser parser = new XMLParser();
            String xml = parser.getXmlFromUrl(alamat); // getting XML from URL
            Document doc = parser.getDomElement(xml); // getting DOM element

            NodeList nl = doc.getElementsByTagName(KEY_SONG);
            // looping through all song nodes
            for (int i = 0; i < nl.getLength(); i++) {
                // creating new HashMap
                HashMap<String, String> map = new HashMap<String, String>();
                Element e = (Element) nl.item(i);
                // adding each child node to HashMap key => value
                map.put(KEY_ID, parser.getValue(e, KEY_ID));
                map.put(KEY_TITLE, parser.getValue(e, KEY_TITLE));
                map.put(KEY_ARTIST, parser.getValue(e, KEY_ARTIST));
                map.put(KEY_DURATION, parser.getValue(e, KEY_DURATION));

                songsList.add(map);
            }
            // Every question in the feed counts toward the total, answered or not: with 10
            // questions and 4 answered correctly, the score is 40.0.
            jumlahsoal = nl.getLength();
            simpleGridsoal = (GridView) findViewById(R.id.simpleGridViewsoal);

            // Getting adapter by passing xml data ArrayList
            adaptersoal = new LazyAdaptergridsoal(this, songsList);
            simpleGridsoal.setAdapter(adaptersoal);

            simpleGridsoal.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    // Cell text fields carry the quiz data: idiklan holds the image address,
                    // duration the answer letter and artist the answered marker. The first two go
                    // into fields because Soaltampil and the button listeners read them later.
                    TextView gambarsoal = (TextView) arg1.findViewById(R.id.idiklan);
                    alamatsoal = gambarsoal.getText().toString();
                    TextView gambarkunci = (TextView) arg1.findViewById(R.id.duration);
                    kuncisoal = gambarkunci.getText().toString();
                    TextView tandasoal = (TextView) arg1.findViewById(R.id.artist);
                    // The old marker is read before it is overwritten with V. So the first tap on
                    // a cell opens the question, and every later tap only shows the
                    // already-answered toast. The cell counts as answered as soon as it is opened,
                    // before any button is pressed.
                    final String tanda = tandasoal.getText().toString();
                    // mark the question as answered
                    tandasoal.setText("V");
                    if ((tanda.equals("V"))) {
                        Toast.makeText(Belajar.this, "Soal Sudah di Jawab", Toast.LENGTH_LONG).show();
                    } else {
                        Soaltampil();
                    }


                }
            });

        } catch (Exception Ex) {

            Intent i = new Intent(getApplicationContext(), Koneksigagal.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();

        }
    }

    /**
     * Hides the four containers, shows the question view and loads the current question image into
     * gsoal.
     */
    public void Soaltampil() {
        kmateri.setVisibility(View.GONE);
        kvideo.setVisibility(View.GONE);
        kvideosoal.setVisibility(View.GONE);
        ksoal.setVisibility(View.GONE);
        soal.setVisibility(View.VISIBLE);

        // thumbnail(0.5f) shows a half-resolution version first, and DiskCacheStrategy.ALL caches
        // both the source and the resized image, so reopening the same address reads from disk.
        Glide.with(Belajar.this)
                .load(alamatsoal)
                .thumbnail(0.5f)
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(gsoal);


        // The listeners are replaced on every call, so a press always checks against the current
        // kuncisoal. The match is exact and case-sensitive: with key C, only the C button adds
        // one, and a key of lowercase c is never scored. Every button then returns to the quiz
        // grid.
        tombolA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (("A").equals(kuncisoal)) {
                    jumlahbenar = jumlahbenar + 1;

                }
                kmateri.setVisibility(View.GONE);
                kvideo.setVisibility(View.GONE);
                kvideosoal.setVisibility(View.GONE);
                ksoal.setVisibility(View.VISIBLE);
                soal.setVisibility(View.GONE);

            }
        });

        tombolB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (("B").equals(kuncisoal)) {
                    jumlahbenar = jumlahbenar + 1;

                }
                kmateri.setVisibility(View.GONE);
                kvideo.setVisibility(View.GONE);
                kvideosoal.setVisibility(View.GONE);
                ksoal.setVisibility(View.VISIBLE);
                soal.setVisibility(View.GONE);
            }
        });

        tombolC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (("C").equals(kuncisoal)) {
                    jumlahbenar = jumlahbenar + 1;

                }
                kmateri.setVisibility(View.GONE);
                kvideo.setVisibility(View.GONE);
                kvideosoal.setVisibility(View.GONE);
                ksoal.setVisibility(View.VISIBLE);
                soal.setVisibility(View.GONE);
            }
        });

        tombolD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (("D").equals(kuncisoal)) {
                    jumlahbenar = jumlahbenar + 1;

                }
                kmateri.setVisibility(View.GONE);
                kvideo.setVisibility(View.GONE);
                kvideosoal.setVisibility(View.GONE);
                ksoal.setVisibility(View.VISIBLE);
                soal.setVisibility(View.GONE);
            }
        });

        // E is the last option, so a key outside A to E can never add to the count.
        tombolE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (("E").equals(kuncisoal)) {
                    jumlahbenar = jumlahbenar + 1;

                }
                kmateri.setVisibility(View.GONE);
                kvideo.setVisibility(View.GONE);
                kvideosoal.setVisibility(View.GONE);
                ksoal.setVisibility(View.VISIBLE);
                soal.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Hiding the finish button and the grid ends the quiz on screen, so no more questions can be
     * opened or scored.
     */
    public void Soalselesai() {
        tselesai.setVisibility(View.GONE);
        simpleGridsoal.setVisibility(View.GONE);
        bnilai.setVisibility(View.VISIBLE);
        // The casts keep the division from truncating. For 7 correct out of 8, Integer division
        // gives 0, but 7.0 / 8.0 * 100.0 gives 87.5, which String.valueOf turns into "87.5".
        double xnilai = (double) jumlahbenar / (double) jumlahsoal * 100.0;
        String nilai = String.valueOf(xnilai);
        // The screen shows only the raw count; the percentage goes only to the server.
        bnilai.setText("Benar " + jumlahbenar + " dari " + jumlahsoal);

        // The result is sent as query parameters: phone, an empty jenis, the percentage and the
        // student name.
        String melakukan = "https://results-service.example/gojar/jsontambahhasiltessiswa.php?hp=" + hp
                + "&jenis=" + "" + "&nilai=" + nilai + "&nama=" + nama;
        // Only spaces are escaped, so first last becomes first%20last.
        String url = melakukan.replaceAll(" ", "%20");
        try {
            // openStream sends the GET request. The response body is never read, and closing the
            // stream releases the connection; the toast then shows the correct-answer count.
            URL tambahuser = new URL(url);
            InputStream is = tambahuser.openStream();
            is.close();
            Toast.makeText(Belajar.this, "Selesai, Nilai " + jumlahbenar, Toast.LENGTH_LONG).show();
        } catch (Exception ex) {
            // If the request fails, the score is already on screen, but the activity is replaced
            // by Koneksigagal.
            Intent gagal = new Intent(getApplicationContext(), Koneksigagal.class);
            gagal.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(gagal);
            finish();
        }
    }
}
