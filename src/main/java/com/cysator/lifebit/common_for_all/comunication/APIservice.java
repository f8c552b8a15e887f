/*
 * Declares the server endpoints as a Retrofit 1 interface. Every method returns void and takes a
 * Callback last, so Retrofit runs the request in the background and hands the parsed reply to that
 * callback. Nodes holds the relative paths and Parameters the names used for form fields, query
 * parameters and the one header. User id, token and device id travel as query parameters, except
 * in the weight and blood-pressure uploads, which send the token as a header. The three
 * replication endpoints carry the last replication datetime inside the path.
 */
package com.cysator.lifebit.common_for_all.comunication;

import com.cysator.lifebit.common_for_all.comunication.models.MeasurementJSONExtern;
import com.cysator.lifebit.common_for_all.comunication.responses.SendMeasurementsResponse;
import com.cysator.lifebit.common_for_all.comunication.responses.SessionResponse;
import com.cysator.lifebit.common_for_all.comunication.responses.SetMainDeviceResponse;
import com.cysator.lifebit.common_for_all.comunication.responses.UserProfileResponse;
import com.cysator.lifebit.diet.communication.model.DictProductSend;
import com.cysator.lifebit.diet.communication.model.DietProductContainerSend;
import com.cysator.lifebit.diet.communication.responses.GeneralDictResponse;
import com.cysator.lifebit.diet.communication.responses.GeneralDietResponse;
import com.cysator.lifebit.steps.communication.SendStepsContainer;
import com.cysator.lifebit.steps.communication.responses.GeneralStepsResponse;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

public interface APIservice {

    interface Nodes {
        String LOGIN = "/auth/login";
        String LOGOUT = "/auth/logout";
        String GET_USER_INFO = "/user/getInfo";
        String SEND_WEIGHT_MEASUREMTS = "/weight/add";
        String SEND_BP_MEASUREMTS = "/hp/saveAdd/bp";
        String SEND_DICTIONARY_REPL = "/diets/replicateDict/{lastDictReplicationDatetime}";
        String SEND_DIET_REPL = "/diets/replicateDiet/{lastDietReplicationDatetime}";
        String SEND_STEPS_REPL = "/steps/replicate/{lastReplicationDatetime}";
        String SET_MAIN_DEVICE = "/devices/setMain";

    }

    /**
     * The same name is used for a query parameter or for a header, depending on the annotation on
     * each argument.
     */
    interface Parameters {
        String USER_ID = "user_id";
        String TOKEN = "token";
        String DEVICE_ID = "device_id";
        String USERNAME = "username";
        String PASSWORD = "password";
    }

    /**
     * Sends the form-encoded body; the caller's email goes into the field named "username".
     */
    @FormUrlEncoded
    @POST(Nodes.LOGIN)
    void startSession(
            @Field(Parameters.USERNAME) String email,
            @Field(Parameters.PASSWORD) String password,
            Callback<SessionResponse> callback);

    /**
     * Carries no parameters of its own, only the callback.
     */
    @POST(Nodes.LOGOUT)
    void stopSession(
            Callback<SessionResponse> callback);

    /**
     * A GET with all three values in the query string and no body.
     */
    @GET(Nodes.GET_USER_INFO)
    void getUserInfo(
            @Query(Parameters.USER_ID) String userId,
            @Query(Parameters.TOKEN) String token,
            @Query(Parameters.DEVICE_ID) String deviceId,
            Callback<UserProfileResponse> callback
    );

    /**
     * The token goes in a header named "token", while user id and device id stay in the query
     * string. The body is serialized by the client's converter.
     */
    @POST(Nodes.SEND_WEIGHT_MEASUREMTS)
    void sendWeightMeasuerements(
            @Body MeasurementJSONExtern measuerements,
            @Query(Parameters.USER_ID) String userId,
            @Header(Parameters.TOKEN) String token,
            @Query(Parameters.DEVICE_ID) String deviceId,
            Callback<SendMeasurementsResponse> cb

    );

    /**
     * A POST with no body; everything it needs is in the query string.
     */
    @POST(Nodes.SET_MAIN_DEVICE)
    void setMeAsMainDevice(
            @Query(Parameters.USER_ID) String userId,
            @Query(Parameters.TOKEN) String token,
            @Query(Parameters.DEVICE_ID) String deviceId,
            Callback<SetMainDeviceResponse> cb

    );

    @POST(Nodes.SEND_BP_MEASUREMTS)
    void sendBPMeasuerements(
            @Body MeasurementJSONExtern measuerements,
            @Query(Parameters.USER_ID) String userId,
            @Header(Parameters.TOKEN) String token,
            @Query(Parameters.DEVICE_ID) String deviceId,
            Callback<SendMeasurementsResponse> cb

    );

    /**
     * Retrofit URL-encodes the path value, so spaces and colons in a datetime such as the fallback
     * string are escaped inside the URL.
     */
    @POST(Nodes.SEND_DICTIONARY_REPL)
    void sendDictionaryReplication(
            @Path("lastDictReplicationDatetime") String lastDictReplicationDatetime,
            @Body DictProductSend dictProductSend,
            @Query(Parameters.USER_ID) String userId,
            @Query(Parameters.TOKEN) String token,
            @Query(Parameters.DEVICE_ID) String deviceId,
            Callback<GeneralDictResponse> cb

    );
    /**
     * Same layout as dictionary replication, with the diet container as the body.
     */
    @POST(Nodes.SEND_DIET_REPL)
    void sendDietReplication(
            @Path("lastDietReplicationDatetime") String lastDietReplicationDatetime,
            @Body DietProductContainerSend dietProductContainerSend,
            @Query(Parameters.USER_ID) String userId,
            @Query(Parameters.TOKEN) String token,
            @Query(Parameters.DEVICE_ID) String deviceId,
            Callback<GeneralDietResponse> cb

    );
    /**
     * The steps reply is what APImanager uses to update the stored goal and main device id.
     */
    @POST(Nodes.SEND_STEPS_REPL)
    void sendStepsReplication(
            @Path("lastReplicationDatetime") String lastReplicationDatetime,
            @Body SendStepsContainer sendStepsContainer,
            @Query(Parameters.USER_ID) String userId,
            @Query(Parameters.TOKEN) String token,
            @Query(Parameters.DEVICE_ID) String deviceId,
            Callback<GeneralStepsResponse> cb

    );

}
