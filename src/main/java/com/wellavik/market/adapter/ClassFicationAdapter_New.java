/*
 * Flattens category beans into one list for a PinnedSectionListView: each bean becomes a SECTION
 * item, which the list pins as a header, followed by one ITEM per child. The flattened items live
 * in itemS, and getCount, getItemViewType and getView read from it rather than from ArrayAdapter's
 * own storage. Every row uses one layout holding both a title part and a child part, and getView
 * shows the part that matches the item type.
 */
package com.wellavik.market.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellavik.market.R;
import com.wellavik.market.model.CateList;
import com.wellavik.market.model.ClassFicationBean;
import com.wellavik.market.widget.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

public class ClassFicationAdapter_New extends ArrayAdapter<ClassFicationAdapter_New.Item> implements PinnedSectionListView.PinnedSectionListAdapter {
	Activity mActivity;
	private ArrayList<Item> itemS;
	
  /**
   * One flattened row: sectionPosition is the owning bean's index and listPosition is the row's
   * index in itemS. Section rows carry the bean, while child rows carry the CateList and the
   * parent's flag.
   */
  public static class Item {
    public static final int ITEM    = 0;
    public static final int SECTION = 1;
    public final int type;
    public final String text;
    public int sectionPosition;
    public int listPosition;
    ClassFicationBean classFicationBean;
    CateList cate;
    public String flag;
    
    public Item(int type, String text) {
      this.type = type;
      this.text = text;
    }

    @Override
    public String toString() {
      return text;
    }

	public ClassFicationBean getClassFicationBean() {
		return classFicationBean;
	}

	public void setClassFicationBean(ClassFicationBean classFicationBean) {
		this.classFicationBean = classFicationBean;
	}

	public CateList getCate() {
		return cate;
	}

	public void setCate(CateList cate) {
		this.cate = cate;
	}
  }

  public ClassFicationAdapter_New(Activity context, int resource, int textViewResourceId, List<ClassFicationBean> list) {
    super(context, resource, textViewResourceId);
    mActivity = context;
    generateDataset(list);
  }

  /**
   * A null list returns early and leaves itemS as it was; otherwise the previous items are cleared
   * and rebuilt.
   */
  private void generateDataset(List<ClassFicationBean> list) {
    if (list == null)
    	return;
    if (itemS == null)
      itemS = new ArrayList<Item>();
    else
      itemS.clear();

    // Example: bean X with two children and bean Y with one give X (section 0, position 0), X's
    // children at positions 1 and 2, Y (section 1, position 3) and Y's child at position 4.
    int sectionPosition = 0, listPosition = 0;
    for (int i = 0; i < list.size(); i++) {
      ClassFicationBean date = list.get(i);
      
      Item item = new Item(Item.SECTION, date.getTitle());
      item.sectionPosition = sectionPosition;
      item.listPosition = listPosition++;
      item.setClassFicationBean(date);
      
      itemS.add(item);

      // Each bean's getCate_son list is read for its size, so it must be non-null.
      for (int j = 0; j < date.getCate_son().size(); j++) {
    	CateList cate = date.getCate_son().get(j);
    	  
        item = new Item(Item.ITEM, cate.getTitle());
        item.sectionPosition = sectionPosition;
        item.listPosition = listPosition;
        item.setCate(cate);
        item.flag = date.getFlag();
        
        itemS.add(item);
        listPosition++;
      }
      sectionPosition++;
    }
  }

  @Override
  public boolean isItemViewTypePinned(int viewType) {
    return viewType == Item.SECTION;
  }
  
  @Override
  public int getCount() {
	  return itemS.size();
  }
  
  @Override
  public int getViewTypeCount() {
    // Must stay above both type values, ITEM 0 and SECTION 1, which getItemViewType returns
    // directly.
    return 2;
  }

  @Override
  public int getItemViewType(int position) {
    return itemS.get(position).type;
  }

  public Item getObject(int index) {
    // A negative index or an unbuilt list gives null; an index past the end still throws from
    // ArrayList.get.
    return (index >= 0 && itemS != null) ? itemS.get(index) : null;
  }

@Override
public View getView(int position, View convertView, ViewGroup parent) {
	View view = null;
	final Item item = itemS.get(position);
	ViewHoler holder = null ;
	if (convertView == null) {
		mActivity.getLayoutInflater();
		view = LayoutInflater.from(mActivity.getApplicationContext()).inflate(R.layout.class_item, parent, false);
		
		holder = new ViewHoler();
		holder.rl_child_view = (RelativeLayout) view.findViewById(R.id.rl_child_view);
		holder.tv_class_name = (TextView) view.findViewById(R.id.tv_class_name);
		
		holder.rl_title_view = (RelativeLayout) view.findViewById(R.id.rl_title_view);
		holder.tv_top_name = (TextView) view.findViewById(R.id.tv_top_name);
		
		view.setTag(holder);
	} else {
		view = convertView;
		holder = (ViewHoler) view.getTag();
	}
	
	if (item.type == Item.SECTION) {
		holder.rl_title_view.setVisibility(View.VISIBLE);
		holder.rl_child_view.setVisibility(View.GONE);
		holder.tv_top_name.setText(item.text);
	}else {
		holder.rl_child_view.setVisibility(View.VISIBLE);
		holder.rl_title_view.setVisibility(View.GONE);
		holder.tv_class_name.setText(item.text);
	}
	return view;
}

static class ViewHoler{
	RelativeLayout rl_child_view;
	TextView tv_class_name;
	
	RelativeLayout rl_title_view;
	TextView tv_top_name;
}
}
