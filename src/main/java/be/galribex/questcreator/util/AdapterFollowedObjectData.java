/*
 * Gson adapter that stores a FollowedObjectData as one comma-joined string instead of a JSON
 * object.
 */
package be.galribex.questcreator.util;

import be.galribex.pyrcore.libs.com.google.gson.TypeAdapter;
import be.galribex.pyrcore.libs.com.google.gson.stream.JsonReader;
import be.galribex.pyrcore.libs.com.google.gson.stream.JsonToken;
import be.galribex.pyrcore.libs.com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class AdapterFollowedObjectData extends TypeAdapter<FollowedObjectData> {

    @Override
    public FollowedObjectData read(JsonReader reader) throws IOException {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        }
        // Expects at least four parts, for example "main,obj1,null,42", or indexing throws.
        String[] raw = reader.nextString().split(",");
        // The text "null" is turned back into a null additional value, which mirrors how write
        // concatenates a null.
        return new FollowedObjectData(raw[0], raw[1], raw[2].equals("null") ? null : raw[2], Long.parseLong(raw[3]));
    }

    @Override
    public void write(JsonWriter writer, FollowedObjectData object) throws IOException {
        if (object == null) {
            writer.nullValue();
            return;
        }
        // String concatenation writes a null additional value as the text "null".
        writer.value(object.getBranchId() + "," + object.getObjectId() + "," + object.getAdditionalValue() + "," + object.getWhen());
    }
}
