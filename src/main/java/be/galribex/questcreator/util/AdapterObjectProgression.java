/*
 * Gson adapter that stores an ObjectProgression as the single string "questUuid,current,goal".
 */
package be.galribex.questcreator.util;

import be.galribex.pyrcore.libs.com.google.gson.TypeAdapter;
import be.galribex.pyrcore.libs.com.google.gson.stream.JsonReader;
import be.galribex.pyrcore.libs.com.google.gson.stream.JsonToken;
import be.galribex.pyrcore.libs.com.google.gson.stream.JsonWriter;
import be.galribex.questcreator.quest.ObjectProgression;

import java.io.IOException;
import java.util.UUID;

public class AdapterObjectProgression extends TypeAdapter<ObjectProgression> {

	@Override
	public ObjectProgression read(JsonReader reader) throws IOException {
		if (reader.peek() == JsonToken.NULL) {
			reader.nextNull();
			return null;
		}
		String[] raw = reader.nextString().split(",");
		// Only the quest's UUID is read back, while write takes it from the progression's quest
		// object. Both numbers are parsed as doubles, for example "…,3.0,10.0".
		return new ObjectProgression(UUID.fromString(raw[0]), Double.parseDouble(raw[1]), Double.parseDouble(raw[2]));
	}
    
	@Override
	public void write(JsonWriter writer, ObjectProgression object) throws IOException {
		if (object == null) {
			writer.nullValue();
			return;
		}
		// The doubles use Java's default text form, so whole numbers keep a ".0" suffix.
		writer.value(object.getQuest().getUniqueId() + "," + object.getCurrent() + "," + object.getGoal());
	}
}
