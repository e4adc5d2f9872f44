/*
 * Orders brands by first_letter: "@" entries come first, "!" entries come ahead of ordinary
 * letters, "#" entries come last, and other letters fall back to plain string order.
 */
package com.wellavik.market.widget.sort_listview;

import com.wellavik.market.model.ClassHotBrandBean;

import java.util.Comparator;

public class PinyinComparator implements Comparator<ClassHotBrandBean> {

  public static final String SHIFT_1 = "!";
  public static final String SHIFT_2 = "@";
  public static final String SHIFT_3 = "#";

  /**
   * Same "@"-first, "#"-last rule applied to sort letters, without the "!" case.
   */
  public int compare(SortModel o1, SortModel o2) {
    if (o1.getSortLetters().equals(SHIFT_2) || o2.getSortLetters().equals(SHIFT_3)) { return -1; }
    else if (o1.getSortLetters().equals(SHIFT_3) || o2.getSortLetters().equals(SHIFT_2)) { return 1; }
    else {
      return o1.getSortLetters().compareTo(o2.getSortLetters());
    }
  }

  @Override
  public int compare(ClassHotBrandBean o1, ClassHotBrandBean o2) {
    if (o1.getFirst_letter().equals(o2.getFirst_letter())) { return 0; }
    // Example: "!" against "A" passes both checks here and reaches the "!" branch, returning -2 so
    // "!" sorts first; "A" against "!" returns 2.
    if (o1.getFirst_letter().equals(SHIFT_2) || o2.getFirst_letter().equals(SHIFT_3)) { return -1; }
    else if (o1.getFirst_letter().equals(SHIFT_3) || o2.getFirst_letter().equals(SHIFT_2)) { 
      return 1; 
    }
    if(o1.getFirst_letter().equals(SHIFT_2) || o2.getFirst_letter().equals(SHIFT_1)){
      return 2;
    }else if(o1.getFirst_letter().equals(SHIFT_1) || o2.getFirst_letter().equals(SHIFT_1)){
      return -2;
    }else{
    
      return o1.getFirst_letter().compareTo(o2.getFirst_letter());
    }
  }
}
