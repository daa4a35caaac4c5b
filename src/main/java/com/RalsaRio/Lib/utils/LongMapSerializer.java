/*
 * Json serializer for LongMap. It writes each entry as an object field named by the key's decimal
 * string, and reads such an object back by parsing each field name with Long.parseLong. A field
 * name that is not a valid long makes the read throw.
 */
package com.RalsaRio.Lib.utils;

import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.Json.Serializer;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.LongMap;
import com.badlogic.gdx.utils.LongMap.Entry;

public class LongMapSerializer implements Serializer {

	@Override
	public Object read(Json json, JsonValue jsonData, Class type) {
		return readMap(json, jsonData, type);
	}

	@Override
	public void write(Json json, Object object, Class knownType) {
		writeMap(json, (LongMap<?>)object, knownType);
	}

	public void writeMap (Json json, LongMap<?> map, Class knownType) {
		json.writeObjectStart();
		Iterable<? extends Entry<?>> entries = map.entries();
		for (Entry<?> entry : entries) {
			// Values are written with a null known type, so their class is left to Json to
			// describe.
			json.writeValue(String.valueOf(entry.key), entry.value, null);
		}
		json.writeObjectEnd();
	}

	public LongMap readMap (Json json, JsonValue jsonData, Class type) {
		LongMap map = new LongMap();
		// Walks the object's child fields in order. An empty object yields an empty map.
		JsonValue current = jsonData.child;
		while (current != null) {
			Class componentType = null;
			// The value type depends on the enclosing field's name, not the entry's: inside a
			// field named "changes" every value is read as an IntMap, and elsewhere it is read
			// with no type hint.
			if ("changes".equals(jsonData.name)) {
				componentType = IntMap.class;
				map.put(Long.parseLong(current.name), json.readValue(current.name, componentType, jsonData));
			}
			else {
				componentType = null;
				map.put(Long.parseLong(current.name), json.readValue(current.name, componentType, jsonData));
			}
			current = current.next;
		}
		return map;
	}

}
