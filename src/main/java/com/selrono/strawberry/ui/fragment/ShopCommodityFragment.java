/*
 * Shows one commodity's detail page: a ListView whose header holds an image banner, title, prices
 * and sales count, followed by description rows from ShopCommodityAdapter. After the view is
 * created, initContent builds the header and adapter, initLocation sets a static started flag, and
 * initLogic starts a ShopCommodityTask for the item id stored in the activity. addHeadCommodity
 * fills the header and postResult fills the description rows. Scrolling shows or hides the title
 * bar according to where the header divider sits. Add-to-cart and buy clicks open a ShopCartDialog
 * while the activity's root_content frame shrinks and tilts, and hideAnimator reverses that
 * movement.
 */
package com.selrono.strawberry.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selrono.strawberry.F;
import com.selrono.strawberry.R;
import com.selrono.strawberry.adapter.ImagePagerAdapter;
import com.selrono.strawberry.adapter.listview.ShopCommodityAdapter;
import com.selrono.strawberry.dao.domain.shop.ItemDescModel;
import com.selrono.strawberry.dao.domain.shop.ItemDetailModel;
import com.selrono.strawberry.dao.domain.shop.ItemSkuModel;
import com.selrono.strawberry.hxchat.others.ChatActivity;
import com.selrono.strawberry.task.ShopCartAddTask;
import com.selrono.strawberry.task.ShopCommodityTask;
import com.selrono.strawberry.ui.activity.LoginActivity;
import com.selrono.strawberry.ui.activity.ShopCartActivity;
import com.selrono.strawberry.ui.activity.ShopCommodityActivity;
import com.selrono.strawberry.util.LogUtil;
import com.selrono.strawberry.util.PropertiesUtil;
import com.selrono.strawberry.util.ScreenUtil;
import com.selrono.strawberry.util.StringUtil;
import com.selrono.strawberry.util.netstate.TANetWorkUtil;
import com.selrono.strawberry.view.bannerview.CircleFlowIndicator;
import com.selrono.strawberry.view.bannerview.ViewFlow;
import com.selrono.strawberry.view.dialog.ShopCartDialog;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class ShopCommodityFragment extends Fragment {
	public static int SHOP_STORAGE_COUNT = 0;
	@Bind(R.id.list) ListView listView;
	@Bind(R.id.title_bg) RelativeLayout title_bg;
	@Bind(R.id.divider1) View divider1;
	@Bind(R.id.shop_return_top) RelativeLayout shop_return_top;
	@Bind(R.id.title_name) TextView title_name;
	@Bind(R.id.shop_cart) public ImageView shop_cart;
	@Bind(R.id.shop_img_new) TextView shop_img_new;
	public boolean DialogIsShow = false;
	private ViewFlow mViewflow;
	private CircleFlowIndicator mViewflowindic;
	private TextView shop_name, shop_price, shop_market_price, shop_quantity;
	private FrameLayout framelayout;
	private List<ItemDescModel> itemDescModels;
	private View diver;
	/**
	 * Filled with the cart icon's on-screen x and y on each add-to-cart or buy click, then passed
	 * to the dialog.
	 */
	private int[] shop_cart_location = new int[2];
	private boolean isScrollUp = false;
	/**
	 * Reused buffer for the header divider's window position; only the y value at index 1 is read.
	 */
	private int[] location = { 0, 0 };
	public static boolean ShopCommodityIsStart = false;

	/**
	 * Must be assigned from outside before a cart or buy click; while it is null,
	 * shop_add_cart_or_buy shows a toast and stops.
	 */
	public ItemDetailModel shopModel;

	@Bind(R.id.layout_main_body) public RelativeLayout layout_main_body;
	@Bind(R.id.layout_dark) public View layout_dark;
	private ShopCommodityAdapter shopCommodityAdapter;
	private ShopCartDialog dialog;

	public ShopCommodityFragment() {
	}

	/**
	 * 返回上一级
	 * @param view
	 */
	@OnClick(R.id.shop_back)
	public void shop_back(View view) {
		getActivity().finish();
	}

	/**
	 * 滚动到顶部
	 * @param view
	 */
	@OnClick(R.id.shop_return_top)
	public void shop_return_top(View view) {
		listView.smoothScrollToPosition(0);
	}

	/**
	 * 点击购物车
	 * @param view
	 */
	@OnClick(R.id.shop_cart)
	public void shop_cart(View view) {
		// A user who is not logged in is sent to LoginActivity instead of the cart. In both cases
		// the intent is stored on the activity's mBaseIntent before launch.
		if (!F.iS_LOGIN){
			getShopCommodityActivity().mBaseIntent = new Intent(getShopCommodityActivity(), LoginActivity.class);
		}else {
			getShopCommodityActivity().mBaseIntent = new Intent(getShopCommodityActivity(), ShopCartActivity.class);
		}
		startActivity(getShopCommodityActivity().mBaseIntent);
	}

	/**
	 * 点击客服
	 * @param view
	 */
	@OnClick(R.id.tv_kefu)
	public void tv_kefu(View view) {
		// A user who is not logged in gets LoginActivity, as shop_cart does; otherwise the
		// customer-service chat opens, as the order detail's 联系客服 does.
		if (!F.iS_LOGIN){
			getShopCommodityActivity().mBaseIntent = new Intent(getShopCommodityActivity(), LoginActivity.class);
		}else {
			PropertiesUtil.getInstance().setBoolean(PropertiesUtil.SpKey.Point_GM, false);
			getShopCommodityActivity().mBaseIntent = new Intent(getShopCommodityActivity(), ChatActivity.class);
			getShopCommodityActivity().mBaseIntent.putExtra("userId", "caomei_kf001");
			getShopCommodityActivity().mBaseIntent.putExtra("toUserNick", "客服");
			getShopCommodityActivity().mBaseIntent.putExtra("toUserAvatar", "http://images.example/FoTz5mmQNKrafpxGXLAiu_njBqZw");
			getShopCommodityActivity().mBaseIntent.putExtra("toUserSex", "2");
		}
		startActivity(getShopCommodityActivity().mBaseIntent);
	}

	/**
	 * 点击加入购物车或立即购买
	 * @param view
	 */
	@OnClick({R.id.shop_add_cart, R.id.shop_buy})
	public void shop_add_cart_or_buy(View view) {
		//侦测网络
		if (!TANetWorkUtil.isNetworkAvailable(getShopCommodityActivity().mBaseContext)){
			// Returns early, so no dialog or animation starts without a network connection.
			getShopCommodityActivity().showToastPic("网络异常",getShopCommodityActivity());  return;
		}

		if (shopModel == null){
			getShopCommodityActivity().showToast("无法获取商品规格，请退出重试");
			return;
		}

		//加入购物车的位置获取
		shop_cart.getLocationOnScreen(shop_cart_location);
		// The last argument is true for shop_buy and false for shop_add_cart. showDialog also
		// works out the same choice itself from viewID.
		showDialog(view.getId(), shopModel, ((ShopCommodityActivity) getActivity()).getIconImageUrl(),
				shop_cart_location, view.getId() != R.id.shop_add_cart);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated without attaching it, because the fragment framework adds the
		// returned view to the container.
		View v = inflater.inflate(R.layout.fragment_shopcommodity, container, false);
		ButterKnife.bind(this, v);
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// initContent must run first: it creates shopCommodityAdapter, which postResult later
		// writes into, and it needs the views bound in onCreateView.
		initContent();
		initLocation();
		initLogic();
	}

	/**
	 * 界面赋值
	 */
	private void initContent() {
		View headView = LayoutInflater.from(getShopCommodityActivity().mBaseContext).inflate(R.layout.shop_commodity_head, null, false);
		diver = headView.findViewById(R.id.diver);
		title_name.setText(getShopCommodityActivity().getShopName());// 设置顶部状态名称
		framelayout = (FrameLayout) headView.findViewById(R.id.frameLayout);// 头部广告联
		mViewflow = (ViewFlow) headView.findViewById(R.id.viewflow);
		mViewflowindic = (CircleFlowIndicator) headView.findViewById(R.id.viewflowindic);// 广告位的滑动小图
		shop_name = (TextView) headView.findViewById(R.id.shop_name);// 商品简介
		shop_price = (TextView) headView.findViewById(R.id.shop_price);
		shop_market_price = (TextView) headView.findViewById(R.id.shop_market_price);
		shop_quantity = (TextView) headView.findViewById(R.id.shop_quantity);
		// 图片广告位大小
		ViewGroup.LayoutParams layoutParams = framelayout.getLayoutParams();
		layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		// The height is set to the screen width so the banner is square; a 1080 px wide screen
		// gives a 1080 px tall banner area.
		layoutParams.height = getShopCommodityActivity().mScreenWidth;
		framelayout.setLayoutParams(layoutParams);
		// 首先放入head到listView
		listView.addHeaderView(headView);
		// itemDescModels is never assigned in this class, so the adapter starts without rows. The
		// rows arrive later through postResult's setData.
		shopCommodityAdapter = new ShopCommodityAdapter(itemDescModels, getShopCommodityActivity());
		listView.setAdapter(shopCommodityAdapter);
		setScroll();
		// The badge starts from the activity's static count rather than from this class's own
		// SHOP_STORAGE_COUNT.
		changeShopCount(ShopCommodityActivity.SHOP_STORAGE_COUNT);
	}

	private void initLocation() {
		ShopCommodityIsStart = true;
	}

	/**
	 * 获取商品信息。异步初始化数据
	 */
	private void initLogic() {
		// 获取商品的一些信息
		 new ShopCommodityTask(this, ShopCommodityActivity.SHOP_LIST_ITEM).request(0);
		LogUtil.d(getClass().getName(), "SHOP_LIST_ITEM="+ShopCommodityActivity.SHOP_LIST_ITEM);

	}

	/**
	 * Fades title_bg and divider1 from fromAlpha to toAlpha over 500 ms. setFillAfter keeps the
	 * final alpha after the animation ends.
	 */
	private void alphaAnimation(int fromAlpha, int toAlpha) {
		AlphaAnimation aa = new AlphaAnimation(fromAlpha, toAlpha);
		AlphaAnimation aa1 = new AlphaAnimation(toAlpha, fromAlpha);
		aa.setDuration(500);
		aa.setFillAfter(true);

		aa1.setDuration(500);
		aa1.setFillAfter(true);

		title_bg.setAnimation(aa);
		divider1.setAnimation(aa);

		aa.start();
		aa1.start();
	}

	/**
	 * True while the title bar counts as shown; mAnimTitle flips it every time it runs.
	 */
	boolean isShow = true;

	public void setScroll() {
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int i) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
														int totalItemCount) {
				diver.getLocationInWindow(location);// 获取在当前窗口内的绝对坐标
				// The threshold is ScreenUtil.dip2px(context, 100) pixels. If that threshold is
				// 300, a divider y of 250 takes the first branch and a y of 400 takes the second.
				// The isShow checks make mAnimTitle run only when the state actually changes, not
				// on every scroll callback.
				if (location[1] <= ScreenUtil.dip2px(getShopCommodityActivity().mBaseContext,100)) {
					if (!isShow) {
						mAnimTitle();
					}
				} else {
					if (isShow) {
						mAnimTitle();
					}
				}
			}
		});
	}

	private void mAnimTitle() {
		// The visibilities are read from isShow before it flips. When isShow is true, all four
		// views go GONE and isShow becomes false; the next call makes them VISIBLE again.
		title_bg.setVisibility(isShow ? View.GONE : View.VISIBLE);
		divider1.setVisibility(isShow ? View.GONE : View.VISIBLE);
		shop_return_top.setVisibility(isShow ? View.GONE : View.VISIBLE);
		title_name.setVisibility(isShow ? View.GONE : View.VISIBLE);
		if (isShow) {
			alphaAnimation(1, 0);
			isShow = false;
		} else {
			alphaAnimation(0, 1);
			isShow = true;
		}
	}

	/**
	 * 改变商品信息内容。goods_detail
	 * @param model 对象
	 */
	public void addHeadCommodity(ItemDetailModel model) {
		shop_name.setText(StringUtil.isBlank(model.getTitle()) ? "": model.getTitle());
		shop_price.setText(StringUtil.isBlank(model.getDisplayPrice()) ? "": "\uffe5" + model.getDisplayPrice());
		shop_market_price.setText(StringUtil.isBlank(model.getDisplayMarketPrice()) ? "": "市场价" + model.getDisplayMarketPrice());
		shop_market_price.setVisibility(View.VISIBLE);
		// The sales value is concatenated as it is, so the text appears even when the count is
		// zero.
		shop_quantity.setText(model.getSales() + "人已购买");
		// getImages() must not be null, because initBanner calls size() on the list.
		initBanner(model.getImages());
	}

	private void initBanner(List<String> imageUrlList) {
		mViewflow.setAdapter(new ImagePagerAdapter(getShopCommodityActivity(), imageUrlList).setInfiniteLoop(true));
		// The side buffer is the real number of images, while the infinite-loop adapter presents
		// many more positions.
		mViewflow.setmSideBuffer(imageUrlList.size());// 实际图片张数
		mViewflow.setFlowIndicator(mViewflowindic);
		mViewflow.setTimeSpan(4500);
		// The start position is an exact multiple of the image count and far from zero; with 3
		// images it is 3000. This leaves room to scroll backwards for a long way.
		mViewflow.setSelection(imageUrlList.size() * 1000); // 设置初始位置
	}
	
	/**
	 * 加载数据成功，初始化商品详情
	 * @param DescModels
	 */
	public void postResult(List<ItemDescModel> DescModels){
			// A null or empty result leaves the adapter's current rows unchanged.
			if (DescModels==null || DescModels.size()==0) return;
				shopCommodityAdapter.setData(DescModels);
	}

	/**
	 * 添加商品到购物车
	 */
	public void addShopCartPost(ItemSkuModel skuModel) {
		// The item id comes from the activity's static SHOP_LIST_ITEM, the same id initLogic
		// requested details for.
		new ShopCartAddTask(getShopCommodityActivity(), ShopCommodityActivity.SHOP_LIST_ITEM, skuModel.getSkuId(), skuModel.getBuyCount()).request(0);
	}

	/**
	 * 改变购物车红点数量
	 */
	public void changeShopCount(int count) {
		// Zero hides the badge. Any other value, including a negative one, is shown as text; a
		// count of 3 shows "3".
		if (count == 0) {
			shop_img_new.setVisibility(View.GONE);
		} else {
			shop_img_new.setVisibility(View.VISIBLE);
			shop_img_new.setText(count + "");
		}
	}

	/**
	 *
	 * @param viewID
	 *            传入点击立即购买的Id
	 * @param shopModel
	 *            传递到的商品model
	 */
	protected void showDialog(int viewID, ItemDetailModel shopModel, String iconDrawable, int[] shop_cart_location, boolean isBuy) {
		// Only the shop_add_cart id gives the dialog false; any other id gives true.
		dialog = new ShopCartDialog(this, shopModel, iconDrawable, shop_cart_location, viewID == R.id.shop_add_cart ? false : true);
		dialog.showDialog();
		long duration = 500;
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		FrameLayout frameLayout = (FrameLayout)getActivity().findViewById(R.id.root_content);
		ObjectAnimator scaleX = ObjectAnimator.ofFloat(frameLayout, "scaleX", 1.0f, 0.8f).setDuration(duration);
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(frameLayout, "scaleY", 1.0f, 0.8f).setDuration(duration);
		ObjectAnimator rotationX = ObjectAnimator.ofFloat(frameLayout, "rotationX", 0, 10, 0).setDuration(duration);
		// The frame scales to 80% and moves up by a tenth of the display width; on a 1080 px wide
		// display translationY ends at -108. rotationX goes 0 to 10 and back to 0, so the frame
		// tilts and returns upright within the same 500 ms.
		ObjectAnimator translationY = ObjectAnimator.ofFloat(frameLayout, "translationY", -display.getWidth() * 0.2f / 2).setDuration(duration);

		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(scaleX, scaleY, rotationX, translationY);
		animatorSet.setTarget(frameLayout);
		animatorSet.start();
	}

	/**
	 * Returns root_content to full scale and zero offset over 500 ms, the reverse of showDialog's
	 * movement, with the same tilt in the middle.
	 */
	public void hideAnimator(){
		long duration = 500;
		FrameLayout frameLayout = (FrameLayout)getActivity().findViewById(R.id.root_content);
		ObjectAnimator scaleX = ObjectAnimator.ofFloat(frameLayout, "scaleX", 0.8f, 1.0f).setDuration(duration);
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(frameLayout, "scaleY", 0.8f, 1.0f).setDuration(duration);
		ObjectAnimator rotationX = ObjectAnimator.ofFloat(frameLayout, "rotationX", 0, 10, 0).setDuration(duration);
		ObjectAnimator translationY = ObjectAnimator.ofFloat(frameLayout, "translationY", 0).setDuration(duration);

		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(scaleX, scaleY, rotationX, translationY);
		animatorSet.setTarget(frameLayout);
		animatorSet.start();
		animatorSet. addListener(animationListener);
	}


	/**
	 * Logs when the hide animation ends or is cancelled; the start and repeat callbacks do
	 * nothing.
	 */
	Animator.AnimatorListener animationListener= new Animator.AnimatorListener() {
		@Override
		public void onAnimationStart(Animator animation) {
		}

		@Override
		public void onAnimationEnd(Animator animation) {
			LogUtil.d("anim","end");
		}

		@Override
		public void onAnimationCancel(Animator animation) {
			LogUtil.d("anim","cancel");
		}

		@Override
		public void onAnimationRepeat(Animator animation) {

		}

	};



	List<View> item_views = new ArrayList<View>();

	/**
	 * The cast throws ClassCastException if another activity hosts this fragment. getActivity()
	 * returns null while the fragment is detached, and callers here dereference the result without
	 * checking.
	 */
	public ShopCommodityActivity getShopCommodityActivity() {
		return (ShopCommodityActivity) getActivity();
	}


}
