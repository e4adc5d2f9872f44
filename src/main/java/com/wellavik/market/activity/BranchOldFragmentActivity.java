/*
 * Host without a title bar that shows one of four fragments, chosen by the "branchType" extra
 * (1000 to 1003). A missing extra closes the screen at once; otherwise initBranchData commits the
 * chosen fragment into branch_content_fragment. Back closes the screen with the push_up
 * animations.
 */
package com.wellavik.market.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.wellavik.market.R;
import com.wellavik.market.fragment.AboutFragment;
import com.wellavik.market.fragment.CollectFragment;
import com.wellavik.market.fragment.SettingsFragment;
import com.wellavik.market.fragment.UserCenterFragment;

/**
 * 分支跳转页面，使用一个activity，通过Fragment管理，无标题栏
 * 
 */
public class BranchOldFragmentActivity extends BaseActivity {

	// type of branch
	public static final int TYPE_USERCENTER = 1000;
	public static final int TYPE_ABOUT = 1001;
	public static final int TYPE_SETTINGS = 1002;
	public static final int TYPE_COLLECT = 1003;

	/**
	 * An instance field, unlike the static branchType in BranchActivity.
	 */
	private int branchType;
	private FragmentManager fragmentManager;

	private Fragment fragment = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_branch_no_titlebar);
		branchType = getIntent().getIntExtra("branchType", -1);
		if (branchType == -1) {
			finish();
		} else {
			fragmentManager = getSupportFragmentManager();
			initBranchData();
		}
	}

	/**
	 * 初始化数据
	 */
	private void initBranchData() {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// There is no default case, so a value other than the four constants leaves fragment null
		// when it reaches replace.
		switch (branchType) {
		case TYPE_USERCENTER:
			fragment = new UserCenterFragment(false);
			break;
		case TYPE_ABOUT:
			fragment = new AboutFragment();
			break;
		case TYPE_SETTINGS:
			fragment = new SettingsFragment();
			break;
		case TYPE_COLLECT:
			fragment = new CollectFragment();
			break;
		}
		transaction.replace(R.id.branch_content_fragment, fragment);
		// Allows the commit even after state is saved, so the transaction can be lost on restore.
		transaction.commitAllowingStateLoss();
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is never called; back always finishes the screen and sets the
		// push_up exit animation.
		try {
			finish();
			overridePendingTransition(R.anim.push_up_show, R.anim.push_up_out);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
