/*
 * Asks the user to confirm logging out. "No" returns to Menuutama. "Yes" runs logoutUser, then
 * overwrites the session with this class's default field values and status "1", closes the screen
 * and ends the process.
 */
package com.pelviza.alamprivat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

public class Logout extends AppCompatActivity {
    Button tiya;
    Button ttidak;
    UserSessionManager session;
    String hppemilik ="";
    String namabimbel="";
    String hp = "";
    String nama = "";
    String email = "";
    String jenis = "";
    String kelas = "";
    String alamat = "";
    String idbase = "";
    String foto = "";
    String status ="1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logout);

        ttidak = (Button) findViewById(R.id.ttidak);
        tiya = (Button) findViewById(R.id.tiya);

        ttidak.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent a = new Intent(Logout.this, Menuutama.class);
                startActivity(a);
                finish();
            }
        });

        tiya.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                session = new UserSessionManager(getApplicationContext());
                UserFunctions userFunctions = new UserFunctions();
                userFunctions.logoutUser(getApplicationContext());
                // The session is written after logoutUser, so this call's values are what the
                // session holds afterwards.
                session.createUserLoginSession(hppemilik, namabimbel, hp, nama, email, jenis, kelas, alamat, idbase, foto, status);
                finish();
                // System.exit(0) ends the whole process, not only this activity, so no other
                // screen stays open.
                System.exit(0);
            }
        });
    }
}
