/*
 * Gson adapter that writes an ObjectType as its toString text and reads it back with
 * ObjectType.getType. JSON null maps to null in both directions.
 */
package be.galribex.questcreator.util;

import be.galribex.pyrcore.libs.com.google.gson.TypeAdapter;
import be.galribex.pyrcore.libs.com.google.gson.stream.JsonReader;
import be.galribex.pyrcore.libs.com.google.gson.stream.JsonToken;
import be.galribex.pyrcore.libs.com.google.gson.stream.JsonWriter;
import be.galribex.questcreator.model.object.ObjectType;

import java.io.IOException;

public class AdapterQuestObjectType extends TypeAdapter<ObjectType> {

    @Override
    public ObjectType read(JsonReader reader) throws IOException {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        }
        return ObjectType.getType(reader.nextString());
    }

    @Override
    public void write(JsonWriter writer, ObjectType type) throws IOException {
        if (type == null) {
            writer.nullValue();
            return;
        }
        writer.value(type.toString());
    }
}
