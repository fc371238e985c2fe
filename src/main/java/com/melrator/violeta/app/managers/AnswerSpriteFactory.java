/*
 * Builds the answer sprites for one question: one correct answer and two decoys, as text or image
 * sprites depending on the question type, returned in random order. newInstance only delegates to
 * getQuestionAnswerSprite.
 */
package com.melrator.violeta.app.managers;

import com.melrator.violeta.app.models.ImageQuestion;
import com.melrator.violeta.app.models.Question;
import com.melrator.violeta.app.models.QuestionType;
import com.melrator.violeta.app.sprites.AnswerSprite;
import com.melrator.violeta.app.sprites.ImageAnswerSprite;
import com.melrator.violeta.app.sprites.TextAnswerSprite;

import java.util.Collections;

import org.andengine.util.adt.list.SmartList;

public class AnswerSpriteFactory {

    public static SmartList<AnswerSprite> newInstance(Question question) {
        return getQuestionAnswerSprite(question);
    }

    /**
     * Method for Shuffling the 3 answers and return the AnswerSprites
     */
    public static SmartList<AnswerSprite> getQuestionAnswerSprite(Question question) {

        SmartList<AnswerSprite> answerSprites = new SmartList<AnswerSprite>();

        QuestionType questionType = question.getType();

        // TEXT and FILL_MISSING_WORD both use text sprites; any type other than these and IMAGE
        // yields an empty list.
        if (questionType == QuestionType.TEXT || questionType == QuestionType.FILL_MISSING_WORD) {
            answerSprites.add(new TextAnswerSprite(question, question.getCorrectAnswer(), true));
            answerSprites.add(new TextAnswerSprite(question, question.getDecoyAnswer1(), false));
            answerSprites.add(new TextAnswerSprite(question, question.getDecoyAnswer2(), false));
        }
        else if(questionType == QuestionType.IMAGE){
            // IMAGE questions must be ImageQuestion instances, because the decoy images come from
            // that subtype; the correct answer passes null as its image.
            ImageQuestion imageQuestion = (ImageQuestion)question;

            answerSprites.add(new ImageAnswerSprite(question, question.getCorrectAnswer(), null, true));
            answerSprites.add(new ImageAnswerSprite(question, question.getDecoyAnswer1(), imageQuestion.getIncorrectDecoyAnswerImage1(), false));
            answerSprites.add(new ImageAnswerSprite(question, question.getDecoyAnswer2(), imageQuestion.getIncorrectDecoyAnswerImage2(), false));

        }

        // Shuffling puts the correct sprite at a random position among the three; the boolean
        // flag, not its position, marks it as correct.
        Collections.shuffle(answerSprites);

        return answerSprites;
    }
}
