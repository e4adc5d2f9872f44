/*
 * Holds one order button's label, colors and type code, and is Serializable so it can travel in an
 * Intent or Bundle.
 */
package com.wellavik.market.model;

import java.io.Serializable;

/**
 * 商品按钮
 *
 */
public class OrderButtonBean  implements Serializable {

    private String btn_name;
    private String color;
    /**
     * An int code stored as given; its meaning is set by the code that reads it.
     */
    private int btn_type;
    /**
     * A second color string, kept apart from color.
     */
    private String an_color;
    
   

	public String getAn_color() {
		return an_color;
	}

	public void setAn_color(String an_color) {
		this.an_color = an_color;
	}

	public String getBtn_name() {
        return btn_name;
    }

    public void setBtn_name(String btn_name) {
        this.btn_name = btn_name;
    }

    public int getBtn_type() {
        return btn_type;
    }

    public void setBtn_type(int btn_type) {
        this.btn_type = btn_type;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

}
