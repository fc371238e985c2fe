package com.melrator.violeta.app.managers;

import android.content.Context;

import com.melrator.violeta.app.loginmudule.login.cons.UserType;
import com.melrator.violeta.app.loginmudule.login.model.user.User;
import com.melrator.violeta.app.loginmudule.login.model.user.UserStatus;
import com.melrator.violeta.app.models.Stage;
import com.melrator.violeta.app.models.StageDbWrapper;
import com.melrator.violeta.app.models.UserDbWrapper;
import com.melrator.violeta.app.models.database.StageDb;
import com.melrator.violeta.app.models.database.UserDb;
import com.melrator.violeta.app.utils.DataUtils;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.exceptions.RealmMigrationNeededException;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Manager class for all database operations.
 */
public class DatabaseManager {
    /**
     * Get Realm instance of the database
     */
    private static Realm getRealmInstance(Context context) {

        Realm realm  = null;

        try{
            realm  = Realm.getInstance(context);
        }
        catch(RealmMigrationNeededException realmMigrationEx){
            // no migration available: drop the database file and start over
            Realm.deleteRealmFile(context);
            realm  = Realm.getInstance(context);
        }
        return realm;
    }

    /**
     * Creates or updates a list of stages in the database.
     * @param stages the stages to be saved
     * @param context the current context
     */
    public static void createOrUpdateStages(Context context, final List<Stage> stages) {
        Realm realm = DatabaseManager.getRealmInstance(context);
        // The user is resolved once, outside the transaction, and its login id keys every stage
        // row written.
        final UserDb user = DatabaseManager.getCurrentUser(realm);

        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                for (Stage stageEntity : stages) {
                    // Stage rows are unique per (stageId, loginId), so the lookup is keyed on
                    // both.
                    StageDb stageDb = realm.where(StageDb.class)
                            .equalTo("stageId", stageEntity.getStageId())
                            .equalTo("loginId", user.getLoginId())
                            .findFirst();

                    // Only a new row gets a primary key; an existing row keeps its own.
                    if (stageDb == null) {
                        stageDb = new StageDb();
                        stageDb.setId(UUID.randomUUID().toString());
                    }

                    stageDb.setStageId(stageEntity.getStageId());
                    stageDb.setOrder(stageEntity.getStageOrder());
                    stageDb.setCorrectAnswersThreshold(stageEntity.getCorrectAnswersThreshold());
                    stageDb.setLoginId(user.getLoginId());

                    realm.copyToRealmOrUpdate(stageDb);
                }
            }
        });

        realm.close();
    }

    /**
     * Returns all the saved stages in the database.
     * @param context the current context
     * @return the array of stages
     */
    public static ArrayList<StageDbWrapper> getStages(Context context) {
        Realm realm = DatabaseManager.getRealmInstance(context);

        RealmResults<StageDb> queryResult = getStages(realm);
        ArrayList<StageDbWrapper> stages = StageDbWrapper.asList(queryResult);

        realm.close();
        return new ArrayList<>(stages);
    }

    /**
     * Returns all the saved stages in the database.
     * @param realm the active RealmObject
     * @return the array of stages
     */
    private static RealmResults<StageDb> getStages(Realm realm) {
        UserDb user = getCurrentUser(realm);
        return getStages(realm, user.getLoginId());
    }

    /**
     * Return all the stages by id
     * @param realm is the active RealmObject
     * @param userId the id of the selected user
     * @return the stages of the user
     */
    private static RealmResults<StageDb> getStages(Realm realm, int userId) {
        return realm.where(StageDb.class)
                .equalTo("loginId", userId)
                .findAll();
    }

    /**
     * Returns the stage with the specified id.
     * @param context the current context
     * @param stageId the id of the stage to be returned
     * @return the stage with the specified id
     */
    public static StageDbWrapper getStage(Context context, int stageId) {
        Realm realm = DatabaseManager.getRealmInstance(context);

        // The user is fetched before beginTransaction, because getCurrentUser may open its own
        // transaction to create the guest row; getStage may create the missing stage row.
        UserDb user = getCurrentUser(realm);
        realm.beginTransaction();
        StageDb queryResult = getStage(realm, stageId, user.getLoginId());
        realm.commitTransaction();
        // The wrapper is built before close(), because managed Realm objects can't be read after
        // their realm is closed.
        StageDbWrapper stage = new StageDbWrapper(queryResult);
        realm.close();
        return stage;
    }

    /**
     * Returns the stage with the specified id.
     * @param realm is the active object
     * @param stageId the id of the stage
     * @return the stage
     */
    private static StageDb getStage(Realm realm, int stageId) {
        UserDb user = getCurrentUser(realm);
        return getStage(realm, stageId, user.getLoginId());
    }

    /**
     * Return the stage by id, creating it if it doesn't exist
     * @return stage
     */
    private static StageDb getStage(Realm realm, int stageId, int userId) {
        StageDb stageDb = realm.where(StageDb.class)
                .equalTo("stageId", stageId)
                .equalTo("loginId", userId)
                .findFirst();

        if(stageDb == null) {
            stageDb = createStage(realm, stageId, userId);
        }

        return stageDb;
    }

    /**
     * Creates a new stage and saves it
     * @param realm the active realm
     * @param stageId the id of the created stage
     * @return the newly created stage
     */
    private static StageDb createStage(Realm realm, int stageId, int userId) {
        StageDb stageToCreate = new StageDb();
        stageToCreate.setStageId(stageId);
        stageToCreate.setOrder(stageId);
        // A new stage's order defaults to its stageId, and its correct-answers threshold to 50.
        stageToCreate.setCorrectAnswersThreshold(50);
        stageToCreate.setLoginId(userId);
        stageToCreate.setId(UUID.randomUUID().toString());

        return realm.copyToRealmOrUpdate(stageToCreate);
    }

    /**
     * Updates the score of the stage if the score given in argument is higher
     * than the current max score of the stage, and adds it to the total score.
     * Also, it computes the number of diamonds the user obtained
     * for reaching a certain score on a certain stage.
     * @param context the current context
     * @param stageId the id of the stage
     * @param newScore the new score to be saved (if higher than the current one)
     * @param correctAnswers the number of correctly answered questions in the stage,
     *                       to be used in calculating the number of diamonds
     * @param questionsNum the total number of questions in the stage, idem
     */
    public static void updateStageScore(Context context, int stageId, int newScore, int correctAnswers, int questionsNum) {
        Realm realm = getRealmInstance(context);
        // The user is fetched before beginTransaction, because getCurrentUser may open its own
        // transaction to create the guest row. The transaction is opened before getStage, because
        // that call may create the missing stage row.
        UserDb user = getCurrentUser(realm);
        realm.beginTransaction();

        StageDb stage = getStage(realm, stageId);
        // A stage's score only ever rises. Diamonds are recalculated only when a run sets a new
        // best.
        if (stage != null && stage.getScore() < newScore) {
            stage.setScore(newScore);

            int diamondsNumber = StageDataManager.calculateDiamonds(
                    stage.getCorrectAnswersThreshold(),
                    correctAnswers,
                    questionsNum
            );
            stage.setNumberOfDiamonds(diamondsNumber);
        }

        // The total always grows by the full newScore, even when it does not beat the stage best.
        // Example: stage best 80, new score 60 leaves the stage at 80 and adds 60 to the total.
        user.setScore(user.getScore() + newScore);

        realm.commitTransaction();
        realm.close();
    }

    /**
     * Returns the score of a specific stage.
     * @param context the current context
     * @param stageId the id of the stage
     * @return the score on the stage with the specified id.
     */
    public static int getStageScore(Context context, int stageId) {
        StageDbWrapper stage =  getStage(context, stageId);
        return stage != null ? stage.getScore() : 0;
    }

    /**
     * Returns the total score the user obtained so far.
     * @param context the current context
     * @return the total score
     */
    public static int getTotalScore(Context context) {
        return getCurrentUser(context).getScore();
    }

    /**
     * Updates the number of the max stage played by the user.
     * @param context the current context
     * @param stageNumber the number of the stage
     */
    public static void updateMaxPlayedStage(Context context, int stageNumber) {
        Realm realm = DatabaseManager.getRealmInstance(context);

        // The user is fetched before beginTransaction, because getCurrentUser may open its own
        // transaction to create the guest row.
        UserDb user = getCurrentUser(realm);
        realm.beginTransaction();
        user.setMaxPlayedStageOrder(stageNumber);
        realm.commitTransaction();

        realm.close();
    }

    /**
     * Returns the number of the max stage played by the user.
     * @param context the current context
     * @return the number of the max stage played
     */
    public static int getMaxPlayedStage(Context context) {
        return getCurrentUser(context).getMaxPlayedStageOrder();
    }

    /**
     * Updates the number of the stage the user last played.
     * @param context the current context
     * @param stageNumber the number of the stage
     */
    public static void updateLastPlayedStage(Context context, int stageNumber) {
        Realm realm = DatabaseManager.getRealmInstance(context);

        UserDb user = getCurrentUser(realm);
        realm.beginTransaction();
        user.setLastPlayedStageOrder(stageNumber);
        realm.commitTransaction();

        realm.close();
    }

    /**
     * Update the last opened stage
     */
    public static void updateLastOpenedStage(Context context, int lastOpenedStage) {
        Realm realm = DatabaseManager.getRealmInstance(context);

        UserDb user = getCurrentUser(realm);
        realm.beginTransaction();
        user.setLastOpenedStageOrder(lastOpenedStage);
        realm.commitTransaction();

        realm.close();
    }

    /**
     * Returns the number of the stage the user last played.
     * @param context the current context
     * @return the number of the stage last played
     */
    public static int getLastPlayedStage(Context context) {
        return getCurrentUser(context).getLastPlayedStageOrder();
    }

    /**
     * Returns the number of the last opened stage
     */
    public static int getLastOpenedStageOrder(Context context) {
        return getCurrentUser(context).getLastOpenedStageOrder();
    }

    /**
     * Update the current user as logged in
     * unless the user is logged back, the guest progress is carried over
     */
    public static void updateUser(Context context, final UserType userType, final User user, final UserStatus userStatus, final boolean isLoggedBack) {

        // create stages if needed
        createStagesIfNeeded(context, user.getLoginID());

        Realm realm = DatabaseManager.getRealmInstance(context);

        // These lookups run before beginTransaction, because getUser and getGuestUser may start
        // their own transactions to create rows.
        final UserDb userDb = getUser(realm);
        final UserDb guestUser = getGuestUser(realm);

        // This must be read before the status is overwritten below.
        boolean isPristineLogin
                = userDb.getUserStatus() == UserType.GUEST.getIntValue();

        realm.beginTransaction();
        // Inside the transaction, because getStage may create the missing guest stage row.
        final StageDb guestFirstStage = getStage(realm, 1, -1);
        userDb.setUserType(userType.getIntValue());
        userDb.setUserStatus(user.getUserStatus());
        // Null strings from the server are stored as empty strings.
        userDb.setValidUntil(userStatus.getValidUntil() != null ? userStatus.getValidUntil() : "");
        userDb.setLoginId(user.getLoginID());
        userDb.setUsername(user.getUsername() != null ? user.getUsername() : "");
        userDb.setAvatarId(userStatus.getAvatar() != null ? userStatus.getAvatar() : "");

        // On a fresh login, the guest's score and stage orders move to the logged-in user. When
        // logged back, the stored progress is kept.
        if (!isLoggedBack) {
            userDb.setScore(guestUser.getScore());
            userDb.setLastPlayedStageOrder(guestUser.getLastPlayedStageOrder());
            userDb.setLastOpenedStageOrder(guestUser.getLastOpenedStageOrder());
            userDb.setMaxPlayedStageOrder(guestUser.getMaxPlayedStageOrder());

            if (isPristineLogin) {
                resetStages(realm);
            }

            // Server progress applies only for a positive login id with both progress and diamonds
            // non-empty. Otherwise only stage 1's score and diamonds are copied from the guest.
            if (user.getLoginID() > 0
                    && !DataUtils.isArrayEmptyOrNull(userStatus.getProgress())
                    && !DataUtils.isArrayEmptyOrNull(userStatus.getDiamonds())) {
                updateProgress(realm, userStatus);
            }
            else {
                StageDb firstStageDb = getStage(realm, 1);
                firstStageDb.setScore(guestFirstStage.getScore());
                firstStageDb.setNumberOfDiamonds(guestFirstStage.getNumberOfDiamonds());
            }
        }
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Update the local user login state
     */
    public static void updateUserStatus(Context context, final UserStatus userStatus, int loginId) {

        // update the stages' login id if needed
        updateStagesLoginId(context, loginId);

        Realm realm = DatabaseManager.getRealmInstance(context);

        realm.beginTransaction();
        UserDb userDb = getCurrentUser(realm);

        // The login id changes only for a positive value that differs from the stored one. Zero or
        // a negative value leaves it unchanged.
        if (loginId > 0 && (userDb.getLoginId() != loginId)) {
            userDb.setLoginId(loginId);
        }

        userDb.setUserStatus(userStatus.getUserStatus());
        userDb.setValidUntil(userStatus.getValidUntil() != null ? userStatus.getValidUntil() : "");

        String operatorName = userStatus.getOperatorName() == null ? "" : userStatus.getOperatorName();
        String splashScreen = userStatus.getSplashScreen() == null ? "" : userStatus.getSplashScreen();

        userDb.setOperatorName(operatorName);
        userDb.setSplashScreen(splashScreen);
        userDb.setSiteID(userStatus.getSiteID());
        userDb.setSiteName(userStatus.getSiteName());
        userDb.setAvatarId(userStatus.getAvatar() != null ? userStatus.getAvatar() : "");

        realm.commitTransaction();
        realm.close();
    }

    /**
     * Update the local user login state
     */
    public static void updateUserStatus(Context context, final int userStatus) {
        Realm realm = DatabaseManager.getRealmInstance(context);

        realm.beginTransaction();
        UserDb userDb = getCurrentUser(realm);

        userDb.setUserStatus(userStatus);

        realm.commitTransaction();
        realm.close();
    }

    /**
     * Creates all the stages for a given user
     * @param loginId the id of the user
     */
    private static void createStagesIfNeeded(Context context, final int loginId) {
        Realm realm = DatabaseManager.getRealmInstance(context);

        RealmResults<StageDb> queryResults = getStages(realm, -1);
        final ArrayList<StageDbWrapper> guestStages = StageDbWrapper.asList(queryResults);

        // Save stages in a transaction
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm userStageTransaction) {

                for (StageDbWrapper guestStage : guestStages) {
                    StageDb userStage = userStageTransaction.where(StageDb.class)
                            .equalTo("stageId", guestStage.getStageId())
                            .equalTo("loginId", loginId)
                            .findFirst();

                    if (userStage == null) {
                        userStage = new StageDb();
                        // missing user stage, create it from the guest stage's data
                        userStage.setStageId(guestStage.getStageId());
                        userStage.setOrder(guestStage.getOrder());
                        userStage.setCorrectAnswersThreshold(guestStage.getCorrectAnswersThreshold());
                        userStage.setLoginId(loginId);
                        userStage.setId(UUID.randomUUID().toString());

                        userStageTransaction.copyToRealmOrUpdate(userStage);
                    }
                }
            }
        });
        realm.close();
    }

    /**
     * Update stages login id
     */
    private static void updateStagesLoginId(Context context, final int loginId) {
        Realm realm = getRealmInstance(context);

        RealmResults<StageDb> queryResults = getStages(realm);
        final ArrayList<StageDbWrapper> userStages = StageDbWrapper.asList(queryResults);

        // Save stages in a transaction
        if (loginId > 0 && !userStages.isEmpty() && (userStages.get(0).getLoginId() != loginId)) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm stagesTransaction) {

                    for (StageDbWrapper userStage : userStages) {
                    // Each row is fetched by its id, because loginId is the very field being
                    // changed.
                    StageDb stageDb = stagesTransaction.where(StageDb.class)
                            .equalTo("id", userStage.getId()) // look up via the id
                            .findFirst();

                    stageDb.setLoginId(loginId);

                    stagesTransaction.copyToRealmOrUpdate(stageDb);
                    }
                }
            });
        }

        realm.close();
    }

    /**
     * Get the current user status
     */
    public static UserStatus getUserStatus(Context context) {
        Realm realm = DatabaseManager.getRealmInstance(context);

        UserDb userDb = getCurrentUser(realm);

        UserStatus userStatus = new UserStatus();
        userStatus.setUserStatus(userDb.getUserStatus());
        userStatus.setValidUntil(userDb.getValidUntil());

        String operatorName = userDb.getOperatorName() == null ? "" : userDb.getOperatorName();
        String splashScreen = userDb.getSplashScreen() == null ? "" : userDb.getSplashScreen();

        userStatus.setOperatorName(operatorName);
        userStatus.setSplashScreen(splashScreen);
        userStatus.setSiteID(userDb.getSiteID());
        userStatus.setSiteName(userDb.getSiteName());
        userStatus.setAvatar(userDb.getAvatarId());

        realm.close();

        return userStatus;
    }

    /**
     * Returns the current logged in user.
     * @param context the current context
     * @return the current user
     */
    public static UserDbWrapper getCurrentUser(Context context) {
        Realm realm = DatabaseManager.getRealmInstance(context);
        UserDb queryResult = getCurrentUser(realm);
        UserDbWrapper user = new UserDbWrapper(queryResult);
        realm.close();
        return user;
    }

    /**
     * Returns the current logged in user.
     * @param realm the realm in which the result should be done
     * @return the current user
     */
    private static UserDb getCurrentUser(Realm realm) {
        // The guest profile is the row with loginId -1. A non-guest row whose status equals the
        // GUEST value also falls back to the guest row.
        UserDb user = realm.where(UserDb.class)
                .notEqualTo("loginId", -1) // the guest user profile has login id -1
                .findFirst();

        if (user == null || user.getUserStatus() == UserType.GUEST.getIntValue()) {
            user = getGuestUser(realm);
        }

        return user;
    }

    /**
     * Returns the current user
     * if the user was never logged in it will also be created
     */
    private static UserDb getUser(Realm realm) {
        // Unlike getCurrentUser, this returns the non-guest row whatever its status, and creates
        // it with loginId 0 if it is absent.
        UserDb user = realm.where(UserDb.class)
                .notEqualTo("loginId", -1)
                .findFirst();

        if (user == null) {
            user = createUser(realm);
        }

        return user;
    }

    /**
     * Creates a new user profile and saves it
     * @return the newly created user
     */
    private static UserDb createUser(Realm realm) {
        // This opens its own transaction, so it must not be called while another transaction is
        // open, because Realm rejects nested beginTransaction.
        realm.beginTransaction();
        UserDb user = realm.createObject(UserDb.class);
        user.setUserType(UserType.NON_REGISTERED.getIntValue());
        user.setUserStatus(UserType.NON_REGISTERED.getIntValue());
        user.setLastPlayedStageOrder(1);
        user.setLastOpenedStageOrder(1);
        user.setLoginId(0);
        realm.commitTransaction();
        return user;
    }

    /**
     * Returns the current guest user
     * if the guest user was never created it will also be created
     */
    private static UserDb getGuestUser(Realm realm) {
        UserDb user = realm.where(UserDb.class)
                .equalTo("loginId", -1)
                .findFirst();

        if (user == null) {
            user = createGuestUser(realm);
        }

        return user;
    }

    /**
     * Creates a new guest user profile and saves it
     * @return the newly created user
     */
    private static UserDb createGuestUser(Realm realm) {
        realm.beginTransaction();
        // Reuse the guest user if it already exists
        UserDb user = realm.where(UserDb.class)
                .equalTo("loginId", -1)
                .findFirst();

        if (user == null) {
            user = realm.createObject(UserDb.class);
        }

        user.setUserType(UserType.GUEST.getIntValue());
        user.setUserStatus(UserType.GUEST.getIntValue());
        user.setLastPlayedStageOrder(1);
        user.setLastOpenedStageOrder(1);
        user.setLoginId(-1);
        realm.commitTransaction();

        return user;
    }

    /**
     * Resets all the data concerning
     * the current available guest user from the database.
     * If that user is not created, it also creates it.
     * @param context the current context
     */
    public static void resetGuestUser(Context context) {
        Realm realm = getRealmInstance(context);
        realm.beginTransaction();

        UserDb user = realm.where(UserDb.class)
                .equalTo("loginId", -1)
                .findFirst();
        if (user == null) {
            user = realm.createObject(UserDb.class);
        }

        user.setUserType(UserType.GUEST.getIntValue());
        user.setUserStatus(UserType.GUEST.getIntValue());
        user.setLoginId(-1);
        user.setScore(0);
        user.setLastPlayedStageOrder(1);
        user.setLastOpenedStageOrder(1);
        user.setMaxPlayedStageOrder(1);
        user.setAvatarId("");

        // This runs in the same transaction as the user reset, so both commit together or not at
        // all.
        resetGuestStages(realm);

        realm.commitTransaction();
        realm.close();

    }

    /**
     * Resets all the data concerning the user progress/all the stages (score, number of diamonds)
     * @param realm the realm in which the result should be done
     */
    private static void resetStages(Realm realm) {
        // This only clears score and diamonds, and the caller must hold an open write transaction.
        RealmResults<StageDb> stages = getStages(realm);
        for (int i = 0; i < stages.size(); i++) {
            StageDb stage = stages.get(i);
            stage.setScore(0);
            stage.setNumberOfDiamonds(0);
        }
    }

    /**
     * Resets all the data concerning the guest progress/all the stages (score, number of diamonds)
     * @param realm the realm in which the result should be done
     */
    private static void resetGuestStages(Realm realm) {
        RealmResults<StageDb> stages = getStages(realm, -1);
        for (int i = 0; i < stages.size(); i++) {
            StageDb stage = stages.get(i);
            stage.setScore(0);
            stage.setNumberOfDiamonds(0);
        }
    }

    /**
     * Update user progress
     */
    private static void updateProgress(final Realm realm, final UserStatus userStatus) {
        // Example: progress [100, 80, 50] and diamonds [3, 2] give stages 1 to 3 scores 100, 80
        // and 50, and diamonds 3 and 2 for stages 1 and 2. Stage 3 keeps its diamonds, and the
        // user orders end at 4.
        int[] stagePoints = userStatus.getProgress();
        int[] stageDiamonds = userStatus.getDiamonds();

        UserDb userDb = getCurrentUser(realm);

        int totalScore = 0;
        int stageOrder = 1;

        for (int points : stagePoints) {
            // Missing stages are created here. Stage order is simply the position in the progress
            // array, starting at 1.
            StageDb stageDb = getStage(realm, stageOrder);
            stageDb.setScore(points);
            totalScore += points;

            // A diamonds array shorter than progress leaves the extra stages' diamond counts
            // unchanged.
            if (stageOrder - 1 < stageDiamonds.length) {
                stageDb.setNumberOfDiamonds(stageDiamonds[stageOrder - 1]);
            }

           stageOrder++;
        }
        // stageOrder is now one past the last stage that had progress.
        userDb.setLastPlayedStageOrder(stageOrder);
        userDb.setLastOpenedStageOrder(stageOrder);
        userDb.setMaxPlayedStageOrder(stageOrder);
        // The user's total comes from the server's mobile points, not from the summed stage
        // points.
        userDb.setScore(userStatus.getTotalMobilePoints());
    }
}
