/*
 * Runs a three-stage, two-way replication of the current user's data with the server. The first
 * stage is the food and exercise dictionaries, the second the user's diet entries, and the third
 * daily step counts gathered through StepsGoogleFitSynchronizer. Before any stage, the device asks
 * to be made the main device, and replication starts only if the server accepts. Each stage sends
 * local rows changed since the user's last sync time, applies the server's reply to the local
 * database, and starts the next stage from its Retrofit callback, so the stages run one after
 * another. Progress lives in static fields shared by all callbacks, and a run reports its end
 * through onSynchroEndCallback or onSynchroError_notLoggedIn_Callback.
 */
package com.cysator.lifebit.common_for_all.comunication;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.cysator.lifebit.R;
import com.cysator.lifebit.application.LifebitApplication;
import com.cysator.lifebit.common_for_all.comunication.responses.SetMainDeviceResponse;
import com.cysator.lifebit.common_for_all.database.LifebitDAO;
import com.cysator.lifebit.common_for_all.interfaces.SynchronizeCallback;
import com.cysator.lifebit.common_for_all.model.UserProfile;
import com.cysator.lifebit.common_for_all.utils.Constants;
import com.cysator.lifebit.common_for_all.utils.Tools;
import com.cysator.lifebit.diet.communication.model.DictProductSend;
import com.cysator.lifebit.diet.communication.model.DictProductTypeFESend;
import com.cysator.lifebit.diet.communication.model.DictProductTypeFESimpleResponse;
import com.cysator.lifebit.diet.communication.model.DictProductTypeSend;
import com.cysator.lifebit.diet.communication.model.DietProductContainerSend;
import com.cysator.lifebit.diet.communication.model.DietProductSend;
import com.cysator.lifebit.diet.communication.model.DietProductTypeFESend;
import com.cysator.lifebit.diet.communication.model.SimpleRecordResponse;
import com.cysator.lifebit.diet.communication.responses.GeneralDictResponse;
import com.cysator.lifebit.diet.communication.responses.GeneralDietResponse;
import com.cysator.lifebit.diet.communication.responses.SendDictionaryReplResponse;
import com.cysator.lifebit.diet.communication.responses.SendDietReplResponse;
import com.cysator.lifebit.diet.model.DictionaryDietE;
import com.cysator.lifebit.diet.model.DictionaryDietEBinder;
import com.cysator.lifebit.diet.model.DictionaryDietESend;
import com.cysator.lifebit.diet.model.DictionaryDietF;
import com.cysator.lifebit.diet.model.DictionaryDietFBinder;
import com.cysator.lifebit.diet.model.DictionaryDietFSend;
import com.cysator.lifebit.diet.model.EventTag;
import com.cysator.lifebit.diet.model.UserDietE;
import com.cysator.lifebit.diet.model.UserDietESend;
import com.cysator.lifebit.diet.model.UserDietF;
import com.cysator.lifebit.diet.model.UserDietFSend;
import com.cysator.lifebit.diet.model.db_model.DictionaryCategory;
import com.cysator.lifebit.diet.model.db_model.DictionaryExercise;
import com.cysator.lifebit.diet.model.db_model.DictionaryFood;
import com.cysator.lifebit.diet.model.db_model.EventDayCategory;
import com.cysator.lifebit.diet.model.db_model.UserExercise;
import com.cysator.lifebit.diet.model.db_model.UserFood;
import com.cysator.lifebit.steps.StepsDailyDBModel;
import com.cysator.lifebit.steps.communication.SendSteps;
import com.cysator.lifebit.steps.communication.SendStepsContainer;
import com.cysator.lifebit.steps.communication.responses.GeneralStepsResponse;
import com.cysator.lifebit.steps.communication.responses.SendStepsReplicationResponse;
import com.cysator.lifebit.steps.synchro.StepsGoogleFitSynchronizeCallback;
import com.cysator.lifebit.steps.synchro.StepsGoogleFitSynchronizer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class Synchronizer {

    /**
     * Assigned at the start of every run and used by each stage to send its replication request
     * and, in the steps stage, handed to the steps synchronizer.
     */
    static APImanager apImanager;
    /**
     * Shared DAO that the callbacks open and close again and again across the stages. The helper
     * methods that build outgoing lists create their own LifebitDAO instead, so they do not change
     * this one's open state.
     */
    private static LifebitDAO dao;
    /**
     * Id of the user being synchronized; saveSynchroDate writes the sync dates onto this user's
     * row.
     */
    private static String static_currentUserId;
    /**
     * Local sync time as a server-formatted string. Each stage that succeeds moves it forward, but
     * it reaches the database only through saveSynchroDate or the steps failure path.
     */
    private static String static_syncDate;
    /**
     * Replication datetime string returned by the server; it moves forward and is saved together
     * with static_syncDate.
     */
    private static String static_syncDate_serverSide;
    /**
     * Cutoff, in milliseconds, used by every query for unsynchronized rows. It is set once in
     * synchronize and not changed during the run, so all three stages select rows changed after
     * the same moment.
     */
    static long static_currentUserLastSynchroDate;

    /**
     * Host activity, used for toasts and string resources and as the context for the helper DAOs.
     */
    static Activity static_activity;
    /**
     * Receiver of the run's outcome; the stages call it when they stop, whether on error or after
     * the steps reply.
     */
    static SynchronizeCallback static_synchronizeCallback;
    /**
     * Steps rows sent in the create list of the steps request, kept so the steps reply can be
     * matched against what was sent.
     */
    static List<SendSteps> toCreate;


    /**
     * Entry point of a run. All state is static and is overwritten here, so a second call made
     * before the first run has ended replaces the fields that the first run's pending callbacks
     * read.
     */
    public static void synchronize(Activity activity, SynchronizeCallback synchronizeCallback) {
        apImanager = LifebitApplication.getApiManager(static_activity);
        static_currentUserId = apImanager.getCurrentUserId();
        //trying to get lastSynchDate
        dao = new LifebitDAO(activity);
        // The shared DAO stays open after this read; the main-device callback closes it on the
        // error paths or reopens it for writing in synchronizeDictionary.
        dao.openToRead();
        UserProfile userProfile = dao.getUser(static_currentUserId);
        // Stored before any network call so the asynchronous callbacks below can reach the
        // activity and the outcome receiver.
        static_activity = activity;
        static_synchronizeCallback = synchronizeCallback;
        // With a stored profile, the run continues from that profile's saved local and server-side
        // sync dates.
        if (userProfile != null) {
            static_syncDate = userProfile.getLastSynchDate();
            static_currentUserLastSynchroDate = Tools.getDateLongFromServerFormattedString(userProfile.getLastSynchDate());
            static_syncDate_serverSide = userProfile.getLastSynchDateServerSide();
        } else {
            static_syncDate = "0000-00-00 00:00:00";
            static_currentUserLastSynchroDate = Tools.getDateLongFromServerFormattedString("0000-00-00 00:00:00");
            static_syncDate_serverSide = "0000-00-00 00:00:00";
        }
        // Stage zero: claim the main-device role; the dictionary stage starts only from its
        // success branch.
        silentlySetDeviceAsMainAndThenSynchronizeAllOrResignOnFail();
    }

    /**
     * Asks the server to mark this device as the main one. Replication goes ahead only when the
     * reply reports success; a not-logged-in reply and every other outcome each end the run here.
     */
    private static void silentlySetDeviceAsMainAndThenSynchronizeAllOrResignOnFail() {
        apImanager.setMeAsMainDevice(new Callback<SetMainDeviceResponse>() {
            @Override
            public void success(SetMainDeviceResponse setMainDeviceResponse, Response response) {
                if (setMainDeviceResponse.isSuccess()) {
                    //we can synchronize
                    synchronizeDictionary();
                } else {
                    // Compares the message with four fixed literals. Two are written with a
                    // doubled backslash, so they match the escape text itself, and two are real
                    // Unicode escapes, so they match the decoded characters; the reply can carry
                    // either form.
                    if(setMainDeviceResponse.getMessage().equals("Nie by\\u0142e\\u015b zalogowany.") ||
                            setMainDeviceResponse.getMessage().equals("Nie by\u0142e\u015b zalogowany.") ||
                            setMainDeviceResponse.getMessage().equals("Nie jeste\\u015b zalogowany.") ||
                            setMainDeviceResponse.getMessage().equals("Nie jeste\u015b zalogowany.")){
                        // Closes the DAO opened in synchronize before handing off; this path shows
                        // no toast.
                        dao.close();
                        static_synchronizeCallback.onSynchroError_notLoggedIn_Callback();
                    } else {
                        // Any other refusal takes the same path as a network failure.
                        onSilentlySetDeviceAsMainFail();
                    }
                }

            }
            @Override
            public void failure(RetrofitError error) {
                // A transport failure is handled the same way as a refusal by the server.
                onSilentlySetDeviceAsMainFail();
            }
        });
    }

    /**
     * Shared exit for a failed main-device request: close the DAO, show the error toast, then end
     * the run. No sync date is saved, so the next run uses the same cutoff.
     */
    private static void onSilentlySetDeviceAsMainFail(){
        dao.close();
        Toast.makeText(static_activity, static_activity.getString(R.string.synchronize_setting_main_device_error), Toast.LENGTH_LONG).show();
        static_synchronizeCallback.onSynchroEndCallback();
    }

    /**
     * Sends the dictionary rows created on this device since the cutoff; the reply is handled by
     * sendDictionaryReplResponseCallback.
     */
    private static void synchronizeDictionary() {

        // Opened for writing here because the reply callback inserts and updates through the
        // shared DAO without opening it again for the bulk inserts.
        dao.openToWrite();
        DictProductSend dictProductSend = new DictProductSend();

        // Both helpers query with their own DAO and close it, leaving the shared DAO open for
        // writing.
        ArrayList<DictionaryDietFSend> toCreateF = getNotSynchronizedDictionaryFood(static_currentUserLastSynchroDate);
        ArrayList<DictionaryDietESend> toCreateE = getNotSynchronizedDictionaryExer(static_currentUserLastSynchroDate);
        DictProductTypeFESend toCreate = new DictProductTypeFESend(toCreateF, toCreateE);
        // Built with the no-argument constructor; no local rows are put into the update part of
        // the dictionary request.
        DictProductTypeFESend toUpdate = new DictProductTypeFESend();

        dictProductSend.setDictProductTypeSend(new DictProductTypeSend(toCreate, toUpdate));

        // Asynchronous; the run continues in the callback below.
        apImanager.sendDictionaryReplication(dictProductSend, sendDictionaryReplResponseCallback);
    }


    /**
     * Applies the server's dictionary reply. It adds categories, then food and exercise rows in
     * three steps each (insert new rows, write server ids back onto rows this device created,
     * overwrite changed rows by server id), then event tags. On success it moves the in-memory
     * sync dates forward and starts the diet stage.
     */
    private static Callback<GeneralDictResponse> sendDictionaryReplResponseCallback = new Callback<GeneralDictResponse>() {
        @Override
        public void success(GeneralDictResponse generalDictResponse, Response response) {
            Log.d("tag", "CALLBACK REPL DICT SUCCESS");
            Log.d("tag", "success:" + generalDictResponse.isSuccess());
            // A reply with success false is handled in the else branch at the end, which stops the
            // run.
            if (generalDictResponse.isSuccess()) {
                SendDictionaryReplResponse sendDictionaryReplResponse = generalDictResponse.getData();
                Log.d("tag", "GOT REPL DATETIME:" + sendDictionaryReplResponse.getReplicationDatetime());
                //adding categories
                ArrayList<SimpleRecordResponse> cats = sendDictionaryReplResponse.getCats().getToCreate();

                // Each category is added with the server's pk, type and name as received.
                for (SimpleRecordResponse s : cats) {
                    Log.d("tag", s.getName());
                    dao.addDictCategory(new DictionaryCategory(s.getPk(), s.getType(), s.getName()));
                }

                //adding dictionary items
                ArrayList<DictionaryDietF> itemsFood = sendDictionaryReplResponse.getItems().getToCreate().getFood();
                ArrayList<DictionaryDietF> itemsFoodToUpdate = sendDictionaryReplResponse.getItems().getToUpdate().getFood();
                ArrayList<DictionaryDietFBinder> itemsFoodCreated = sendDictionaryReplResponse.getItems().getCreated().getFood();

                ArrayList<DictionaryDietE> itemsExer = sendDictionaryReplResponse.getItems().getToCreate().getExer();
                ArrayList<DictionaryDietE> itemsExerToUpdate = sendDictionaryReplResponse.getItems().getToUpdate().getExer();
                ArrayList<DictionaryDietEBinder> itemsExerCreated = sendDictionaryReplResponse.getItems().getCreated().getExer();

                //1: add to create
                ArrayList<DictionaryFood> foods = new ArrayList<>();
                for (DictionaryDietF d : itemsFood) {
                    foods.add(new DictionaryFood(d.getPk(), d.getName(), d.getCal(), d.getProtein(), d.getFat(), d.getCarb(), d.getSat_fat(), d.getNsat_fat(), d.getFood_cat_id(), d.getDesc()));
                }
                // The whole list goes in with one bulk call.
                dao.bulkInsertDictionaryFood(foods);

                //2: update created
                for (DictionaryDietFBinder dff : itemsFoodCreated) {
                    // Writes server pk dff.getPk() onto the local row whose app id is
                    // dff.getApp_pk(); the returned count is only logged. For example, a binder
                    // with app_pk 12 and pk 340 gives local row 12 the server id 340.
                    int updated = dao.updateDictionaryFoodByAppId(dff.getApp_pk(), dff.getPk());
                    Log.d("tag", "server id updated:" + updated);
                }

                //3: update to update

                for (DictionaryDietF d : itemsFoodToUpdate) {
                    DictionaryFood dictionaryFood = new DictionaryFood(d.getPk(), d.getName(), d.getCal(), d.getProtein(), d.getFat(), d.getCarb(), d.getSat_fat(), d.getNsat_fat(), d.getFood_cat_id(), d.getDesc());
                    // The category keeps its server pk, as on every other path.
                    dao.openToWrite();
                    // The server's changed row overwrites the local row that carries the same
                    // server id.
                    dao.updateDictionaryFoodByServerId(dictionaryFood);
                }

                //the same for exer

                //1: add to create
                ArrayList<DictionaryExercise> exers = new ArrayList<>();
                for (DictionaryDietE e : itemsExer) {
                    exers.add(new DictionaryExercise(e.getPk(), e.getName(), e.getCal(), e.getDesc(), e.getMtype(), e.getExer_cat_id()));
                }
                // Exercise rows are processed in the same three steps as food, with the exercise
                // fields mtype and exer_cat_id.
                dao.bulkInsertDictionaryExercise(exers);


                //2: update created
                for (DictionaryDietEBinder dee : itemsExerCreated) {
                    // Same write-back as for food: server pk onto the row with the matching app
                    // id, with the count logged.
                    int updated = dao.updateDictionaryExerciseByAppId(dee.getApp_pk(), dee.getPk());
                    Log.d("tag", "exer dict server id updated:" + updated);
                }

                //3: update to update

                for (DictionaryDietE e : itemsExerToUpdate) {
                    DictionaryExercise dictionaryExercise = new DictionaryExercise(e.getPk(), e.getName(), e.getCal(), e.getDesc(), e.getMtype(), e.getExer_cat_id());
                    dao.openToWrite();
                    // Overwrites the local exercise row that carries the same server id.
                    dao.updateDictionaryExerByServerId(dictionaryExercise);
                }

                //eventTags

                ArrayList<EventTag> gotToCreateEvents = sendDictionaryReplResponse.getEvent_cats().getTo_create();

                // Maps the tag's type string to a diet type: "food" gives 1 and "exer" gives 2.
                // Any other string keeps the starting value 1, so a tag with type "walk" is stored
                // as type 1.
                for (EventTag et : gotToCreateEvents) {
                    int dietType = 1;
                    if (et.getType().equals("food")) {
                        dietType = 1;
                    } else if (et.getType().equals("exer")) {
                        dietType = 2;
                    }
                    dao.addEventCategory(new EventDayCategory(et.getPk(), et.getName(), et.getCode(), dietType));
                }

                // The dictionary stage's writes end here; the diet stage opens the DAO itself
                // where it needs to.
                dao.close();
                Log.d("tag", "SYNCHRO - dictionary success");
                // Local sync time is now plus 2000 ms as a server-formatted string; for a current
                // time of 12:00:00.000 the string is for 12:00:02. Nothing is written to the
                // database yet.
                static_syncDate = Tools.getDateAsServerFormattedString(new Date().getTime() + 2000);
                // Keeps the server's replication datetime in memory with the local time; both are
                // saved later by saveSynchroDate or the steps failure path.
                static_syncDate_serverSide = sendDictionaryReplResponse.getReplicationDatetime();
                // Next stage: the diet stage, started from inside this callback.
                synchronizeUserDiet();
            } else {
                // A refused dictionary reply closes the DAO first; neither branch below saves a
                // sync date.
                dao.close();
                // A logged-out message triggers the not-logged-in callback; any other refusal the
                // error toast and the end callback.
                if(generalDictResponse.getMessage().equals("Nie by\\u0142e\\u015b zalogowany.") ||
                        generalDictResponse.getMessage().equals("Nie by\u0142e\u015b zalogowany.") ||
                        generalDictResponse.getMessage().equals("Nie jeste\\u015b zalogowany.") ||
                        generalDictResponse.getMessage().equals("Nie jeste\u015b zalogowany.")){
                    static_synchronizeCallback.onSynchroError_notLoggedIn_Callback();
                } else {
                    Toast.makeText(static_activity, static_activity.getString(R.string.synchronize_diet_error), Toast.LENGTH_SHORT).show();
                    static_synchronizeCallback.onSynchroEndCallback();
                }
            }
        }

        @Override
        public void failure(RetrofitError error) {
            // A network failure ends the run with no toast and no saved date, so the dictionary
            // rows are sent again next time.
            Log.d("tag", "CALLBACK REPL DICT FAIL");
            dao.close();

            //MAKE CALLBACK
            static_synchronizeCallback.onSynchroEndCallback();
        }
    };


    /**
     * Collects dictionary food changed after lastSynchDate. Its category goes out as the server pk
     * that the row holds.
     */
    private static ArrayList<DictionaryDietFSend> getNotSynchronizedDictionaryFood(long lastSynchDate /* last synch date */) {
        // Each returned row is wrapped as a DictionaryDietFSend; an empty query result gives an
        // empty list.
        ArrayList<DictionaryDietFSend> foodToSynch = new ArrayList<>();
        // Uses its own DAO so the shared one, opened for writing in synchronizeDictionary, stays
        // as it is.
        LifebitDAO dao = new LifebitDAO(static_activity);

        dao.openToRead();

        List<DictionaryFood> dictionaryFoodList = dao.getDictionaryFoodNotSynchronized(lastSynchDate);

        for (DictionaryFood df : dictionaryFoodList) {
            foodToSynch.add(new DictionaryDietFSend(df));
        }

        dao.close();
        return foodToSynch;
    }


    /**
     * Same as the food variant, but for exercise dictionary rows.
     */
    private static ArrayList<DictionaryDietESend> getNotSynchronizedDictionaryExer(long lastSynchDate) {

        // Same pattern as the food query: its own read-only DAO, one send object per row, closed
        // before returning.
        ArrayList<DictionaryDietESend> exerToSynch = new ArrayList<>();
        LifebitDAO dao = new LifebitDAO(static_activity);

        dao.openToRead();

        // Returns exercise dictionary rows changed after lastSynchDate; each name is logged as it
        // is added.
        List<DictionaryExercise> dictionaryExerList = dao.getDictionaryExcerciseNotSynchronized(lastSynchDate);

        for (DictionaryExercise dictionaryExercise : dictionaryExerList) {
            Log.d("tag", "synchronizer, getNotSynchronizedDictionaryExer - adding new dict exer to send: name=" + dictionaryExercise.getName());
            exerToSynch.add(new DictionaryDietESend(dictionaryExercise));
        }
        dao.close();
        return exerToSynch;
    }

    /**
     * Builds the diet request from four queries that all use the run's fixed cutoff and sends it;
     * the reply is handled by sendDietReplicationCallback. It is public, but it depends on the
     * static fields set by synchronize.
     */
    public static void synchronizeUserDiet() {
        DietProductContainerSend dietProductContainerSend = new DietProductContainerSend();
        DietProductSend dietProductSend = new DietProductSend();
        DietProductTypeFESend toCreate = new DietProductTypeFESend();
        DietProductTypeFESend toUpdate;
        // These initial lists are replaced by the query results below.
        ArrayList<UserDietFSend> foodToCreate = new ArrayList<>();
        ArrayList<UserDietFSend> foodToUpdate = new ArrayList<>();
        ArrayList<UserDietESend> exerToCreate = new ArrayList<>();
        ArrayList<UserDietESend> exerToUpdate = new ArrayList<>();

        // The create queries force each row's active flag to ACTIVE_RECORD, while the update
        // queries keep each row's own flag.
        foodToCreate = getNotSynchronizedUserFoodToCreateOnServer(static_currentUserLastSynchroDate);
        foodToUpdate = getNotSynchronizedUserFoodToUpdateOnServer(static_currentUserLastSynchroDate);//also foods to delete
        exerToCreate = getNotSynchronizedUserExerToCreateOnServer(static_currentUserLastSynchroDate);
        exerToUpdate = getNotSynchronizedUserExerToUpdateOnServer(static_currentUserLastSynchroDate);

        // Food and exercise go into one create part and one update part, wrapped in the items of
        // the container.
        toCreate = new DietProductTypeFESend(foodToCreate, exerToCreate);
        toUpdate = new DietProductTypeFESend(foodToUpdate, exerToUpdate);

        dietProductSend.setToCreate(toCreate);
        dietProductSend.setToUpdate(toUpdate);

        dietProductContainerSend.setItems(dietProductSend);

        // Asynchronous; the steps stage starts only from this request's success callback.
        apImanager.sendDietReplication(dietProductContainerSend, sendDietReplicationCallback);
    }


    /**
     * The handling follows the same order as the dictionary: insert the server's new rows, apply
     * its updates and deletions, then write back server ids for rows this device created. On
     * success the sync dates are set and saved by the steps step, which still asks from the last
     * sync; a refusal ends the run with no date saved, so the diet changes go with the next run.
     */
    private static Callback<GeneralDietResponse> sendDietReplicationCallback = new Callback<GeneralDietResponse>() {
        // Runs the diet reply handling and, on success, moves the sync dates forward and starts
        // the steps stage.
        @Override
        public void success(GeneralDietResponse generalDietResponse, Response response) {
            Log.d("tag", "CALLBACK REPL DIET SUCCESS");
            Log.d("tag", "success:" + generalDietResponse.isSuccess());

            // The data is read before isSuccess is checked; a refusal may carry none.
            SendDietReplResponse sendDietReplResponse = generalDietResponse.getData();

            if (generalDietResponse.isSuccess()) {
                //get user food to create
                addUserDietFoodToDb(sendDietReplResponse.getToCreate().getFood());
                updateUserDietFoodInDb(sendDietReplResponse.getToUpdate().getFood());

                DictProductTypeFESimpleResponse dictProductTypeFESimpleResponse = sendDietReplResponse.getCreated();
                ArrayList<DictionaryDietFBinder> foodCreated = dictProductTypeFESimpleResponse.getFood();


                // Reopened for the server-id write-back because the update helper above closed it.
                dao.openToWrite();

                for (DictionaryDietFBinder binderF : foodCreated) {
                    // Writes the server pk onto the user food row with the matching app id; the
                    // count is only logged.
                    int updated = dao.updateUserFoodByAppId(binderF.getApp_pk(), binderF.getPk());
                    Log.d("tag", "userfood server id updated:" + updated);
                }

                // Exercise takes the same order as food: insert new rows, apply updates and
                // deletions, then write back server ids.
                addUserDietExerToDb(sendDietReplResponse.getToCreate().getExer());
                updateUserDietExerInDb(sendDietReplResponse.getToUpdate().getExer());
                ArrayList<DictionaryDietEBinder> exerCreated = dictProductTypeFESimpleResponse.getExer();

                // Reopened for the same reason as before the food write-back:
                // updateUserDietExerInDb closes the DAO.
                dao.openToWrite();

                for (DictionaryDietEBinder binderE : exerCreated) {
                    // Writes the server pk onto the user exercise row with the matching app id.
                    int updated = dao.updateUserExerByAppId(binderE.getApp_pk(), binderE.getPk());
                    Log.d("tag", "userexer server id updated:" + updated);
                }

                Toast.makeText(static_activity, static_activity.getString(R.string.synchronize_diet_success), Toast.LENGTH_SHORT).show();

            } else {
                // A refused diet reply shows the error toast and ends the run at once, without
                // touching the sync dates.
                Toast.makeText(static_activity, static_activity.getString(R.string.synchronize_diet_error), Toast.LENGTH_SHORT).show();
                static_synchronizeCallback.onSynchroEndCallback();
                return;
            }

            // Moves the dates forward a second time, with the diet reply's replication datetime.
            // These are the values the steps failure paths save.
            static_syncDate = Tools.getDateAsServerFormattedString(new Date().getTime() + 2000);
            static_syncDate_serverSide = sendDietReplResponse.getReplicationDatetime();

            // Next stage: steps. The shared DAO has not been closed after the write-back loops
            // above.
            synchronizeSteps();

        }

        // On a network failure no date is saved, so the next run sends the diet changes again. The
        // steps step is skipped and the run ends.
        @Override
        public void failure(RetrofitError error) {

            // A network failure on the diet request ends the run with no toast.
            Log.d("tag", "CALLBACK REPL DIET FAIL");

            static_synchronizeCallback.onSynchroEndCallback();
        }
    };

    /**
     * Writes the in-memory local and server-side sync dates onto the current user's row. The next
     * run reads them in synchronize to build its cutoff. The update results are only logged.
     */
    private static void saveSynchroDate() {
        dao.openToWrite();
        Log.d("tag", "user lastsynchro updated?:" + dao.updateUserLastSynch(static_currentUserId, static_syncDate));
        Log.d("tag", "user lastsynchro SERVER SIDE updated?:" + dao.updateUserLastSynchServerSide(static_currentUserId, static_syncDate_serverSide));
        dao.close();
    }


    /**
     * Inserts user food sent by the server. The server refers to dictionary food by server id, so
     * each entry is turned into a local app id by lookup. For example, g_food_id 42 stored locally
     * with app_pk 7 gives a UserFood pointing at 7. An entry whose dictionary food is not stored
     * locally is logged and left out.
     */
    private static void addUserDietFoodToDb(ArrayList<UserDietF> listUserDietToCreate) {
        ArrayList<UserFood> foodList = new ArrayList<>();

        for (int i = 0; i < listUserDietToCreate.size(); i++) {
            UserDietF userDietF = listUserDietToCreate.get(i);
            int eventTagIdServer = userDietF.getEvent_tag_id();
            int dictFoodIdServer = userDietF.getG_food_id();
            long datetime = Tools.getDateLongFromServerFormattedString(userDietF.getDatetime());
            // The DAO is opened for reading on every pass; the single write comes after the loop.
            dao.openToRead();
            DictionaryFood dictionaryFood = dao.getDictionaryFoodByIdServer(dictFoodIdServer);
            if (dictionaryFood == null) {
                Log.d("tag", "dictionary food geting by serverId=" + dictFoodIdServer + " is NULL when trying to add to db in synchronizer");
            } else {
                UserFood userFood = new UserFood(userDietF.getPk(), eventTagIdServer, datetime, userDietF.getDone(), dictionaryFood.getApp_pk(), userDietF.getSize(), userDietF.getActive());
                foodList.add(userFood);
            }
        }
        // One bulk insert for all matched entries; an empty list still goes through this call. The
        // shared DAO is closed afterwards.
        dao.openToWrite();
        dao.bulkInsertUserFood(foodList);
        dao.close();
    }


    /**
     * The exercise version of addUserDietFoodToDb. It resolves g_exer_id to a local app id, drops
     * entries with no local dictionary exercise, and carries series and repeats.
     */
    private static void addUserDietExerToDb(ArrayList<UserDietE> listUserDietToCreate) {
        ArrayList<UserExercise> exerList = new ArrayList<>();

        for (int i = 0; i < listUserDietToCreate.size(); i++) {
            UserDietE userDietE = listUserDietToCreate.get(i);
            int eventTagIdServer = userDietE.getEvent_tag_id();
            int dictExerIdServer = userDietE.getG_exer_id();
            long datetime = Tools.getDateLongFromServerFormattedString(userDietE.getDatetime());

            dao.openToRead();

            DictionaryExercise dictionaryExercise = dao.getDictionaryExcerciseByIdServer(dictExerIdServer);
            if (dictionaryExercise == null) {
                Log.d("tag", "dictionary exer geting by serverId=" + dictExerIdServer + " is NULL when trying to add to db in synchronizer");
            } else {
                // The server pk, event tag id, parsed datetime, done flag and active flag are
                // taken as received; only the dictionary reference is replaced by the local app
                // id.
                UserExercise userExercise = new UserExercise(userDietE.getPk(), eventTagIdServer, datetime, userDietE.getDone(), dictionaryExercise.getApp_pk(), userDietE.getSeries(), userDietE.getRepeats(), userDietE.getActive());
                exerList.add(userExercise);
                Log.d("tag", "ADDING NEW USER EXERCISE TO LIST TO CREATE, repeats:" + userExercise.getRepeats());
            }
        }
        dao.openToWrite();
        // One bulk insert, then the shared DAO is closed; the diet callback reopens it.
        dao.bulkInsertUserExer(exerList);
        dao.close();
    }

    /**
     * Applies server changes to user food. Active 1 means an update matched by server id, and any
     * other value deletes the row. An entry whose dictionary food is not stored locally is left
     * out, while the other entries are still applied.
     */
    private static void updateUserDietFoodInDb(ArrayList<UserDietF> listUserDietToUpdate) {
        for (int i = 0; i < listUserDietToUpdate.size(); i++) {
            UserDietF userDietF = listUserDietToUpdate.get(i);
            int eventTagIdServer = userDietF.getEvent_tag_id();
            int dictFoodIdServer = userDietF.getG_food_id();
            long datetime = Tools.getDateLongFromServerFormattedString(userDietF.getDatetime());

            // Each entry needs a read to resolve the dictionary food and then a write, so the DAO
            // is switched between read and write modes on every pass.
            dao.openToRead();
            DictionaryFood dictionaryFood = dao.getDictionaryFoodByIdServer(dictFoodIdServer);
            if (dictionaryFood == null) {
                continue;
            }
            dao.openToWrite();
            if (userDietF.getActive() == Constants.ACTIVE_RECORD) {
                dao.updateUserFoodByServerId(
                        new UserFood(userDietF.getPk(), eventTagIdServer, datetime, userDietF.getDone(), dictionaryFood.getApp_pk(), userDietF.getSize()));
            } else {
                // Deletion is by the server pk of the user food entry.
                dao.deleteUserFoodByServerId(userDietF.getPk());
            }
        }
        // Closes the shared DAO, which is why the diet callback opens it again before writing back
        // server ids.
        dao.close();
    }

    /**
     * The exercise version of updateUserDietFoodInDb. It skips the same entries and has the same
     * active-flag rule.
     */
    private static void updateUserDietExerInDb(ArrayList<UserDietE> listUserDietToUpdate) {
        for (int i = 0; i < listUserDietToUpdate.size(); i++) {
            UserDietE userDietE = listUserDietToUpdate.get(i);
            int eventTagIdServer = userDietE.getEvent_tag_id();
            int dictExerIdServer = userDietE.getG_exer_id();
            long datetime = Tools.getDateLongFromServerFormattedString(userDietE.getDatetime());

            // The same read-then-write switch as the food version, on every pass.
            dao.openToRead();
            DictionaryExercise dictionaryExercise = dao.getDictionaryExcerciseByIdServer(dictExerIdServer);
            if (dictionaryExercise == null) {
                continue;
            }
            dao.openToWrite();
            if (userDietE.getActive() == Constants.ACTIVE_RECORD) {
                dao.updateUserExerByServerId(
                        new UserExercise(userDietE.getPk(), eventTagIdServer, datetime, userDietE.getDone(), dictionaryExercise.getApp_pk(), userDietE.getSeries(), userDietE.getRepeats()));
            } else {
                dao.deleteUserExerByServerId(userDietE.getPk());
            }
        }

        // Closes the shared DAO; the diet callback reopens it for the exercise write-back.
        dao.close();
    }


    /**
     * Collects user food to create on the server. Locally a row refers to its dictionary food by
     * app id, and the server expects the dictionary's server pk, so each row's reference is
     * swapped before sending. Each row's dictionary food must be found locally, because the lookup
     * result is dereferenced without a check.
     */
    private static ArrayList<UserDietFSend> getNotSynchronizedUserFoodToCreateOnServer(long lastSynchDate) {
        Log.d("tag", "USER FOOD NOT SYNCHRO - lastSynchDate:" + Tools.getDateAsServerFormattedString(lastSynchDate));
        ArrayList<UserDietFSend> foodToSynch = new ArrayList<>();
        LifebitDAO dao = new LifebitDAO(static_activity);
        dao.openToRead();

        List<UserFood> userFoodList = dao.getUserFoodNotSynchronizedToCreateOnServer(lastSynchDate);

        for (UserFood uf : userFoodList) {
            int dictFoodAppId = uf.getG_food_id();
            DictionaryFood dictionaryFood = dao.getDictionaryFoodByIdApp(dictFoodAppId);
            // Same reference as uf: the setters change the object returned by the DAO, not a copy.
            UserFood userFood = uf;
            // The dictionary stage ran first and wrote server pks onto dictionary rows this device
            // created, so getPk here is the server id of the food.
            userFood.setG_food_id(dictionaryFood.getPk());
            // New rows always go out as active, whatever flag they carry locally.
            userFood.setActive(Constants.ACTIVE_RECORD);
            foodToSynch.add(new UserDietFSend(userFood));
        }

        dao.close();
        return foodToSynch;
    }


    /**
     * Collects user food to update or delete on the server. The dictionary reference is swapped to
     * the server pk, as in the create query, but the row's own active flag is kept, so an inactive
     * row is sent as inactive.
     */
    private static ArrayList<UserDietFSend> getNotSynchronizedUserFoodToUpdateOnServer(long lastSynchDate) {
        Log.d("tag", "USER FOOD NOT SYNCHRO TO UPDATE - lastSynchDate:" + Tools.getDateAsServerFormattedString(lastSynchDate));
        ArrayList<UserDietFSend> foodToSynch = new ArrayList<>();
        LifebitDAO dao = new LifebitDAO(static_activity);
        dao.openToRead();

        List<UserFood> userFoodList = dao.getUserFoodToUpdateOnServerNotSynchronized(lastSynchDate);

        for (UserFood uf : userFoodList) {
            int dictFoodAppId = uf.getG_food_id();
            DictionaryFood dictionaryFood = dao.getDictionaryFoodByIdApp(dictFoodAppId);
            UserFood userFood = uf;
            userFood.setG_food_id(dictionaryFood.getPk());
            Log.d("tag", "to remove sending size=" + userFood.getSize());
            foodToSynch.add(new UserDietFSend(userFood));
        }

        dao.close();
        return foodToSynch;
    }

    /**
     * The exercise version of the create query: the reference is swapped to the dictionary
     * exercise's server pk and the row is forced to ACTIVE_RECORD.
     */
    private static ArrayList<UserDietESend> getNotSynchronizedUserExerToCreateOnServer(long lastSynchDate) {
        Log.d("tag", "USER EXER NOT SYNCHRONIZED YET - lastSynchDate:" + Tools.getDateAsServerFormattedString(lastSynchDate));
        ArrayList<UserDietESend> exerToSynch = new ArrayList<>();
        LifebitDAO dao = new LifebitDAO(static_activity);

        dao.openToRead();

        List<UserExercise> userExerList = dao.getUserExerNotSynchronizedToCreateOnServer(lastSynchDate);

        for (UserExercise ue : userExerList) {
            int dictExerAppId = ue.getG_exer_id();
            DictionaryExercise dictionaryExercise = dao.getDictionaryExcerciseByIdApp(dictExerAppId);
            UserExercise userExercise = ue;
            userExercise.setG_exer_id(dictionaryExercise.getPk());
            userExercise.setActive(Constants.ACTIVE_RECORD);
            exerToSynch.add(new UserDietESend(userExercise));
        }

        dao.close();
        return exerToSynch;
    }

    /**
     * The exercise version of the update query: the reference is swapped to the server pk and the
     * row keeps its own active flag.
     */
    private static ArrayList<UserDietESend> getNotSynchronizedUserExerToUpdateOnServer(long lastSynchDate) {
        Log.d("tag", "USER EXER NOT SYNCHRONIZED YET TO REMOVE - lastSynchDate:" + Tools.getDateAsServerFormattedString(lastSynchDate));
        ArrayList<UserDietESend> exerToSynch = new ArrayList<>();
        LifebitDAO dao = new LifebitDAO(static_activity);

        dao.openToRead();

        List<UserExercise> userExerList = dao.getUserExerNotSynchronizedToUpdateOnServer(lastSynchDate);

        for (UserExercise ue : userExerList) {
            int dictExerAppId = ue.getG_exer_id();
            DictionaryExercise dictionaryExercise = dao.getDictionaryExcerciseByIdApp(dictExerAppId);
            UserExercise userExercise = ue;
            userExercise.setG_exer_id(dictionaryExercise.getPk());
            Log.d("tag", "to remove sending repeats=" + userExercise.getRepeats());
            exerToSynch.add(new UserDietESend(userExercise));
        }

        dao.close();
        return exerToSynch;
    }

    /**
     * Runs the steps stage. The synchronizer is given the shared DAO and API manager and reports
     * back through the callback below, which either sends the steps replication or ends the run.
     */
    private static void synchronizeSteps() {
        StepsGoogleFitSynchronizer stepsGoogleFitSynchronizer = new StepsGoogleFitSynchronizer(static_activity, dao, apImanager);

        StepsGoogleFitSynchronizeCallback stepsGoogleFitSynchronizeCallback = new StepsGoogleFitSynchronizeCallback() {
            @Override
            public void onSynchronizeSuccess(List<StepsDailyDBModel> stepsToCreate, List<StepsDailyDBModel> stepsToUpdate) {
                updateStepsDataInDatabase(stepsToCreate, stepsToUpdate);

                SendStepsContainer sendStepsContainer = new SendStepsContainer();
                SendStepsContainer.SendStepsItems sendStepsItems = new SendStepsContainer.SendStepsItems();
                sendStepsContainer.setItems(sendStepsItems);

                // Kept in the static field so the steps reply can later be compared with the exact
                // list that was sent.
                toCreate = getNotSynchronizedStepsToCreateOnServer(static_currentUserLastSynchroDate);
                List<SendSteps> toUpdate = getNotSynchronizedStepsToUpdateOnServer(static_currentUserLastSynchroDate);
                sendStepsItems.setToCreate(toCreate);
                sendStepsItems.setToUpdate(toUpdate);

                // The run ends in sendStepsReplicationCallback.
                apImanager.sendStepsReplication(sendStepsContainer, sendStepsReplicationCallback);
            }

            @Override
            public void onSynchronizeNeedActivitySolution(ConnectionResult connectionResult) {
                static_synchronizeCallback.onSynchroNeedActivitySolution((result -> {
                    if (result)
                        stepsGoogleFitSynchronizer.retrySynchronize();
                    else
                        onSynchronizeFailed();

                }), connectionResult);
            }

            @Override
            public void onSynchronizeFailed() {
                // A steps failure still saves the dates set by the diet stage, so the dictionary
                // and diet work of this run is not sent again.
                saveSynchroDate();
                Toast.makeText(static_activity, static_activity.getString(R.string.synchronize_steps_error), Toast.LENGTH_SHORT).show();
                // The Google Fit error is reported before the end callback.
                static_synchronizeCallback.onSynchroErrorGoogleFit();
                static_synchronizeCallback.onSynchroEndCallback();
            }
        };

        stepsGoogleFitSynchronizer.synchronize(stepsGoogleFitSynchronizeCallback);
    }

    /**
     * Stores the days from the steps synchronizer: new days are added, then existing ones are
     * updated through updateDailyStepsByDate. It uses its own DAO and closes it.
     */
    static void updateStepsDataInDatabase(List<StepsDailyDBModel> stepsToCreate, List<StepsDailyDBModel> stepsToUpdate) {
        LifebitDAO dao = new LifebitDAO(static_activity);
        dao.openToWrite();
        dao.addDailySteps(stepsToCreate);
        dao.updateDailyStepsByDate(stepsToUpdate);
        dao.close();
    }

    /**
     * Runs in the same order as the other callbacks: insert the server's days, write back server
     * ids, then apply updates by date. The steps reply's sync dates are saved only on success here,
     * the diet step's on the other paths, and onSynchroEndCallback ends every path.
     */
    static Callback<GeneralStepsResponse> sendStepsReplicationCallback = new Callback<GeneralStepsResponse>() {
        @Override
        public void success(GeneralStepsResponse generalStepsResponse, Response response) {
            Log.d("tag", "CALLBACK REPL STEPS SUCCESS");
            Log.d("tag", "success:" + generalStepsResponse.isSuccess());

            // The data is taken before the success check; only the success branch reads from it.
            SendStepsReplicationResponse sendStepsReplicationResponse = generalStepsResponse.getData();

            if (generalStepsResponse.isSuccess()) {
                Log.d("tag", "generalStepsResponse success");
                // Order: insert the server's new days, write server ids back onto days this device
                // created, then apply the server's updates.
                addStepsToDb(sendStepsReplicationResponse.getToCreate());
                updateServerIdOnCreated(sendStepsReplicationResponse.getCreated());
                saveNotConfirmedItemsAsNotSend(sendStepsReplicationResponse.getCreated(), toCreate);
                updateStepsInDb(sendStepsReplicationResponse.getToUpdate());
                // Final date move: local now plus 2000 ms and the steps reply's replication
                // datetime, saved immediately below.
                static_syncDate = Tools.getDateAsServerFormattedString(new Date().getTime() + 2000);
                static_syncDate_serverSide = sendStepsReplicationResponse.getReplicationDatetime();
                saveSynchroDate();

                Toast.makeText(static_activity, static_activity.getString(R.string.synchronize_steps_success), Toast.LENGTH_SHORT).show();

            } else {
                // A refused steps reply saves the dates from the diet stage, not new ones.
                saveSynchroDate();
                Toast.makeText(static_activity, static_activity.getString(R.string.synchronize_steps_error), Toast.LENGTH_SHORT).show();
            }

            // Both branches of a received reply end the run here.
            static_synchronizeCallback.onSynchroEndCallback();

        }

        @Override
        public void failure(RetrofitError error) {

            // Saves the diet stage's dates with the same two calls as saveSynchroDate, then shows
            // the steps error toast and ends the run.
            dao.openToWrite();
            Log.d("tag", "user lastsynchro updated?:" + dao.updateUserLastSynch(static_currentUserId, static_syncDate));
            Log.d("tag", "user lastsynchro SERVER SIDE updated?:" + dao.updateUserLastSynchServerSide(static_currentUserId, static_syncDate_serverSide));
            dao.close();

            Toast.makeText(static_activity, static_activity.getString(R.string.synchronize_steps_error), Toast.LENGTH_SHORT).show();
            static_synchronizeCallback.onSynchroEndCallback();
        }
    };

    /**
     * Builds the create list for the steps request. Each entry carries the local app_pk, which the
     * server echoes back in its created list, plus the day string and the step count.
     */
    static List<SendSteps> getNotSynchronizedStepsToCreateOnServer(long lastSynchDate) {
        Log.d("tag", "STEPS NOT SYNCHRONIZED YET TO CREATE - lastSynchDate:" + Tools.getDateAsServerFormattedString(lastSynchDate));

        List<SendSteps> stepsToSynch = new ArrayList<>();
        LifebitDAO dao = new LifebitDAO(static_activity);

        dao.openToRead();

        List<StepsDailyDBModel> stepsList = dao.getStepsNotSynchronizedToCreateOnServer(lastSynchDate);

        for (StepsDailyDBModel sdm : stepsList) {
            // The day is formatted with the day-only formatter, not the full datetime one used for
            // sync dates.
            stepsToSynch.add(new SendSteps(sdm.getApp_pk(),
                            Tools.getDateAsServerFormattedDayString(sdm.getStepsDay()),
                            sdm.getStepsValue())
            );
        }
        dao.close();
        return stepsToSynch;
    }

    /**
     * Builds the update list. Each entry carries the server pk converted with Integer.valueOf, the
     * day string, the step count and the row's active flag.
     */
    static List<SendSteps> getNotSynchronizedStepsToUpdateOnServer(long lastSynchDate) {
        Log.d("tag", "STEPS NOT SYNCHRONIZED YET TO UPDATE - lastSynchDate:" + Tools.getDateAsServerFormattedString(lastSynchDate));

        List<SendSteps> stepsToSynch = new ArrayList<>();
        LifebitDAO dao = new LifebitDAO(static_activity);

        dao.openToRead();

        List<StepsDailyDBModel> stepsList = dao.getStepsNotSynchronizedToUpdateOnServer(lastSynchDate);

        for (StepsDailyDBModel sdm : stepsList) {
            stepsToSynch.add(new SendSteps(Integer.valueOf(sdm.getPk()),
                            Tools.getDateAsServerFormattedDayString(sdm.getStepsDay()),
                            sdm.getStepsValue(),
                            sdm.getActive())
            );
        }
        dao.close();
        return stepsToSynch;
    }

    /**
     * Writes server ids onto steps this device created. Each StepsReplicated gives a model with
     * only app_pk and pk set, and updateDailyStepsServerIdByLocalIdAndSetAsCreatedOnServer applies
     * the pk to the row with that app_pk and marks it created on the server.
     */
    private static void updateServerIdOnCreated(List<SendStepsReplicationResponse.StepsReplicated> stepsCreated) {
        List<StepsDailyDBModel> stepsList = new ArrayList<>();
        for (int i = 0; i < stepsCreated.size(); i++) {
            StepsDailyDBModel stepsDailyDBModel = new StepsDailyDBModel();
            stepsDailyDBModel.setApp_pk(stepsCreated.get(i).getAppPk());
            stepsDailyDBModel.setPk(stepsCreated.get(i).getPk());
            stepsList.add(stepsDailyDBModel);
        }

        dao.openToWrite();
        dao.updateDailyStepsServerIdByLocalIdAndSetAsCreatedOnServer(stepsList);
        dao.close();
    }

    private static void saveNotConfirmedItemsAsNotSend(List<SendStepsReplicationResponse.StepsReplicated> confirmed, List<SendSteps> send) {
        List<SendSteps> notConfirmed = new ArrayList<>();

        for (SendSteps sendSteps : send) {
            boolean found = false;

            for (SendStepsReplicationResponse.StepsReplicated stepsReplicated : confirmed) {
                if (sendSteps.getAppPk() == stepsReplicated.getAppPk()) {
                    found = true;
                }
            }

            if (!found) {
                notConfirmed.add(sendSteps);
            }
        }
    }


    /**
     * Applies the server's changed days. Each reply date is parsed to a long, and a model is built
     * with -1 as the first constructor argument, the server pk, the value and the current user id,
     * then passed to updateDailyStepsByDate.
     */
    private static void updateStepsInDb(List<SendStepsReplicationResponse.StepsReplicated> stepsToUpdate) {
        List<StepsDailyDBModel> stepsList = new ArrayList<>();

        for (int i = 0; i < stepsToUpdate.size(); i++) {
            SendStepsReplicationResponse.StepsReplicated stepsReplicated = stepsToUpdate.get(i);

            long datetime = Tools.getDateLongFromServerFormattedString(stepsReplicated.getDate());
            // The user id is read again from the API manager on every pass rather than taken from
            // static_currentUserId.
            StepsDailyDBModel stepsDailyDBModel = new StepsDailyDBModel(-1, stepsReplicated.getPk(), datetime, stepsReplicated.getStepsValue(), LifebitApplication.getApiManager(static_activity).getCurrentUserId());
            stepsList.add(stepsDailyDBModel);
        }
        dao.openToWrite();
        dao.updateDailyStepsByDate(stepsList);
        dao.close();
    }

    /**
     * Inserts days that are new on the server. Models are built in the same form as in
     * updateStepsInDb and then added with addDailySteps in one call.
     */
    private static void addStepsToDb(List<SendStepsReplicationResponse.StepsReplicated> stepsToCreate) {
        List<StepsDailyDBModel> stepsList = new ArrayList<>();
        for (int i = 0; i < stepsToCreate.size(); i++) {
            SendStepsReplicationResponse.StepsReplicated stepsReplicated = stepsToCreate.get(i);

            long datetime = Tools.getDateLongFromServerFormattedString(stepsReplicated.getDate());
            StepsDailyDBModel stepsDailyDBModel = new StepsDailyDBModel(-1, stepsReplicated.getPk(), datetime, stepsReplicated.getStepsValue(), LifebitApplication.getApiManager(static_activity).getCurrentUserId());
            stepsList.add(stepsDailyDBModel);
        }

        dao.openToWrite();
        dao.addDailySteps(stepsList);
        dao.close();
    }

}
