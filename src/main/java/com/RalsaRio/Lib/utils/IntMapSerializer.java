/*
 * Json serializer that writes a libGDX IntMap as a JSON object whose field names are the integer
 * keys in decimal, and rebuilds the map by parsing each field name back to an int.
 */
package com.RalsaRio.Lib.utils;

import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.IntMap.Entry;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.Json.Serializer;
import com.badlogic.gdx.utils.JsonValue;

import java.util.Iterator;

public class IntMapSerializer  implements Serializer 
{

  @Override
  public Object read(Json json, JsonValue jsonData, Class type) 
  {
    return readMap (json, jsonData, type);
  }

  @Override
  public void write(Json json, Object object, Class knownType) 
  {
    writeMap (json, (IntMap) object, knownType);
  }
  
  public void writeMap (Json json, IntMap map, Class knownType) 
  {		
    json.writeObjectStart();
    Iterator iter = map.entries().iterator();
    while (iter.hasNext()) 
    {
      Entry entry = (Entry) iter.next();			
      // Key 7 is written as the field "7"; the null value type here matches the null type readMap
      // passes when reading values back.
      json.writeValue( String.valueOf(entry.key), entry.value, null);			
    } 
    json.writeObjectEnd();
  }
  
  public IntMap readMap (Json json, JsonValue jsonData, Class type) 
  {
    IntMap map = new IntMap();	
    for (JsonValue entry = jsonData.child; entry != null; entry = entry.next) 
    {
        // A field name that is not a decimal integer makes parseInt throw NumberFormatException,
        // aborting the read.
        int  key = Integer.parseInt(entry.name);
	Object val = json.readValue( entry.name,null, jsonData);
	map.put(key, val);
    }
    return map;
  }
}
