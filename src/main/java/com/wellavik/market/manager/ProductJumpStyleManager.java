/*
 * Routes a tap on a product either to a web view or to a native detail screen. The static helpers
 * build an Intent and start it from the caller's context. For web views the Intent holds the
 * target URL, a fixed "taobao" platform tag and a title picked from the bean's source_platform.
 * For ProductBean, both values of is_check lead to gotoClickUrl. For BrandHomeBean, an is_check of
 * 1 opens the native detail screen keyed by product_id, and any other value opens a web view
 * started by action name.
 */
package com.wellavik.market.manager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.wellavik.market.activity.CommodityWebviewActivity;
import com.wellavik.market.activity.DaogouProductDetailActivity;
import com.wellavik.market.model.BrandHomeBean;
import com.wellavik.market.model.ProductBean;

public class ProductJumpStyleManager {

    public static void gotoDaogouActivity(Context mContext, ProductBean bean) {

        if (bean.getIs_check() == 1) {
            gotoClickUrl(mContext, bean);
        } else {
            gotoClickUrl(mContext, bean);
        }
    }

    /**
     * Does nothing for a null bean, and falls back to a fixed product page when click_url is null
     * or empty, so the web view always gets a URL.
     */
    private static void gotoClickUrl(Context mContext, ProductBean bean) {
        if (bean != null) {
            String clickUrl = bean.getClick_url();
            if (TextUtils.isEmpty(clickUrl)) {
                clickUrl = "http://h5.m.taobao.com/awp/core/detail.htm?spm=a311d.7365585.waterfall.2&id=42766995011&scm=2003.16.611.110200300000000 ";
            }

            Intent intent = new Intent(mContext, CommodityWebviewActivity.class);
            intent.putExtra("url", clickUrl);
            intent.putExtra("platform", "taobao");
            // The title stays empty for any source_platform other than "taobao" or "tmall"; for
            // example, "tmall" gives "天猫".
            String title = "";
            if ("taobao".equals(bean.getSource_platform())) {
                title = "淘宝网";
            } else if ("tmall".equals(bean.getSource_platform())) {
                title = "天猫";
            }
            intent.putExtra("title", title);
            mContext.startActivity(intent);
        }
    }


    public static void gotoDaogouActivity(Context mContext, BrandHomeBean bean) {
        if (bean != null) {
            if (bean.getIs_check() == 1) {
                Intent intent = new Intent(mContext, DaogouProductDetailActivity.class);
                intent.putExtra("product_id", Integer.valueOf(bean.getKey()));
                intent.putExtra("source_platform", bean.getSource_platform());

                mContext.startActivity(intent);
            } else {
                String clickUrl = "";
                if (TextUtils.isEmpty(clickUrl)) {
                    clickUrl = "http://h5.m.taobao.com/awp/core/detail.htm?spm=a311d.7365585.waterfall.2&id=42766995011&scm=2003.16.611.110200300000000 ";
                }

                // Resolved by action string rather than by class, so the target is whichever
                // activity declares this action.
                Intent intent = new Intent("com.wellavik.market.activity.TaoBaoWebviewActivity");
                intent.putExtra("url", clickUrl);
                intent.putExtra("platform", "taobao");
                String title = "";
                if ("taobao".equals(bean.getSource_platform())) {
                    title = "淘宝网";
                } else if ("tmall".equals(bean.getSource_platform())) {
                    title = "天猫";
                }
                intent.putExtra("title", title);
                mContext.startActivity(intent);
            }
        }
    }

}
