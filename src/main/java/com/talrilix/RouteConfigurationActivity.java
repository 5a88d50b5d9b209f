package com.talrilix;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.Toast;

import com.talrilix.model.dtConfig;
import com.talrilix.persistence.DaoOpenHelper;
import com.talrilix.services.Log;
import com.talrilix.themes.ThemeManager;

/**
 * ✅ ACTIVIDAD PARA CONFIGURACIÓN DE RUTAS
 * Permite mostrar clientes verificados y mostrar todos los clientes
 */
public class RouteConfigurationActivity extends Activity {

    /**
     * Each switch writes its value to the database as soon as it changes; there is no separate
     * save step.
     */
    private Switch cbShowVerify;
    private Switch cbShowAllCustomers;
    private View verifyCard;
    private View allCustomersCard;
    private DaoOpenHelper dao;

    /**
     * ✅ VINCULA LOS COMPONENTES GUI CON LA CLASE
     */
    private void linkGuiComponents() {
        cbShowVerify = findViewById(R.id.cbShowVerify);
        cbShowAllCustomers = findViewById(R.id.cbShowAllCustomers);
        verifyCard = findViewById(R.id.verifyCard);
        allCustomersCard = findViewById(R.id.allCustomersCard);
        // These click areas may be absent from the layout, so they are null-checked before use.
        View verifyClickArea = findViewById(R.id.verifyClickArea);
        View allCustomersClickArea = findViewById(R.id.allCustomersClickArea);

        // ✅ CARGAR CONFIGURACIÓN ACTUAL DESDE LA BASE DE DATOS
        dtConfig config = dao.getConfig();
        Log.i("RouteConfig", "Loading current config from DB:");
        Log.i("RouteConfig", "ShowVerified: " + config.get_insViewVerified());
        Log.i("RouteConfig", "ShowAllCustomers: " + config.getShowAllCustomers());

        // ✅ CONFIGURAR SWITCH DE MOSTRAR SOLO CLIENTES VERIFICADOS CON ESTADO ACTUAL
        boolean showVerify = config.get_insViewVerified().compareTo("Y") == 0;
        // The stored state is set before the listeners are attached, so loading the screen does
        // not write to the database or show a toast.
        cbShowVerify.setChecked(showVerify);
        Log.i("RouteConfig", "ShowVerify switch set to: " + showVerify);

        // ✅ ACTUALIZAR FONDO INICIAL BASADO EN EL ESTADO
        updateCardBackground(verifyCard, showVerify);

        // ✅ CONFIGURAR SWITCH DE MOSTRAR TODOS LOS CLIENTES CON ESTADO ACTUAL
        boolean showAll = config.getShowAllCustomers().compareTo("Y") == 0;
        cbShowAllCustomers.setChecked(showAll);
        Log.i("RouteConfig", "ShowAllCustomers switch set to: " + showAll);

        // ✅ ACTUALIZAR FONDO INICIAL BASADO EN EL ESTADO
        updateCardBackground(allCustomersCard, showAll);

        // ✅ ESTABLECER LISTENERS
        ShowVerifyListener svCheckedListener = new ShowVerifyListener();
        // Listeners are attached only after both switches hold their stored state.
        cbShowVerify.setOnCheckedChangeListener(svCheckedListener);

        ShowAllCustomersListener sacCheckedListener = new ShowAllCustomersListener();
        cbShowAllCustomers.setOnCheckedChangeListener(sacCheckedListener);

        // ✅ CONFIGURAR CLICKS EN TODA LA ÁREA DE LAS SWITCHCARDS
        if (verifyClickArea != null) {
            // setChecked triggers the switch's listener, so clicking the card saves the value just
            // as tapping the switch does.
            verifyClickArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggle el switch cuando se hace click en cualquier parte de la tarjeta
                    cbShowVerify.setChecked(!cbShowVerify.isChecked());
                }
            });
        }

        if (allCustomersClickArea != null) {
            allCustomersClickArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggle el switch cuando se hace click en cualquier parte de la tarjeta
                    cbShowAllCustomers.setChecked(!cbShowAllCustomers.isChecked());
                }
            });
        }
    }

    /**
     * ✅ ACTUALIZA EL FONDO DE LAS TARJETAS BASADO EN EL ESTADO DEL SWITCH
     * @param card La tarjeta a actualizar
     * @param isChecked Si está activado o desactivado
     */
    private void updateCardBackground(View card, boolean isChecked) {
        // Handles a card view that was not found in the layout.
        if (card != null) {
            // Cambiar el color de fondo basado en el estado
            int backgroundColor = isChecked ? 0xFFE8F0FE : 0xFFFFFFFF; // Azul claro activo, blanco inactivo
            // The leading FF alpha byte keeps both colours fully opaque.
            card.setBackgroundColor(backgroundColor);
        }
    }

    /** 
     * ✅ CIERRA LA CONFIGURACIÓN
     */
    public void CloseConfig(View view) {
        // Always RESULT_OK: both settings were already saved when they changed, so closing has
        // nothing left to save.
        setResult(Activity.RESULT_OK);
        finish();
    }

    // ✅ LIFECYCLE METHODS

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the theme is in effect before the window and views are
        // created.
        ThemeManager.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_configuration);

        // Must be created before linkGuiComponents, which reads the config from it.
        dao = new DaoOpenHelper(this);
        linkGuiComponents();
    }

    // ✅ LISTENERS

    /**
     * Listener para el switch de mostrar solo clientes verificados
     */
    private class ShowVerifyListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            Log.i("RouteConfig", "=== SHOW VERIFY CHANGED ===");
            Log.i("RouteConfig", "checked showVerify: " + isChecked);

            dtConfig config = dao.getConfig();
            Log.i("RouteConfig", "Current value in DB before save: " + config.get_insViewVerified());

            config.set_insViewVerified(isChecked);
            // The DAO receives the value read back from the config object, not isChecked directly.
            dao.set_insViewVerified(config.is_insViewVerified());

            // Verificar que se guardó correctamente
            dtConfig verifyConfig = dao.getConfig();
            Log.i("RouteConfig", "Value in DB after save: " + verifyConfig.get_insViewVerified());

            String message = isChecked ?
                "✓ Mostrando clientes verificados" :
                "✗ Ocultando clientes verificados";

            Toast.makeText(RouteConfigurationActivity.this, message, Toast.LENGTH_LONG).show();
            Log.i("RouteConfig", "showVerify saved successfully: " + verifyConfig.get_insViewVerified());

            // ✅ ACTUALIZAR FONDO DE LA TARJETA DE VERIFICADOS
            updateCardBackground(verifyCard, isChecked);
            Log.i("RouteConfig", "=== END SHOW VERIFY CHANGED ===");
        }
    }

    /**
     * Listener para el switch de mostrar todos los clientes
     */
    private class ShowAllCustomersListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            Log.i("RouteConfig", "=== SHOW ALL CUSTOMERS CHANGED ===");
            Log.i("RouteConfig", "checked showAllCustomers: " + isChecked);

            dtConfig config = dao.getConfig();
            Log.i("RouteConfig", "Current value in DB before save: " + config.getShowAllCustomers());

            // Same save, re-read and log sequence as ShowVerifyListener, for the
            // show-all-customers setting.
            config.setShowAllCustomers(isChecked);
            dao.setShowAllCustomers(config.isShowAllCustomers());

            // Verificar que se guardó correctamente
            dtConfig verifyConfig = dao.getConfig();
            Log.i("RouteConfig", "Value in DB after save: " + verifyConfig.getShowAllCustomers());

            String message = isChecked ?
                "✓ Mostrando todos los clientes" :
                "✗ Mostrando solo clientes de tu zona";

            Toast.makeText(RouteConfigurationActivity.this, message, Toast.LENGTH_LONG).show();
            Log.i("RouteConfig", "showAllCustomers saved successfully: " + verifyConfig.getShowAllCustomers());

            // ✅ ACTUALIZAR FONDO DE LA TARJETA DE TODOS LOS CLIENTES
            updateCardBackground(allCustomersCard, isChecked);
            Log.i("RouteConfig", "=== END SHOW ALL CUSTOMERS CHANGED ===");
        }
    }
}
