/*
 * Binds a list of Userdetil records to RecyclerView rows in the apdateruser layout, showing each
 * student's name, class label and score. The adapter keeps the list it is given and reads from it
 * on every bind.
 */
package com.pelviza.alamprivat;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class AdapterUser extends RecyclerView.Adapter<AdapterUser.ViewHolder> {
    //Definisikan View
    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView bnamasiswa, bmapel, bnilai;
        public ViewHolder(View iteView) {
            super(iteView);
            bnamasiswa = (TextView)iteView.findViewById(R.id.bnamasiswa);
            bmapel = (TextView)iteView.findViewById(R.id.bmapel);
            bnilai = (TextView)iteView.findViewById(R.id.bnilai);
        }
    }

    //Deklarasikan Variabel
    Context context;
    List<Userdetil> MainImageUploadInfoList;
    /**
     * Scratch value rewritten on every bind, so it never carries one row's class into the next.
     */
    String kelas="Umum";

    //Konstruktor
    public AdapterUser(Context context, List<Userdetil> TempList) {
        this.MainImageUploadInfoList = TempList;
        this.context = context;
    }

    @Override
    public AdapterUser.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.apdateruser, parent, false);
        AdapterUser.ViewHolder viewHolder = new AdapterUser.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(AdapterUser.ViewHolder holder, int position) {
        Userdetil uploadInfo = MainImageUploadInfoList.get(position);
        // An empty class shows Umum; any other value gets a prefix, so 7 shows as Kelas 7.
        if(uploadInfo.getKelas().equals("")){kelas="Umum";} else {kelas = "Kelas "+uploadInfo.getKelas();}
        holder.bnamasiswa.setText(uploadInfo.getnama());
        holder.bmapel.setText(kelas);
        // String.valueOf hands setText a text value whatever type getNilai returns.
        holder.bnilai.setText(String.valueOf(uploadInfo.getNilai()));
    }

    @Override
    public int getItemCount() {
        return MainImageUploadInfoList.size();
    }
}
