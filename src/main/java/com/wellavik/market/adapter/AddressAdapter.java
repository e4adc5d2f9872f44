/*
 * Binds a list of address entries to rows showing name, phone, region, detail and a
 * default-address toggle, and highlights the row whose address id equals the selected id. Editing
 * opens the edit screen with the address serialized as JSON. Delete and set-default actions first
 * go through a confirmation dialog and are then passed to the caller's Handler as a message whose
 * what is 1 for delete or 2 for set default and whose obj is the address id. The adapter itself
 * never changes the list; the caller handles the message and supplies new data.
 */
package com.wellavik.market.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.wellavik.market.R;
import com.wellavik.market.activity.AddressEditActivity;
import com.wellavik.market.model.AddressBean;
import com.wellavik.market.widget.fCustomDialog;

import java.util.List;

public class AddressAdapter extends BaseAdapter
{
    private Context mContext;
    private List<AddressBean> list;
    /**
     * Holds an address id, not a list position; it is compared with each row's address id to pick
     * the highlighted background.
     */
    private int sIndex = -1;
    private Handler handler;

    /**
     * @param context
     * @param list
     * @param handler
     *            处理地址信息，1是删除,2是设为默认地址
     */
    public AddressAdapter(Context context, List<AddressBean> list,
            Handler handler, int defaultId)
    {
        this.mContext = context;
        this.list = list;
        this.sIndex = defaultId;
        this.handler = handler;
    }

    /**
     * Takes an address id and redraws every row, so only rows with that id show the highlight.
     */
    public void setSelectItem(int id)
    {
        sIndex = id;
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        // A null list and an empty list both report zero rows, so getView is not called for a
        // missing list.
        return list == null || list.size() == 0 ? 0 : list.size();
    }

    

    @Override
    public Object getItem(int position)
    {
        return list.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Row ids are address ids, so a list position and an item id are not interchangeable.
        return list.get(position).getAddress_id();
    }

    /**
     * Replaces the backing list without refreshing; the rows change only after
     * notifyDataSetChanged is called.
     */
    public void setAddresses(List<AddressBean> list)
    {
        this.list = list;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2)
    {
        ViewHolder viewHolder = null;
        // Read before the holder logic and captured by the click listeners below, so each listener
        // acts on the address this row was bound to.
        final AddressBean address = list.get(position);
        if (convertView == null)
        {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.adapter_address, null);

            // 初始化views
            viewHolder.containerLayout = (LinearLayout) convertView
                    .findViewById(R.id.adapter_address_container);
            viewHolder.nameLbl = (TextView) convertView.findViewById(R.id.adapter_address_name);
            viewHolder.phoneLbl = (TextView) convertView.findViewById(R.id.adapter_address_phone);
            viewHolder.mainInfoLbl = (TextView) convertView
                    .findViewById(R.id.adapter_address_main_info);
            viewHolder.detailLbl = (TextView) convertView
                    .findViewById(R.id.adapter_address_detail);
            viewHolder.defaultIv = (TextView) convertView
                    .findViewById(R.id.adapter_address_default);
            viewHolder.editLbl = (TextView) convertView.findViewById(R.id.adapter_address_edit);
            viewHolder.deleteLbl = (TextView) convertView.findViewById(R.id.adapter_address_delete);

            // Storing the holder as the tag lets recycled rows skip the findViewById lookups.
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (address != null)
        {

            // A null background clears any highlight left over when this row was recycled from a
            // selected address.
            if (sIndex == address.getAddress_id())
            {
                viewHolder.containerLayout.setBackgroundResource(R.drawable.bg_address_default);
            }
            else
            {
                viewHolder.containerLayout.setBackgroundDrawable(null);
            }
            viewHolder.defaultIv
                    .setTextColor(address.isIs_default() ? mContext.getResources().getColor(
                            R.color.default_address_color) : mContext.getResources().getColor(
                            R.color.undefault_address_color));
            viewHolder.defaultIv.setText(address.isIs_default() ? mContext
                    .getString(R.string.address_default) : mContext
                    .getString(R.string.address_undefault));

            // A new listener is set on every bind, replacing the one from the row's previous
            // address; tapping an address that is already default does nothing.
            viewHolder.defaultIv.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Checks the list entry currently at this position rather than the captured
                    // address.
                    if (!list.get(position).isIs_default())// 该项不是默认
                    {
                        final fCustomDialog dialog = new fCustomDialog(mContext,
                                R.layout.widget_custom_dialog);
                        dialog.setMessage(R.string.addressedit_default_hint);
                        dialog.setOKListener(new OnClickListener()
                        {

                            @Override
                            public void onClick(View arg0)
                            {
                                // what 2 with the address id asks the handler to make this address
                                // the default; the dialog is closed after the message is sent.
                                Message msg = new Message();
                                msg.what = 2;
                                msg.obj = address.getAddress_id();
                                handler.sendMessage(msg);

                                dialog.cancel();
                            }
                        });
                        dialog.setCancelListener(new OnClickListener()
                        {

                            @Override
                            public void onClick(View arg0)
                            {
                                dialog.cancel();
                            }
                        });
                        dialog.show();
                    }

                }
            });

            viewHolder.nameLbl.setText(address.getName());
            // Province, city and region are joined with no separators between them.
            viewHolder.mainInfoLbl.setText(address.getProvince() + address.getCity()
                    + address.getRegion());
            viewHolder.detailLbl.setText(address.getDetail());
            viewHolder.phoneLbl.setText(address.getMobile());

            viewHolder.editLbl.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent i = new Intent(mContext, AddressEditActivity.class);
                    // The edit screen receives flag 2, the whole address serialized with Gson, and
                    // its default state as a separate extra.
                    i.putExtra("flag", 2);
                    i.putExtra("data", new Gson().toJson(address));
                    i.putExtra("is_default", address.isIs_default());
                    mContext.startActivity(i);
                }
            });
            viewHolder.deleteLbl.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    final fCustomDialog dialog = new fCustomDialog(mContext,
                            R.layout.widget_custom_dialog);
                    dialog.setMessage(R.string.addressedit_delete_hint);
                    dialog.setOKListener(new OnClickListener()
                    {

                        @Override
                        public void onClick(View arg0)
                        {
                            Message msg = new Message();
                            // what 1 with the address id asks the handler to delete the address;
                            // nothing is removed from the list here.
                            msg.what = 1;
                            msg.obj = address.getAddress_id();
                            handler.sendMessage(msg);

                            dialog.cancel();
                        }
                    });
                    dialog.setCancelListener(new OnClickListener()
                    {

                        @Override
                        public void onClick(View arg0)
                        {
                            dialog.cancel();
                        }
                    });
                    dialog.show();
                }
            });
        }

        return convertView;
    }

    /**
     * Caches one row's views; defaultIv is a TextView that shows the default or non-default label.
     */
    private class ViewHolder
    {
        LinearLayout containerLayout;
        TextView nameLbl;
        TextView phoneLbl;
        TextView mainInfoLbl;
        TextView detailLbl;
        TextView defaultIv;
        TextView editLbl;
        TextView deleteLbl;
    }
}
