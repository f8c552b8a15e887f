/*
 * Wraps the Retrofit service with the app's server calls: login and logout, profile fetch, weight
 * and blood-pressure uploads, and dictionary, diet and steps replication. Every call after login
 * reads the user id and token from the loginResponse field and the device id from Prefs, so login
 * or setLogin has to fill that field first. The three replication calls also read the current
 * user's last server-side sync date from the local database. Results go back through the caller's
 * Callback; some failure paths first run RetrofitResponseHandler.handleError and wait the number
 * of milliseconds it returns.
 */
package com.cysator.lifebit.common_for_all.comunication;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.cysator.lifebit.bpmonitor.MeasurementBP;
import com.cysator.lifebit.common_for_all.comunication.models.MeasurementJSONExtern;
import com.cysator.lifebit.common_for_all.comunication.responses.LoginResponse;
import com.cysator.lifebit.common_for_all.comunication.responses.SendMeasurementsResponse;
import com.cysator.lifebit.common_for_all.comunication.responses.SessionResponse;
import com.cysator.lifebit.common_for_all.comunication.responses.SetMainDeviceResponse;
import com.cysator.lifebit.common_for_all.comunication.responses.UserProfileResponse;
import com.cysator.lifebit.common_for_all.comunication.session.SessionSingleton;
import com.cysator.lifebit.common_for_all.comunication.utils.RetrofitResponseHandler;
import com.cysator.lifebit.common_for_all.database.LifebitDAO;
import com.cysator.lifebit.common_for_all.database.Prefs;
import com.cysator.lifebit.common_for_all.model.UserProfile;
import com.cysator.lifebit.common_for_all.utils.Tools;
import com.cysator.lifebit.diet.communication.model.DictProductSend;
import com.cysator.lifebit.diet.communication.model.DietProductContainerSend;
import com.cysator.lifebit.diet.communication.responses.GeneralDictResponse;
import com.cysator.lifebit.diet.communication.responses.GeneralDietResponse;
import com.cysator.lifebit.steps.communication.SendStepsContainer;
import com.cysator.lifebit.steps.communication.responses.GeneralStepsResponse;
import com.cysator.lifebit.weight.model.Measurement;

import java.util.ArrayList;
import java.util.Date;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class APImanager {
	/**
	 * Used to build the RestClient, reach Prefs and open LifebitDAO; getSyncDate is the only
	 * method that checks it for null.
	 */
	Context context;
	private RestClient restClient;
	private APIservice apiService;

	public APImanager(Context context) {
		this.context = context;
		// 1. Create the RestClient
		restClient = new RestClient(context);

		// 2. Create the apiService implementation from the RestClient
		apiService = restClient.getApiService();

	}

	/**
	 * Replaces both the client and the service, so calls started after this use the new URL, while
	 * requests already in flight keep the old service object.
	 */
	public void setBaseUrlOnRestClient(String url) {
		restClient = new RestClient(url, context);

		apiService = restClient.getApiService();
	}

	/**
	 * Acts only on the client held at this moment; a client made later by setBaseUrlOnRestClient
	 * is a separate object.
	 */
	public void setSessionIdOnRestClient(String sessionId) {
		restClient.setSessionIdOnInterceptor(sessionId);
	}

	public void login(String email, String password,
			final Callback<SessionResponse> callback) {
		// Sets a flag on the shared session singleton before the request goes out, whatever the
		// request's outcome.
		SessionSingleton.getInstance().setRightTimeToSaveSesion(true);
		apiService.startSession(email, password,
				new Callback<SessionResponse>() {

					@Override
					public void success(SessionResponse sessionResponse,
							Response response) {
						Log.d(TAG_LOG, "login callback success");
						// Every later request takes its user id and token from this field; if the
						// response had no data, the field becomes null.
						loginResponse = sessionResponse.getData();
						Log.d(TAG_LOG,
								"response isSuccess:"
										+ sessionResponse.isSuccess());
						callback.success(sessionResponse, response);
					}

					@Override
					public void failure(RetrofitError retrofitError) {
						Log.d(TAG_LOG, String.valueOf(retrofitError.getCause()));

						// The Handler is created on the thread running this callback, and
						// postDelayed counts the returned delay in milliseconds before the caller
						// sees the failure.
						int delay = RetrofitResponseHandler.handleError(
								context, retrofitError);
						//If error happened post callback with delay (if time is 0, no delay will happened, then post will be instantly
						new Handler().postDelayed(() -> callback.failure(retrofitError), delay);

					}

				});
	}

	public void logout(final Callback<SessionResponse> callback) {

		// The stored steps goal is cleared before the request is sent, so it is gone even if
		// logout fails.
		Prefs.resetUserStepsGoal(context);
		apiService.stopSession(new Callback<SessionResponse>() {

			@Override
			public void success(SessionResponse sessionResponse, Response response) {
				callback.success(sessionResponse, response);
			}

			@Override
			public void failure(RetrofitError retrofitError) {
				callback.failure(retrofitError);
			}
		});

	}

	public void getUserProfile(final Callback<UserProfileResponse> callback) {

		// Before login or setLogin, the user id and token come from the empty LoginResponse set
		// where the field is declared.
		apiService.getUserInfo(loginResponse.getUserId(),
				loginResponse.getToken(), getDeviceId(),
				new Callback<UserProfileResponse>() {

					@Override
					public void success(
							UserProfileResponse userProfileResponse,
							Response response) {
						Log.d("tag", "protype:"
								+ userProfileResponse.getData().getProType());
						callback.success(userProfileResponse, response);
					}

					@Override
					public void failure(RetrofitError retrofitError) {
						int delay = RetrofitResponseHandler.handleError(
								context, retrofitError);
						//If error happened post callback with delay (if time is 0, no delay will happened, then post will be instantly
						new Handler().postDelayed(() -> callback.failure(retrofitError), delay);
					}
				});

	}

	public void sendWeightMeasurement(
			ArrayList<Measurement> weightMeasurements,
			final Callback<SendMeasurementsResponse> callbackSendWeightMeasurements) {

		// The weight list is converted by Tools into the simpler items the server body expects.
		MeasurementJSONExtern measurementJSONExtern = new MeasurementJSONExtern<>();
		measurementJSONExtern.setItems(Tools
				.convertToMeasuremntsWeightSimple(weightMeasurements));

		apiService.sendWeightMeasuerements(measurementJSONExtern,
				loginResponse.getUserId(), loginResponse.getToken(),
				getDeviceId(), new Callback<SendMeasurementsResponse>() {

					@Override
					public void success(SendMeasurementsResponse response,
							Response httpResponse) {
						callbackSendWeightMeasurements.success(response, httpResponse);

					}

					@Override
					public void failure(RetrofitError retrofitError) {
						// Here the returned delay is ignored and the failure is passed on at once,
						// unlike the blood-pressure upload.
						RetrofitResponseHandler.handleError(context,
								retrofitError);
						callbackSendWeightMeasurements.failure(retrofitError);
					}
				});

	}
	public void sendBPMeasurement(
			ArrayList<MeasurementBP> bpMeasuerements,
			final Callback<SendMeasurementsResponse> callback) {

		MeasurementJSONExtern measurementJSONExtern = new MeasurementJSONExtern<>();
		measurementJSONExtern.setItems(Tools
				.convertToBPMeasuremntsSimple(bpMeasuerements));

		apiService.sendBPMeasuerements(measurementJSONExtern,
				loginResponse.getUserId(), loginResponse.getToken(),
				getDeviceId(), new Callback<SendMeasurementsResponse>() {

					@Override
					public void success(SendMeasurementsResponse response,
							Response httpResponse) {
						callback.success(response, httpResponse);

					}

					@Override
					public void failure(RetrofitError retrofitError) {
						int delay = RetrofitResponseHandler.handleError(context, retrofitError);
						//If error happened post callback with delay (if time is 0, no delay will happened, then post will be instantly
						new Handler().postDelayed(() -> callback.failure(retrofitError), delay);
					}
				});

	}
	public void sendDictionaryReplication(
			DictProductSend dictProductSend,
			final Callback<GeneralDictResponse> callback) {

		// The date becomes a URL path segment, so the server sees only data changed since this
		// moment.
		String dateTime = getSyncDate();

		Log.d("tag", "sendDictRepl-lastSynchro sending:" + dateTime);
		apiService.sendDictionaryReplication(dateTime,dictProductSend,
				loginResponse.getUserId(), loginResponse.getToken(),
				getDeviceId(), new Callback<GeneralDictResponse>() {

					@Override
					public void success(GeneralDictResponse response,
										Response httpResponse) {
						callback.success(response, httpResponse);

					}

					@Override
					public void failure(RetrofitError retrofitError) {
						int delay = RetrofitResponseHandler.handleError(context, retrofitError);
						//If error happened post callback with delay (if time is 0, no delay will happened, then post will be instantly
						new Handler().postDelayed(() -> callback.failure(retrofitError), delay);
					}
				});

	}
	public void sendDietReplication(
			DietProductContainerSend dietProductContainerSend,
			final Callback<GeneralDietResponse> callback) {

		String dateTime = getSyncDate();

		Log.d("tag", "sendDictRepl-lastSynchro sending:" + dateTime);
		apiService.sendDietReplication(dateTime, dietProductContainerSend,
				loginResponse.getUserId(), loginResponse.getToken(),
				getDeviceId(), new Callback<GeneralDietResponse>() {

					@Override
					public void success(GeneralDietResponse response,
										Response httpResponse) {
						callback.success(response, httpResponse);

					}

					@Override
					public void failure(RetrofitError retrofitError) {
						int delay = RetrofitResponseHandler.handleError(context, retrofitError);
						//If error happened post callback with delay (if time is 0, no delay will happened, then post will be instantly
						new Handler().postDelayed(() -> callback.failure(retrofitError), delay);
					}
				});

	}
	public void sendStepsReplication(
			SendStepsContainer sendStepsContainer,
			final Callback<GeneralStepsResponse> callback) {

		String dateTime = getSyncDate();

		Log.d("tag", "sendStepsRepl-lastSynchro sending:" + dateTime);
		apiService.sendStepsReplication(dateTime, sendStepsContainer,
				loginResponse.getUserId(), loginResponse.getToken(),
				getDeviceId(), new Callback<GeneralStepsResponse>() {

					@Override
					public void success(GeneralStepsResponse response,
										Response httpResponse) {
						// Prefs are written only for a successful reply with data, and the goal
						// and main device id are each stored only when present. This runs before
						// the caller's callback, so the caller already reads the new values.
						if(response.isSuccess() && response.getData()!=null){
							if(response.getData().getGoal() !=null)
								Prefs.setUserStepsGoal(context, response.getData().getGoal().getEndValue());
							if (response.getData().getMainDeviceId() != null)
								Prefs.setMainDeviceId(context, response.getData().getMainDeviceId());
						}

						callback.success(response, httpResponse);

					}

					@Override
					public void failure(RetrofitError retrofitError) {
						// Failures here skip handleError and reach the caller straight away.
						callback.failure(retrofitError);
					}
				});

	}

	public void setMeAsMainDevice(
			final Callback<SetMainDeviceResponse> callback) {

		apiService.setMeAsMainDevice(loginResponse.getUserId(),
				loginResponse.getToken(), getDeviceId(),
				new Callback<SetMainDeviceResponse>() {

					@Override
					public void success(SetMainDeviceResponse response,
							Response httpResponse) {
						callback.success(response, httpResponse);
					}

					@Override
					public void failure(RetrofitError retrofitError) {
						callback.failure(retrofitError);
					}
				});

	}
	/**
	 * Restores credentials without a network login. The null check covers the case where login
	 * stored null data.
	 */
	public void setLogin(String userId, String token) {
		if (loginResponse == null)
			loginResponse = new LoginResponse();
		loginResponse.setUserId(userId);
		loginResponse.setToken(token);
	}

	public String getCurrentUserId() {
		if (loginResponse.getUserId() == null)
			Log.d("tag", "current user id is null !");
		else
			Log.d("tag", "apimanger:current user id:"
					+ loginResponse.getUserId());
		return loginResponse.getUserId();
	}

	// before a login: no user id and no token
	LoginResponse loginResponse = new LoginResponse();
	static final String TAG_LOG = APImanager.class.getSimpleName();

	/**
	 * Picks the date sent in replication URLs. It loads the current user's profile, closes the
	 * DAO, then reads the saved server-side sync date from the loaded object. With no context it
	 * uses the fixed string "0000-00-00 00:00:00". If the profile has no date, it uses the current
	 * time in server format. That means a never-synced user sends "now" rather than the fixed
	 * string.
	 */
	private String getSyncDate() {
		String dateTime = null;
		if (context != null) {
			LifebitDAO lifebitDAO = new LifebitDAO(context);
			lifebitDAO.openToRead();
			UserProfile userProfile = lifebitDAO.getUser(getCurrentUserId());
			lifebitDAO.close();
			dateTime = userProfile.getLastSynchDateServerSide();
		} else {
			Log.d("tag", "API MANAGER CONTEXT == NULL");
			dateTime = "0000-00-00 00:00:00";
		}
		if (dateTime == null) {
			Log.e("tag", "SYNC DATE WAS NULL !!! LOOK AT API MANAGER");
			dateTime = Tools.getDateAsServerFormattedString(new Date());
		}
		return dateTime;
	}

	/**
	 * Read from Prefs on every call, so a changed device id is used by the next request.
	 */
	private String getDeviceId() {
		return Prefs.getThisDeviceId(context);
	}

}
