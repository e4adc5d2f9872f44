/*
 * Describes one payment option: a pay_type code, a name, whether it is bound, whether it is
 * selected, and an amount of money. Each is a plain field with a getter and setter. Nothing here
 * keeps selected exclusive across several options, so callers must clear the others themselves.
 */
package com.wellavik.market.model;

public class PaymodeBean {

    private int pay_type;
    private String pay_name;
    private boolean bind;
    private boolean selected;
    private float money;
    
    public float getMoney() {
		return money;
	}
	public void setMoney(float money) {
		this.money = money;
	}
	public boolean isBind() {
        return bind;
    }
    public void setBind(boolean bind) {
        this.bind = bind;
    }
    public boolean isSelected() {
        return selected;
    }
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
    public int getPay_type() {
        return pay_type;
    }
    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }
    public String getPay_name() {
        return pay_name;
    }
    public void setPay_name(String pay_name) {
        this.pay_name = pay_name;
    }

}
