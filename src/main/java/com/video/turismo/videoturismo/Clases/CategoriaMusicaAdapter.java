/*
 * Binds a list of music genres to RecyclerView rows. onCreateViewHolder inflates the layout
 * resource passed to the constructor. onBindViewHolder then sets the genre name through
 * ViewHolder.bind and loads a cover image whose URL is the server prefix string resource followed
 * by the genre's path. Tapping a row sends the genre's id, name, path and current adapter position
 * to the listener given at construction.
 */
package com.video.turismo.videoturismo.Clases;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.video.turismo.videoturismo.Pojos.GenerosMusica;
import com.video.turismo.videoturismo.R;

import java.util.ArrayList;

public class CategoriaMusicaAdapter extends RecyclerView.Adapter<CategoriaMusicaAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int idGenero,String genero, String ruta,int position);
    }

    /**
     * The constructor stores this list by reference, so getItemCount and each bind read whatever
     * the caller's list holds at that moment.
     */
    private ArrayList<GenerosMusica> generosMusica;
    private int layout;
    private OnItemClickListener itemClickListener;

    public CategoriaMusicaAdapter(ArrayList<GenerosMusica> categoriasMusica, int layout, OnItemClickListener listener) {
        this.generosMusica = categoriasMusica;
        this.layout = layout;
        this.itemClickListener = listener;
    }

    @Override
    public @NonNull
    ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The prefix is read from resources on every bind and joined to the path with plain
        // concatenation, which adds no separator, so the stored path must carry any slash the URL
        // needs.
        String urlServidor = holder.itemView.getContext().getString(R.string.urlServidor);
        holder.bind(generosMusica.get(position).getIdGenero(),
                generosMusica.get(position).getGenero_cancion(),
                generosMusica.get(position).getRuta_genero_cancion(),
                itemClickListener);
        // This looks up the same view id as the holder's ivPortadaGenero field, so both names
        // refer to one ImageView.
        final ImageView imageViewPortadaGenero = holder.itemView.findViewById(R.id.imageViewPortadaGenero);
        String urlCompleta = urlServidor + generosMusica.get(position).getRuta_genero_cancion();
        Picasso.get().load(urlCompleta).into(imageViewPortadaGenero);

    }

    @Override
    public int getItemCount() {
        return generosMusica.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivPortadaGenero;
        public TextView tvTituloGenero;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Marking the holder as not recyclable keeps RecyclerView from reusing it for another
            // position, so an image still loading cannot land in a row that now shows a different
            // genre.
            setIsRecyclable(false);
            ivPortadaGenero = itemView.findViewById(R.id.imageViewPortadaGenero);
            tvTituloGenero = itemView.findViewById(R.id.textViewTituloGenero);

        }

        /**
         * The arguments are final so the click handler captures the values from this bind. The
         * position is read only when the row is tapped, and getAdapterPosition returns NO_POSITION
         * (-1) if the item is no longer in the adapter.
         */
        public void bind(final int id,final String genero, final String ruta, final OnItemClickListener listener) {
            tvTituloGenero.setText(genero);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(id,genero,ruta,getAdapterPosition());
                }
            });

        }
    }
}
