/*
 * Shows documentary episodes as RecyclerView rows with title, synopsis and a formatted duration,
 * using the layout resource given to the constructor. onBindViewHolder pulls the three fields from
 * the list item at each position and hands them to ViewHolder.bind. bind fills the text views and
 * installs a click handler that reports the raw values and the tapped position to the listener.
 */
package com.video.turismo.videoturismo.Clases;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.video.turismo.videoturismo.Pojos.Documentales;
import com.video.turismo.videoturismo.R;

import java.util.ArrayList;

public class DocAdapter  extends RecyclerView.Adapter<DocAdapter.ViewHolder>{

    public interface OnItemClickListener {
        void onItemClick(String titulo,String sinopsis,String duracion,int position);
    }

    /**
     * The list is kept by reference, so callers changing it must notify the adapter for rows to
     * refresh.
     */
    private ArrayList<Documentales> documentales;
    private int layout;
    private OnItemClickListener itemClickListener;

    public DocAdapter(ArrayList<Documentales> documentales, int layout, OnItemClickListener listener) {
        this.documentales = documentales;
        this.layout = layout;
        this.itemClickListener = listener;
    }

    @Override
    public @NonNull
    DocAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        DocAdapter.ViewHolder vh = new DocAdapter.ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull DocAdapter.ViewHolder holder, int position) {
        // Appending "" turns the duration into a String whatever numeric type getDuracion returns,
        // so 45 becomes "45".
        holder.bind(documentales.get(position).getTitulo(),
                documentales.get(position).getSinopsis(),
                (documentales.get(position).getDuracion()+""),
                itemClickListener);

    }

    @Override
    public int getItemCount() {
        return documentales.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView textViewTituloDocumental,textViewSinopsisCapitulo,textViewDuracionCapitulo;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Holders are never reused across positions, so each row keeps the click handler
            // created in its own bind.
            setIsRecyclable(false);

            textViewTituloDocumental = itemView.findViewById(R.id.textViewTituloDocumental);
            textViewSinopsisCapitulo = itemView.findViewById(R.id.textViewSinopsisCapitulo);
            textViewDuracionCapitulo=itemView.findViewById(R.id.textViewDuracionCapitulo);

        }

        public void bind(final String titulo, final String sinopsis, final String durarcion , final OnItemClickListener listener) {

            // The label is the resource text, a space, the raw duration and " min"; for a duration
            // of 45 that is the resource text followed by " 45 min". The listener still receives
            // only the raw "45", not this label.
            String duracion = itemView.getResources().getString(R.string.duracionDocumental)+" "+durarcion+" min";
            textViewTituloDocumental.setText(titulo);
            textViewSinopsisCapitulo.setText(sinopsis);
            textViewDuracionCapitulo.setText(duracion);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(titulo,sinopsis,durarcion,getAdapterPosition());
                }
            });

        }
    }
}
