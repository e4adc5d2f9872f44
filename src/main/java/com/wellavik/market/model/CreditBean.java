/*
 * Holds a user's credit count, their maximum credit, and the money value per credit.
 */
package com.wellavik.market.model;

public class CreditBean {

    private int user_credit;
    private int user_max_credit;
    /**
     * A float conversion rate; multiplying by user_credit is left to callers.
     */
    private float credit_to_moeny;


    public int getUser_credit() {
        return user_credit;
    }

    public void setUser_credit(int user_credit) {
        this.user_credit = user_credit;
    }

    public int getUser_max_credit() {
        return user_max_credit;
    }

    public void setUser_max_credit(int user_max_credit) {
        this.user_max_credit = user_max_credit;
    }

    public float getCredit_to_moeny() {
        return credit_to_moeny;
    }

    public void setCredit_to_moeny(float credit_to_moeny) {
        this.credit_to_moeny = credit_to_moeny;
    }
}
