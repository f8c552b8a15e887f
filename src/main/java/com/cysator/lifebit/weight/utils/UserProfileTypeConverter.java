/*
 * Gson deserializer that builds a UserProfile from the object under the response's "data" key. It
 * copies age, gender, height and pro_type as ints when they are present and leaves absent fields
 * unset on the new profile.
 */
package com.cysator.lifebit.weight.utils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.cysator.lifebit.common_for_all.model.UserProfile;

import java.lang.reflect.Type;

public class UserProfileTypeConverter implements JsonDeserializer<UserProfile> {

    @Override
    public UserProfile deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsProfile = json.getAsJsonObject();

        if (jsProfile == null) {
            return null;
        } else {
            // The profile fields sit one level down. Without a "data" member this yields null, and
            // the has() calls below then throw.
            jsProfile = jsProfile.getAsJsonObject("data");

            UserProfile profile = new UserProfile();

            // Each field is optional, but a present value that is not numeric makes getAsInt
            // throw.
            if (jsProfile.has("age"))
                profile.setAge(jsProfile.get("age").getAsInt());
            if (jsProfile.has("gender"))
                profile.setGender(jsProfile.get("gender").getAsInt());
            if (jsProfile.has("height"))
                profile.setHeight(jsProfile.get("height").getAsInt());
            if (jsProfile.has("pro_type"))
                profile.setProType(jsProfile.get("pro_type").getAsInt());

            return profile;
        }
    }

}
