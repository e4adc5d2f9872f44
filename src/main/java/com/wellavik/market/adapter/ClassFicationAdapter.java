/*
 * Shows category beans as rows with a title and image, then fills the row body by the bean's flag.
 * The flag "category" joins the child titles into one slash-separated line, and "attr" shows the
 * children in a grid whose taps open BranchActivity. Rows are recycled through a
 * ViewHolderCategory kept in the view tag, and each bind switches which of the two body views is
 * visible. One AnimateFirstDisplayListener serves every image load and is cleared through
 * cleanAnimImageList.
 */
package com.wellavik.market.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wellavik.market.R;
import com.wellavik.market.activity.BranchActivity;
import com.wellavik.market.listener.AnimateFirstDisplayListener;
import com.wellavik.market.model.CateList;
import com.wellavik.market.model.ClassFicationBean;
import com.wellavik.market.util.ToastUtil;
import com.wellavik.market.widget.NoScrollGridViewByAges;

import java.util.List;

public class ClassFicationAdapter extends BaseAdapter {

	
	private List<ClassFicationBean> list;
	private Context context;
	private ToastUtil toast;
	private ClassFicationAgesAdapter agesAdapter ;
	private ClassFicationBean bean; 
	
	private AnimateFirstDisplayListener displayListener = new AnimateFirstDisplayListener();
	
	public ClassFicationAdapter(Context context,List<ClassFicationBean> list){
		this.context = context;
		this.list = list;
		toast = new ToastUtil(context);
	}
	
	/**
	 * Only swaps the reference; the caller must call notifyDataSetChanged for the list to redraw.
	 */
	public void updateList(List<ClassFicationBean> list){
		this.list = list;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The bean field is overwritten on every bind, but the grid click handler uses the final
		// parameter of initAttrContent, so each row keeps its own bean. A null entry returns the
		// passed view untouched.
		bean = list.get(position);
			if (bean!=null){
				convertView = showCategory(convertView, bean);				
			}
		return convertView;
	} 
	
	private View showCategory(View convertView, ClassFicationBean bean) {
		ViewHolderCategory holder;
		if (convertView == null){
			convertView = View.inflate(context, R.layout.activity_classfincation_category, null);
			holder = new ViewHolderCategory(convertView);
			
			convertView.setTag(holder);
		}else {
			holder = (ViewHolderCategory) convertView.getTag(); 
		}
		holder.tv_title.setText(bean.getTitle());
		ImageLoader.getInstance().displayImage(bean.getImage(), holder.iv_image, displayListener);
		List<CateList>cate_son = bean.getCate_son();
		
		// Any other flag leaves the body as the recycled row last showed it.
		if ("category".equals(bean.getFlag()))
			initCategroyContent(holder, cate_son);
		else if ("attr".equals(bean.getFlag()))
			initAttrContent(holder, cate_son, bean);
		
		return convertView;
	}

	private void initAttrContent(ViewHolderCategory holder,final List<CateList> cate_son, final ClassFicationBean bean) {
		if (holder.gridview_ages.getVisibility() == View.GONE){
			holder.tv_content.setVisibility(View.GONE);
			holder.gridview_ages.setVisibility(View.VISIBLE);
		}
		// A new ages adapter is built on every bind. A tap sends the parent's cate id as brandId,
		// the tapped index, the parent and child titles joined by a space as brandName, the whole
		// bean as JSON, and branchType 105.
		agesAdapter = new ClassFicationAgesAdapter(context, cate_son,new ClassFicationAgesClickListener() {
			
			@Override
			public void onClick(int position) {
				Intent intent = new Intent(context,BranchActivity.class);
				intent.putExtra("brandId", bean.getCate_id());
				intent.putExtra("position", position);
				intent.putExtra("brandName", bean.getTitle()+" "+cate_son.get(position).getTitle());
				intent.putExtra("gson", new Gson().toJson(bean));
				intent.putExtra("branchType", 105);
				context.startActivity(intent);
				
			}
		});
		holder.gridview_ages.setAdapter(agesAdapter);
		
	}

	private void initCategroyContent(ViewHolderCategory holder,List<CateList> cate_son) {
		if (holder.tv_content.getVisibility() == View.GONE){
			holder.tv_content.setVisibility(View.VISIBLE);
			holder.gridview_ages.setVisibility(View.GONE);
		}
		// Children "A" and "B" give "A/B/", and the last character is then cut to leave "A/B"; an
		// empty child list leaves the text empty.
		StringBuffer buffer = new StringBuffer();
		for (CateList content : cate_son) {
			buffer.append(content.getTitle()+"/");
		}
		String content = buffer.toString();
		if (buffer.length()>0)
			content = buffer.toString().substring(0, buffer.toString().length()-1);
		holder.tv_content.setText(content);
	}
	
	public void cleanAnimImageList(){
		displayListener.cleanAnimImageList();
	}
	
	/**
	 * Caches the four child views found once at inflation, so rebinding avoids repeated
	 * findViewById.
	 */
	static class ViewHolderCategory{
		ImageView iv_image;
		TextView tv_title;
		TextView tv_content;
		NoScrollGridViewByAges gridview_ages;
		public ViewHolderCategory(View convertView){
			iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
			tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			gridview_ages = (NoScrollGridViewByAges) convertView.findViewById(R.id.gridview_ages);
		}
	}	
	
	public interface ClassFicationAgesClickListener{
		void onClick(int position);
	}
}
