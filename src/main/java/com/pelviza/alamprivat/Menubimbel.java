package com.pelviza.alamprivat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.HashMap;

public class Menubimbel extends AppCompatActivity {

    Button tmenusiswa, tkartu, ttes, tbelajar;
    TextView judul, bnama;
    UserSessionManager session;
    String namabimbel = "", nama = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menubimbel);
        judul = (TextView) findViewById(R.id.judul);
        bnama = (TextView) findViewById(R.id.bnama);
        tmenusiswa = (Button) findViewById(R.id.tmenusiswa);
        tkartu = (Button) findViewById(R.id.tkartu);
        ttes = (Button) findViewById(R.id.ttes);
        tbelajar = (Button) findViewById(R.id.tbelajar);
        session = new UserSessionManager(getApplicationContext());
        HashMap<String, String> userDetails = session.getUserDetails();
        namabimbel = userDetails.get("namabimbel");
        nama = userDetails.get("nama");
        judul.setText("Menu " + namabimbel);
        bnama.setText(nama);

        tmenusiswa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(Menubimbel.this, Menututor.class));
            }
        });
        tkartu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(Menubimbel.this, Kartu.class));
            }
        });
        ttes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(Menubimbel.this, Tessiswadepan.class));
            }
        });
        tbelajar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(Menubimbel.this, Belajarjenis.class));
            }
        });
    }
}
