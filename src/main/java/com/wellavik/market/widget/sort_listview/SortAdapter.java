/*
 * List adapter for brands grouped by first letter that shows a letter header above the first row
 * of each group and opens BranchActivity for a tapped brand. A section is the uppercase first
 * character of first_letter. getView calls getSectionForPosition and getPositionForSection to
 * decide whether a row starts its group. updateListView swaps the list and redraws, and rows
 * appear in the order the list has.
 */
package com.wellavik.market.widget.sort_listview;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.wellavik.market.R;
import com.wellavik.market.activity.BranchActivity;
import com.wellavik.market.model.ClassHotBrandBean;
import com.wellavik.market.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SortAdapter extends BaseAdapter implements SectionIndexer {

  static final class ViewHolder{
    TextView cata_title;
    TextView catalog;
  }
  
  private static final String TAG = "SortAdapter";
  private List<ClassHotBrandBean> hot_brand = null;
  private Context mContext;
  private ToastUtil toast;
  private HashMap<String, ArrayList<ClassHotBrandBean>> itemslist;
  public SortAdapter(Context mContext, List<ClassHotBrandBean> hot_brand,HashMap<String, ArrayList<ClassHotBrandBean>> itemslist    ) {
    this.mContext = mContext;
    this.hot_brand = hot_brand;
    this.itemslist = itemslist;
    toast = new ToastUtil(mContext);
    // itemslist must not be null, since this log line reads its key set.
    Log.e(TAG, "keys.size()="+itemslist.keySet().size());
  }

  /**
   * 当ListView数据发生变化时,调用此方法来更新ListView
   * @param list
   */
  public void updateListView(List<ClassHotBrandBean> list){
    // Keeps the caller's list object itself rather than a copy.
    this.hot_brand = list;
    notifyDataSetChanged();
  }
  
  public int getCount() {
    return this.hot_brand.size();
  }

  public Object getItem(int position) {
    return hot_brand.get(position);
  }

  public long getItemId(int position) {
    return position;
  }

  public View getView(final int position, View view, ViewGroup parent) {
    final ClassHotBrandBean mContent = hot_brand.get(position);
    ViewHolder viewHolder = null;
    // A null view means no recycled row, so one is inflated and its holder stored as the tag for
    // later reuse.
    if (view == null) {
      viewHolder = new ViewHolder();
      view = LayoutInflater.from(mContext).inflate(R.layout.sidebar_item_classfic_brand, null);
      viewHolder.cata_title = (TextView) view.findViewById(R.id.cata_title);
      viewHolder.catalog = (TextView) view.findViewById(R.id.catalog);
      view.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder) view.getTag();
    }
    int section = getSectionForPosition(position);
    // Only the first row whose letter matches gets a header, so each letter gets a single header
    // only if its rows are adjacent; e.g. rows A, A, B give headers on rows 0 and 2.
    if (position == getPositionForSection(section)) {
        viewHolder.catalog.setVisibility(View.VISIBLE);

        // The "!" group is labelled with a fixed hot-brands title instead of its letter.
        if("!".equals(mContent.getFirst_letter())){
          viewHolder.catalog.setText("热门品牌");
        }else{
          viewHolder.catalog.setText(mContent.getFirst_letter());
        }
    } else {
      viewHolder.catalog.setVisibility(View.GONE);
    }
    viewHolder.cata_title.setText(this.hot_brand.get(position).getItem_name());
    // The listener is set on every bind because a recycled row may now show a different brand; the
    // extras come from mContent for this position.
    viewHolder.cata_title.setOnClickListener(new View.OnClickListener() {
      
      @Override
      public void onClick(View v) {
        //品牌列表
        Intent intent = new Intent(mContext, BranchActivity.class);
        intent.putExtra("brandId", mContent.getItem_id());
        intent.putExtra("brandName", mContent.getItem_name());
        intent.putExtra("branchType", 100);
        mContext.startActivity(intent);
      }
    });
    
    return view;
  }

  public int getSectionForPosition(int position) {
    // The section is the character code, e.g. "b" gives 'B', which is 66; an empty first_letter
    // throws.
    return hot_brand.get(position).getFirst_letter().toUpperCase().charAt(0);
  }
  public int getPositionForSection(int section) {
    for (int i = 0; i < getCount(); i++) {
      String sortStr = hot_brand.get(i).getFirst_letter();
      char firstChar = sortStr.toUpperCase().charAt(0);
      if (firstChar == section) {
        return i;
      }
    }
    // -1 when no row starts with that character.
    return -1;
  }

  /**
   * 提取英文的首字母，非英文字母用#代替。
   * 
   * @param str
   * @return
   */
  private String getAlpha(String str) {
    // An empty or blank str throws here; otherwise a first character that is not a letter, such as
    // "3", maps to "#".
    String sortStr = str.trim().substring(0, 1).toUpperCase();
    // 正则表达式，判断首字母是否是英文字母
    if (sortStr.matches("[A-Z]")) {
      return sortStr;
    } else {
      return "#";
    }
  }
  @Override
  public Object[] getSections() {
    return null;
  }
}
