/*
 * Gson calls serialize to write a DateTime as a JSON string and deserialize to read one back; both
 * hand the text work to Tools, passing a java.util.Date out and taking epoch milliseconds in.
 */
package com.cysator.lifebit.weight.utils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.cysator.lifebit.common_for_all.utils.Tools;

import java.lang.reflect.Type;

import org.joda.time.DateTime;

/**
 * Gson adapter of Joda DateTime: written in the server format "yyyy-MM-dd HH:mm:ss", read from it
 * (or from ISO-8601 text).
 */
public class DateTypeConverter implements JsonSerializer<DateTime>, JsonDeserializer<DateTime> {

	@Override
	public JsonElement serialize(DateTime src, Type typeOfSrc, JsonSerializationContext context) {
		return new JsonPrimitive(Tools.getDateAsServerFormattedString(src.toDate()));
	}

	@Override
	public DateTime deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
			throws JsonParseException {
		// getAsString needs a JSON primitive, and the milliseconds make a DateTime in the JVM's
		// default time zone.
		return new DateTime(Tools.getDateLongFromServerFormattedString(json.getAsString()));
	}
}
