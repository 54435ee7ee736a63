package app.webview;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * StringMapTypeToken es una clase auxiliar que extiende TypeToken para definir
 * el tipo `HashMap<String, String>` usado por Gson al deserializar comandos.
 */
public final class StringMapTypeToken extends TypeToken<HashMap<String, String>> {
}
