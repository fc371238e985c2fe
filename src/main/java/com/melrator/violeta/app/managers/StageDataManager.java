/*
 * Loads the game's stage list from a JSON asset, mirrors it into the database, and serves stages,
 * cities and questions to the rest of the app through one shared instance. The constructor writes
 * the stages to the database and then runs syncDataWithDb, which copies the diamond counts and the
 * last-played, max-played and last-opened stage orders back into memory; the update methods write
 * to the database and keep those fields in step. getSortedQuestionsForStage builds a stage's play
 * list. It uses createRecapPool to weight earlier questions and getQuestionFromRecap to draw from
 * them, then fills in correct and decoy answers in the language held in GamePreferences.
 */
package com.melrator.violeta.app.managers;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.melrator.violeta.app.ActivityLifeCycleCallbacksAdapter;
import com.melrator.violeta.app.cons.Constants;
import com.melrator.violeta.app.loginmudule.login.model.Language;
import com.melrator.violeta.app.loginmudule.login.utils.Logger;
import com.melrator.violeta.app.models.City;
import com.melrator.violeta.app.models.FillMissingWordQuestion;
import com.melrator.violeta.app.models.ImageQuestion;
import com.melrator.violeta.app.models.PowerUp;
import com.melrator.violeta.app.models.Question;
import com.melrator.violeta.app.models.QuestionType;
import com.melrator.violeta.app.models.Stage;
import com.melrator.violeta.app.models.StageDbWrapper;
import com.melrator.violeta.app.models.TextQuestion;
import com.melrator.violeta.app.utils.DataUtils;
import com.melrator.violeta.app.utils.GamePreferences;
import com.google.gson.typeadapters.RuntimeTypeAdapterFactory;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okio.ByteString;

public class StageDataManager extends ActivityLifeCycleCallbacksAdapter {

    private static final String INPUT_JSON = "violeta.json";
    /**
     * Orders cities by getCityOrder through DataUtils.compareInts; getCities uses it.
     */
    private static final Comparator CITY_SORT_BY_ORDER = new Comparator<City>() {

        @Override
        public int compare(City lhs, City rhs) {
            return DataUtils.compareInts(lhs.getCityOrder(), rhs.getCityOrder());
        }
    };
    private static Type STAGE_LIST_TYPE = TypeToken.get(new ArrayList().getClass()).getType();
    private static StageDataManager sInstance;
    /**
     * Stage list from the JSON asset. The index-based lookups (subList, syncDataWithDb) treat list
     * position as stage position, so its order matters.
     */
    private List<Stage> mStages;
    private List<Question> mAllQuestions;
    private Context mContext;
    private GamePreferences mGamePreferences;
    /**
     * These three orders are loaded from the database by syncDataWithDb and changed only through
     * the matching update methods, which write the database as well.
     */
    private int mLastPlayedStageOrder;
    private int mMaxPlayedStageOrder;
    private int mLastOpenedStageOrder;
    /**
     * Held only in memory; unlike the order fields it is never read from or written to the
     * database.
     */
    private Stage mLastPlayedStage;

    private StageDataManager(List<Stage> stages, Context context) {
        mStages = stages;
        mContext = context;
        // Preferences are built from ResourceManager's context, not from the context passed in.
        mGamePreferences = new GamePreferences(ResourceManager.getInstance().getContext());
        // The stages must be written before syncDataWithDb reads stage rows back and copies their
        // diamond counts onto mStages.
        DatabaseManager.createOrUpdateStages(mContext, mStages);
        syncDataWithDb();
    }

    /**
     * A new manager is built when none exists, when the given stages are null or empty, or when
     * they differ from the current stages. Otherwise the existing instance is returned and both
     * arguments are ignored.
     */
    public static StageDataManager getInstanceAndConsume(List<Stage> stages, Context context) {
        if (sInstance == null || DataUtils.isCollectionEmptyOrNull(stages) ||
                (sInstance.getStages() != null && !sInstance.getStages().equals(stages))) {
            sInstance = new StageDataManager(stages, context);
        }
        return sInstance;
    }

    public List<Stage> getStages() {
        return mStages;
    }


    /**
     * Matches on getStageOrder, not getStageId, and returns a new empty Stage instead of null when
     * nothing matches.
     */
    public Stage getStageById(int stageId) {
        for (Stage stage : mStages) {
            if (stage.getStageOrder() == stageId) {
                return stage;
            }
        }
        return new Stage();
    }

    public List<City> getCities() {
        // Keyed by target name, so stages that share a city produce one entry; when two share a
        // name, the later stage's City object wins.
        Map<String, City> cities = new HashMap<>();
        for (Stage stage : mStages) {
            if (stage.getCity() != null) {
                cities.put(stage.getCity().getTargetName(), stage.getCity());
            }
        }
        List<City> cityList = new ArrayList<>(cities.values());
        Collections.sort(cityList, CITY_SORT_BY_ORDER);
        return cityList;
    }

    public List<Question> getAllQuestions() {
        // The list is rebuilt on every call, concatenating each stage's questions in list order.
        mAllQuestions = new ArrayList<>();
        if (DataUtils.isCollectionEmptyOrNull(mAllQuestions)) {
            for (Stage stage : mStages) {
                mAllQuestions.addAll(stage.getQuestions());
            }
        }
        return mAllQuestions;
    }

    public List<Question> getAllQuestionsToStage(int stageOrder) {
        // Takes the first stageOrder entries of the list, e.g. stageOrder 3 gives indices 0 to 2.
        // It throws IndexOutOfBoundsException when stageOrder exceeds the stage count.
        List<Stage> subStages = mStages.subList(0, stageOrder);
        List<Question> allQuestions = new ArrayList<>();
        for (Stage stage : subStages) {
            allQuestions.addAll(stage.getQuestions());
        }
        return allQuestions;
    }

    public List<Question> getQuestions(int from, int to) {
        // from is inclusive and to is exclusive, as in List.subList.
        List<Stage> subStages = mStages.subList(from, to);
        List<Question> allQuestions = new ArrayList<>();
        for (Stage stage : subStages) {
            allQuestions.addAll(stage.getQuestions());
        }
        return allQuestions;
    }

    public List<Question> findQuestionsByStageId(int stageId) {
        // A probe Stage carries only the id to compare; StageIdComparator looks at nothing else.
        Stage temp = new Stage();
        temp.setStageId(stageId);
        return findQuestionsWithComparator(temp, new StageIdComparator());
    }

    public List<Question> findQuestionsByStageCityId(int cityId) {
        Stage temp = new Stage();
        temp.setCityId(cityId);
        return findQuestionsWithComparator(temp, new StageCityIdComparator());
    }

    private List<Question> findQuestionsWithComparator(Stage key, Comparator<Stage> comparator) {
        int index = DataUtils.performLinearSearch(mStages, key, comparator);
        // With no match the caller gets a fresh empty list. Otherwise it gets whatever the matched
        // stage's getQuestions returns.
        return index > -1 ? mStages.get(index).getQuestions() : new ArrayList<Question>();
    }

    public int getTotalScore() {
        return DatabaseManager.getTotalScore(mContext);
    }

    public void syncDataWithDb() {
        ArrayList<StageDbWrapper> stagesDb = DatabaseManager.getStages(mContext);
        // Rows are paired with stages by position, so the database rows must come back in the same
        // order as mStages and number no more than it.
        for (int i = 0; i < stagesDb.size(); i++) {
            Stage stage = mStages.get(i);
            StageDbWrapper stageDb = stagesDb.get(i);
            stage.setNumberOfDiamonds(stageDb.getNumberOfDiamonds());
        }
        mMaxPlayedStageOrder = DatabaseManager.getMaxPlayedStage(mContext);
        mLastPlayedStageOrder = DatabaseManager.getLastPlayedStage(mContext);
        mLastOpenedStageOrder = DatabaseManager.getLastOpenedStageOrder(mContext);
    }

    public int getNumberOfDiamonds(Stage stage) {
        StageDbWrapper stageDbWrapper = DatabaseManager.getStage(mContext, stage.getStageId());
        return stageDbWrapper.getNumberOfDiamonds();
    }

    public void updateStageScore(Stage stage, int score, int correctAnswers, int totalquestions) {
        DatabaseManager.updateStageScore(mContext, stage.getStageId(), score, correctAnswers, totalquestions);
        // Re-syncing after the write refreshes the in-memory diamond counts and stage orders.
        syncDataWithDb();
    }

    public void updateMaxPlayedStage(int stageOrder) {
        // The stored value is one past the highest order passed in. With the max at 3, passing 3
        // stores 4, while passing 1 leaves 4 unchanged.
        if (stageOrder >= mMaxPlayedStageOrder) {
            mMaxPlayedStageOrder = stageOrder + 1;
            DatabaseManager.updateMaxPlayedStage(mContext, stageOrder + 1);
        }
    }

    public int getMaxPlayedStageOrder() {
        return mMaxPlayedStageOrder;
    }

    public void updateLastPlayedStage(int stageOrder) {
        mLastPlayedStageOrder = stageOrder;
        DatabaseManager.updateLastPlayedStage(mContext, stageOrder);
    }

    public int getLastPlayedStageOrder() {
        return mLastPlayedStageOrder;
    }

    public void updateLastOpenedStage(int stageOrder) {
        mLastOpenedStageOrder = stageOrder;
        DatabaseManager.updateLastOpenedStage(mContext, stageOrder);
    }

    public int getLastOpenStageOrder() {
        return mLastOpenedStageOrder;
    }

    public static StageDataManager getInstanceAndConsume(Context context) {
        //Question classes must be registered so concrete Question subclasses are populated correctly
        RuntimeTypeAdapterFactory<Question> adapter = RuntimeTypeAdapterFactory
                .of(Question.class, "type")
                .registerSubtype(FillMissingWordQuestion.class)
                .registerSubtype(TextQuestion.class)
                .registerSubtype(ImageQuestion.class);
        //QuestionType must be registered so question types are populated correctly
        RuntimeTypeAdapterFactory<QuestionType> adapter2 = RuntimeTypeAdapterFactory
                .of(QuestionType.class);
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapterFactory(adapter);
        builder.registerTypeAdapterFactory(adapter2);
        Gson gson = builder.create();

        // If the asset cannot be read, loadJsonFromAsset returns null, and that value is handed
        // straight to Gson here.
        List<Stage> temp = gson.fromJson(loadJsonFromAsset(context), new TypeToken<ArrayList<Stage>>() {
        }.getType());
        // Goes through the list-taking overload, so an existing instance whose stages equal the
        // parsed ones is kept as is.
        return getInstanceAndConsume(temp, context);
    }

    public static StageDataManager getInstance() {
        return sInstance;
    }

    public int getStagesCount() {
        return mStages != null ? mStages.size() : 0;
    }

    public ArrayList<PowerUp> getPowerUpsForStage(Stage stage) {
        // A new list, so callers can change it without touching the stage's own power-up list.
        ArrayList<PowerUp> result = new ArrayList<>();
        result.addAll(stage.getPowerUps());
        return result;
    }

    /**
     * Builds the play list: each shuffled question of this stage is followed by one recap
     * question, and then Constants.RECAP_MORE_QUESTIONS recap questions are appended. For example,
     * stage questions A, B, C give A r1 B r2 C r3 followed by the extra recaps. Every entry other
     * than fill-missing-word then gets a correct answer and two decoy answers. The same Question
     * object can appear more than once, and its answer fields are set on that shared object.
     */
    public ArrayList<Question> getSortedQuestionsForStage(Stage stage) {

        ArrayList<Question> stageAllQuestions = new ArrayList<>();
        ArrayList<Question> allQuestions = (ArrayList<Question>) getAllQuestions();
        HashMap<QuestionType, ArrayList<Question>> questionsByTypeDecoy = new HashMap<>();

        // Sorting by recapPoolIndex keeps the pool ascending by cumulative weight, which the
        // threshold scan in getQuestionFromRecap relies on.
        ArrayList<Question> recapPool = createRecapPool(stage);
        Collections.sort(recapPool, new RecapPoolComparator());

        ArrayList<Question> currentStageQuestions = (ArrayList<Question>) findQuestionsByStageId(stage.getStageId());
        Collections.shuffle(currentStageQuestions);

        // Decoys may come from any question unlocked at or before this stage, grouped by type so
        // that a decoy always matches the type of the question it sits beside.
        for (Question q : allQuestions) {
            if (q.getAvailableFromStageOrder() <= stage.getStageOrder()) {
                ArrayList<Question> questions = questionsByTypeDecoy.get(q.getType());
                if (questions == null) {
                    questions = new ArrayList<Question>();
                }
                questions.add(q);
                questionsByTypeDecoy.put(q.getType(), questions);
            }
        }

        Question currentQuestion = null;

        for (int i = 0; i < currentStageQuestions.size(); i++) {

            currentQuestion = currentStageQuestions.get(i);
            Question nextQuestion = null;
            if (i + 1 < currentStageQuestions.size()) {
                nextQuestion = currentStageQuestions.get(i + 1);
            }

            // The recap question must differ in text from both the current and the next stage
            // question, so the same text never appears twice in a row.
            Question recapQuestion = getQuestionFromRecap(recapPool, currentQuestion, nextQuestion);
            //add questions
            stageAllQuestions.add(currentQuestion);
            stageAllQuestions.add(recapQuestion);
        }

        if (stageAllQuestions.size() > 0) {
            // The trailing recaps start from the last entry added, so the first of them differs
            // from that entry.
            currentQuestion = stageAllQuestions.get(stageAllQuestions.size() - 1);
        }

        for (int i = 0; i < Constants.RECAP_MORE_QUESTIONS; i++) {
            //append a recap question that differs from the previous one
            Question recapQuestion = getQuestionFromRecap(recapPool, currentQuestion, null);
            stageAllQuestions.add(recapQuestion);
            currentQuestion = recapQuestion;
        }

        for (Question question : stageAllQuestions) {
            //add answers and decoys to text and image questions
            if (question.getType() != QuestionType.FILL_MISSING_WORD) {

                // Passing null decoys makes getDecoyQuestions draw fresh random ones.
                Question[] decoyQuestions = getDecoyQuestions(question.getType(),
                        questionsByTypeDecoy.get(question.getType()), question, null, null);

                setCorrectAnswer(question);
                setDecoyAnswers(question, decoyQuestions);

                // Image questions also show the decoys' incorrect-answer images, taken from the
                // same two decoys that supplied the decoy answers.
                if (question.getType() == QuestionType.IMAGE) {
                    ImageQuestion imageQuestion = (ImageQuestion) question;
                    ImageQuestion decoyQuestion1 = (ImageQuestion) decoyQuestions[0];
                    ImageQuestion decoyQuestion2 = (ImageQuestion) decoyQuestions[1];
                    imageQuestion.setIncorrectDecoyAnswerImage1(decoyQuestion1.getIncorrectAnswerImage());
                    imageQuestion.setIncorrectDecoyAnswerImage2(decoyQuestion2.getIncorrectAnswerImage());
                }
            }
        }

        return stageAllQuestions;
    }

    /**
     * Draws two random questions and recurses until both are non-null, differ from each other and
     * differ from the current question. The type's pool must therefore hold at least two questions
     * other than the current one. Each retry adds a stack frame.
     */
    private Question[] getDecoyQuestions(QuestionType questionType, ArrayList<Question> allQuestionsByType, Question currentQuestion,
                                         Question decoyQuestion1, Question decoyQuestion2) {

        Question[] questions;

        if (decoyQuestion1 != null && decoyQuestion2 != null && !decoyQuestion1.equals(decoyQuestion2) &&
                !decoyQuestion1.equals(currentQuestion) && !decoyQuestion2.equals(currentQuestion)) {
            questions = new Question[]{decoyQuestion1, decoyQuestion2};
        } else {
            decoyQuestion1 = getRandomQuestion(allQuestionsByType);
            decoyQuestion2 = getRandomQuestion(allQuestionsByType);
            questions = getDecoyQuestions(questionType, allQuestionsByType, currentQuestion, decoyQuestion1, decoyQuestion2);
        }
        return questions;
    }

    private Question getRandomQuestion(ArrayList<Question> questions) {
        Random rand = new Random();
        // An empty list makes nextInt(0) throw IllegalArgumentException.
        int randomIndex = rand.nextInt(questions.size());
        return questions.get(randomIndex);
    }


    private void setCorrectAnswer(Question question) {

        // Types other than TEXT and IMAGE keep the empty answer.
        String answer = "";
        if (question.getType() == QuestionType.TEXT) {
            TextQuestion currentQuestion = (TextQuestion) question;
            if (mGamePreferences.getLanguage() == Language.SPANISH) {
                answer = currentQuestion.getAnswerSpanish();
            } else {
                answer = currentQuestion.getAnswerPortuguese();
            }
        } else if (question.getType() == QuestionType.IMAGE) {
            ImageQuestion currentQuestion = (ImageQuestion) question;
            answer = currentQuestion.getAnswerImage();
        }

        question.setCorrectAnswer(answer);
    }

    public String getWebPromotionText(Stage stage) {
        String text = "";
        // Logged-in text takes precedence over purchase text. When neither applies, the result is
        // an empty string.
        if (mGamePreferences.isLoggedIn()) {
            if (mGamePreferences.getLanguage() == Language.SPANISH) {
                text = stage.getWebPromotionLoggedInSpanish();
            } else {
                text = stage.getWebPromotionLoggedInPortuguese();
            }
        } else if (mGamePreferences.isPurchased()) {
            if (mGamePreferences.getLanguage() == Language.SPANISH) {
                text = stage.getWebPromotionIAPSpanish();
            } else {
                text = stage.getWebPromotionIAPPortuguese();
            }
        }

        return text;


    }

    private void setDecoyAnswers(Question question, Question[] decoyQuestions) {

        // Both decoys stay empty for types other than TEXT and IMAGE.
        String decoyAnswer1 = "";
        String decoyAnswer2 = "";
        if (question.getType() == QuestionType.TEXT) {
            TextQuestion decoyQuestion1 = (TextQuestion) decoyQuestions[0];
            TextQuestion decoyQuestion2 = (TextQuestion) decoyQuestions[1];
            if (mGamePreferences.getLanguage() == Language.SPANISH) {
                decoyAnswer1 = decoyQuestion1.getAnswerSpanish();
            } else {
                decoyAnswer1 = decoyQuestion1.getAnswerPortuguese();
            }

            if (mGamePreferences.getLanguage() == Language.SPANISH) {
                decoyAnswer2 = decoyQuestion2.getAnswerSpanish();
            } else {
                decoyAnswer2 = decoyQuestion2.getAnswerPortuguese();
            }

        } else if (question.getType() == QuestionType.IMAGE) {
            ImageQuestion decoyQuestion1 = (ImageQuestion) decoyQuestions[0];
            ImageQuestion decoyQuestion2 = (ImageQuestion) decoyQuestions[1];

            decoyAnswer1 = decoyQuestion1.getAnswerImage();
            decoyAnswer2 = decoyQuestion2.getAnswerImage();
        }

        question.setDecoyAnswer1(decoyAnswer1);
        question.setDecoyAnswer2(decoyAnswer2);
    }

    /**
     * Weighted draw. A random value between Constants.MIN_RECAP_INDEX and MAX_RECAP_INDEX is
     * compared against the pool's ascending cumulative indexes. At the first candidate whose index
     * is at least that value, it takes the candidate before it, or the candidate itself at the
     * first or last position. With indexes 2500, 6000 and 10000, a draw of 3000 stops at 6000 and
     * yields the first question. A draw above every index leaves the previous question selected,
     * so the text check forces another draw.
     */
    private Question getQuestionFromRecap(ArrayList<Question> recapPool, Question previousQuestion, Question nextQuestion) {

        //get a random number between 0 and 10000
        Random rand = new Random();
        int randomRecapIndex;
        Question question = previousQuestion;
        //check if a question appears double in a row
        do {
            randomRecapIndex = rand.nextInt(Constants.MAX_RECAP_INDEX - Constants.MIN_RECAP_INDEX + 1) + Constants.MIN_RECAP_INDEX;
            //check between which QuestionIndex the addition of random should exist.
            for (int i = 0; i < recapPool.size(); i++) {
                Question candidate = recapPool.get(i);
                if ((randomRecapIndex - candidate.getRecapPoolIndex() > 0)) {
                    continue;
                } else {
                    if (i + 1 == recapPool.size()) {
                        question = candidate;
                    } else if (i == 0) {
                        question = candidate;
                    } else {
                        question = recapPool.get(i - 1);
                    }
                    break;
                }
            }
        } while (previousQuestion.getQuestionText().equals(question.getQuestionText()) || (nextQuestion != null && nextQuestion.getQuestionText().equals(question.getQuestionText())));

        return question;

    }


    /**
     * Gives each remaining question a weight so that each type's share of the pool follows the
     * stage's recap ratios, optionally shifts weight between stage groups, then turns the weights
     * into ascending running totals for getQuestionFromRecap.
     */
    private ArrayList<Question> createRecapPool(Stage currentStage) {
        //get percentages of both text and image if set to 0 then delete all question of that type
        int textQuestionsPercentage = currentStage.getRecapRatioAnswerIsSourceText();
        int imageQuestionsPercentage = currentStage.getRecapRatioAnswerIsImage();
        int fillQuestionsPercentage = currentStage.getRecapRatioFillInTheMissingWord();

        ArrayList<Question> allQuestions = (ArrayList<Question>) getAllQuestionsToStage(currentStage.getStageOrder());

        // Types whose ratio is 0 are dropped entirely. The i-- keeps the loop on the element that
        // shifted into the removed slot.
        for (int i = 0; i < allQuestions.size(); i++) {
            Question question = allQuestions.get(i);
            if ((textQuestionsPercentage == 0 && question.getType() == QuestionType.TEXT) ||
                    (imageQuestionsPercentage == 0 && question.getType() == QuestionType.IMAGE) ||
                    (fillQuestionsPercentage == 0 && question.getType() == QuestionType.FILL_MISSING_WORD)) {
                allQuestions.remove(i);
                i--;
            }
        }


        float numberOfTextQuestions = 0;
        float numberOfImageQuestions = 0;
        float numberOfFillQuestions = 0;
        float numberOfPriorityQuestions = 0;
        float numberOfNonPriorityQuestions = 0;
        float priorityCorrectionPercent = 0;

        HashMap<Integer, Float> questionsPerStage = new HashMap<>();

        for (int i = 1; i <= currentStage.getStageOrder(); i++) {
            questionsPerStage.put(i, Float.valueOf(0));
        }

        //get the amount of questions per type
        Collections.shuffle(allQuestions);

        for (Question question : allQuestions) {
            if (question.getType() == QuestionType.TEXT) {
                numberOfTextQuestions++;
            } else if (question.getType() == QuestionType.IMAGE) {
                numberOfImageQuestions++;
            } else if (question.getType() == QuestionType.FILL_MISSING_WORD) {
                numberOfFillQuestions++;
            }

            questionsPerStage.put(question.getAvailableFromStageOrder(), questionsPerStage.get(question.getAvailableFromStageOrder()) + 1);
        }

        boolean calculateStagePriorities = false;
        float index = 0;
        // Redistribution only runs when the stage order is above 2.
        if (currentStage.getStageOrder() - 2 > 0) calculateStagePriorities = true;
        else calculateStagePriorities = false;

        for (int i = 0; i < allQuestions.size(); i++) {
            Question question = allQuestions.get(i);
            //iterate over list
            //check type
            if (question.getType() == QuestionType.TEXT) {
                // Each question of a type gets that type's ratio times 100, split evenly. Four
                // text questions at ratio 50 get 1250 each, so each type's weights add up to its
                // ratio times 100.
                index = 1 / numberOfTextQuestions * textQuestionsPercentage * 100;
            } else if (question.getType() == QuestionType.IMAGE) {
                index = 1 / numberOfImageQuestions * imageQuestionsPercentage * 100;
            } else if (question.getType() == QuestionType.FILL_MISSING_WORD) {
                index = 1 / numberOfFillQuestions * fillQuestionsPercentage * 100;
            }

            if (calculateStagePriorities) {
                int stageDifferences = currentStage.getStageOrder() - question.getAvailableFromStageOrder();

                // Questions unlocked one or two stages before this one count as priority. The
                // current stage's own questions (difference 0) and older ones fall into the other
                // group, whose weights are summed here.
                if (stageDifferences <= 2 && stageDifferences != 0) {
                    ++numberOfPriorityQuestions;
                } else {
                    ++numberOfNonPriorityQuestions;

                    priorityCorrectionPercent = priorityCorrectionPercent + index;
                }
            }

            question.setRecapPoolIndex(index);
        }

        //if there are more than 2 stages play recent stage questions more often
        if (calculateStagePriorities) {
            // Worked example with weights adding up to 10000, 4000 of them non-priority. sum1 is
            // 40 and sum2 is 60, the priority factor becomes 24 and the non-priority factor 76.
            // The priority group then adds up to 6000 / 60 × 24 = 2400 and the rest to 4000 / 40 ×
            // 76 = 7600, so the total stays 10000.
            priorityCorrectionPercent = priorityCorrectionPercent / 100;
            float sum1 = priorityCorrectionPercent;
            float sum2 = 100 - priorityCorrectionPercent;
            //recalculate priority list
            //set new indexes for prio questions
            priorityCorrectionPercent = (60 * priorityCorrectionPercent) / 100;
            float nonPriorityCorrectionPercent = 100 - priorityCorrectionPercent;

            for (int i = 0; i < allQuestions.size(); i++) {
                Question question = allQuestions.get(i);
                int stageDifferences = currentStage.getStageOrder() - question.getAvailableFromStageOrder();

                if (stageDifferences <= 2 && stageDifferences != 0) {
                    index = question.getRecapPoolIndex() / sum2 * priorityCorrectionPercent;
                } else {

                    index = question.getRecapPoolIndex() / sum1 * nonPriorityCorrectionPercent;
                }
                question.setRecapPoolIndex(index);
            }
        }

        index = 0;
        // Running totals turn each weight into an upper bound. Weights 1250, 1250 and 2500 become
        // 1250, 2500 and 5000, and the last value is the full pool weight.
        for (int i = 0; i < allQuestions.size(); i++) {
            Question question = allQuestions.get(i);
            index = index + question.getRecapPoolIndex();
            question.setRecapPoolIndex(index);
        }

        return allQuestions;
    }

    /**
     * The two higher thresholds each close half of the remaining gap to 100. Threshold 50 gives 75
     * and then 88 (75 plus 12.5 rounded up). Seven of ten correct (70%) earns 1 diamond, 80% earns
     * 2, and 88% still earns 2 because that bound is inclusive. With zero questions and zero
     * correct, the float division gives NaN, which rounds to 0 diamonds.
     */
    public static int calculateDiamonds(int oneDiamondThres, int correctAnswers, int totalQuestions) {

        int twoDiamondsThres = oneDiamondThres + Math.round((100 - oneDiamondThres) / 2f);
        int threeDiamondsThres = twoDiamondsThres + Math.round((100 - twoDiamondsThres) / 2f);
        int correctAnswersPercentage = Math.round(((float) correctAnswers / totalQuestions) * 100);
        //0 diamonds
        if (correctAnswersPercentage >= 0 && correctAnswersPercentage < oneDiamondThres) {
            return 0;
            //1 diamond
        } else if (correctAnswersPercentage >= oneDiamondThres && correctAnswersPercentage < twoDiamondsThres) {
            return 1;
        } else if (correctAnswersPercentage >= twoDiamondsThres && correctAnswersPercentage <= threeDiamondsThres) {
            return 2;
        } else {
            return 3;
        }
    }

    public static String loadJsonFromAsset(Context context) {
        // Load the JSON data from the assets directory.
        String json;
        try {
            // Reads as many bytes as available() reports in a single read and decodes them as
            // ISO-8859-15. An IOException is logged and turns into a null result.
            InputStream is = context.getAssets().open(INPUT_JSON);
            int size = is.available();
            json = new String(ByteString.read(is, size).toByteArray(), Charset.forName("ISO-8859-15"));
            is.close();
        } catch (IOException ex) {
            Logger.doLogException(ex);
            return null;
        }
        return json;
    }

    public Stage getLastPlayedStage() {
        return mLastPlayedStage;
    }

    public void setLastPlayedStage(Stage lastPlayedStage) {
        mLastPlayedStage = lastPlayedStage;
    }
    public static void releaseInstance() {
        // The next getInstanceAndConsume call then builds a new manager, re-parsing the stages and
        // writing them to the database again.
        sInstance = null;
    }

    private class RecapPoolComparator implements Comparator<Question> {

        @Override
        public int compare(Question q1, Question q2) {
            return Float.compare(q1.getRecapPoolIndex(), q2.getRecapPoolIndex());
        }
    }

    private class StageCityIdComparator implements Comparator<Stage> {

        @Override
        public int compare(Stage stage, Stage t1) {
            // Returns only 0 or -1, so it serves for equality tests in the linear search and not
            // for sorting; the same holds for StageIdComparator.
            return stage.getCityId() == t1.getCityId() ? 0 : -1;
        }
    }

    private class StageIdComparator implements Comparator<Stage> {

        @Override
        public int compare(Stage stage, Stage t1) {
            return stage.getStageId() == t1.getStageId() ? 0 : -1;
        }
    }
}
