/*
 * Error screen opened after a failed fetch. One button only closes it; the other opens Menuutama
 * first and then closes it; the back key also just closes it.
 */
package com.pelviza.alamprivat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class Koneksigagal extends Activity {
    Button ttutup,tulang;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_koneksigagal);
        ttutup = (Button)findViewById(R.id.btutup);
        tulang = (Button)findViewById(R.id.bulang);
        ttutup.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        tulang.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Starts the main menu before finishing, so the user lands there rather than on
                // the screen that failed, which has already finished.
                Intent intent = new Intent(Koneksigagal.this, Menuutama.class);
                startActivity(intent);
                finish();
            }
        });
    }
    @Override
    public void onBackPressed() {
        finish();
    }
}
