/*
 * Lists songs in a RecyclerView, showing title, artist and album under fixed text labels.
 * onBindViewHolder reads the three fields for each position and passes them to ViewHolder.bind.
 * bind sets the texts and a click handler that reports the unlabelled values and the tapped
 * position to the listener from the constructor.
 */
package com.video.turismo.videoturismo.Clases;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.video.turismo.videoturismo.Pojos.Musica;
import com.video.turismo.videoturismo.R;

import java.util.ArrayList;

public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

    public interface OnItemClickListener {
        public abstract void onItemClick(String titulo, String autor, String album,int position);
    }


    /**
     * Kept by reference; the adapter is never told about changes, so callers must notify it
     * themselves.
     */
    private ArrayList<Musica> canciones;
    private int layout;
    private OnItemClickListener itemClickListener;

    public MyAdapter(ArrayList<Musica> canciones, int layout, OnItemClickListener listener) {
        this.canciones = canciones;
        this.layout = layout;
        this.itemClickListener = listener;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(layout, viewGroup, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {

        viewHolder.bind(canciones.get(position).getTitulo(),
                canciones.get(position).getArtista(),
                canciones.get(position).getAlbum(),itemClickListener);
    }

    @Override
    public int getItemCount() {
        return canciones.size();
    }

    //View holder contains a view of a single row of recycle view
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView textViewName;
        public TextView textViewArtista;
        public TextView textViewAlbum;
        public ViewHolder(View itemView) {
            // Unlike the other adapters, this holder stays recyclable. That works because bind
            // overwrites all three texts and the click handler each time, so a reused row never
            // keeps old data.
            super(itemView);

            textViewName = itemView.findViewById(R.id.textViewTitulo);
            textViewArtista = itemView.findViewById(R.id.textViewArtista);
            textViewAlbum = itemView.findViewById(R.id.textViewAlbum);
        }

        public void bind(final String title, final String artist, final String album, final OnItemClickListener listener) {
            // The labels are fixed Spanish text rather than resources. Java string concatenation
            // turns a null title into "Titulo: null".
            textViewName.setText("Titulo: "+title);
            textViewArtista.setText("Artista: "+artist);
            textViewAlbum.setText("Album: "+album);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(title,artist,album,getAdapterPosition());
                }
            });
        }
    }
}
