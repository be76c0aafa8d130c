/*
 * Hosts the commodity page: initContent keeps the icon URL and shop name from the intent and adds
 * a ShopCommodityFragment into root_content, which can read them back through getIconImageUrl and
 * getShopName.
 */
package com.selrono.strawberry.ui.activity;

import com.selrono.strawberry.R;
import com.selrono.strawberry.base.BaseAppCompatActivity;
import com.selrono.strawberry.dao.domain.shop.ItemDetailModel;
import com.selrono.strawberry.ui.fragment.ShopCommodityFragment;

public class ShopCommodityActivity extends BaseAppCompatActivity {

    private ItemDetailModel shopModel;
    private boolean isBuy;
    /**
     * Static, so one value is shared by all instances and readable without one.
     */
    public static boolean ShopCommodityIsStart = false;
    public boolean DialogIsShow = false;
    private int[] shop_cart_location;
    public static long SHOP_LIST_ITEM;
    public static int SHOP_STORAGE_COUNT;
    private String icon_image_url;
    private String shop_name;

    public ShopCommodityActivity() {
        super(R.layout.activity_commodity_main, true);
    }

    @Override
    protected void initLogic() {

    }

    @Override
    protected void initContent() {
        // Missing extras leave these null, and the getters then return null.
        icon_image_url = getIntent().getStringExtra("icon_image_url");
        shop_name = getIntent().getStringExtra("shop_name");
        ShopCommodityFragment shopCommodityFragment = new ShopCommodityFragment();
        // Uses the framework fragment manager, not the support one; each run of initContent adds
        // another fragment.
        getFragmentManager().beginTransaction().add(R.id.root_content, shopCommodityFragment).commit();
    }

    @Override
    protected void initHead() {

    }


    public String getIconImageUrl() {
        return icon_image_url;
    }

    public String getShopName() {
        return shop_name;
    }

    @Override
    protected void initLocation() {

    }


    @Override
    protected void onResume() {
        super.onResume();
    }
}
