/*
 * Lets the user see and change the app theme. A label shows the saved theme's display name,
 * refreshed in onCreate and again in every onResume. The select button opens a single-choice
 * dialog built from two ThemeManager arrays that must line up by index. Choosing a different theme
 * saves it through ThemeManager and restarts the app from MainActivity. Choosing the current
 * theme, pressing Cancel or pressing Back changes nothing.
 */
package com.talrilix;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilix.themes.ThemeManager;

/**
 * Activity para manejar la configuración de temas
 */
public class ThemeSettingsActivity extends GenericActivity {

    private TextView tvCurrentTheme;
    private Button btnSelectTheme;
    private Button btnBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_settings);
        
        initializeViews();
        setupClickListeners();
        updateCurrentThemeDisplay();
    }

    @Override
    protected void onResume() {
        // Rereads the saved theme on each return to this screen, so the label follows the stored
        // value rather than the one read in onCreate.
        super.onResume();
        // Actualizar la visualización del tema actual
        updateCurrentThemeDisplay();
    }

    /**
     * Reinicia la actividad para aplicar cambios de tema
     */
    private void restartActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK together with CLEAR_TASK finishes every activity in the current task before
        // MainActivity starts, so no screen built before the change stays on the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        finish();
        startActivity(intent);
        // Called after startActivity so that this switch uses fade animations instead of the
        // default one.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
    
    /**
     * Inicializa las vistas
     */
    private void initializeViews() {
        tvCurrentTheme = findViewById(R.id.tvCurrentTheme);
        btnSelectTheme = findViewById(R.id.btnSelectTheme);
        btnBack = findViewById(R.id.btnBack);
    }
    
    /**
     * Configura los listeners de click
     */
    private void setupClickListeners() {
        btnSelectTheme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showThemeSelector();
            }
        });
        
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    
    /**
     * Muestra el diálogo de selección de temas
     */
    private void showThemeSelector() {
        final String[] themeDisplayNames = ThemeManager.getThemeDisplayNames(this);
        // themeDisplayNames feeds the dialog rows and themes feeds the saved value, and the tapped
        // row index picks from both. For example, row 2 shows themeDisplayNames[2] and saves
        // themes[2].
        final String[] themes = ThemeManager.getAvailableThemes();
        String currentTheme = ThemeManager.getSelectedTheme(this);
        
        // Encontrar índice del tema actual
        int currentIndex = 0;
        for (int i = 0; i < themes.length; i++) {
            if (themes[i].equals(currentTheme)) {
                currentIndex = i;
                break;
            }
        }
        
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Seleccionar Tema");
        // A tap acts immediately, with no separate confirm button. The dialog is dismissed in both
        // branches.
        builder.setSingleChoiceItems(themeDisplayNames, currentIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String newTheme = themes[which];
                // Compared with the stored value read fresh at tap time, so tapping the theme
                // already in use skips the save and the restart.
                if (!newTheme.equals(ThemeManager.getSelectedTheme(ThemeSettingsActivity.this))) {
                    // Guardar nueva selección
                    ThemeManager.saveTheme(ThemeSettingsActivity.this, newTheme);
                    Toast.makeText(ThemeSettingsActivity.this, "Tema cambiado a: " + themeDisplayNames[which], Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                    // Reiniciar para aplicar cambios
                    restartActivity();
                } else {
                    dialog.dismiss();
                }
            }
        });
        builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        
        builder.show();
    }
    
    /**
     * Actualiza la visualización del tema actual
     */
    private void updateCurrentThemeDisplay() {
        String currentTheme = ThemeManager.getSelectedTheme(this);
        String displayName = ThemeManager.getThemeDisplayName(this, currentTheme);
        // The prefix is a literal string rather than a resource.
        tvCurrentTheme.setText("Tema Actual: " + displayName);
    }
}
