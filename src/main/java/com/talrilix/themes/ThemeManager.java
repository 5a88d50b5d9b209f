package com.talrilix.themes;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.talrilix.R_2;

/**
 * Utilidad para gestionar los temas de color de la aplicación
 */
public class ThemeManager {

    // Claves para las preferencias
    private static final String PREF_NAME = "theme_preferences";
    /**
     * The stored value is one of the THEME_ constants.
     */
    private static final String PREF_THEME_KEY = "selected_theme";
    
    // Valores de theme
    public static final String THEME_TALRILIX = "talrilix_classic";
    public static final String THEME_LENDEX = "lendex_pay";
    
    // Tema por defecto
    private static final String DEFAULT_THEME = THEME_TALRILIX;

    /**
     * Obtiene el nombre del tema seleccionado actualmente por el usuario
     * @param context El contexto de la aplicación
     * @return El nombre del tema seleccionado
     */
    public static String getSelectedTheme(Context context) {
        // Falls back to the Talrilix theme when nothing has been saved.
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return preferences.getString(PREF_THEME_KEY, DEFAULT_THEME);
    }

    /**
     * Guarda el tema seleccionado por el usuario
     * @param context El contexto de la aplicación
     * @param theme El nombre del tema a guardar
     */
    public static void saveTheme(Context context, String theme) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(PREF_THEME_KEY, theme);
        // apply() writes to disk in the background, but reads in this process see the new value at
        // once.
        editor.apply();
    }

    /**
     * Aplica el tema guardado en la actividad
     * @param activity La actividad a la que se aplicará el tema
     */
    public static void applyTheme(Activity activity) {
        String selectedTheme = getSelectedTheme(activity);
        applyTheme(activity, selectedTheme);
    }

    /**
     * Aplica el tema especificado en la actividad
     * @param activity La actividad a la que se aplicará el tema
     * @param theme El nombre del tema a aplicar
     */
    public static void applyTheme(Activity activity, String theme) {
        // setTheme only takes effect if called before the activity inflates its views. Unknown
        // values fall through to LendexPay, even though the stored default is Talrilix. A null theme
        // throws.
        switch (theme) {
            case THEME_TALRILIX:
                activity.setTheme(R_2.style.TalrilixTheme);
                break;
            case THEME_LENDEX:
            default:
                activity.setTheme(R_2.style.LendexPayTheme);
                break;
        }
    }
    
    /**
     * Aplica el tema splash guardado en la actividad
     * @param activity La actividad a la que se aplicará el tema splash
     */
    public static void applySplashTheme(Activity activity) {
        String selectedTheme = getSelectedTheme(activity);
        // Same mapping as applyTheme, using the splash styles.
        switch (selectedTheme) {
            case THEME_TALRILIX:
                activity.setTheme(R_2.style.TalrilixSplashTheme);
                break;
            case THEME_LENDEX:
            default:
                activity.setTheme(R_2.style.LendexSplashTheme);
                break;
        }
    }
    
    /**
     * Inicializa las preferencias de tema con el valor por defecto si no existen
     * @param context El contexto de la aplicación
     */
    public static void initializeThemePreferences(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        
        // Si no existe la preferencia, establecer el tema por defecto
        if (!preferences.contains(PREF_THEME_KEY)) {
            // Writes only when the key is missing, so an existing user choice is kept.
            saveTheme(context, DEFAULT_THEME);
        }
    }
    
    /**
     * Restablece el tema al valor por defecto
     * @param context El contexto de la aplicación
     */
    public static void resetThemeToDefault(Context context) {
        saveTheme(context, DEFAULT_THEME);
    }
    
    /**
     * Obtiene un array con los nombres de temas disponibles para mostrar en interfaz de usuario
     * @param context El contexto de la aplicación
     * @return Array de nombres de temas para mostrar al usuario
     */
    public static String[] getThemeDisplayNames(Context context) {
        // Names are in the same order as getAvailableThemes, so index i of one matches index i of
        // the other.
        String[] availableThemes = getAvailableThemes();
        String[] displayNames = new String[availableThemes.length];
        for (int i = 0; i < availableThemes.length; i++) {
            displayNames[i] = getThemeDisplayName(context, availableThemes[i]);
        }
        return displayNames;
    }
    
    /**
     * Obtiene un array con los valores de temas disponibles
     * @return Array de valores de temas
     */
    public static String[] getAvailableThemes() {
        return new String[] { THEME_TALRILIX, THEME_LENDEX };
    }
    
    /**
     * Convierte un valor de tema a su nombre de visualización para el usuario
     * @param context El contexto de la aplicación
     * @param themeValue El valor del tema
     * @return El nombre de visualización del tema
     */
    public static String getThemeDisplayName(Context context, String themeValue) {
        // The Talrilix value is shown as "Lendex Pay Classic"; every other value is shown as "Lendex
        // Pay".
        switch (themeValue) {
            case THEME_TALRILIX:
                return "Lendex Pay Classic";
            default:
                return "Lendex Pay";
        }
    }
    
    /**
     * Verifica si un tema requiere reinicio de la aplicación
     * @param currentTheme El tema actual
     * @param newTheme El nuevo tema a aplicar
     * @return true si el cambio requiere reinicio, false en caso contrario
     */
    public static boolean requiresRestart(String currentTheme, String newTheme) {
        // Any change of value counts, because the theme is only set when an activity is created. A
        // null currentTheme throws.
        return !currentTheme.equals(newTheme);
    }
    
    /**
     * Método para diagnóstico - registra en el log el tema actual
     * @param context El contexto de la aplicación
     */
    public static void logCurrentTheme(Context context, String activityName) {
        String currentTheme = getSelectedTheme(context);
        String displayName = getThemeDisplayName(context, currentTheme);
        android.util.Log.d("THEME_MANAGER", "Current theme: " + currentTheme + " (" + displayName + ")");
    }
}
