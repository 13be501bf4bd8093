/*
 * Lists documentary genres as RecyclerView rows with title, synopsis and a cover image.
 * onBindViewHolder passes each genre's id, title, synopsis and location path to ViewHolder.bind,
 * which sets the texts and attaches a click handler. It then loads the cover from the server
 * prefix resource plus that same location path. A tap returns all four values and the tapped
 * position to the listener from the constructor.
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
import com.video.turismo.videoturismo.Pojos.GenerosDocumentales;
import com.video.turismo.videoturismo.R;

import java.util.ArrayList;

public class GenerosDocumentalesAdapter extends RecyclerView.Adapter<GenerosDocumentalesAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int id,String titulo, String sinopsis,String locacion,int position);
    }

    /**
     * Held by reference from the constructor; its size is the row count.
     */
    private ArrayList<GenerosDocumentales> generosDocumentales;
    private int layout;
    private GenerosDocumentalesAdapter.OnItemClickListener itemClickListener;

    public GenerosDocumentalesAdapter(ArrayList<GenerosDocumentales> generosDocumentales, int layout, OnItemClickListener itemClickListener) {
        this.generosDocumentales = generosDocumentales;
        this.layout = layout;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public @NonNull
    GenerosDocumentalesAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        GenerosDocumentalesAdapter.ViewHolder vh = new GenerosDocumentalesAdapter.ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull GenerosDocumentalesAdapter.ViewHolder holder, int position) {
        // The server prefix comes from a string resource, so switching servers needs no code
        // change here.
        String urlServidor = holder.itemView.getContext().getString(R.string.urlServidor);
        holder.bind(generosDocumentales.get(position).getId_genero_documental(),
                generosDocumentales.get(position).getTitulo_genero_documental(),
                generosDocumentales.get(position).getSinopsis_genero_documental(),
                generosDocumentales.get(position).getLocacion_genero_documental(),
                itemClickListener);

        // The location field serves two roles: the click listener receives it, and it forms the
        // tail of the cover URL.
        final ImageView imageViewPortadaGeneroDocumental = holder.itemView.findViewById(R.id.imageViewPortadaGeneroDocumental);
        String urlCompleta = urlServidor + generosDocumentales.get(position).getLocacion_genero_documental();
        // Picasso scales the downloaded image to 400 by 150 pixels before showing it, so large
        // source images use less memory.
        Picasso.get().load(urlCompleta).resize(400,150).into(imageViewPortadaGeneroDocumental);
    }

    @Override
    public int getItemCount() {
        return generosDocumentales.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvTituloGeneroDocumental;
        public TextView tvSinopsisGeneroDocumental;
        public ImageView ivPortadaGeneroDocumental;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Turning off recycling ties each holder to one position, so an asynchronous image
            // load cannot show up in a row bound to another genre.
            setIsRecyclable(false);

            tvTituloGeneroDocumental = itemView.findViewById(R.id.textViewTituloGeneroDocumental);
            tvSinopsisGeneroDocumental = itemView.findViewById(R.id.textViewSinopsisGeneroDocumental);
            ivPortadaGeneroDocumental = itemView.findViewById(R.id.imageViewPortadaGeneroDocumental);
        }

        /**
         * Only the texts and the click handler are set here; the cover image is loaded separately
         * in onBindViewHolder.
         */
        public void bind(final int id, final String titulo, final String sinopsis, final String locacion, final OnItemClickListener listener) {
            tvTituloGeneroDocumental.setText(titulo);
            tvSinopsisGeneroDocumental.setText(sinopsis);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(id,titulo,sinopsis,locacion,getAdapterPosition());
                }
            });
        }
    }
}
