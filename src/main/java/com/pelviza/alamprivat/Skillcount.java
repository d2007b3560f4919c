/*
 * Runs a timed four-question arithmetic quiz whose difficulty follows a level stored per phone
 * number in a local SQLite table. Start-up either shows a registration form, when the session has
 * no name, or loads or creates the level record; both paths then start a 20-second countdown and
 * call ceklevel. ceklevel picks a question generator by level band. Each generator fills shared
 * fields (operands, answer key, correct letter) and the four buttons, then cekjawaban rebinds the
 * buttons to grade against that letter and call ceklevel again. After the fourth answer or when
 * time runs out, Hasil shows the score, moves the level up by one only for 4 of 4 correct and
 * otherwise down by one, saves it, and offers a retry.
 */
package com.pelviza.alamprivat;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Random;

public class Skillcount extends AppCompatActivity {
    /**
     * One countdown serves the whole round. It is created when a round first starts, cancelled in
     * Hasil and restarted by the retry button, so one 20-second budget covers all four questions,
     * not each one.
     */
    private MalibuCountDownTimer countDownTimera;
    private TextView text;
    private long timeElapsed;
    UserSessionManager session;
    String hppemilik="", namabimbel="", hp="", nama="", email="", jenis="", kelas="", alamat="",idbase="",foto="",status="";
    /**
     * nomor is the current question number in the round. ceklevel increments it before building a
     * question, so it reads 1..4 while answering, and reaching 5 ends the round. jenissoal only
     * matters above level 36.
     */
    Integer nomor=0,  jenissoal=1;
    TextView blevel,bwaktu,bsoal,bb1,bb2,bb3,bb4,bhasilb;
    Button tombolA,tombolB,tombolC,tombolD,tlagi, tdaftar;
    /**
     * Numeric operands from the latest generator are kept beside their text forms. The subtraction
     * and division generators display a derived value and use soalbi as the key.
     */
    String soala="";Integer soalai=0;
    String soalb="";Integer soalbi=0;
    String soal="";
    /**
     * The key is held as text so it can be compared directly with the distractor strings and
     * written onto a button.
     */
    String kuncijawaban="";
    /**
     * Letter A-D of the button holding the key. The click listeners read it at click time, so it
     * always refers to the question currently shown.
     */
    String jawaban ="";
    /**
     * letakjawaban is the slot 1..4 chosen for the key. jumlahbenar counts correct answers in the
     * current round only.
     */
    Integer jumlahbenar=0,letakjawaban=0;
    /**
     * Starts at 0, is replaced by the stored value, and Hasil moves it by one each round. Nothing
     * bounds it below, so negative levels fall into the first band of ceklevel.
     */
    Integer level=0;
    LinearLayout ksoal,khasil;
    ImageView ihasil;
    ScrollView kpendaftaran;
    EditText enamasiswa,ehp;
    Dbskillcount dbskillcount;
    String namajalan="",hpjalan="";

    private boolean timerHasStarted = false;
    /**
     * 20 * 1000 = 20000 ms for the whole round.
     */
    private final long startTime = 20 * 1000;
    /**
     * A tick every 1000 ms, so the time display refreshes once a second.
     */
    private final long interval = 1 * 1000;
    /**
     * The level record is looked up by phone number in this table and column.
     */
    private static final String TABLE_SKILLCOUNT = "skillcount";
    private static final String KEY_HP = "hp";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skillcount);

        // Values missing from the returned HashMap come back as null. TextUtils.isEmpty below
        // treats null and "" alike.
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
        foto =user.get("foto");
        status =user.get("status");

        blevel=(TextView) findViewById(R.id.blevel);
        bwaktu=(TextView) findViewById(R.id.bwaktu);
        bsoal=(TextView) findViewById(R.id.bsoal);
        bb1=(TextView) findViewById(R.id.bb1);
        bb2=(TextView) findViewById(R.id.bb2);
        bb3=(TextView) findViewById(R.id.bb3);
        bb4=(TextView) findViewById(R.id.bb4);

        tombolA = (Button) findViewById(R.id.tombolA);
        tombolB = (Button) findViewById(R.id.tombolB);
        tombolC = (Button) findViewById(R.id.tombolC);
        tombolD = (Button) findViewById(R.id.tombolD);

        ksoal=(LinearLayout)  findViewById(R.id.ksoal);

        khasil=(LinearLayout)  findViewById(R.id.khasil);
        bhasilb=(TextView) findViewById(R.id.bhasilb);
        tlagi = (Button) findViewById(R.id.tlagi);
        ihasil=(ImageView) findViewById(R.id.ihasil);

        kpendaftaran = (ScrollView)  findViewById(R.id.kpendaftaran);
        enamasiswa=(EditText) findViewById(R.id.enamasiswa);
        ehp=(EditText) findViewById(R.id.ehp);
        tdaftar = (Button) findViewById(R.id.tdaftar);

        // With no name, only the registration panel is shown and no timer runs until the form is
        // accepted.
        if (TextUtils.isEmpty(nama)) { //Pendaftaran
            kpendaftaran.setVisibility(View.VISIBLE);
            khasil.setVisibility(View.GONE);
            ksoal.setVisibility(View.GONE);
            Pendaftaran();

        }else{
            // call the constructor CountDownTimer
            countDownTimera = new MalibuCountDownTimer(startTime, interval);
            countDownTimera.start();
            timerHasStarted = true;
            blevel.setText("Level "+ level);

            dbskillcount = new Dbskillcount(getApplicationContext());
            SQLiteDatabase dbl = this.dbskillcount.getWritableDatabase();
            // Parameterised query for all rows stored under this phone number.
            Cursor cl = dbl.rawQuery(
                    "SELECT  * FROM " + TABLE_SKILLCOUNT + " WHERE "
                            + KEY_HP + " =?",new String[]{hp}, null);
            if (cl.moveToFirst()) {
                // Column index 7 holds the level as text. If several rows match, the last one read
                // sets the level. A non-numeric value makes parseInt throw NumberFormatException.
                do {level  = Integer.parseInt(cl.getString(7));blevel.setText("Level "+ level);
                } while (cl.moveToNext());
            }else{
                dbskillcount = new Dbskillcount(getApplicationContext());
                // A first-time user gets a record with level "0", matching the field's default, so
                // the next launch reads 0 back.
                Skillcountpenggunadetil skillcountpenggunadetill = new Skillcountpenggunadetil(hp,hppemilik,namabimbel,nama,hp,kelas,"0");
                this.dbskillcount.addRecord(skillcountpenggunadetill);
            }
            // The cursor is closed before the first question is built.
            cl.close();
            //mulai soal
            ceklevel();
        }
    }

    /**
     * Only installs the submit handler. The input is checked anew on every tap, so a rejected form
     * can be corrected and resubmitted.
     */
    public void Pendaftaran() {
        tdaftar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                namajalan=enamasiswa.getText().toString();
                hpjalan=ehp.getText().toString();

                // The phone needs at least 6 characters and the name at least 5. A 5-character
                // phone is rejected with the toast below.
                if(hpjalan.length()>5 && namajalan.length()>4){
                    khasil.setVisibility(View.GONE);
                    ksoal.setVisibility(View.VISIBLE);
                    kpendaftaran.setVisibility(View.GONE);
                    // Typed values replace the session values held in this activity's fields. The
                    // record added below is what stores them.
                    nama=namajalan;
                    hp=hpjalan;
                    namabimbel="Belum Pilih";
                    kelas="Belum Pilih";
                    // call the constructor CountDownTimer
                    countDownTimera = new MalibuCountDownTimer(startTime, interval);
                    countDownTimera.start();
                    timerHasStarted = true;
                    blevel.setText("Level "+ level);

                    // A new record with level "0" is added here without first querying for an
                    // existing row under this phone, unlike the start-up path.
                    dbskillcount = new Dbskillcount(getApplicationContext());
                    Skillcountpenggunadetil skillcountpenggunadetill = new Skillcountpenggunadetil(hp,hppemilik,namabimbel,nama,hp,kelas,"0");
                    dbskillcount.addRecord(skillcountpenggunadetill);

                    //mulai soal
                    ceklevel();

                }else{
                    Toast.makeText(Skillcount.this, "Mohon isi Nama dan Nomor HP", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Advances to the next question and builds it with the generator matching the current level.
     * The bands below are disjoint and together cover every integer, so exactly one band generator
     * runs per call.
     */
    public void ceklevel(){
        // The fifth call in a round shows results. Execution continues after Hasil, which has
        // reset nomor to 0, so a question is also prepared behind the result panel. The retry
        // button's own call then builds a fresh one.
        nomor++;if(nomor>4){Hasil();}//cek soal

        // jenis soal menurut level
        if(level < 4 ){
            soaltambahA();
        }
        if(level > 3 && level < 7 ){
            soalkurangA();
        }
        if(level > 6 && level < 10 ){
            soaltambahB();
        }
        if(level > 9 && level < 13 ){
            soalkurangB();
        }
        if(level > 12 && level < 16 ){
            soalkaliA();
        }
        if(level > 15 && level < 19 ){
            soalbagiA();
        }
        if(level > 18 && level < 22 ){
            soalkaliB();
        }
        if(level > 21 && level < 25 ){
            soalbagiB();
        }
        // From level 25, operands can be negative.
        if(level > 24 && level < 28 ){//negatif
            soaltambahC();
        }
        if(level > 27 && level < 31 ){//negatif
            soalkurangC();
        }
        if(level > 30 && level < 34 ){//negatif
            soalkaliC();
        }
        if(level > 33 && level < 37 ){//negatif
            soalbagiC();
        }
        // Above 36, each question picks one of the four negative-operand generators with equal
        // chance.
        if(level>36){// jenis soal acak
            Random randomw = new Random();
            jenissoal  = randomw.nextInt(4) +1;
            if(jenissoal==1){ soaltambahC();}
            if(jenissoal==2){ soalkurangC();}
            if(jenissoal==3){ soalkaliC();}
            if(jenissoal==4){ soalbagiC();}
        }

        // Above level 20, there is a one-in-four chance that an easy addition replaces the
        // question just built. It overwrites the same fields, buttons and listeners.
        if (level > 20){
            Random randomw = new Random();
            Integer ulang  = randomw.nextInt(4) +1;
            if(ulang==1){soaltambahA();}
        }

    }

    /**
     * Every generator follows one pattern: draw operands and a key slot, show the question, fill
     * all four buttons with random distractors, then overwrite the chosen slot with the key.
     * Example: 7 + 5 with slot 3 shows "12" on C and sets jawaban to "C".
     */
    public void soaltambahA(){//A
        // Each operand is in 1..20, so the sum is in 2..40.
        Random randoma = new Random(); soalai = randoma.nextInt(20) +1;soala = String.valueOf(soalai);
        Random randomb = new Random(); soalbi = randomb.nextInt(20) +1;
        Random randomj = new Random(); letakjawaban  = randomj.nextInt(4) +1;//jawaban

        soalb = String.valueOf(soalbi);
        soal=soala+" + "+soalb+" = ";bsoal.setText(soal);
        kuncijawaban=String.valueOf(soalai + soalbi);
        //a
        Random randoma1 = new Random(); String a1 = randoma1.nextInt(40)+"";
        if(a1.equals(kuncijawaban)){tombolA.setText(String.valueOf((soalai+ soalbi)+2));}else{tombolA.setText(a1);}
        //b
        Random randomb1 = new Random(); String b1 = randomb1.nextInt(40)+"";
        if(b1.equals(kuncijawaban)){tombolB.setText(String.valueOf((soalai+ soalbi)+2));}else{tombolB.setText(b1);}
        //c
        Random randomc1 = new Random(); String c1 = randomc1.nextInt(40)+"";
        if(c1.equals(kuncijawaban)){tombolC.setText(String.valueOf((soalai+ soalbi)+2));}else{tombolC.setText(c1);}
        //d
        Random randomd1 = new Random(); String d1 = randomd1.nextInt(40)+"";
        if(d1.equals(kuncijawaban)){tombolD.setText(String.valueOf((soalai+ soalbi)+2));}else{tombolD.setText(d1);}
        //jawaban
        if(letakjawaban==1){tombolA.setText(kuncijawaban);jawaban="A";}
        if(letakjawaban==2){tombolB.setText(kuncijawaban);jawaban="B";}
        if(letakjawaban==3){tombolC.setText(kuncijawaban);jawaban="C";}
        if(letakjawaban==4){tombolD.setText(kuncijawaban);jawaban="D";}

        // Listeners are rebound after jawaban is set for this question.
        cekjawaban();
    }

    /**
     * Operands are in 1..100, sums in 2..200, and distractors are drawn from 0..199 to cover that
     * range.
     */
    public void soaltambahB(){
        Random randoma = new Random(); soalai = randoma.nextInt(100) +1;soala = String.valueOf(soalai);
        Random randomb = new Random(); soalbi = randomb.nextInt(100) +1;
        Random randomj = new Random(); letakjawaban  = randomj.nextInt(4) +1;//jawaban

        soalb = String.valueOf(soalbi);
        soal=soala+" + "+soalb+" = ";bsoal.setText(soal);
        kuncijawaban=String.valueOf(soalai + soalbi);
        //a
        Random randoma1 = new Random(); String a1 = randoma1.nextInt(200)+"";
        if(a1.equals(kuncijawaban)){tombolA.setText(String.valueOf((soalai+ soalbi)+2));}else{tombolA.setText(a1);}
        //b
        Random randomb1 = new Random(); String b1 = randomb1.nextInt(200)+"";
        if(b1.equals(kuncijawaban)){tombolB.setText(String.valueOf((soalai+ soalbi)+2));}else{tombolB.setText(b1);}
        //c
        Random randomc1 = new Random(); String c1 = randomc1.nextInt(200)+"";
        if(c1.equals(kuncijawaban)){tombolC.setText(String.valueOf((soalai+ soalbi)+2));}else{tombolC.setText(c1);}
        //d
        Random randomd1 = new Random(); String d1 = randomd1.nextInt(200)+"";
        if(d1.equals(kuncijawaban)){tombolD.setText(String.valueOf((soalai+ soalbi)+2));}else{tombolD.setText(d1);}
        //jawaban
        if(letakjawaban==1){tombolA.setText(kuncijawaban);jawaban="A";}
        if(letakjawaban==2){tombolB.setText(kuncijawaban);jawaban="B";}
        if(letakjawaban==3){tombolC.setText(kuncijawaban);jawaban="C";}
        if(letakjawaban==4){tombolD.setText(kuncijawaban);jawaban="D";}

        cekjawaban();
    }

    public void soaltambahC(){
        // Operands are in -20..19, so sums are in -40..38. Distractors come from -40..19.
        Random randoma = new Random(); soalai = randoma.nextInt(40) -20;soala = String.valueOf(soalai);
        Random randomb = new Random(); soalbi = randomb.nextInt(40) -20;
        Random randomj = new Random(); letakjawaban  = randomj.nextInt(4) +1;//jawaban

        soalb = String.valueOf(soalbi);
        soal=soala+" + "+soalb+" = ";bsoal.setText(soal);
        kuncijawaban=String.valueOf(soalai + soalbi);
        //a
        Random randoma1 = new Random(); String a1 = (randoma1.nextInt(60) -40)+"";
        if(a1.equals(kuncijawaban)){tombolA.setText(String.valueOf((soalai+ soalbi)+2));}else{tombolA.setText(a1);}
        //b
        Random randomb1 = new Random(); String b1 = (randomb1.nextInt(60) -40)+"";
        if(b1.equals(kuncijawaban)){tombolB.setText(String.valueOf((soalai+ soalbi)+2));}else{tombolB.setText(b1);}
        //c
        Random randomc1 = new Random(); String c1 = (randomc1.nextInt(60) -40)+"";
        if(c1.equals(kuncijawaban)){tombolC.setText(String.valueOf((soalai+ soalbi)+2));}else{tombolC.setText(c1);}
        //d
        Random randomd1 = new Random(); String d1 = (randomd1.nextInt(60) -40)+"";
        if(d1.equals(kuncijawaban)){tombolD.setText(String.valueOf((soalai+ soalbi)+2));}else{tombolD.setText(d1);}
        //jawaban
        if(letakjawaban==1){tombolA.setText(kuncijawaban);jawaban="A";}
        if(letakjawaban==2){tombolB.setText(kuncijawaban);jawaban="B";}
        if(letakjawaban==3){tombolC.setText(kuncijawaban);jawaban="C";}
        if(letakjawaban==4){tombolD.setText(kuncijawaban);jawaban="D";}

        cekjawaban();
    }

    /**
     * The subtraction is built from an addition, so the answer is never negative. For a=7 and b=5
     * it shows "12 - 7 = " with key 5.
     */
    public void soalkurangA(){
        Random randoma = new Random(); soalai = randoma.nextInt(20) +1;soala = String.valueOf(soalai);
        Random randomb = new Random(); soalbi = randomb.nextInt(20) +1;
        Random randomj = new Random(); letakjawaban  = randomj.nextInt(4) +1;//jawaban

        soalb = String.valueOf(soalbi);
        soal=String.valueOf(soalai + soalbi)+" - "+soala+" = ";bsoal.setText(soal);
        kuncijawaban=String.valueOf(soalbi);
        //a
        Random randoma1 = new Random(); String a1 = randoma1.nextInt(20)+"";
        if(a1.equals(kuncijawaban)){tombolA.setText(String.valueOf((soalbi)+2));}else{tombolA.setText(a1);}
        //b
        Random randomb1 = new Random(); String b1 = randomb1.nextInt(20)+"";
        if(b1.equals(kuncijawaban)){tombolB.setText(String.valueOf((soalbi)+2));}else{tombolB.setText(b1);}
        //c
        Random randomc1 = new Random(); String c1 = randomc1.nextInt(20)+"";
        if(c1.equals(kuncijawaban)){tombolC.setText(String.valueOf((soalbi)+2));}else{tombolC.setText(c1);}
        //d
        Random randomd1 = new Random(); String d1 = randomd1.nextInt(20)+"";
        if(d1.equals(kuncijawaban)){tombolD.setText(String.valueOf((soalbi)+2));}else{tombolD.setText(d1);}

        if(letakjawaban==1){tombolA.setText(kuncijawaban);jawaban="A";}
        if(letakjawaban==2){tombolB.setText(kuncijawaban);jawaban="B";}
        if(letakjawaban==3){tombolC.setText(kuncijawaban);jawaban="C";}
        if(letakjawaban==4){tombolD.setText(kuncijawaban);jawaban="D";}

        cekjawaban();
    }

    public void soalkurangB(){
        // Same construction with operands in 1..100. Keys are in 1..100 and distractors in 0..99.
        Random randoma = new Random(); soalai = randoma.nextInt(100) +1;soala = String.valueOf(soalai);
        Random randomb = new Random(); soalbi = randomb.nextInt(100) +1;
        Random randomj = new Random(); letakjawaban  = randomj.nextInt(4) +1;//jawaban

        soalb = String.valueOf(soalbi);
        soal=String.valueOf(soalai + soalbi)+" - "+soala+" = ";bsoal.setText(soal);
        kuncijawaban=String.valueOf(soalbi);
        //a
        Random randoma1 = new Random(); String a1 = randoma1.nextInt(100)+"";
        if(a1.equals(kuncijawaban)){tombolA.setText(String.valueOf((soalbi)+2));}else{tombolA.setText(a1);}
        //b
        Random randomb1 = new Random(); String b1 = randomb1.nextInt(100)+"";
        if(b1.equals(kuncijawaban)){tombolB.setText(String.valueOf((soalbi)+2));}else{tombolB.setText(b1);}
        //c
        Random randomc1 = new Random(); String c1 = randomc1.nextInt(100)+"";
        if(c1.equals(kuncijawaban)){tombolC.setText(String.valueOf((soalbi)+2));}else{tombolC.setText(c1);}
        //d
        Random randomd1 = new Random(); String d1 = randomd1.nextInt(100)+"";
        if(d1.equals(kuncijawaban)){tombolD.setText(String.valueOf((soalbi)+2));}else{tombolD.setText(d1);}

        if(letakjawaban==1){tombolA.setText(kuncijawaban);jawaban="A";}
        if(letakjawaban==2){tombolB.setText(kuncijawaban);jawaban="B";}
        if(letakjawaban==3){tombolC.setText(kuncijawaban);jawaban="C";}
        if(letakjawaban==4){tombolD.setText(kuncijawaban);jawaban="D";}

        cekjawaban();
    }

    /**
     * Signed operands make the display show double signs. For a=-4 and b=6 it shows "2 - -4 = "
     * with key 6.
     */
    public void soalkurangC(){
        Random randoma = new Random(); soalai = randoma.nextInt(40) -20;soala = String.valueOf(soalai);
        Random randomb = new Random(); soalbi = randomb.nextInt(40) -20;
        Random randomj = new Random(); letakjawaban  = randomj.nextInt(4) +1;//jawaban

        soalb = String.valueOf(soalbi);
        soal=String.valueOf(soalai+ soalbi)+" - "+soala+" = ";bsoal.setText(soal);
        kuncijawaban=String.valueOf(soalbi);
        //a
        Random randoma1 = new Random(); String a1 = (randoma1.nextInt(60) -40)+"";
        if(a1.equals(kuncijawaban)){tombolA.setText(String.valueOf((soalbi)+2));}else{tombolA.setText(a1);}
        //b
        Random randomb1 = new Random(); String b1 = (randomb1.nextInt(60) -40)+"";
        if(b1.equals(kuncijawaban)){tombolB.setText(String.valueOf((soalbi)+2));}else{tombolB.setText(b1);}
        //c
        Random randomc1 = new Random(); String c1 = (randomc1.nextInt(60) -40)+"";
        if(c1.equals(kuncijawaban)){tombolC.setText(String.valueOf((soalbi)+2));}else{tombolC.setText(c1);}
        //d
        Random randomd1 = new Random(); String d1 = (randomd1.nextInt(60) -40)+"";
        if(d1.equals(kuncijawaban)){tombolD.setText(String.valueOf((soalbi)+2));}else{tombolD.setText(d1);}

        if(letakjawaban==1){tombolA.setText(kuncijawaban);jawaban="A";}
        if(letakjawaban==2){tombolB.setText(kuncijawaban);jawaban="B";}
        if(letakjawaban==3){tombolC.setText(kuncijawaban);jawaban="C";}
        if(letakjawaban==4){tombolD.setText(kuncijawaban);jawaban="D";}

        cekjawaban();
    }

    public void soalkaliA(){
        // Factors are in 1..5, so products are in 1..25 and distractors in 0..24.
        Random randoma = new Random(); soalai = randoma.nextInt(5) +1;soala = String.valueOf(soalai);
        Random randomb = new Random(); soalbi = randomb.nextInt(5) +1;
        Random randomj = new Random(); letakjawaban  = randomj.nextInt(4) +1;//jawaban

        soalb = String.valueOf(soalbi);
        soal=soala+" x "+soalb+" = ";bsoal.setText(soal);
        kuncijawaban=String.valueOf(soalai * soalbi);
        //a
        Random randoma1 = new Random(); String a1 = randoma1.nextInt(25)+"";
        if(a1.equals(kuncijawaban)){tombolA.setText(String.valueOf((soalai * soalbi)+2));}else{tombolA.setText(a1);}
        //b
        Random randomb1 = new Random(); String b1 = randomb1.nextInt(25)+"";
        if(b1.equals(kuncijawaban)){tombolB.setText(String.valueOf((soalai * soalbi)+2));}else{tombolB.setText(b1);}
        //c
        Random randomc1 = new Random(); String c1 = randomc1.nextInt(25)+"";
        if(c1.equals(kuncijawaban)){tombolC.setText(String.valueOf((soalai * soalbi)+2));}else{tombolC.setText(c1);}
        //d
        Random randomd1 = new Random(); String d1 = randomd1.nextInt(25)+"";
        if(d1.equals(kuncijawaban)){tombolD.setText(String.valueOf((soalai * soalbi)+2));}else{tombolD.setText(d1);}

        if(letakjawaban==1){tombolA.setText(kuncijawaban);jawaban="A";}
        if(letakjawaban==2){tombolB.setText(kuncijawaban);jawaban="B";}
        if(letakjawaban==3){tombolC.setText(kuncijawaban);jawaban="C";}
        if(letakjawaban==4){tombolD.setText(kuncijawaban);jawaban="D";}

        cekjawaban();
    }

    public void soalkaliB(){
        // Factors are in 1..10, so products reach 100. Distractors are in 0..99.
        Random randoma = new Random(); soalai = randoma.nextInt(10) +1;soala = String.valueOf(soalai);
        Random randomb = new Random(); soalbi = randomb.nextInt(10) +1;
        Random randomj = new Random(); letakjawaban  = randomj.nextInt(4) +1;//jawaban

        soalb = String.valueOf(soalbi);
        soal=soala+" x "+soalb+" = ";bsoal.setText(soal);
        kuncijawaban=String.valueOf(soalai * soalbi);
        //a
        Random randoma1 = new Random(); String a1 = randoma1.nextInt(100)+"";
        if(a1.equals(kuncijawaban)){tombolA.setText(String.valueOf((soalai * soalbi)+2));}else{tombolA.setText(a1);}
        //b
        Random randomb1 = new Random(); String b1 = randomb1.nextInt(100)+"";
        if(b1.equals(kuncijawaban)){tombolB.setText(String.valueOf((soalai * soalbi)+2));}else{tombolB.setText(b1);}
        //c
        Random randomc1 = new Random(); String c1 = randomc1.nextInt(100)+"";
        if(c1.equals(kuncijawaban)){tombolC.setText(String.valueOf((soalai * soalbi)+2));}else{tombolC.setText(c1);}
        //d
        Random randomd1 = new Random(); String d1 = randomd1.nextInt(100)+"";
        if(d1.equals(kuncijawaban)){tombolD.setText(String.valueOf((soalai * soalbi)+2));}else{tombolD.setText(d1);}

        if(letakjawaban==1){tombolA.setText(kuncijawaban);jawaban="A";}
        if(letakjawaban==2){tombolB.setText(kuncijawaban);jawaban="B";}
        if(letakjawaban==3){tombolC.setText(kuncijawaban);jawaban="C";}
        if(letakjawaban==4){tombolD.setText(kuncijawaban);jawaban="D";}

        cekjawaban();
    }

    public void soalkaliC(){
        // Factors are in -10..9, so products span -90 (for -10 x 9) to 100 (for -10 x -10).
        // Distractors come from -100..99.
        Random randoma = new Random(); soalai = randoma.nextInt(20) -10;soala = String.valueOf(soalai);
        Random randomb = new Random(); soalbi = randomb.nextInt(20) -10;
        Random randomj = new Random(); letakjawaban  = randomj.nextInt(4) +1;//jawaban

        soalb = String.valueOf(soalbi);
        soal=soala+" x "+soalb+" = ";bsoal.setText(soal);
        kuncijawaban=String.valueOf(soalai * soalbi);
        //a
        Random randoma1 = new Random(); String a1 = (randoma1.nextInt(200) -100)+"";
        if(a1.equals(kuncijawaban)){tombolA.setText(String.valueOf((soalai * soalbi)+2));}else{tombolA.setText(a1);}
        //b
        Random randomb1 = new Random(); String b1 = (randomb1.nextInt(200) -100)+"";
        if(b1.equals(kuncijawaban)){tombolB.setText(String.valueOf((soalai * soalbi)+2));}else{tombolB.setText(b1);}
        //c
        Random randomc1 = new Random(); String c1 = (randomc1.nextInt(200) -100)+"";
        if(c1.equals(kuncijawaban)){tombolC.setText(String.valueOf((soalai * soalbi)+2));}else{tombolC.setText(c1);}
        //d
        Random randomd1 = new Random(); String d1 = (randomd1.nextInt(200) -100)+"";
        if(d1.equals(kuncijawaban)){tombolD.setText(String.valueOf((soalai * soalbi)+2));}else{tombolD.setText(d1);}

        if(letakjawaban==1){tombolA.setText(kuncijawaban);jawaban="A";}
        if(letakjawaban==2){tombolB.setText(kuncijawaban);jawaban="B";}
        if(letakjawaban==3){tombolC.setText(kuncijawaban);jawaban="C";}
        if(letakjawaban==4){tombolD.setText(kuncijawaban);jawaban="D";}

        cekjawaban();
    }

    /**
     * The division is built from a product, so it is always exact. For a=3 and b=4 it shows "12 :
     * 3 = " with key 4.
     */
    public void soalbagiA(){
        Random randoma = new Random(); soalai = randoma.nextInt(5) +1;soala = String.valueOf(soalai);
        Random randomb = new Random(); soalbi = randomb.nextInt(5) +1;
        Random randomj = new Random(); letakjawaban  = randomj.nextInt(4) +1;//jawaban

        soalb = String.valueOf(soalbi);
        soal=String.valueOf(soalai * soalbi)+" : "+soala+" = ";bsoal.setText(soal);
        kuncijawaban=String.valueOf(soalbi);
        //a
        Random randoma1 = new Random(); String a1 = randoma1.nextInt(5)+"";
        if(a1.equals(kuncijawaban)){tombolA.setText(String.valueOf((soalbi)+2));}else{tombolA.setText(a1);}
        //b
        Random randomb1 = new Random(); String b1 = randomb1.nextInt(5)+"";
        if(b1.equals(kuncijawaban)){tombolB.setText(String.valueOf((soalbi)+2));}else{tombolB.setText(b1);}
        //c
        Random randomc1 = new Random(); String c1 = randomc1.nextInt(5)+"";
        if(c1.equals(kuncijawaban)){tombolC.setText(String.valueOf((soalbi)+2));}else{tombolC.setText(c1);}
        //d
        Random randomd1 = new Random(); String d1 = randomd1.nextInt(5)+"";
        if(d1.equals(kuncijawaban)){tombolD.setText(String.valueOf((soalbi)+2));}else{tombolD.setText(d1);}

        if(letakjawaban==1){tombolA.setText(kuncijawaban);jawaban="A";}
        if(letakjawaban==2){tombolB.setText(kuncijawaban);jawaban="B";}
        if(letakjawaban==3){tombolC.setText(kuncijawaban);jawaban="C";}
        if(letakjawaban==4){tombolD.setText(kuncijawaban);jawaban="D";}

        cekjawaban();
    }

    public void soalbagiB(){

        // Same exact-division construction with factors in 1..10. Distractors are in 0..9.
        Random randoma = new Random(); soalai = randoma.nextInt(10) +1;soala = String.valueOf(soalai);
        Random randomb = new Random(); soalbi = randomb.nextInt(10) +1;
        Random randomj = new Random(); letakjawaban  = randomj.nextInt(4) +1;//jawaban

        soalb = String.valueOf(soalbi);
        soal=String.valueOf(soalai * soalbi)+" : "+soala+" = ";bsoal.setText(soal);
        kuncijawaban=String.valueOf(soalbi);
        //a
        Random randoma1 = new Random(); String a1 = randoma1.nextInt(10)+"";
        if(a1.equals(kuncijawaban)){tombolA.setText(String.valueOf((soalbi)+2));}else{tombolA.setText(a1);}
        //b
        Random randomb1 = new Random(); String b1 = randomb1.nextInt(10)+"";
        if(b1.equals(kuncijawaban)){tombolB.setText(String.valueOf((soalbi)+2));}else{tombolB.setText(b1);}
        //c
        Random randomc1 = new Random(); String c1 = randomc1.nextInt(10)+"";
        if(c1.equals(kuncijawaban)){tombolC.setText(String.valueOf((soalbi)+2));}else{tombolC.setText(c1);}
        //d
        Random randomd1 = new Random(); String d1 = randomd1.nextInt(10)+"";
        if(d1.equals(kuncijawaban)){tombolD.setText(String.valueOf((soalbi)+2));}else{tombolD.setText(d1);}

        if(letakjawaban==1){tombolA.setText(kuncijawaban);jawaban="A";}
        if(letakjawaban==2){tombolB.setText(kuncijawaban);jawaban="B";}
        if(letakjawaban==3){tombolC.setText(kuncijawaban);jawaban="C";}
        if(letakjawaban==4){tombolD.setText(kuncijawaban);jawaban="D";}

        cekjawaban();
    }

    public void soalbagiC(){
        // The divisor draw skips zero. Raw values -10..-1 stay, and 0..8 shift up to 1..9, so the
        // divisor is never 0. For raw -3 and b=4 it shows "-12 : -3 = " with key 4.
        Random randoma = new Random(); soalai = randoma.nextInt(19) -10;if(soalai>=0){soalai++;}soala = String.valueOf(soalai);
        // The quotient can be 0, which gives "0 : a = " with key 0.
        Random randomb = new Random(); soalbi = randomb.nextInt(20) -10;
        Random randomj = new Random(); letakjawaban  = randomj.nextInt(4) +1;//jawaban

        soalb = String.valueOf(soalbi);
        soal=String.valueOf(soalai * soalbi)+" : "+soala+" = ";bsoal.setText(soal);
        kuncijawaban=String.valueOf(soalbi);
        //a
        Random randoma1 = new Random(); String a1 = (randoma1.nextInt(20) -10)+"";
        if(a1.equals(kuncijawaban)){tombolA.setText(String.valueOf((soalbi)+2));}else{tombolA.setText(a1);}
        //b
        Random randomb1 = new Random(); String b1 = (randomb1.nextInt(20) -10)+"";
        if(b1.equals(kuncijawaban)){tombolB.setText(String.valueOf((soalbi)+2));}else{tombolB.setText(b1);}
        //c
        Random randomc1 = new Random(); String c1 = (randomc1.nextInt(20) -10)+"";
        if(c1.equals(kuncijawaban)){tombolC.setText(String.valueOf((soalbi)+2));}else{tombolC.setText(c1);}
        //d
        Random randomd1 = new Random(); String d1 = (randomd1.nextInt(20) -10)+"";
        if(d1.equals(kuncijawaban)){tombolD.setText(String.valueOf((soalbi)+2));}else{tombolD.setText(d1);}

        if(letakjawaban==1){tombolA.setText(kuncijawaban);jawaban="A";}
        if(letakjawaban==2){tombolB.setText(kuncijawaban);jawaban="B";}
        if(letakjawaban==3){tombolC.setText(kuncijawaban);jawaban="C";}
        if(letakjawaban==4){tombolD.setText(kuncijawaban);jawaban="D";}

        cekjawaban();
    }

    /**
     * Called at the end of every generator. It replaces the previous listeners so each tap grades
     * the question currently shown. The four handlers differ only in the letter they compare
     * against.
     */
    public void cekjawaban(){
        tombolA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A correct tap adds to the round's count. nomor still holds the shown question's
                // number here, because ceklevel has not yet advanced it.
                if(jawaban.equals("A")){jumlahbenar++;//cek jawaban
                    // Each question number 1..4 has its own mark view. Question 2 answered
                    // correctly puts "V" on bb2.
                    if(nomor==1){bb1.setText("V");}if(nomor==2){bb2.setText("V");}if(nomor==3){bb3.setText("V");}if(nomor==4){bb4.setText("V");}
                }else{
                    if(nomor==1){bb1.setText("X");}if(nomor==2){bb2.setText("X");}if(nomor==3){bb3.setText("X");}if(nomor==4){bb4.setText("X");}
                }
                // Moves to the next question. On the fourth answer, this call pushes nomor to 5
                // and shows the result.
                ceklevel();
            }
        });

        tombolB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(jawaban.equals("B")){jumlahbenar++;//cek jawaban
                    if(nomor==1){bb1.setText("V");}if(nomor==2){bb2.setText("V");}if(nomor==3){bb3.setText("V");}if(nomor==4){bb4.setText("V");}
                }else{
                    if(nomor==1){bb1.setText("X");}if(nomor==2){bb2.setText("X");}if(nomor==3){bb3.setText("X");}if(nomor==4){bb4.setText("X");}
                }
                ceklevel();
            }
        });

        tombolC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(jawaban.equals("C")){jumlahbenar++;//cek jawaban
                    if(nomor==1){bb1.setText("V");}if(nomor==2){bb2.setText("V");}if(nomor==3){bb3.setText("V");}if(nomor==4){bb4.setText("V");}
                }else{
                    if(nomor==1){bb1.setText("X");}if(nomor==2){bb2.setText("X");}if(nomor==3){bb3.setText("X");}if(nomor==4){bb4.setText("X");}
                }
                ceklevel();
            }
        });

        tombolD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(jawaban.equals("D")){jumlahbenar++;//cek jawaban
                    if(nomor==1){bb1.setText("V");}if(nomor==2){bb2.setText("V");}if(nomor==3){bb3.setText("V");}if(nomor==4){bb4.setText("V");}
                }else{
                    if(nomor==1){bb1.setText("X");}if(nomor==2){bb2.setText("X");}if(nomor==3){bb3.setText("X");}if(nomor==4){bb4.setText("X");}
                }
                ceklevel();
            }
        });
    }

    /**
     * Ends a round, reached either from ceklevel after four answers or from the timer running out.
     * It shows the result panel, adjusts and saves the level, and arms the retry button.
     */
    public void Hasil(){
        khasil.setVisibility(View.VISIBLE);
        ksoal.setVisibility(View.GONE);
        kpendaftaran.setVisibility(View.GONE);
        // Stops the countdown so a round finished early does not trigger a second Hasil when time
        // runs out.
        countDownTimera.cancel(); timerHasStarted = false;
        // Only 4 of 4 counts as a pass. With 3 of 4 the level still drops by one.
        if(jumlahbenar>3){//cek level baru
            bhasilb.setText("Benar " + jumlahbenar+ " dari 4");
            ihasil.setImageResource(R.drawable.menang);
            level=level+1;
        }else {
            bhasilb.setText("Benar "+jumlahbenar+ " dari 4");
            ihasil.setImageResource(R.drawable.kalah);
            // No lower limit applies, so repeated failures from level 0 give -1, -2, and so on.
            level=level-1;
        }
        blevel.setText("Level "+ level);

        dbskillcount = new Dbskillcount(getApplicationContext());
        // The new level is written as text under the current phone number, which start-up reads
        // back from column 7.
        dbskillcount.udaptelevel(hp,String.valueOf(level));

        // Counters are reset here so that a question prepared by the continuing ceklevel call, and
        // the next round, count from zero.
        nomor=0;jumlahbenar=0;

        tlagi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                khasil.setVisibility(View.GONE);
                ksoal.setVisibility(View.VISIBLE);
                kpendaftaran.setVisibility(View.GONE);
                // Clears the previous round's V/X marks.
                bb1.setText("-");bb2.setText("-");bb3.setText("-");bb4.setText("-");
                // start() runs the same timer again from its full 20 seconds.
                countDownTimera.start(); timerHasStarted = true;
                nomor=0;jumlahbenar=0;
                // nomor is 0 here, so this builds question 1 of the new round.
                ceklevel();
            }
        });
    }

    /**
     * Counts down the round's time budget and updates the time label. Its callbacks touch the
     * activity's views and call Hasil directly.
     */
    public class MalibuCountDownTimer extends CountDownTimer {

        public MalibuCountDownTimer(long startTime, long interval) {
            super(startTime, interval);
        }

        @Override
        public void onFinish() {
            // Time is up. The label keeps this text until the next tick of a restarted round.
            bwaktu.setText("Waktu Habis");
            countDownTimera.cancel(); timerHasStarted = false;
            // Ends the round with however many answers were correct so far, so unanswered
            // questions count as wrong.
            Hasil();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Splits the remaining time into h:m:s without zero padding. For 14500 ms this gives
            // s=14, m=0 and h=0, displayed as "0:0:14". With a 20-second budget, m and h stay 0.
            int s = (int) (millisUntilFinished / 1000) % 60 ;
            int m = (int) ((millisUntilFinished / (1000*60)) % 60);
            int h = (int) ((millisUntilFinished / (1000*60*60)) % 60);
            bwaktu.setText(""+h+":"+m+":"+s);
        }
    }
}
