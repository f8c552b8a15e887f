/*
 * Gson deserializer that builds a LoginResponse from the token and user_id inside the reply's
 * nested data object and ignores every other field.
 */
package com.cysator.lifebit;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.cysator.lifebit.common_for_all.comunication.responses.LoginResponse;

import java.lang.reflect.Type;

public class LoginResponseTypeConverter implements JsonDeserializer<LoginResponse> {

  @Override
  public LoginResponse deserialize(JsonElement je, Type type, JsonDeserializationContext jdc) throws JsonParseException {
    JsonObject jo = je.getAsJsonObject();
    if (jo == null) {
      return null;
    } else {
      // For example, {"data":{"token":"t1","user_id":42}} gives token t1 and user id "42". A
      // missing data, token or user_id field makes the get calls below throw.
      JsonObject data = jo.getAsJsonObject("data");

      LoginResponse loginResponse = new LoginResponse();
      loginResponse.setToken(data.get("token").getAsString());
      loginResponse.setUserId(data.get("user_id").getAsString());

      return loginResponse;
    }
  }

}
