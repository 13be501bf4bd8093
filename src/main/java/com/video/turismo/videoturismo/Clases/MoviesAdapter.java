/*
 * Shows movie covers in a RecyclerView. onBindViewHolder passes each movie's cover path to
 * ViewHolder.bind, which displays the path as text and wires the click handler. It then loads the
 * image from the server prefix resource plus that path with Picasso. A tap hands the path and the
 * adapter position to the listener supplied at construction.
 */
package com.video.turismo.videoturismo.Clases;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.video.turismo.videoturismo.Pojos.Movie;
import com.video.turismo.videoturismo.R;

import java.util.ArrayList;

public class MoviesAdapter extends RecyclerView.Adapter<MoviesAdapter.ViewHolder> {

    public interface OnItemClickListener {
        public abstract void onItemClick(String ruta,int position);
    }

    /**
     * Stored by reference; getItemCount and every bind index into it directly.
     */
    private ArrayList<Movie> peliculas;
    private int layout;
    private OnItemClickListener itemClickListener;

    public MoviesAdapter(ArrayList<Movie> peliculas, int layout, OnItemClickListener listener) {
        this.peliculas = peliculas;
        this.layout = layout;
        this.itemClickListener = listener;

    }

    @Override
    public @NonNull
    ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(layout, viewGroup, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // The cover path acts as both the row's visible text and the value the click listener
        // receives.
        viewHolder.bind(peliculas.get(position).getRutaPortada(),itemClickListener);
        final ImageView imageViewPorPeli = viewHolder.itemView.findViewById(R.id.imageViewPortadaPelicula);
        String urlA = viewHolder.itemView.getContext().getString(R.string.urlServidor) + peliculas.get(position).getRutaPortada();
        // NO_CACHE makes Picasso skip reading and writing its memory cache, so each bind downloads
        // the image again. resize scales it to 116 by 180 pixels. The callback logs success, or
        // logs the full URL and the exception when the load fails.
        Picasso.get()
                .load(urlA)
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .resize(116,180)
               .into(imageViewPorPeli, new Callback() {
                    @Override
                    public void onSuccess() {
                            Log.i("EXITO","Cargo correctamente");
                    }
                    @Override
                    public void onError(Exception e) {
                        Log.e("FALLA","imagen: "+urlA);
                        Log.e("PROBLEMA",e.toString());
                    }
                });

    }

    @Override
    public int getItemCount() {
        return peliculas.size();
    }

    //View holder contains a view of a single row of recycle view
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView textViewName;
        public ImageView imageViewPortada;
        public ViewHolder(View itemView) {
            super(itemView);
            // Recycling is off, so the asynchronous load in onBindViewHolder cannot write into a
            // holder that was reused for another movie.
            setIsRecyclable(false);
            imageViewPortada = itemView.findViewById(R.id.imageViewPortadaPelicula);
            textViewName = itemView.findViewById(R.id.textViewRutaPelicula);
        }

        /**
         * The listener is captured once per bind; the position is read when the tap happens and is
         * -1 if the item was removed.
         */
        public void bind(final String Ruta, final OnItemClickListener listener) {
            textViewName.setText(Ruta);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(Ruta,getAdapterPosition());
                }
            });
        }
    }
}
