/*
 * Drives the rating of received goods through the app's screens and reads the results back from
 * the server with OrderSetup. Orders and comments are made on the server first; then the order
 * list, goods and comment screens are opened and tapped as a user would. OrderSetup.commentOf
 * gives a part's comment text with its photo count, or null once the comment is deleted.
 */
package com.wellavik.market.aftersale;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.wellavik.market.AppTestCase;
import com.wellavik.market.R;
import com.wellavik.market.activity.BranchActivity;
import com.wellavik.market.activity.MoreCommentActivity;
import com.wellavik.market.activity.MyCommentListActivity;
import com.wellavik.market.activity.OrderEvaluationActivity;
import com.wellavik.market.activity.OrderListTabActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import shopserver.OrderSetup;

public class EvaluationTest extends AppTestCase {

	@Test
	public void rateReceivedGoodsWithAPhotoFromTheOrderList() throws Exception {
		String phone = signIn();
		// A paid order for this user; its part id is kept so the comment can be read back.
		int part = OrderSetup.paidOrder(server, phone, true);
		OrderListTabActivity orders = launch(OrderListTabActivity.class, new Intent(app, OrderListTabActivity.class).putExtra("pageNum", 4));
		waitFor("the received order", () -> texts(orders.getWindow().getDecorView()).contains("评价晒单"));
		tap(orders.getWindow().getDecorView(), "评价晒单");
		OrderEvaluationActivity rate = launch(OrderEvaluationActivity.class, started(orders, OrderEvaluationActivity.class));
		((EditText) rate.findViewById(R.id.msg_content)).setText("很柔软，不红屁屁");
		tapPicture(rate.findViewById(R.id.iv_pic1));
		tapInDialog("从相册选择");
		Screens.pickPhoto(rate);
		// The photo counts as uploaded once the screen's dialog field no longer shows.
		waitFor("the photo uploaded", () -> !rate.dialog.isShowing());
		tap(rate, "提交评价");
		waitFor("the rating sent", rate::isFinishing);
		// The stored comment is the typed text followed by the photo count, here one.
		assertEquals("很柔软，不红屁屁 1张图", OrderSetup.commentOf(server, part));
	}

	@Test
	public void myCommentsLeadToTheGoodsWhoseMoreCommentsShowThemAndOneIsDeleted() {
		String phone = signIn();
		int[] parts = new int[4];
		for (int i = 0; i < parts.length; i++) {
			parts[i] = OrderSetup.paidOrder(server, phone, true);
			OrderSetup.evaluate(server, phone, parts[i], phone + "的第" + i + "条评价");
		}
		MyCommentListActivity mine = launch(MyCommentListActivity.class, new Intent(app, MyCommentListActivity.class));
		// Taps the 我的评论 label first, then waits until the last of the four comments shows.
		tap(mine.getWindow().getDecorView(), "我的评论");
		waitFor("my comments", () -> texts(mine.getWindow().getDecorView()).contains(phone + "的第3条评价"));
		tap(mine.getWindow().getDecorView(), "超薄纸尿裤");
		BranchActivity goods = launch(BranchActivity.class, started(mine, BranchActivity.class));
		waitFor("the goods' comments", () -> texts(goods.getWindow().getDecorView()).contains("查看更多评论"));
		tap(goods.getWindow().getDecorView(), "查看更多评论");
		MoreCommentActivity more = launch(MoreCommentActivity.class, started(goods, MoreCommentActivity.class));
		waitFor("all comments of the goods", () -> texts(more.getWindow().getDecorView()).contains(phone + "的第0条评价"));
		// Back on the my-comments screen, which stays alive: the first 删除 found there must belong
		// to the last comment made, parts[3].
		tap(mine.getWindow().getDecorView(), "删除");
		tapInDialog("确定");
		waitFor("the comment deleted", () -> OrderSetup.commentOf(server, parts[3]) == null);
		// The other comments stay, and those made without photos show 0张图.
		assertEquals(phone + "的第2条评价 0张图", OrderSetup.commentOf(server, parts[2]));
	}

	@Test
	public void aReplyInTheMoreCommentsIsAddressedToTheCommentsWriter() {
		String phone = signIn();
		OrderSetup.evaluate(server, phone, OrderSetup.paidOrder(server, phone, true), phone + "的好评");
		// Opens the comments screen directly, with the id 105 and type goods that the test uses.
		MoreCommentActivity more = launch(MoreCommentActivity.class, new Intent(app, MoreCommentActivity.class).putExtra("id", 105).putExtra("type", "goods"));
		View screen = more.getWindow().getDecorView();
		waitFor("the comment", () -> texts(screen).contains(phone + "的好评"));
		View row = withText(screen, phone + "的好评");
		// Climbs from the comment text to the first ancestor holding a 回复, so the reply tapped is
		// the one in that comment's row.
		while (withText(row, "回复") == null) {
			row = (View) row.getParent();
		}
		tap(row, "回复");
		EditText reply = ShadowDialog.getLatestDialog().findViewById(R.id.comment_edit);
		// A hint starting with 回复@ shows that the reply is addressed to a writer before it is
		// sent.
		waitFor("the reply box", () -> reply.getHint().toString().startsWith("回复@"));
		reply.setText("谢谢支持");
		tapInDialog("发表");
		waitFor("the reply to the writer", () -> texts(screen).contains(": 谢谢支持"));
	}
}
