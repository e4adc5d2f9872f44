/*
 * Shows a fixed user agreement as a scrolling list and can also fetch question data from the
 * server. onCreate inflates the layout, wires the back button and the coloured hint text, then
 * pairs each section title with the content at the same index into UserAgreementBean items for
 * UserAgreeMentAdapter. The network path posts a QuestionRequest through HttpUtil while the shared
 * progress dialog shows. handlerDefault then closes the dialog, reports server errors through
 * HttpHandler.throwError, and otherwise appends the returned items.
 */
package com.wellavik.market.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.wellavik.market.R;
import com.wellavik.market.adapter.UserAgreeMentAdapter;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.model.QuestionBean;
import com.wellavik.market.model.UserAgreementBean;
import com.wellavik.market.request.QuestionRequest;
import com.wellavik.market.response.QuestionResponse;
import com.wellavik.market.util.CustomHttpException;
import com.wellavik.market.util.HttpUtil;
import com.wellavik.market.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class UserAgreeMentActivity extends BaseActivity {
	/**
	 * Section headings. Entry i is paired with USER_AGREEMENT_CONTENT[i], so both arrays must keep
	 * the same order. Both hold 15 entries; the loop in localGetData is bounded by this array, so
	 * a shorter content array would throw ArrayIndexOutOfBoundsException.
	 */
	public static final String[] USER_AGREEMENT_TITLE = new String[] {
		"一、辣妈汇服务条款的确认和接纳",
		"二、服务简介",
		"三、价格和数量",
		"四、服务条款的修改",
		"五、用户的帐户，密码和安全性",
		"六、拒绝提供担保",
		"七、有限责任",
		"八、对用户信息的存储和限制",
		"九、保障用户",
		"十、结束服务",
		"十一、通告",
		"十二、参与广告策划",
		"十三、网络服务内容的所有权",
		"十四、责任限制",
		"十五、法律管辖和适用"
	};
	
	/**
	 * Section bodies in title order; "\n\n" separates paragraphs within one section.
	 */
	public static final String[] USER_AGREEMENT_CONTENT = new String[] {
		"辣妈汇（以下简称本站）的各项电子服务的所有权和运作权归本站。本站提供的服务将完全按照其发布的服务条款和操作规则严格执行。用户必须完全同意所有服务条款并完成注册程序，才能成为本站的正式用户。用户确认：本协议条款是处理双方权利义务的当然约定依据，除非违反国家强制性法律，否则始终有效。在下订单的同时，您也同时承认了您拥有购买这些产品的权利能力和行为能力，并且将您对您在订单中提供的所有信息的真实性负责。",
		"本站运用自己的操作系统通过国际互联网络为用户提供网络服务。同时，用户必须：\n\n自行配备上网的所需设备，包括个人电脑、调制解调器或其他必备上网装置。\n\n自行负担个人上网所支付的与此服务有关的电话费用、网络费用。\n\n基于本站所提供的网络服务的重要性，用户应同意：\n\n提供详尽、准确的个人资料。\n\n不断更新注册资料，符合及时、详尽、准确的要求。\n\n本站对用户的电子邮件、手机号等隐私资料进行保护，承诺不会在未获得用户许可的情况下擅自将用户的个人资料信息出租或出售给任何第三方，但以下情况除外：\n\n用户同意让第三方共享资料；\n\n用户同意公开其个人资料，享受为其提供的产品和服务；\n\n本站需要听从法庭传票、法律命令或遵循法律程序；\n\n本站发现用户违反了本站服务条款或本站其它使用规定。\n\n关于用户隐私的具体协议以本站的隐私声明为准。\n\n如果用户提供的资料包含有不正确的信息，本站保留结束用户使用网络服务资格的权利。",
		"本站将尽最大努力保证您所购商品与网站上公布的价格一致，但价目表和声明并不构成要约。本站有权在发现了其网站上显现的产品及订单的明显错误或缺货的情况下，单方面撤回任何承诺。同时，本站保留对产品订购的数量的限制权。\n\n产品的价格和可获性都在本站上指明。这类信息将随时更改且不发任何通知。商品的价格都包含了增值税。如果发生了意外情况，在确认了您的订单后，由于供应商提价，税额变化引起的价格变化，或是由于网站的错误等造成商品价格变化，您有权取消您的订单，并希望您能及时通过电子邮件或电话通知本站客户服务部。",
		"本站将可能不定期的修改本用户协议的有关条款，一旦条款及服务内容产生变动，本站将会在重要页面上提示修改内容。如果不同意本站对条款内容所做的修改，用户可以主动取消获得的网络服务。如果用户继续使用本站的服务，则视为接受服务条款的变动。本站保留随时修改或中断服务而不需告知用户的权利。本站行使修改或中断服务的权利，不需对用户或第三方负责。",
		"用户一旦注册成功，成为本站的合法用户，将得到一个密码和用户名。您可随时根据指示改变您的密码。用户将对用户名和密码安全负全部责任。另外，每个用户都要对以其用户名进行的所有活动和事件负全责。用户若发现任何非法使用用户帐户或存在安全漏洞的情况，请立即通告本站。",
		"用户个人对网络服务的使用承担风险。本站对此不作任何类型的担保，不论是明确的或隐含的，但是不对商业性的隐含担保、特定目的和不违反规定的适当担保作限制。本站不担保服务一定能满足用户的要求，也不担保服务不会受中断，对服务的及时性，安全性，出错发生都不作担保。本站对在本站上得到的任何商品购物服务或交易进程，不作担保。",
		"本站对任何直接、间接、偶然、特殊及继起的损害不负责任，这些损害可能来自：不正当使用网络服务，在网上购买商品或进行同类型服务，在网上进行交易，非法使用网络服务或用户传送的信息有所变动。这些行为都有可能会导致本站的形象受损，所以本站事先提出这种损害的可能性。",
		"本站不对用户所发布信息的删除或储存失败负责。本站有判定用户的行为是否符合本站服务条款的要求和精神的保留权利，如果用户违背了服务条款的规定，本站有中断对其提供网络服务的权利。",
		"同意保障和维护本站全体成员的利益，负责支付由用户使用超出业务范围引起的律师费用，违反服务条款的损害补偿费用等。",
		"用户或本站可随时根据实际情况中断一项或多项网络服务。本站不需对任何个人或第三方负责而随时中断服务。用户对后来的条款修改有异议，或对本站的服务不满，可以行使如下权利：\n\n停止使用本站的网络服务。\n\n通告本站停止对该用户的服务。\n\n结束用户服务后，用户使用网络服务的权利马上中止。从那时起，用户有权利，本站也没有义务传送任何未处理的信息或未完成的服务给用户或第三方。",
		"所有发给用户的通告都可通过重要页面的公告或电子邮件或常规的信件传送。本站的活动信息也将定期通过页面公告及电子邮件方式向用户发送。用户协议条款的修改、服务变更、或其它重要事件的通告都会以此形式进行。",
		"用户在他们发表的信息中加入宣传资料或参与广告策划，在本站的免费服务上展示他们的产品，任何这类促销方法，包括运输货物、付款、服务、商业条件、担保及与广告有关的描述都只是在相应的用户和广告销售商之间发生。本站不承担任何责任，本站没有义务为这类广告销售负任何一部分的责任。",
		"本站定义的网络服务内容包括：文字、软件、声音、图片、录象、图表、广告中的全部内容；电子邮件的全部内容；本站为用户提供的其他信息。所有这些内容受版权、商标、标签和其它财产所有权法律的保护。所以，用户只能在本站和广告商授权下才能使用这些内容，而不能擅自复制、再造这些内容、或创造与内容有关的派生产品。本站所有的文章版权归原文作者和本站共同所有，任何人需要转载本站的文章，必须征得原文作者或本站授权。",
		"如因不可抗力或其他本站无法控制的原因使本站销售系统崩溃或无法正常使用导致网上交易无法完成或丢失有关的信息、记录等，本站不承担责任。但是本站会尽可能合理地协助处理善后事宜，并努力使客户免受经济损失。\n\n除了本站的使用条件中规定的其它限制和除外情况之外，在中国法律法规所允许的限度内，对于因交易而引起的或与之有关的任何直接的、间接的、特殊的、附带的、后果性的或惩罚性的损害，或任何其它性质的损害，本站、本站的董事、管理人员、雇员、代理或其它代表在任何情况下都不承担责任。本站的全部责任，不论是合同、保证、侵权（包括过失）项下的还是其它的责任，均不超过您所购买的与该索赔有关的商品价值额。",
		"本协议的订立、执行和解释及争议的解决均应适用中国法律。\n\n如发生本站服务条款与中国法律相抵触时，则这些条款将完全按法律规定重新解释，而其它合法条款则依旧保持对用户产 生法律效力和影响。\n\n本协议的规定是可分割的，如本协议任何规定被裁定为无效或不可执行，该规定可被删除而其余条款应予以执行。\n\n如双方就本协议内容或其执行发生任何争议，双方应尽力友好协商解决；协商不成时，任何一方均可向本站所在地的人民 法院提起诉讼。",
	};
	
	private TextView mHintTextView;
	private ListView mListView;
	
	private UserAgreeMentAdapter adapter;
	/**
	 * Filled only by handlerDefault, which appends without clearing, so each successful load adds
	 * to what is already here.
	 */
	private List<QuestionBean> listQuestion = new ArrayList<QuestionBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before initViews, since findViewById returns null until the layout is inflated.
		setContentView(R.layout.activity_user_agreement);
		initViews();
		localGetData();
	}
	
	private void initViews() {
		findViewById(R.id.topbar_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		mHintTextView = (TextView) findViewById(R.id.question_hint);
		// Joins the first label, the second label wrapped by StringUtil.getPriceHtml in colour
		// #F64D67, and a closing full stop into one HTML string; Html.fromHtml turns it into
		// styled text.
		mHintTextView.setText(Html
				.fromHtml(getString(R.string.quest_hint_label1)
						+ StringUtil.getPriceHtml(
								getString(R.string.quest_hint_label2), "#F64D67",
								false) + "。"));
		mListView = (ListView)findViewById(R.id.question_listview);
	}
	
	private void localGetData() {
		ArrayList<UserAgreementBean> list = new ArrayList<UserAgreementBean>();
		// Builds one bean per title, giving 15 list rows in the arrays' order.
		for (int i = 0; i < USER_AGREEMENT_TITLE.length; i++) {
			UserAgreementBean bean = new UserAgreementBean();
			bean.setUam_title(USER_AGREEMENT_TITLE[i]);
			bean.setUam_content(USER_AGREEMENT_CONTENT[i]);
			
			list.add(bean);
		}
		// mContext and dialog come from BaseActivity; the adapter is given the freshly built local
		// list.
		adapter = new UserAgreeMentAdapter(mContext, list);
		mListView.setAdapter(adapter);
	}
	
	private void httpGetData() {
		// Showing a dialog on a finishing activity can throw a BadTokenException, so it is shown
		// only while the activity is alive.
		if (!isFinishing())
			dialog.show();
		QuestionRequest request = new QuestionRequest();
		// HttpHandler gets handlerDefault, so the result comes back as a Message on this
		// activity's handler.
		HttpUtil.doPost(mContext, request.getTextParams(mContext), new HttpHandler(mContext, handlerDefault, request));
	}
	
	private Handler handlerDefault = new Handler(){

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Closes the progress dialog first, so every message ends the loading state, even one
			// that is not handled below.
			if (dialog.isShowing())
				dialog.cancel();
			// Only what == 1 carries a QuestionResponse; any other value just closes the dialog.
			switch (msg.what) {
			case 1:
				QuestionResponse response = (QuestionResponse) msg.obj;
				
				// A missing data block is reported with error type 1 and the top-level message.
				if (response.getData() == null) {
					HttpHandler.throwError(mContext, new CustomHttpException(1, response.getMsg()));
					break;
				}
				// Any non-zero server code is reported with error type 4 and the inner message,
				// and nothing is appended.
				if (response.getData().getCode() != 0) {
					HttpHandler.throwError(mContext, new CustomHttpException(4, response.getData().getMsg()));
					// -102: session expired, log in again
					if (response.getData().getCode() == -102) {
						mApplication.loginOut();
						// Starts the login screen with request code 10001 after clearing the
						// session.
						startActivityForResult(new Intent(mContext, LoginActivity.class), 10001);
					}
					break;
				}
				// A null list leaves the current items unchanged; otherwise the items are appended
				// and the adapter is told to redraw.
				if (response.getData().getQa_list() != null) {
					listQuestion.addAll(response.getData().getQa_list());
					adapter.notifyDataSetChanged();
				}
				break;
			}
		};
	};
}
