/*
 * Carries three question strings and two answer strings as plain fields and parcels all five in
 * field order, so the set can be handed from one screen to the next inside an Intent or Bundle.
 * Nothing is checked here: any field may be null or empty, and a null passes through the parcel as
 * null.
 */
package com.welratia.cardiy.common.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The user's three security questions (users/getSafeQuestions.jsp) and the answers typed on the
 * way through the question screens.
 */
public class QuestionList implements Parcelable {

    private String question1;
    private String question2;
    private String question3;
    private String answer1;
    private String answer2;

    public String getQuestion1() {
        return question1;
    }

    public void setQuestion1(String question1) {
        this.question1 = question1;
    }

    public String getQuestion2() {
        return question2;
    }

    public void setQuestion2(String question2) {
        this.question2 = question2;
    }

    public String getQuestion3() {
        return question3;
    }

    public void setQuestion3(String question3) {
        this.question3 = question3;
    }

    public String getAnswer1() {
        return answer1;
    }

    public void setAnswer1(String answer1) {
        this.answer1 = answer1;
    }

    public String getAnswer2() {
        return answer2;
    }

    public void setAnswer2(String answer2) {
        this.answer2 = answer2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Questions are written before answers, and the Parcel constructor reads them back in the
        // same order. Since all five are strings, a mismatch would not fail but would shift
        // values, for example putting a question into an answer field.
        dest.writeString(this.question1);
        dest.writeString(this.question2);
        dest.writeString(this.question3);
        dest.writeString(this.answer1);
        dest.writeString(this.answer2);
    }

    public QuestionList() {
    }

    protected QuestionList(Parcel in) {
        this.question1 = in.readString();
        this.question2 = in.readString();
        this.question3 = in.readString();
        this.answer1 = in.readString();
        this.answer2 = in.readString();
    }

    /**
     * Android reads this CREATOR by name when a QuestionList is taken out of a Bundle or Intent.
     */
    public static final Parcelable.Creator<QuestionList> CREATOR = new Parcelable.Creator<QuestionList>() {
        @Override
        public QuestionList createFromParcel(Parcel source) {
            return new QuestionList(source);
        }

        @Override
        public QuestionList[] newArray(int size) {
            return new QuestionList[size];
        }
    };
}
