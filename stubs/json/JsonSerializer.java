/*
 * Stand-in for an outside JSON library that can't be had under this name: the name Misc uses
 * for json.JsonConverter, which hands on to Gson.
 */
package json;

public class JsonSerializer extends JsonConverter {
}
