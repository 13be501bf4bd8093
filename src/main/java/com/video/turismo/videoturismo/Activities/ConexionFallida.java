/*
 * Shown when the app cannot connect. It opens a help dialog at once and lets the user jump to the
 * system Wi‑Fi settings. It also offers a retry that restarts MainActivity and closes this screen.
 */
package com.video.turismo.videoturismo.Activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.video.turismo.videoturismo.Clases.Utils;
import com.video.turismo.videoturismo.R;

public class ConexionFallida extends AppCompatActivity implements View.OnClickListener {
    private static final String idiomaBrasil = "pt_BR";
    ImageView btnAyuda;
    ImageView ivActualizar;
    ImageView ivConfigurar;
    TextView tvConfiguracion, tvVolver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conexion_fallida);
        // UI must run before the listeners below are set, because it is what assigns the five
        // views.
        UI();

        btnAyuda.setOnClickListener(this);
        tvConfiguracion.setOnClickListener(this);
        ivActualizar.setOnClickListener(this);
        tvVolver.setOnClickListener(this);
        ivConfigurar.setOnClickListener(this);
        // The help dialog appears automatically on every creation, including when a configuration
        // change recreates the activity.
        createAyudaDialog().show();
    }

    public void UI() {
        btnAyuda = findViewById(R.id.btn_Ayuda);
        tvConfiguracion = findViewById(R.id.textViewAbrirConfiguracion);
        ivActualizar = findViewById(R.id.imageViewActualizar);
        tvVolver = findViewById(R.id.textViewVolver);
        ivConfigurar=findViewById(R.id.imageViewConfig);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_Ayuda:
                createAyudaDialog().show();
                break;
            case R.id.textViewAbrirConfiguracion:
                abrirConfiguracionIntent();
                break;
            // The refresh icon and the back text share the same retry path.
            case R.id.imageViewActualizar:
                volverIntent();
                break;
            case R.id.textViewVolver:
                volverIntent();
                break;
            case R.id.imageViewConfig:
                abrirConfiguracionIntent();
                break;
            default:
                // All five registered views are handled above, so this toast appears only for a
                // view not listed in the cases.
                Toast.makeText(this, "Falla", Toast.LENGTH_SHORT).show();
        }
    }

    public void volverIntent(){
        Intent intentMain = new Intent(this,MainActivity.class);
        startActivity(intentMain);
        // startActivity only queues the launch, so the flag is already set when MainActivity's
        // onCreate runs; finish then drops this screen so Back from MainActivity does not return
        // to it.
        Utils.isFirstTime = true;
        finish();
    }

    public void abrirConfiguracionIntent() {
        // Same action string as Settings.ACTION_WIFI_SETTINGS; this screen stays open underneath,
        // so leaving the settings returns here.
        Intent intentWIfi = new Intent("android.settings.WIFI_SETTINGS");
        startActivity(intentWIfi);
    }

    public AlertDialog createAyudaDialog() {
        // A new dialog is built on each call, so each help tap shows its own instance, and Ok only
        // dismisses it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Add the buttons
        builder.setTitle(getString(R.string.tituloDialog)).setMessage(getString(R.string.ayuda))
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        // Create the AlertDialog
        return builder.create();
    }
}
