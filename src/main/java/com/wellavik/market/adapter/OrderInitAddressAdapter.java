/*
 * Lists delivery addresses on the order confirmation screen; each row shows name, phone and full
 * address, with an edit link that opens AddressEditActivity for a result. Two values set from
 * outside shape every row. Choose mode toggles the check image, the arrow direction and the
 * highlight background, and the selected address id decides which row is checked and drawn in
 * bold. The order id is passed along to the edit screen. The setters only store values, so the
 * caller must call notifyDataSetChanged before visible rows change.
 */
package com.wellavik.market.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.wellavik.market.R;
import com.wellavik.market.activity.AddressEditActivity;
import com.wellavik.market.model.AddressBean;

import java.util.List;

public class OrderInitAddressAdapter extends BaseAdapter {

    private Context mContext;
    private List<AddressBean> list;
    private boolean isChooseMode = false;

    /**
     * -1 means no address is selected, unless an address actually has id -1.
     */
    private long selectedId = -1;

    private long order_id;

    public long getOrder_id() {
        return order_id;
    }

    public void setOrder_id(long order_id) {
        this.order_id = order_id;
    }

    public OrderInitAddressAdapter(Context context, List<AddressBean> list) {
        super();
        this.mContext = context;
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
        // Ids are address ids, so they stay with their address when rows move.
        return list.get(position).getAddress_id();
    }

    /**
     * Returns true when any entry with the given id has a detail that is empty after trimming; an
     * id not in the list gives false.
     */
    public boolean isDetailNull(long addressid){
        for (AddressBean addressBean : list){
            if (addressBean.getAddress_id()==addressid
                    &&TextUtils.isEmpty(addressBean.getDetail().trim())){
                    return  true;
            }
        }
        return  false;
    }

    private class ViewHolder {
        TextView nameLbl;
        TextView detailLbl;
        TextView phoneLbl;
        TextView editLbl;

        ImageView defaultIv;
        ImageView arrowIv;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        final AddressBean address = list.get(position);
        boolean isSelected = (selectedId == address.getAddress_id());
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.adapter_orderinit_address, null);

            viewHolder.nameLbl = (TextView) convertView.findViewById(R.id.adapter_address_name);
            viewHolder.phoneLbl = (TextView) convertView.findViewById(R.id.adapter_address_phone);
            viewHolder.detailLbl = (TextView) convertView.findViewById(R.id.adapter_address_detail);
            viewHolder.defaultIv = (ImageView) convertView.findViewById(R.id.adapter_address_default);
            viewHolder.arrowIv = (ImageView) convertView.findViewById(R.id.adapter_address_open_arrow);
            viewHolder.editLbl = (TextView) convertView.findViewById(R.id.adapter_address_edit);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.nameLbl.setText(mContext.getString(R.string.orderinit_name_label, address.getName()));
        viewHolder.detailLbl.setText(address.getProvince() + " " + address.getCity() + " " + address.getRegion() + " "
                + address.getDetail());
        viewHolder.phoneLbl.setText(mContext.getString(R.string.orderinit_address_label, address.getMobile()));

        viewHolder.editLbl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoAddressEditActivity(address);
            }
        });

        // Only the first row shows the arrow, pointing up in choose mode and down otherwise.
        viewHolder.arrowIv.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        viewHolder.arrowIv.setImageResource(isChooseMode ? R.drawable.icon_orderinit_arrow_up
                : R.drawable.icon_orderinit_arrow_down);
        // The check image appears only in choose mode, while bold text marks the selected address
        // in either mode.
        viewHolder.defaultIv.setVisibility(isChooseMode ? View.VISIBLE : View.GONE);
        viewHolder.defaultIv.setSelected(isSelected);
        viewHolder.nameLbl.getPaint().setFakeBoldText(isSelected);
        viewHolder.detailLbl.getPaint().setFakeBoldText(isSelected);
        viewHolder.phoneLbl.getPaint().setFakeBoldText(isSelected);

        // The background is set or cleared on every bind, so a recycled view never keeps the
        // highlight of a previously selected row.
        if (isChooseMode && isSelected) {
            convertView.setBackgroundResource(R.drawable.bg_address_default);
        }else{
            convertView.setBackgroundDrawable(null);
        }

        return convertView;
    }

    /**
     * mContext must be an Activity, because the cast is needed to start the screen for a result;
     * that Activity gets the result with request code 101. The address goes as JSON under "data",
     * along with flag 2 and the current order id.
     */
    private void gotoAddressEditActivity(AddressBean address) {
        Intent mIntent = new Intent(mContext, AddressEditActivity.class);
        mIntent.putExtra("flag", 2);
        mIntent.putExtra("data", new Gson().toJson(address));
        mIntent.putExtra("order_id",getOrder_id());
        ((Activity) mContext).startActivityForResult(mIntent, 101);
    }

    public void setChooseMode(boolean isChooseMode) {
        this.isChooseMode = isChooseMode;
    }

    public boolean isChooseMode() {
        return isChooseMode;
    }

    public long getSelectedId() {
        return selectedId;
    }

    public void setSelectedId(long selectedId) {
        this.selectedId = selectedId;
    }

}
