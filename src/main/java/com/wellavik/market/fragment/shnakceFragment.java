/*
 * Inflates the snacke_activity layout and fills its test_re LinearLayout with twenty TextViews
 * that all show the same fixed text; nothing is loaded from the network or handled on click.
 */
package com.wellavik.market.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellavik.market.R;

public class shnakceFragment extends Fragment{
    private int cid;
    private View view;
    private LinearLayout test_re;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("UseValueOf")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's XML layout parameters are not resolved
        // against container.
        view=inflater.inflate(R.layout.snacke_activity,null);
        test_re=(LinearLayout)view.findViewById(R.id.test_re);
        // 填充20行测试文本
        for(int i=0;i<20;i++){
            TextView textView=new TextView(getActivity());
            textView.setText("额发顺丰速递收的到伤感的歌电风扇的说法第三方");
            test_re.addView(textView);
        }
        return view;
    }
}
