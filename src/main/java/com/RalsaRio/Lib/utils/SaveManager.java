/*
 * Saves to and loads from one local JSON file. saveGame snapshots the seed, fluid strings and
 * block edits of a ChunkedTerrain. loadGame reverses this, converting the edit values back to
 * bytes, and then loads the fluids into the world. Both end by setting currentSave, whose changes
 * field is the world's live edit map itself.
 */
package com.RalsaRio.Lib.utils;

import com.RalsaRio.RailBuilder.ChunkedTerrain;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.LongMap;

/**
 * Saves the world on the device, as JSON in libGDX's local files, and loads it back.
 */
public final class SaveManager {

	/**
	 * The only save file; every save replaces the previous one.
	 */
	static final String FILE_NAME = "railbuilder_save.json";

	/** The save last written or loaded. */
	public static SaveData currentSave;

	private SaveManager() {
	}

	/** Writes the world's seed, edits and fluids with the owner and position, at once. */
	public static void saveGame(ChunkedTerrain world, String ownerId, String position) {
		SaveData save = new SaveData();
		save.ownerId = ownerId;
		save.id = ChunkedTerrain.seed;
		save.mapName = position;
		save.tagA = world.saveLiquid();
		save.tagB = world.saveLava();
		// Assigns the world's own map, so later edits also appear here, while chunkData keeps the
		// text from this moment.
		save.changes = world.blockEdits;
		save.chunkData = changesText(world.blockEdits);
		// false overwrites the file rather than appending to it.
		file().writeString(json().prettyPrint(save), false, "UTF-8");
		currentSave = save;
	}

	/**
	 * Sets the world's seed, edits and fluids from the save and returns it; null when there is no
	 * save.
	 */
	@SuppressWarnings("unchecked")
	public static SaveData loadGame(ChunkedTerrain world) {
		FileHandle file = file();
		// With no file, the world and currentSave are left untouched.
		if (!file.exists()) return null;
		SaveData save = json().fromJson(SaveData.class, file.readString("UTF-8"));
		ChunkedTerrain.seed = save.id;
		// Clearing first means edits from a previously loaded world cannot survive into this one.
		world.blockEdits.clear();
		if (save.changes != null) {
			// libGDX's Json reads the block values back as other numbers: they become bytes again
			for (LongMap.Entry<IntMap<Byte>> chunk : save.changes.entries()) {
				IntMap<Byte> edits = new IntMap<Byte>();
				// The double cast lets values of whatever type Json produced be read as Number.
				for (IntMap.Entry<?> edit : ((IntMap<?>) (IntMap<?>) chunk.value).entries())
					edits.put(edit.key, ((Number) edit.value).byteValue());
				world.blockEdits.put(chunk.key, edits);
			}
		}
		// From here on, the save and the world share one edit map, as they do after saveGame.
		save.changes = world.blockEdits;
		save.chunkData = changesText(world.blockEdits);
		// A missing or empty fluid string skips loading that fluid.
		if (save.tagA != null && save.tagA.length() > 0) world.loadLiquid(save.tagA);
		if (save.tagB != null && save.tagB.length() > 0) world.loadLava(save.tagB);
		currentSave = save;
		return save;
	}

	/** The edits in the form the server stores and applyWorldChanges reads: "chunk&index,block,...&chunk&...". */
	static String changesText(LongMap<IntMap<Byte>> changes) {
		StringBuilder text = new StringBuilder();
		for (LongMap.Entry<IntMap<Byte>> chunk : changes.entries()) {
			// Chunks with no edits are left out, and the separator test below stops a leading
			// ampersand.
			if (chunk.value.size == 0) continue;
			if (text.length() > 0) text.append('&');
			// For example, chunk 5 with {12:3, 40:0} then chunk 7 with {1:2} gives
			// 5&12,3,40,0&7&1,2, in the maps' iteration order.
			text.append(chunk.key).append('&');
			boolean first = true;
			for (IntMap.Entry<Byte> edit : chunk.value.entries()) {
				if (!first) text.append(',');
				text.append(edit.key).append(',').append(edit.value);
				first = false;
			}
		}
		return text.toString();
	}

	private static Json json() {
		// A new Json is built on every call with these serializers, and the same setup is used for
		// reading and writing.
		Json json = new Json();
		json.setSerializer(LongMap.class, new LongMapSerializer());
		json.setSerializer(IntMap.class, new IntMapSerializer());
		return json;
	}

	private static FileHandle file() {
		// A libGDX local file, stored in the app's private storage on each platform.
		return Gdx.files.local(FILE_NAME);
	}
}
