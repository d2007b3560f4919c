/*
 * Shows one multiple-choice question image and checks the answer locally, with the question image,
 * the answer key and a video id all arriving as Intent extras. onCreate loads the image with Glide
 * and wires five letter buttons that compare their letter with kunci, plus a discussion button
 * that opens the video. Choosing a letter reveals the tjawaban result panel and hides the button
 * strip, so one answer is taken per visit. Session fields are read, but the checks use only the
 * extras.
 */
package com.pelviza.alamprivat;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.HashMap;

import org.json.JSONArray;

public class Belajarvideosoal extends AppCompatActivity {

    // Session Manager Class
    UserSessionManager session;
    Button tombolA;
    Button tombolB;
    Button tombolC;
    Button tombolD;
    Button tombolE;
    Button tbahas;
    TextView tjawab;
    LinearLayout tjawaban;
    HorizontalScrollView ttombol;
    JSONArray user = null;
    private static final String TAG_USER = "result";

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
     * These are filled from the starting Intent: soal is handed to Glide as the image source,
     * kunci is the expected letter, and video is the id appended to the youtu.be link.
     */
    String soal = "";
    String kunci = "";
    String video = "";

    // Called when the activity is first created.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_belajarvideosoal);

        // The starting Intent must carry extras, and any key it lacks leaves the matching field
        // null.
        Bundle extras = getIntent().getExtras();
        soal = extras.getString("soal");
        kunci = extras.getString("kunci");
        video = extras.getString("video");

        // session class instance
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

        tombolA = (Button) findViewById(R.id.tombolA);
        tombolB = (Button) findViewById(R.id.tombolB);
        tombolC = (Button) findViewById(R.id.tombolC);
        tombolD = (Button) findViewById(R.id.tombolD);
        tombolE = (Button) findViewById(R.id.tombolE);
        tbahas = (Button) findViewById(R.id.bbahas);
        tjawab = (TextView) findViewById(R.id.bjawab);
        tjawaban = (LinearLayout) findViewById(R.id.bjawaban);
        // The result panel starts hidden and is shown only after a letter is chosen.
        tjawaban.setVisibility(View.GONE);
        ttombol = (HorizontalScrollView) findViewById(R.id.btombol);

        // thumbnail(0.1f) first shows a copy at a tenth of the target size, then crossFade blends
        // in the full image. DiskCacheStrategy.ALL keeps both the fetched and the resized image on
        // disk.
        Glide.with(this).load(soal).thumbnail(0.1f).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into((ImageView) findViewById(R.id.gsoal));

        tombolA.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The constant is on the left, so a null kunci just counts as wrong. The match is
                // case-sensitive, so a key of "a" never matches button A, and the same check is
                // repeated for B to E.
                if ("A".equals(kunci)) {
                    tjawab.setText("Anda Benar");
                } else {
                    tjawab.setText("Masih Salah");
                }
                // Hiding ttombol removes all five buttons at once, so no second answer can be
                // given without reopening the screen.
                tjawaban.setVisibility(View.VISIBLE);
                ttombol.setVisibility(View.GONE);
            }
        });

        tombolB.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if ("B".equals(kunci)) {
                    tjawab.setText("Anda Benar");
                } else {
                    tjawab.setText("Masih Salah");
                }
                tjawaban.setVisibility(View.VISIBLE);
                ttombol.setVisibility(View.GONE);
            }
        });

        tombolC.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if ("C".equals(kunci)) {
                    tjawab.setText("Anda Benar");
                } else {
                    tjawab.setText("Masih Salah");
                }
                tjawaban.setVisibility(View.VISIBLE);
                ttombol.setVisibility(View.GONE);
            }
        });

        tombolD.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if ("D".equals(kunci)) {
                    tjawab.setText("Anda Benar");
                } else {
                    tjawab.setText("Masih Salah");
                }
                tjawaban.setVisibility(View.VISIBLE);
                ttombol.setVisibility(View.GONE);
            }
        });

        tombolE.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if ("E".equals(kunci)) {
                    tjawab.setText("Anda Benar");
                } else {
                    tjawab.setText("Masih Salah");
                }
                tjawaban.setVisibility(View.VISIBLE);
                ttombol.setVisibility(View.GONE);
            }
        });

        tbahas.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Opening the explanation also hides the answer buttons.
                ttombol.setVisibility(View.GONE);

                Uri uri = Uri.parse("https://youtu.be/" + video);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

    }

}
