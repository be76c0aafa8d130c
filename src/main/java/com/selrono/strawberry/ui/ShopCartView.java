/*
 * A shopping-cart panel that MainActivity or ShopCartActivity can host. ShopCartTask loads the
 * cart, either from a pull gesture or from refresh, and reports back to postResult or postFail.
 * Those two methods show the list, an empty page, or a reload page. The adapter and the bottom bar
 * both read the shared mCartItemModels list, and showBottomView recomputes the select-all icon,
 * selected count and total from it. Deletes and count updates run their own tasks and report back
 * to deleteSuccess, updateSuccess or updateFail. The static ShopCartIsChange tells a newly built
 * panel whether it must reload, and the cart size is pushed to ShopCommodityActivity and
 * MainActivity's badge.
 */
package com.selrono.strawberry.ui;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selrono.strawberry.F;
import com.selrono.strawberry.MainActivity;
import com.selrono.strawberry.R;
import com.selrono.strawberry.adapter.recyclerview.ShopCartAdapter;
import com.selrono.strawberry.base.BaseAppCompatActivity;
import com.selrono.strawberry.dao.domain.shop.CartItemModel;
import com.selrono.strawberry.dao.domain.shop.ItemSkuModel;
import com.selrono.strawberry.task.ShopCartDeleteTask;
import com.selrono.strawberry.task.ShopCartTask;
import com.selrono.strawberry.task.ShopCartUpdateTask;
import com.selrono.strawberry.ui.activity.ShopCartActivity;
import com.selrono.strawberry.ui.activity.ShopCommodityActivity;
import com.selrono.strawberry.ui.activity.ShopOrderActivity;
import com.selrono.strawberry.util.JsonUtil;
import com.selrono.strawberry.util.PropertiesUtil;
import com.selrono.strawberry.util.ScreenUtil;
import com.selrono.strawberry.util.SwipContainerUtiles;
import com.selrono.strawberry.view.widget.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class ShopCartView extends FrameLayout {

    /**
     * Stays true until the first successful load. While true, a failed load shows the reload page,
     * and the empty-page buttons reload instead of navigating.
     */
    private boolean isFirstPost=true;//首次加载

    /**
     * The layout must be inflated before binding, and binding must happen before initContent,
     * which uses the bound views. With no user the empty page is shown. Otherwise the panel loads
     * only when the cart is flagged as changed.
     */
    public ShopCartView(BaseAppCompatActivity activity) {
        super(activity);
        this.activity = activity;
        inflate(activity, R.layout.view_shopcart, this);
        ButterKnife.bind(this,this);
        initView();
        initContent();
        if (F.user==null)shopCartsetNull();
        else {
            if (ShopCartIsChange) this.refresh();
        }
    }

    @OnClick({R.id.shop_none_text, R.id.shop_cart_btn})
    public void goto_shop_mall(View v){
        // Before the first successful load, with a logged-in user, the button acts as reload.
        // Otherwise it navigates: to tab 1 inside MainActivity, or, from ShopCartActivity, by
        // closing every activity except MainActivity.
        if (isFirstPost&&F.user!=null) refresh();
        else {
            if (activity instanceof MainActivity) {
                MainActivity.getActivity(MainActivity.class).tab_1(null);
            }else if (activity instanceof ShopCartActivity) {
                BaseAppCompatActivity.clearAllExcept(BaseAppCompatActivity.getActivity(MainActivity.class));
            }
        }
    }

    @OnClick(R.id.order_bottom_layout)
    public void order_bottom_layout(View v){

    }

    @OnClick(R.id.btn_sure)
    public void btn_sure(View v){
        // isNullChose returning 2 means nothing is selected, so no order is started.
        if (isNullChose(mCartItemModels)==2)return;
        // Each selected item is copied into an ItemSkuModel. The list is saved as JSON under
        // ShopCartList and the order screen is opened with entry id 2 and the same total that the
        // bar shows.
        List<ItemSkuModel> itemSkuModels=new ArrayList<>();
        for (CartItemModel cartItemModel:mCartItemModels){
            if (cartItemModel.isCartModelChose()){
                ItemSkuModel itemSkuModel=new ItemSkuModel();
                itemSkuModel.setSkuId(cartItemModel.getSkuId());
                itemSkuModel.setBuyCount(cartItemModel.getCartCount());
                itemSkuModel.setPrice(""+cartItemModel.getPrice());
                itemSkuModel.setShopIcon(cartItemModel.getMainImage());
                itemSkuModel.setShopTitle(cartItemModel.getItemTitle());
                itemSkuModel.setValue(cartItemModel.getMeas());
                itemSkuModels.add(itemSkuModel);
            }
        }
        PropertiesUtil.getInstance().setString(PropertiesUtil.SpKey.ShopCartList, JsonUtil.Object2Json(itemSkuModels));
        Intent intent=new Intent(getActivity(), ShopOrderActivity.class);
        intent.putExtra("ShopOrderActivity_GoIntoId", 2);
        intent.putExtra("Shop_All_Price", shopTotals(mCartItemModels));
        getActivity().startActivity(intent);
    }

    @Bind(R.id.layout_none)
    RelativeLayout layout_none;
    @Bind(R.id.shop_none_img)
    ImageView shop_none_img;
    @Bind(R.id.shop_none_text)
    TextView shop_none_text;
    @Bind(R.id.shop_cart_btn)
    TextView shop_cart_btn;
    @Bind(R.id.my_recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.swipe_container)
    public SwipeRefreshLayout mSwipeContainer;

    @Bind(R.id.order_bottom_layout)
    RelativeLayout order_bottom_layout;
    @Bind(R.id.iv_chose)
    ImageView iv_chose;
    @Bind(R.id.shopTotal)
    TextView shopTotal;
    @Bind(R.id.btn_sure)
    TextView btn_sure;
    private BaseAppCompatActivity activity;


    //-----------------------------------------------获取购物车列表-----------------------------------------------

    private LinearLayoutManager layoutManager;
    private ShopCartAdapter shopCartAdapter;
    private ShopCartTask shopCartTask;

    private void initView() {

    }

    protected void initContent() {
        // The task is given this view so it can report back to postResult and postFail.
        shopCartTask=new ShopCartTask(this);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // A spacing of 1dp is converted to pixels for this screen's density.
        SpacesItemDecoration decoration=new SpacesItemDecoration(ScreenUtil.dip2px(activity,1));
        recyclerView.addItemDecoration(decoration);
        recyclerView.setHasFixedSize(true);
        shopCartAdapter = new ShopCartAdapter(this);
        recyclerView.setAdapter(shopCartAdapter);

        mSwipeContainer.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        mSwipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                post();
            }
        });
    }

    public void post() {
        shopCartTask.request(0);
    }

    public void resetIsFirstPost(boolean isFirstPost) {
        this.isFirstPost = isFirstPost;
    }

    //购物车有商品时
    public List<CartItemModel> mCartItemModels;
    /**
     * Shared by every instance. A load clears it, and a delete or update sets it, so the next
     * panel built reloads.
     */
    public static boolean ShopCartIsChange=true;
    /**
     * Stops the spinner and clears both flags, including when the list is null or empty, which
     * leads to the empty page. Otherwise the same list object is kept here and given to the
     * adapter, and the bottom bar is computed from it.
     */
    public void postResult(List<CartItemModel> cartItemModels) {
        ShopCartIsChange=false;
        if (isFirstPost) isFirstPost = false;
        mSwipeContainer.setRefreshing(false);
        if (cartItemModels==null||cartItemModels.size()==0){
            shopCartsetNull();
            return;
        }
        refreshShopCartCount(cartItemModels);
        layout_none.setVisibility(GONE);
        mSwipeContainer.setVisibility(VISIBLE);
        mCartItemModels=cartItemModels;
        shopCartAdapter.setDatas(cartItemModels);
        showBottomView(cartItemModels);
    }

    //购物车为空
    public void shopCartsetNull(){
        refreshShopCartCount(null);
        mSwipeContainer.setVisibility(GONE);
        layout_none.setVisibility(VISIBLE);
        order_bottom_layout.setVisibility(GONE);
        shop_cart_btn.setText(activity.getString(R.string.goto_shop_mall));
        shop_none_text.setText(activity.getString(R.string.shop_cart_none));
        shop_none_img.setImageResource(R.drawable.shop_cart_none);
    }

    /**
     * With nothing selected, the button is greyed, reads a count of 0 and a total of 0.00, and the
     * bar's visibility is left as it was. Otherwise the bar is shown and the icon is the _p image
     * only when every item is selected. The count sums only the selected quantities, so quantities
     * of 2 and 3 with only the first selected read "结算(2)".
     */
    public void showBottomView(List<CartItemModel> cartItemModels){
        if (cartItemModels==null||cartItemModels.size()==0||isNullChose(cartItemModels)==2){
            iv_chose.setImageResource(R.drawable.shop_order_pay);
            btn_sure.setTextColor(Color.parseColor("#FFBAB9B9"));
            btn_sure.setText("结算(" + 0  + ")");
            shopTotal.setText("￥0.00");
        }else {
            iv_chose.setImageResource(isNullChose(cartItemModels)==0?R.drawable.shop_order_pay_p:R.drawable.shop_order_pay);
            btn_sure.setText("结算(" + getTotalNumber(cartItemModels, false) + ")");
            btn_sure.setTextColor(Color.parseColor("#ffffff"));
            shopTotal.setText("￥" + shopTotals(cartItemModels));
            order_bottom_layout.setVisibility(VISIBLE);
        }


    }

    @OnClick(R.id.iv_chose)
    public void iv_chose(){
        // If every item is selected, all are cleared. If some or none are selected, all are
        // selected. showBottomView then sets the icon, count and total to match the new state.
        if (isNullChose(mCartItemModels)==0){
            iv_chose.setImageResource(R.drawable.shop_order_pay_p);
            for (CartItemModel itemModel:mCartItemModels){
                itemModel.setCartModelChose(false);
            }
            showBottomView(mCartItemModels);
        }else {
            for (CartItemModel itemModel:mCartItemModels){
                itemModel.setCartModelChose(true);
            }
            iv_chose.setImageResource(R.drawable.shop_order_pay);
            showBottomView(mCartItemModels);
        }
        // Redraws every row so each row's selection mark matches the models.
        shopCartAdapter.notifyDataSetChanged();
    }

    //0=全部选择    1=部分选择    2=全部没选择
    private int isNullChose(List<CartItemModel> cartItemModels){
        int choseStatu=0;
        int noChoseNumber=0;
        for (CartItemModel cartItemModel:cartItemModels){
            if (!cartItemModel.isCartModelChose()){
                choseStatu=1;
                noChoseNumber++;
            }
        }
        if (noChoseNumber==cartItemModels.size()) choseStatu=2;
        return choseStatu;
    }

    /**
     * Float sum of price times count over the selected items only. For example, 12.5×2 plus 3×1
     * gives "28.00". The format uses the default locale.
     */
    private String shopTotals(List<CartItemModel> cartItemModels) {
        float shopTotals = 0.0f;
        for (CartItemModel itemModel : cartItemModels) {
            if (itemModel.isCartModelChose())
                shopTotals += itemModel.getPrice() * itemModel.getCartCount();
        }
        return String.format("%.2f", shopTotals);
    }

    /**
     * isAll true sums every item's count, and false sums only the selected items.
     */
    private int getTotalNumber(List<CartItemModel> cartItemModels, boolean isAll) {
        int totalNumber = 0;
        for (CartItemModel cartItemModel : cartItemModels) {
            if (isAll) totalNumber += cartItemModel.getCartCount();
            else if (cartItemModel.isCartModelChose())
                totalNumber += cartItemModel.getCartCount();
        }
        return totalNumber;
    }

    /**
     * Sums the counts of all items, whether selected or not, with null counting as 0. The sum is
     * written to the static count and MainActivity's badge.
     */
    private void refreshShopCartCount(List<CartItemModel> cartItemModels){
        int shopcartCount=0;
        if (cartItemModels!=null){
            for (int i=0;i<cartItemModels.size();i++){
                shopcartCount+=cartItemModels.get(i).getCartCount();
            }
        }
        ShopCommodityActivity.SHOP_STORAGE_COUNT=shopcartCount;
        MainActivity.getActivity(MainActivity.class).showShopNews(shopcartCount);
    }

    //列表加载失败
    public void postFail() {
        mSwipeContainer.setRefreshing(false);
        if (isFirstPost) {
            mSwipeContainer.setVisibility(GONE);
            layout_none.setVisibility(VISIBLE);
            shop_cart_btn.setText(activity.getString(R.string.reload));
            shop_none_text.setText(activity.getString(R.string.to_reload));
            shop_none_img.setImageResource(R.drawable.icon_no_net);
        }
    }

    /**
     * Makes the container visible first so the spinner can be seen, then starts refreshing through
     * SwipContainerUtiles.
     */
    public void refresh() {
        mSwipeContainer.setVisibility(VISIBLE);
        SwipContainerUtiles.setRefreshing(mSwipeContainer, true, true);
    }



    //-----------------------------------------------删除购物车-----------------------------------------------

    public void deleteCommodity(final int RealPosition,final CartItemModel data){
        // The delete runs only after confirmation. The task carries the item id, sku id and
        // position, and the position comes back in deleteSuccess.
        activity.showConfirmDialog(null, activity.getString(R.string.delete_chose_commodity), null, null, new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.dismissConfirmDialog();
                new ShopCartDeleteTask(ShopCartView.this,data.getItemId(), data.getSkuId(), RealPosition).request(0);
            }
        }, activity);
    }

    public void deleteSuccess(int RealPosition){
        // The same index is removed from the adapter and from mCartItemModels. When the last item
        // goes, the bar is hidden and the cart is reloaded, so the empty page comes from a fresh
        // result.
        shopCartAdapter.removeData(RealPosition);
        mCartItemModels.remove(RealPosition);
        if (mCartItemModels==null||mCartItemModels.size()==0){order_bottom_layout.setVisibility(GONE);refresh();}
        else {
            showBottomView(mCartItemModels);
            BaseAppCompatActivity.getActivity(MainActivity.class).showShopNews(getTotalNumber(mCartItemModels, true));
            refreshShopCartCount(mCartItemModels);
            // Marks the cart as changed only on this branch, so another panel built later reloads.
            ShopCartIsChange=true;
        }
    }


    //-----------------------------------------------更新购物车-----------------------------------------------

    private ShopCartUpdateTask updateTask;
    public void update(CartItemModel cartItemModel){
        // A new task is made for every update, and the field keeps only the latest one.
        updateTask=new ShopCartUpdateTask(this,cartItemModel);
        updateTask.request(0);
    }

    public void updateFail(){
        // Pending Begin messages are dropped. The models already hold the refused count, so the
        // cart is reloaded to put the server's counts back on screen.
        shopCartAdapter.handler.removeMessages(ShopCartAdapter.Begin);
        shopCartAdapter.setDatas(mCartItemModels);
        refresh();
    }

    public void updateSuccess(CartItemModel cartItemModel){
        // An item is found by matching both itemId and skuId, and only the first match has its
        // count replaced. With no match the list is unchanged, but the adapter, bar and badges are
        // still refreshed.
        for(int i=0;i<mCartItemModels.size();i++){
            if (cartItemModel.getItemId()==mCartItemModels.get(i).getItemId()&&cartItemModel.getSkuId()==mCartItemModels.get(i).getSkuId()){
                mCartItemModels.get(i).setCartCount(cartItemModel.getCartCount());
                break;
            }
        }
        shopCartAdapter.setDatas(mCartItemModels);
        showBottomView(mCartItemModels);
        BaseAppCompatActivity.getActivity(MainActivity.class).showShopNews(getTotalNumber(mCartItemModels, true));
        refreshShopCartCount(mCartItemModels);
        ShopCartIsChange=true;
    }

    /**
     * The host activity, used here to start the order screen and to show dialogs.
     */
    public BaseAppCompatActivity getActivity() {
        return activity;
    }


}
