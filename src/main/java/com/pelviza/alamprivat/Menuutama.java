/*
 * Acts as the app's home screen: a toolbar with a navigation drawer, a set of buttons and tiles
 * that each open another screen or an outside link, and an exit confirmation panel. onCreate reads
 * the stored session once into string fields. Those fields decide the drawer header text and where
 * the bimbel menu button and the nav_bimbel drawer item lead: an empty hppemilik goes to Login,
 * otherwise jenis picks Menuadmin, Menututor or Menubimbel. The ktutup panel and onBackPressed
 * work together, so leaving takes two back presses or a tap on iya.
 */
package com.pelviza.alamprivat;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;

import org.json.JSONArray;

/**
 * Registers itself as the drawer's item listener in onCreate, so every drawer tap arrives in
 * onNavigationItemSelected.
 */
public class Menuutama extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    TextView bnamabimbelutama,bdepana,bdepanb;
    TextView balamatbimbel;
    ImageView iartikel,ifta,igambardepan,iskillcount;
    Button tdaftar,tsidik,tvideo,tbuku,tshare,tmenubimbel,tdaftarbimbel,tsms,ttelp,twa,tidak,iya;
    /**
     * Exit confirmation panel. It is hidden at start, the first back press shows it, and its
     * visibility decides in onBackPressed whether back leaves the screen.
     */
    RelativeLayout ktutup;
    private static final String TAG_USER = "result";
    static final String KEY_SONG = "song"; // parent node
    static final String KEY_ID = "id";
    static final String KEY_TITLE = "title";
    static final String KEY_ARTIST = "artist";
    static final String KEY_DURATION = "duration";
    static final String KEY_THUMB_URL = "thumb_url";
    static final String KEY_STATUS = "status";
    JSONArray user = null;
    /**
     * Session values are copied once in onCreate and are not reread while this instance lives; the
     * nav_reload drawer item gets fresh values by starting a new instance.
     */
    String hppemilik="",namabimbel="",hp="",foto="",nama="",  email="" ,jenis="",kelas="", alamat="" ,idbase="";
    UserSessionManager session;
    UserFunctions userFunctions;
    /**
     * Starts as "1" but is overwritten in onCreate with the session's status entry.
     */
    String status = "1";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menuutama);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.warnaputih));
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's drawer icon to the drawer. syncState, called after the
        // listener is added, sets the icon to match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // The header texts are looked up through getHeaderView(0), the first header view of the
        // NavigationView, rather than through the activity.
        View headerView = navigationView.getHeaderView(0);
        bdepana = (TextView) headerView.findViewById(R.id.bdepana);
        bdepanb = (TextView) headerView.findViewById(R.id.bdepanb);
        session = new UserSessionManager(getApplicationContext());
        // This local map shadows the JSONArray field also named user; every key read below comes
        // from the map.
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
        tsidik = (Button)findViewById(R.id.tsidik);
        tshare = (Button)findViewById(R.id.tshare);
        tdaftarbimbel = (Button)findViewById(R.id.tdaftarbimbel);
        tbuku = (Button)findViewById(R.id.tbuku);
        tmenubimbel = (Button)findViewById(R.id.tmenubimbel);
        tdaftar = (Button)findViewById(R.id.tdaftar);
        tvideo = (Button)findViewById(R.id.tvideo);
        igambardepan = (ImageView)findViewById(R.id.igambardepan);
        igambardepan.setImageResource(R.drawable.gambardepan);
        ktutup = (RelativeLayout)findViewById(R.id.ktutup);
        ktutup.setVisibility(View.GONE);
        tidak = (Button)findViewById(R.id.tidak);
        iya = (Button)findViewById(R.id.iya);
        // Hides the panel and stays on this screen.
        tidak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ktutup.setVisibility(View.GONE);
            }
        });
        // Confirmed exit: finishes the activity at once, without waiting for another back press.
        iya.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        // TextUtils.isEmpty is true for null as well as "", so a session without hppemilik counts
        // as not signed in and the header shows the fixed default texts. When signed in, the
        // header shows the bimbel name and the user name instead.
        if (TextUtils.isEmpty(hppemilik)) {
            bdepana.setText("Bimbel Contoh");
            bdepanb.setText("Berkarakter, Berprestasi, Sukses");

        } else {
            bdepana.setText(namabimbel);
            bdepanb.setText(nama);

        }

        tmenubimbel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Routing by role: no owner phone goes to Login; jenis "admin" goes to Menuadmin,
                // "tentor" to Menututor, and any other value to Menubimbel. The nav_bimbel drawer
                // item repeats this rule, so the two must change together.
                if (TextUtils.isEmpty(hppemilik)) {
                    Intent i = new Intent(Menuutama.this, Login.class);
                    startActivity(i);
                } else {
                    if (jenis.equals("admin")) {
                        Intent i = new Intent(Menuutama.this, Menuadmin.class);
                        startActivity(i);
                    } else if (jenis.equals("tentor")) {
                        Intent i = new Intent(Menuutama.this, Menututor.class);
                        startActivity(i);
                    } else {
                        Intent i = new Intent(Menuutama.this, Menubimbel.class);
                        startActivity(i);
                    }
                }
            }
        });


        iartikel = (ImageView)findViewById(R.id.iartikel);
        iartikel.setImageResource(R.drawable.artikeli);
        // Clicks are taken by the kartikel view rather than by the iartikel image itself.
        findViewById(R.id.kartikel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                        Intent i = new Intent(Menuutama.this, Artikeldaftar.class);
                        startActivity(i);

            }
        });
        ifta = (ImageView)findViewById(R.id.ifta);
        ifta.setImageResource(R.drawable.fta);
        findViewById(R.id.kfta).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String whatsAppMessage = "Saya ingin Analisa Sidik Jari Bakat Nama saya adalah ";
                // Spaces become %20 so the message fits the link's text parameter; for example "a
                // b" becomes "a%20b". Other characters are passed through unchanged.
                String tambahan = whatsAppMessage.replaceAll(" ", "%20");
                String url = "https://api.whatsapp.com/send?phone=6280000000000&text=" + tambahan;
                // ACTION_VIEW on the https link lets the system choose a browser or an app that
                // handles it, which opens a chat prefilled with the message.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });
        iskillcount = (ImageView)findViewById(R.id.iskillcount);
        iskillcount.setImageResource(R.drawable.skillcounti);
        findViewById(R.id.kskillcount).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Menuutama.this, Skillcount.class);
                startActivity(i);
            }
        });

        tdaftar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Menuutama.this, Pendaftaran.class);
                startActivity(i);
            }
        });
        tbuku.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Menuutama.this, Moduljenis.class);
                startActivity(i);
            }
        });
        tdaftarbimbel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Menuutama.this, Daftarbimbel.class);
                startActivity(i);
            }
        });

        // Built once from getPackageName(), so the shared link points to the store page of
        // whatever package is installed. It is final so the listener below can capture it.
        final String isishare = "https://play.google.com/store/apps/details?id=" + getPackageName();
        tshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                String shareSubBody = "Kursus Contoh";
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubBody);
                shareIntent.putExtra(Intent.EXTRA_TEXT, isishare);
                // createChooser shows the app picker on every share instead of reusing a default
                // target.
                startActivity(Intent.createChooser(shareIntent, "Share via"));

            }
        });
        tsidik.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the store page of a separate package, not this app's own page.
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.sjblangsung");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        tvideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), Videotutorial.class);
                startActivity(i);
            }
        });
        bnamabimbelutama = (TextView)findViewById(R.id.bnamabimbelutama);
        balamatbimbel = (TextView)findViewById(R.id.balamatbimbel);
        // These main-card texts are fixed and do not follow the session, unlike the drawer header.
        bnamabimbelutama.setText("Bimbel Contoh");
        balamatbimbel.setText("");
        ttelp = (Button) findViewById(R.id.btelp);
        tsms = (Button) findViewById(R.id.bsms);
        twa = (Button) findViewById(R.id.bwa);

        tsms.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The sms: URI sets the recipient, and the sms_body extra prefills the message for
                // any messaging app that reads that extra.
                Intent smsVIntent = new Intent(Intent.ACTION_VIEW);
                Uri uri = Uri.parse("sms:080000000000");
                smsVIntent.putExtra("sms_body","Bimbel Contoh,  ");
                smsVIntent.setData(uri);
                startActivity(smsVIntent);
            }
        });
        ttelp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // ACTION_VIEW with a tel: URI hands the number to a dialing app. This code places
                // no call itself and needs no call permission.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("tel:080000000000"));
                startActivity(intent);
            }
        });
        twa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Same chat link as the kfta tile but without a text parameter, so the chat opens
                // with no message.
                String url = "https://api.whatsapp.com/send?phone=6280000000000";
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }

        });

    }
    /**
     * Order of checks: an open drawer is closed first. Otherwise, if the panel is already showing,
     * back proceeds normally; if not, back only shows the panel. From the plain screen, the first
     * press shows ktutup and the second calls super.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // isShown is true only when the view and all its ancestors are visible.
            if (ktutup.isShown()){
                super.onBackPressed();
            } else {
                ktutup.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menuutama, menu);
        // Returning true makes the inflated menuutama items show in the toolbar.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // Opens this package's own store page so the user can update it.
        if (id == R.id.action_update) {

            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
            Intent toupdate = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(toupdate);
            return true;
        } else  if (id == R.id.action_keluar) {
            // finish() after starting Logout takes this screen off the back stack, so back from
            // Logout does not come here.
            startActivity(new Intent(this, Logout.class));
            finish();

            return true;

        }

        // Ids not handled above go to the framework's default handling.
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Starting a new Menuutama and finishing this one rebuilds the screen, and the new
        // instance rereads the session into its fields.
        if (id == R.id.nav_reload) {
            startActivity(new Intent(this, Menuutama.class));
            finish();

        } else if (id == R.id.nav_buku) {
            startActivity(new Intent(this, Moduljenis.class));
        } else if (id == R.id.nav_pls) {

            // An empty or null nama means not signed in: a long toast is shown and the screen
            // stays as it is. Otherwise Hasilpls opens with the name passed as the "nama" extra.
            if (TextUtils.isEmpty(nama)) {
                Toast.makeText(this, "Anda belum Login", Toast.LENGTH_LONG).show();
            } else {
                if (nama.equals("")) {
                    Toast.makeText(this, "Anda belum Login", Toast.LENGTH_LONG).show();
                } else {
                    Intent i = new Intent(this, Hasilpls.class);
                    i.putExtra("nama", nama);
                    startActivity(i);
                }
            }
        } else if (id == R.id.nav_bimbel) {
            // Same role routing as the tmenubimbel button in onCreate.
            if (TextUtils.isEmpty(hppemilik)) {
                Intent i = new Intent(this, Login.class);
                startActivity(i);
            } else {
                if (jenis.equals("admin")) {
                    Intent i = new Intent(this, Menuadmin.class);
                    startActivity(i);
                } else if (jenis.equals("tentor")) {
                    Intent i = new Intent(this, Menututor.class);
                    startActivity(i);
                } else {
                    Intent i = new Intent(this, Menubimbel.class);
                    startActivity(i);
                }
            }
        }else if (id == R.id.nav_share) {
            // Same share as the tshare button, with the store link rebuilt here from
            // getPackageName().
            String shareBody = "https://play.google.com/store/apps/details?id=" + getPackageName();
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Kursus Contoh");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(sharingIntent, "Share via"));

        }
        // The drawer closes after any item, handled or not, and returning true marks the tapped
        // item as selected.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
