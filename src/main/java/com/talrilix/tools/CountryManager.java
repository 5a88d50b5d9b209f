/*
 * Picks a default country for the user from a fixed list of 34 American countries, each with a
 * dialing prefix and a flag image. Detection first asks the public ipapi.co service for the
 * caller's ISO country code, then falls back to the device locale, and finally to Brazil. Both
 * detection stages turn ISO codes into list entries through getCountryByCountryCode, which
 * resolves each code by display name. getAmericasCountries builds and sorts a fresh list on every
 * call, so the name and prefix lookups return new objects each time and nothing is cached between
 * calls.
 */
package com.talrilix.tools;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talrilix.R;
import com.talrilix.model.CountryData;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class CountryManager {
    
    /**
     * Detecta el país basado en la geolocalización IP y lo mapea a un país en lista de las Americas
     */
    public static CountryData detectCountryFromDevice() {
        // The IP lookup makes a blocking network request, so callers need to run this off the
        // Android main thread. On the main thread the request throws, detectCountryFromIP catches
        // it and returns null, and the locale fallback is used instead.
        try {
            // Detectar país por IP geolocation
            CountryData ipDetectedCountry = detectCountryFromIP();
            // A null result covers every failure of the IP path: timeouts, no network, malformed
            // JSON, an empty code, or a code outside the list.
            if (ipDetectedCountry != null) {
                String detectedMessage = "✅ Country detected from IP geolocation: " + ipDetectedCountry.getName();
                return ipDetectedCountry;
            } else {
                // Fallback al locale del dispositivo
                return detectCountryFromDeviceLocale();
            }
            
        } catch (Exception e) {
            // After logging, control drops to the Brazil default below. Because Brazil is in the
            // list, that default keeps the result non-null, just as the locale fallback's own
            // default does.
            Log.e("CountryIP", "Error in detectCountryFromDevice: " + e.getMessage());
        }
        
        // Default case: Brasil
        return getCountryByName("Brazil");
    }
    
    /**
     * Fallback: Detecta país basado en el locale del dispositivo
     */
    private static CountryData detectCountryFromDeviceLocale() {
        try {
            // Obtener el país del locale del dispositivo
            String countryCode = Locale.getDefault().getCountry().toUpperCase();
            String localeMessage = "📱 Device locale country code: " + countryCode;

            CountryData detectedCountry = getCountryByCountryCode(countryCode);

            if (detectedCountry != null) {
                String mappedMessage = "✅ Successfully mapped locale to: " + detectedCountry.getName() + " (" + detectedCountry.getDdi() + ")";
                return detectedCountry;
            } else {
                // A code outside the map, such as "ES", only produces this warning; execution
                // continues to the Brazil return below.
                Log.w("CountryIP", "⚠️ Device locale country code '" + countryCode + "' not in Americas list");
            }
            
        } catch (Exception e) {
            Log.e("CountryIP", "Error in detectCountryFromDeviceLocale: " + e.getMessage());
        }
        
        return getCountryByName("Brazil");
    }
    
    /**
     * Detecta país basado en geolocalización IP
     */
    private static CountryData detectCountryFromIP() {
        try {
            // Usar servicio sin autenticación - ipapi.co
            URL url = new URL("https://ipapi.co/json/");
            URLConnection connection = url.openConnection();
            // Both limits are 5000 ms and apply separately, to the connect and to each blocking
            // read. A slow server can therefore hold the thread for longer than five seconds in
            // total.
            connection.setConnectTimeout(5000); // 5 segundos timeout
            connection.setReadTimeout(5000);
            
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            StringBuilder response = new StringBuilder();
            String line;
            
            // Lines are joined without separators. This cannot change the JSON, since line breaks
            // there are only whitespace between tokens.
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
            reader.close();
            
            String jsonResponse = response.toString();
            
            // Parsear JSON con Gson
            JsonObject jsonObject = new Gson().fromJson(jsonResponse, JsonObject.class);
            
            // Obtener country_code del JSON
            String countryCode = "";
            // Gson returns null for an empty body, so has() would throw and the generic catch
            // would return null. A code that is present but JSON null is skipped, leaving the
            // empty string.
            if (jsonObject.has("country_code") && !jsonObject.get("country_code").isJsonNull()) {
                // Upper-casing lets a lower-case code such as "br" still match the "BR" case.
                countryCode = jsonObject.get("country_code").getAsString().toUpperCase();
            }
            
            // Obtener información adicional para debugging
            String ip = (jsonObject.has("ip") && !jsonObject.get("ip").isJsonNull()) ? jsonObject.get("ip").getAsString() : "Unknown";
            String countryName = (jsonObject.has("country_name") && !jsonObject.get("country_name").isJsonNull()) ? jsonObject.get("country_name").getAsString() : "";
            String city = (jsonObject.has("city") && !jsonObject.get("city").isJsonNull()) ? jsonObject.get("city").getAsString() : "";
            String region = (jsonObject.has("region") && !jsonObject.get("region").isJsonNull()) ? jsonObject.get("region").getAsString() : "";
            
            String ipMessage = "🔍 IP Address: " + ip;
            String codeMessage = "📍 Country Code from IP: " + countryCode;
            String nameMessage = "📍 Country Name from IP: " + countryName;
            String cityMessage = "📍 City: " + city;
            String regionMessage = "📍 Region: " + region;
            
            // Mapear el country_code a uno de nuestros países
            if (!countryCode.isEmpty()) {
                // Only a non-empty code reaches this mapping. An empty code skips straight to the
                // final return null, which sends the caller to the locale fallback.
                CountryData detectedCountry = getCountryByCountryCode(countryCode);
                if (detectedCountry != null) {
                    String mappedMessage = "✅ Successfully mapped to: " + detectedCountry.getName() + " (" + detectedCountry.getDdi() + ")";
                    return detectedCountry;
                } else {
                    Log.w("CountryIP", "⚠️ Country code '" + countryCode + "' not in Americas list");
                }
            }
            
        } catch (SocketTimeoutException e) {
            // Timeouts and DNS failures get their own warnings, but all three catches end at the
            // same null return.
            Log.w("CountryIP", "⏱️ IP geolocation request timed out: " + e.getMessage());
        } catch (UnknownHostException e) {
            Log.w("CountryIP", "🔌 No internet connection or DNS resolution failed: " + e.getMessage());
        } catch (Exception e) {
            Log.e("CountryIP", "❌ Error detecting country from IP: " + e.getMessage());
            e.printStackTrace();
        }
        
        return null;
    }
    
    /**
     * Obtiene lista de países de las Americas
     */
    public static List<CountryData> getAmericasCountries() {
        // A new list is built on every call, so a caller can reorder or change it without
        // affecting later lookups. The cost is rebuilding all 34 entries on each name or prefix
        // lookup.
        List<CountryData> countries = new ArrayList<>();
        
        // The US and Canada share the +1 prefix in a single entry. The Caribbean countries use
        // hyphenated prefixes such as +1-268, which keeps every prefix in the list distinct for
        // getCountryByDDI.
        countries.add(new CountryData("USA / Canada", "+1", R.drawable.flag_usa));
        
        countries.add(new CountryData("Antigua and Barbuda", "+1-268", R.drawable.flag_antigua_barbuda));
        countries.add(new CountryData("Argentina", "+54", R.drawable.flag_argentina));
        countries.add(new CountryData("Bahamas", "+1-242", R.drawable.flag_bahamas));
        countries.add(new CountryData("Barbados", "+1-246", R.drawable.flag_barbados));
        countries.add(new CountryData("Belize", "+501", R.drawable.flag_belize));
        countries.add(new CountryData("Bolivia", "+591", R.drawable.flag_bolivia));
        countries.add(new CountryData("Brazil", "+55", R.drawable.flag_brazil));
        countries.add(new CountryData("Chile", "+56", R.drawable.flag_chile));
        countries.add(new CountryData("Colombia", "+57", R.drawable.flag_colombia));
        countries.add(new CountryData("Costa Rica", "+506", R.drawable.flag_costa_rica));
        countries.add(new CountryData("Cuba", "+53", R.drawable.flag_cuba));
        countries.add(new CountryData("Dominica", "+1-767", R.drawable.flag_dominica));
        countries.add(new CountryData("Dominican Republic", "+1-809", R.drawable.flag_dominican_republic));
        countries.add(new CountryData("Ecuador", "+593", R.drawable.flag_ecuador));
        countries.add(new CountryData("El Salvador", "+503", R.drawable.flag_el_salvador));
        countries.add(new CountryData("Grenada", "+1-473", R.drawable.flag_grenada));
        countries.add(new CountryData("Guatemala", "+502", R.drawable.flag_guatemala));
        countries.add(new CountryData("Guyana", "+592", R.drawable.flag_guyana));
        countries.add(new CountryData("Haiti", "+509", R.drawable.flag_haiti));
        countries.add(new CountryData("Honduras", "+504", R.drawable.flag_honduras));
        countries.add(new CountryData("Jamaica", "+1-876", R.drawable.flag_jamaica));
        countries.add(new CountryData("Mexico", "+52", R.drawable.flag_mexico));
        countries.add(new CountryData("Nicaragua", "+505", R.drawable.flag_nicaragua));
        countries.add(new CountryData("Panama", "+507", R.drawable.flag_panama));
        countries.add(new CountryData("Paraguay", "+595", R.drawable.flag_paraguay));
        countries.add(new CountryData("Peru", "+51", R.drawable.flag_peru));
        countries.add(new CountryData("Saint Kitts and Nevis", "+1-869", R.drawable.flag_saint_kitts_nevis));
        countries.add(new CountryData("Saint Lucia", "+1-758", R.drawable.flag_saint_lucia));
        countries.add(new CountryData("Saint Vincent and the Grenadines", "+1-784", R.drawable.flag_saint_vincent_grenadines));
        countries.add(new CountryData("Suriname", "+597", R.drawable.flag_suriname));
        countries.add(new CountryData("Trinidad and Tobago", "+1-868", R.drawable.flag_trinidad_tobago));
        countries.add(new CountryData("Uruguay", "+598", R.drawable.flag_uruguay));
        countries.add(new CountryData("Venezuela", "+58", R.drawable.flag_venezuela));
        
        // Sort all countries alphabetically
        Collections.sort(countries, new Comparator<CountryData>() {
            @Override
            public int compare(CountryData country1, CountryData country2) {
                // Ordering ignores case. So "USA / Canada" lands after "Uruguay" (because 's'
                // follows 'r') and before "Venezuela", rather than first where it was added.
                return country1.getName().compareToIgnoreCase(country2.getName());
            }
        });
        
        return countries;
    }
    
    /**
     * Obtiene país por código ISO de país (para IP geolocation)
     */
    private static CountryData getCountryByCountryCode(String countryCode) {
        // A null code would throw NullPointerException in this switch. Both callers pass non-null
        // values: an upper-cased locale code, or a JSON code already checked to be non-empty.
        switch (countryCode) {
            // North America
            case "US":
            // Both codes resolve to the one shared entry, so a Canadian device gets the same
            // result as a US device.
            case "CA": return getCountryByName("USA / Canada");
            
            // Central America, Caribbean + Mexico
            case "MX": return getCountryByName("Mexico");
            case "GT": return getCountryByName("Guatemala");
            case "BZ": return getCountryByName("Belize");
            case "SV": return getCountryByName("El Salvador");
            case "HN": return getCountryByName("Honduras");
            case "NI": return getCountryByName("Nicaragua");
            case "CR": return getCountryByName("Costa Rica");
            case "PA": return getCountryByName("Panama");
            case "CU": return getCountryByName("Cuba");
            case "JM": return getCountryByName("Jamaica");
            case "HT": return getCountryByName("Haiti");
            case "DO": return getCountryByName("Dominican Republic");
            case "TT": return getCountryByName("Trinidad and Tobago");
            case "BB": return getCountryByName("Barbados");
            case "AG": return getCountryByName("Antigua and Barbuda");
            case "DM": return getCountryByName("Dominica");
            case "GD": return getCountryByName("Grenada");
            case "KN": return getCountryByName("Saint Kitts and Nevis");
            case "LC": return getCountryByName("Saint Lucia");
            case "VC": return getCountryByName("Saint Vincent and the Grenadines");
            case "BS": return getCountryByName("Bahamas");
            
            // South America
            case "CO": return getCountryByName("Colombia");
            case "VE": return getCountryByName("Venezuela");
            case "EC": return getCountryByName("Ecuador");
            case "PE": return getCountryByName("Peru");
            case "BO": return getCountryByName("Bolivia");
            case "BR": return getCountryByName("Brazil");
            case "PY": return getCountryByName("Paraguay");
            case "UY": return getCountryByName("Uruguay");
            case "AR": return getCountryByName("Argentina");
            case "CL": return getCountryByName("Chile");
            case "GY": return getCountryByName("Guyana");
            case "SR": return getCountryByName("Suriname");
            
            // Any code without a case here, for example "ES", returns null, and each caller then
            // moves on to its own fallback.
            default: return null;
        }
    }
    
    /**
     * Obtiene país por DDI
     */
    public static CountryData getCountryByDDI(String ddi) {
        // Comparison is exact string equality. So "+1" finds "USA / Canada" and "+1-809" finds
        // Dominican Republic, while "1" or "+1809" return null.
        List<CountryData> countries = getAmericasCountries();
        for (CountryData country : countries) {
            if (country.getDdi().equals(ddi)) {
                return country;
            }
        }
        return null;
    }
    
    /**
     * Obtiene país por nombre
     */
    public static CountryData getCountryByName(String name) {
        // Matching is exact and case-sensitive against display names. The literals in
        // getCountryByCountryCode must match the names in getAmericasCountries character for
        // character, or those lookups return null.
        List<CountryData> countries = getAmericasCountries();
        for (CountryData country : countries) {
            if (country.getName().equals(name)) {
                return country;
            }
        }
        return null;
    }
}
