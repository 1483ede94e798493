/*
 * Turns a JSON object keyed by numeric store IDs into a StartDialogs_. Each value must be an
 * object with an integer "startElement". For example, {"3":{"startElement":7}} gives one entry
 * with storeId 3 and startElement 7, and entries are added in the order the keys appear.
 */
package de.obnebex.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import de.obnebex.json.StartDialogs_;
import de.obnebex.json.StartElementObject;

import java.lang.reflect.Type;
import java.util.Map;

public class StartDialogs_Deserializer implements JsonDeserializer<StartDialogs_> {

    public StartDialogs_ deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        StartDialogs_ startDialogs_ = new StartDialogs_();
        JsonObject jsonObject = json.getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
            StartElementObject startElementObject = new StartElementObject();
            // A key that is not a decimal integer makes parseInt throw NumberFormatException
            // rather than JsonParseException.
            startElementObject.setStoreId(Integer.parseInt(entry.getKey()));
            JsonObject startElementEntry = entry.getValue().getAsJsonObject();
            // If "startElement" is missing, getAsJsonPrimitive returns null and this line fails
            // with a NullPointerException.
            startElementObject.setStartElement(startElementEntry.getAsJsonObject().getAsJsonPrimitive("startElement").getAsInt());
            startDialogs_.getStartElementObjects().add(startElementObject);
        }
        return startDialogs_;
    }
}
