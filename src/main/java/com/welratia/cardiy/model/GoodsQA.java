/*
 * Holds one question and its answer as plain strings, keyed by an int id, with no logic beyond
 * getters and setters.
 */
package com.welratia.cardiy.model;

public class GoodsQA {

    private int id;
    private String question;
    private String answer;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
