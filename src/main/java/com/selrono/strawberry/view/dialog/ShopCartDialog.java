/*
 * Shows a bottom sheet where the user picks one spec of a product, sets a quantity within that
 * spec's stock, and then either buys at once or adds to the cart. The constructor captures the
 * product data and works out pixel sizes. showDialog builds a fresh view tree, sizes the spec list
 * and shows the window, while onItemClick and onClick change the shared selection index and count.
 * The close button, the yinyin view, the back key, a touch outside and a finished confirm all go
 * through viewDismiss. viewDismiss cancels the window, hides the fragment's animator and clears
 * the activity's DialogIsShow flag.
 */
package com.selrono.strawberry.view.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrono.strawberry.F;
import com.selrono.strawberry.R;
import com.selrono.strawberry.adapter.recyclerview.ShopSpecAdapter;
import com.selrono.strawberry.dao.domain.shop.ItemDetailModel;
import com.selrono.strawberry.dao.domain.shop.ItemSkuModel;
import com.selrono.strawberry.ui.activity.LoginActivity;
import com.selrono.strawberry.ui.activity.ShopCommodityActivity;
import com.selrono.strawberry.ui.activity.ShopOrderActivity;
import com.selrono.strawberry.ui.fragment.ShopCommodityFragment;
import com.selrono.strawberry.util.JsonUtil;
import com.selrono.strawberry.util.PropertiesUtil;
import com.selrono.strawberry.util.ScreenUtil;
import com.selrono.strawberry.util.StringUtil;
import com.selrono.strawberry.util.glide.GlideImageUtil;

import java.util.List;

public class ShopCartDialog implements ShopSpecAdapter.OnItemClickLitener, View.OnClickListener{

	public ShopCommodityFragment fragment;
	private ShopCommodityActivity activity;
	private Dialog dialog;
	private RelativeLayout layout;
	
	private RecyclerView recyclerView; 
	private TextView shop_buy_count;
	private RelativeLayout shop_chose_add;
	private RelativeLayout shop_chose_reduce;
	/**
	 * Purchase quantity. onClick keeps it at 1 or more, and the add button keeps it within the
	 * selected spec's quantity. It is not reset when another spec is chosen, so confirm checks
	 * stock again.
	 */
	private int shop_count=1;
	private TextView shop_price;
	private TextView shop_name;
	private TextView dialog_btn_sure;
	private View dialog_layout_bottom;
	private ShopSpecAdapter adapter;
	private List<ItemSkuModel> meas;
	private ImageView btn_close_shop_dialog;
	
//	给 已选择 商品信息 赋值
	private long shopId=0;
	/**
	 * Index into meas of the selected spec. initData, the stock checks and confirm all read it,
	 * and showDialog passes it to initData, so reopening keeps the last choice.
	 */
	private int before_positon=0;
	/**
	 * Views of the item highlighted by the last tap, set back to the normal style when another
	 * spec is picked. They are null until a tap first changes the selection.
	 */
	public RelativeLayout before_shop_spec_layout=null;
	public TextView before_shop_spec_text=null;
	
//	传过来的 商品信息
	ItemDetailModel shopModel;
	private String shop_title;
	private String icon_image_url;
	private String shop_icon_url;
	private boolean isBuy;
	private ImageView shop_icon;
	
//	点击 图片 效果
	private int[] shop_cart_location=new int[2];
	private int[] location = new int[2];
	private FrameLayout frameLayout;
	
	/**
	 * Pixel sizes of 33dp per spec row, a 10dp gap and a 140dp bottom area, combined in
	 * setViewHeight.
	 */
	private int item_height;
	public int paddingSize;
	private int bottom_view_height;
	private int allSpec;
	private View yinyin;
	
	final Animation upAnimation;
	final Animation bottomAnimation;
	
//	ItemDetailModel shopModel,商品详细信息, String icon_image_url, 商品图片 	
	public ShopCartDialog(ShopCommodityFragment fragment, 
						  ItemDetailModel shopModel, 
						  String icon_image_url, 
						  int[] shop_cart_location,
						  boolean isBuy) {
		// The product needs at least one image: the first image URL goes into the order snapshot,
		// while icon_image_url is only shown in the header.
		this.fragment=fragment;
		activity=fragment.getShopCommodityActivity();
		this.shopModel=shopModel;
		shop_title=shopModel.getTitle();
		this.icon_image_url=icon_image_url;
		meas=shopModel.getMeas();
		shop_icon_url=shopModel.getImages().get(0);
		this.isBuy=isBuy;
		this.shop_cart_location=shop_cart_location;
		
		// Count of specs that setViewHeight turns into rows.
		allSpec = shopModel.getMeas().size();
		paddingSize=ScreenUtil.dip2px(activity, 10);
		item_height=ScreenUtil.dip2px(activity, 33);
		bottom_view_height = ScreenUtil.dip2px(activity, 140);
		upAnimation=AnimationUtils.loadAnimation(activity, R.anim.photo_dialog_in_anim);
		bottomAnimation=AnimationUtils.loadAnimation(activity, R.anim.photo_dialog_out_anim);
	}

	/**
	 * Cancels and forgets the window, then hides the fragment's animator even when no window was
	 * open. DialogIsShow is left as it is; viewDismiss clears it.
	 */
	public void dismiss(){
		if(dialog!=null){
			dialog.cancel();
			dialog=null;
		}
		fragment.hideAnimator();
	}
	
	/**
	 * Each call drops any open window and inflates a new layout, so the fields filled by initView
	 * point at the latest window's views. initData reads meas at before_positon, so meas must hold
	 * at least one spec.
	 */
	public void showDialog(){
		if(dialog!=null){
			dialog.cancel();
			dialog = null;
		}
		layout=(RelativeLayout) activity.getLayoutInflater().inflate(R.layout.dialog_shopcart, null);
		initView(layout);
		initData(before_positon);														
		
		dialog=new Dialog(activity, R.style.transparentFrameWindowStyle);
		dialog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		
		Window window=dialog.getWindow();
		window.setWindowAnimations(R.style.DialogAnimation);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// Shifts the window down by the full display height, so it sits against the bottom of the
		// screen.
		wl.y = activity.getWindowManager().getDefaultDisplay().getHeight();
		wl.width=ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height=ViewGroup.LayoutParams.WRAP_CONTENT;
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface canceled) {
				// A touch outside cancels the dialog without viewDismiss. When dismiss() cancelled
				// it, dialog is already null, so viewDismiss does not run twice.
				if(canceled==dialog){
					viewDismiss();
				}
			}
		});
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Only the first event of a back press closes the sheet. Returning false lets the
				// dialog's own back handling cancel it as well, and onCancel then skips
				// viewDismiss because dialog is already null.
				if(keyCode==KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0){
					viewDismiss();
				}
				return false;
			}
		});
		
		dialog.show();
		// Set here and cleared only by viewDismiss.
		activity.DialogIsShow=true;
	}
	
	private void initView(RelativeLayout layout) {
		
		yinyin = layout.findViewById(R.id.yinyin);
		shop_icon= (ImageView) layout.findViewById(R.id.shop_icon);
		btn_close_shop_dialog= (ImageView) layout.findViewById(R.id.btn_close_shop_dialog);
		dialog_layout_bottom=layout.findViewById(R.id.dialog_layout_bottom);
		dialog_btn_sure = (TextView) layout.findViewById(R.id.dialog_btn_sure);
		shop_price = (TextView) layout.findViewById(R.id.shop_price);
		shop_name = (TextView) layout.findViewById(R.id.shop_name);
		shop_buy_count = (TextView) layout.findViewById(R.id.shop_buy_count);
		shop_chose_reduce = (RelativeLayout) layout.findViewById(R.id.shop_chose_reduce);
		shop_chose_add = (RelativeLayout) layout.findViewById(R.id.shop_chose_add);
		recyclerView = (RecyclerView) layout.findViewById(R.id.recyclerView);
		
//		adapter
		if(!StringUtil.isEven(meas.size())) {
			recyclerView.setLayoutManager(new LinearLayoutManager(activity));			
		}else{
			recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));			
		}
		adapter = new ShopSpecAdapter(this,meas);
		
		yinyin.setOnClickListener(this);
		shop_chose_add.setOnClickListener(this);
		shop_chose_reduce.setOnClickListener(this);
		dialog_btn_sure.setOnClickListener(this);
		btn_close_shop_dialog.setOnClickListener(this);
		recyclerView.setAdapter(adapter);
		adapter.setOnItemClickLitener(this);
		// Header image from icon_image_url, with a placeholder while it loads or if it fails.
		GlideImageUtil.setPhotoFast(activity, null, icon_image_url, shop_icon, R.drawable.photo_default);
		
		setViewHeight();
	}
	
	private void setViewHeight(){
		
		// Rows shown, capped at 4. For example, 6 specs in the grid give 3 rows, and 5 specs in a
		// single column give 5, capped to 4.
		int line=allSpec;
		if(StringUtil.isEven(allSpec)){
			line=allSpec/2;
		}
		if(line>4){
			line=4;
		}
		ViewGroup.LayoutParams params_rv = recyclerView.getLayoutParams();
		params_rv.width=ViewGroup.LayoutParams.MATCH_PARENT;
		// Rows plus the gaps between them: 3 rows give 3*33 + 2*10 = 119dp, and 4 rows give 4*33 +
		// 3*10 = 162dp.
		params_rv.height=(item_height*line)+((line-1)*paddingSize);
		recyclerView.setLayoutParams(params_rv);
		
		ViewGroup.LayoutParams params_bottom_view = dialog_layout_bottom.getLayoutParams();
		params_bottom_view.width=ViewGroup.LayoutParams.MATCH_PARENT;
		// Each row after the first takes one row plus one gap from the bottom area, so the list
		// and bottom area always add up to item_height + bottom_view_height (173dp). For example,
		// 3 rows leave 140 - 2*43 = 54dp.
		params_bottom_view.height=(bottom_view_height)-((line-1)*(paddingSize+item_height));
		dialog_layout_bottom.setLayoutParams(params_bottom_view);
	}
	
//	商品名称 和 价格 绑定
	private void initData(int index) {
		//shop数据
		shopId=meas.get(index).getSkuId();
		shop_name.setText(meas.get(index).getValue()!=null?
							"已选："+meas.get(index).getValue():"");
		shop_price.setText(meas.get(index).getPrice()!=null?
							"￥："+meas.get(index).getPrice():"￥：？");
		
	}

	@Override
	public void onItemClick(View viewItem, int position) {
		// Tapping the spec already selected does nothing. Otherwise the tapped item is
		// highlighted, the previous one is set back, and the header text is refreshed.
		if(position!=before_positon){
			RelativeLayout shop_spec_layout = (RelativeLayout) viewItem.findViewById(R.id.shop_spec_layout);
			TextView shop_spec_text = (TextView) viewItem.findViewById(R.id.shop_spec_text);
			shop_spec_layout.setBackgroundResource(R.drawable.shop_spec_p);
			shop_spec_text.setTextColor(activity.getResources().getColor(R.color.shop_spec_p));
			// Null on the first change, so only the new item is restyled then.
			if(before_shop_spec_layout!=null){
				before_shop_spec_layout.setBackgroundResource(R.drawable.shop_spec_n);
			}
			if(before_shop_spec_text!=null){
				before_shop_spec_text.setTextColor(activity.getResources().getColor(R.color.shop_spec_n));
			}
			before_shop_spec_layout=shop_spec_layout;
			before_shop_spec_text=shop_spec_text;
			before_positon=position;
			initData(position);
		}
	}

	@Override
	public void onItemLongClick(View view, int position) {
	}
	
//	关闭 页面------------------------------------view start
	public void viewDismiss(){
		this.dismiss();
		activity.DialogIsShow=false;
	}
//	关闭 页面------------------------------------view end

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_close_shop_dialog://X按钮
		case R.id.yinyin:
			this.viewDismiss();
			break;
		case R.id.shop_chose_reduce://减号
			// The count never drops below 1.
			if(shop_count!=1){
				shop_count--;
				shop_buy_count.setText(shop_count+"");
			}
			break;
		case R.id.shop_chose_add://加号
			// Stops at the selected spec's stock. With a quantity of 3, a count of 3 shows the
			// toast instead of going up.
			if(shop_count>=meas.get(before_positon).getQuantity()){
				activity.showToast("库存只有"+meas.get(before_positon).getQuantity()+"哟~~");
			}else{
				shop_count++;
				shop_buy_count.setText(shop_count+"");
			}
			break;
		case R.id.dialog_btn_sure://确认

			// Not logged in: the login screen opens and the sheet stays open with its selection.
			if (!F.iS_LOGIN) {
                activity.mBaseIntent = new Intent(activity.mBaseContext, LoginActivity.class);
                activity.startActivity(activity.mBaseIntent);
			}else{
				// Checked again because shop_count survives a spec switch. Choosing 5 on one spec
				// and then switching to a spec with a stock of 2 ends here.
				if (shop_count>meas.get(before_positon).getQuantity()) {
					activity.showToast("库存只有"+meas.get(before_positon).getQuantity()+"哟~~");
					return;
				}
				// Copy of the chosen spec's id, value and price, plus the quantity, product icon
				// and title. Both the buy path and the cart path use it.
				ItemSkuModel skuModel=new ItemSkuModel();
				skuModel.setSkuId(meas.get(before_positon).getSkuId());
				skuModel.setValue(meas.get(before_positon).getValue());
				skuModel.setPrice(meas.get(before_positon).getPrice());
				skuModel.setBuyCount(shop_count);
				skuModel.setShopIcon(shop_icon_url);
				skuModel.setShopTitle(shop_title);
				if(isBuy){
					// parseDouble below cannot take a null price, so buying stops here.
					if(meas.get(before_positon).getPrice()==null){
						activity.showToast("无法获取商品规格，请退出重试");
						return;
					}
					Intent intent = new Intent(activity, ShopOrderActivity.class);
	        		// The order screen gets the SKU as JSON stored under BuyNowShopMsg, not as an
	        		// intent extra.
	        		PropertiesUtil.getInstance().setString(PropertiesUtil.SpKey.BuyNowShopMsg,
	        				JsonUtil.Object2Json(skuModel));
	        		intent.putExtra("ShopOrderActivity_GoIntoId", 1);
	        		intent.putExtra("fromCart", false);
	        		// Total sent as a string: 3 items at price "12.5" give "37.5". The price must
	        		// parse as a double.
	        		intent.putExtra("Shop_All_Price", (shop_count*Double.parseDouble(meas.get(before_positon).getPrice()))+"");
					activity.startActivity(intent);
					this.viewDismiss();
				}else{
					// Cart path: the sheet closes first, then the count is added to the static
					// cart total, the fragment shows the new total, and addShopCartPost gets the
					// copy.
					this.viewDismiss();
					ShopCommodityActivity.SHOP_STORAGE_COUNT=ShopCommodityActivity.SHOP_STORAGE_COUNT+shop_count;
					fragment.changeShopCount(ShopCommodityActivity.SHOP_STORAGE_COUNT);
					fragment.addShopCartPost(skuModel);
				}
			}
			break;
			
		default:
			break;
		}
		
	}
	
	private View animView(Drawable iconDrawable) {

		// Inflates the flying image, sizes it to the drawable's intrinsic size, and adds it hidden
		// and on top to the activity's root view. frameLayout keeps that root so beginAnim can
		// check it.
		View tipImgView = LayoutInflater.from(activity).inflate(R.layout.shop_cart_anim_view, null);
		ImageView anim_view=(ImageView)tipImgView.findViewById(R.id.anim_view);
		anim_view.setImageDrawable(iconDrawable);
		tipImgView.setFocusable(false);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(iconDrawable.getIntrinsicWidth(), iconDrawable.getIntrinsicHeight());
		tipImgView.setLayoutParams(layoutParams);
		frameLayout = (FrameLayout) activity.getWindow().getDecorView().getRootView();
		frameLayout.addView(tipImgView);
		frameLayout.bringChildToFront(tipImgView);
		frameLayout.invalidate();
		frameLayout.setFocusable(false);
		tipImgView.setVisibility(View.INVISIBLE);
		tipImgView.requestFocus();
		return tipImgView;
	}
	
	private void beginAnim(){
		// Moves an image from the header icon toward shop_cart_location over 1000 ms while it
		// fades to 20% opacity and scales. The start listener hides the real icon and shows the
		// moving copy.
		Drawable iconDrawable =new Drawable() {
			@Override
			public void setColorFilter(ColorFilter cf) {
			}

			@Override
			public void setAlpha(int alpha) {
			}

			@Override
			public int getOpacity() {
				return 0;
			}

			@Override
			public void draw(Canvas canvas) {
			}
		};
		final View tipImage =animView( iconDrawable);//Imageview,因为图片从imageview出来
		
		if (frameLayout != null) {		
		
			shop_icon.getLocationOnScreen(location);
			
			Animation nowAnimation = new TranslateAnimation(location[0], shop_cart_location[0], location[1], shop_cart_location[1]);//平移
			nowAnimation.setDuration(1000);
			
			Animation now2Animation = new ScaleAnimation(1.0f, 0.0f, 0.0f, 1.0f);//缩放
			now2Animation.setDuration(1000);
			
			AlphaAnimation alphaAnimation =new AlphaAnimation(1.0f,0.2f);//透明度
			alphaAnimation.setDuration(1000);
			
			AnimationSet nowSet = new AnimationSet(false);
			//动画集合,参数true，Animation使用Interpolator，false使用自己的
			nowSet.setFillAfter(false);//停留在动画的最后一帧（值为true的时候）
			nowSet.addAnimation(nowAnimation);//添加动画
			nowSet.addAnimation(alphaAnimation);
			nowSet.addAnimation(now2Animation);
			
			tipImage.setAnimation(nowSet);//Imageview调用
			nowSet.startNow();
			nowSet.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					shop_icon.setVisibility(View.INVISIBLE);
					tipImage.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// Removing the copy at the end keeps repeated runs from piling extra views
					// onto the root view.
					if (tipImage.getParent() != null) {
						((FrameLayout) tipImage.getParent()).removeView(tipImage);
					}
				}
			});
		}
	}

}
