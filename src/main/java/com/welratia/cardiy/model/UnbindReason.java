/*
 * Holds one reason's text with an int isCheck and a boolean select.
 */
package com.welratia.cardiy.model;

public class UnbindReason {

    private String content;
    private int isCheck;
    /**
     * select starts false and is independent of isCheck; setting one leaves the other as it was.
     */
    private boolean select;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(int isCheck) {
        this.isCheck = isCheck;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
