/*
 * Lets the user pick a VIP plan from a list and pay for it with Alipay or WeChat. initContent
 * creates the plan-loading task and calls refresh, which shows the reload button when offline and
 * otherwise starts that task. postSuccess and postFail receive the plan list or an error message.
 * The buy controls live in a footer inflated from vip_bottom_view. Its listener updates payForType
 * or starts a BuyVipTask built from payForType and vipModelId. Those two fields are shared by the
 * list, the footer and goBuy.
 */
package com.selrono.strawberry.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.selrono.strawberry.R;
import com.selrono.strawberry.adapter.listview.BuyVipAdapter;
import com.selrono.strawberry.base.BaseAppCompatActivity;
import com.selrono.strawberry.dao.domain.user.VipModel;
import com.selrono.strawberry.dao.enums.PayType;
import com.selrono.strawberry.okhttp.OkHttpUtils;
import com.selrono.strawberry.task.BuyVipTask;
import com.selrono.strawberry.task.PersonGetVipModelTask;
import com.selrono.strawberry.util.netstate.TANetWorkUtil;

import java.util.List;

/**
 * 描述: 这是购买vip的页面
 */
public class PersonBuyVipActivity extends BaseAppCompatActivity implements AdapterView.OnItemClickListener {
    /**
     * Static handle to the live screen, set in initHead and cleared in onDestroy so that it does
     * not outlive the activity.
     */
    public static PersonBuyVipActivity instance = null;

    private List<VipModel> vipModels;
    private BuyVipAdapter adapter;
    private LayoutInflater inflater;
    private PersonGetVipModelTask getVipModelTask;
    /**
     * Numeric mirror of payForType; payIvChange updates both together.
     */
    private byte pay_type = 0;//0是支付宝，1是微信
    /**
     * Id of the plan that goBuy will purchase. postSuccess preselects the first plan, and
     * onItemClick overwrites it.
     */
    private int vipModelId = 0;

    @Bind(R.id.vip_listView)
    ListView vip_listView;
    @Bind(R.id.btn_Reload)
    Button btn_Reload;
    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.title_name)
    TextView title_name;

    public PersonBuyVipActivity() {
        super(R.layout.activity_buy_vip, true);
    }

    @Override
    protected void initLogic() {

    }

    @Override
    protected void initContent() {
        getVipModelTask = new PersonGetVipModelTask(this);
        title_name.setText("购买会员");
        back.setVisibility(View.VISIBLE);
        inflater = LayoutInflater.from(this);
        vip_listView.setOnItemClickListener(this);
        refresh();
    }

    @Override
    protected void initHead() {
        instance = this;
        // Alipay is the payment method until the user taps the WeChat row in the footer.
        payForType = PayType.ALIPAY;
    }

    @Override
    protected void initLocation() {

    }

    //点击购买
    private void goBuy(){
        // A new task is built for each tap, so it carries the plan and payment method chosen at
        // that moment.
        buyVipTask = new BuyVipTask(this,payForType,vipModelId);
        buyVipTask.request(0);
    }

    @OnClick({R.id.btn_Reload,R.id.back})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_Reload:
                refresh();
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * Checks connectivity before asking for plans. When offline it hides the list and shows
     * btn_Reload, whose click calls back into this method.
     */
    public void refresh() {
        if (TANetWorkUtil.isNetworkAvailable(mBaseContext) == false) {
            vip_listView.setVisibility(View.GONE);
            btn_Reload.setVisibility(View.VISIBLE);
            showToastPic("网络异常", this);
        } else {
            btn_Reload.setVisibility(View.GONE);
            showLoadingDialog("正在加载");
            getVipModelTask.request(0);
        }
    }

    /**
     * Stores the loaded plans and preselects the first plan's id. It adds the buy footer before
     * setting the adapter, because older Android versions require a footer to be added before
     * setAdapter.
     */
    public void postSuccess(List<VipModel> vipModels){
        this.vipModels = vipModels;
        vipModelId = vipModels.get(0).getId();
        vip_listView.setVisibility(View.VISIBLE);
        btn_Reload.setVisibility(View.GONE);
        vip_listView.addFooterView(getFootView());
        adapter = new BuyVipAdapter(this, vipModels);
        vip_listView.setAdapter(adapter);
    }

    /**
     * Leaves the reload button visible so the user can retry the plan request.
     */
    public void postFail(String msg){
        btn_Reload.setVisibility(View.VISIBLE);
        showToast(msg);
    }

    private Button btn_buy;
    private RelativeLayout layout_alipay;
    private RelativeLayout layout_weixin;
    private ImageView shop_order_ic_alipay;
    private ImageView shop_order_ic_weixin;
    private PayType payForType;//选择支付方式
    private BuyVipTask buyVipTask;
    /**
     * Inflates the payment footer and keeps references to its rows and check icons so that
     * payIvChange can repaint them. All three tappable parts share footViewListener.
     */
    private View getFootView(){
        View foot = inflater.inflate(R.layout.vip_bottom_view, null);
        btn_buy = (Button) foot.findViewById(R.id.btn_buy);
        layout_alipay = (RelativeLayout) foot.findViewById(R.id.layout_alipay);
        layout_weixin = (RelativeLayout) foot.findViewById(R.id.layout_weixin);
        shop_order_ic_alipay = (ImageView) foot.findViewById(R.id.shop_order_ic_alipay);
        shop_order_ic_weixin = (ImageView) foot.findViewById(R.id.shop_order_ic_weixin);
        btn_buy.setOnClickListener(footViewListener);
        layout_alipay.setOnClickListener(footViewListener);
        layout_weixin.setOnClickListener(footViewListener);
        return foot;
    }
    View.OnClickListener footViewListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.layout_alipay://支付宝支付
                    payIvChange(PayType.ALIPAY);
                    break;
                case R.id.layout_weixin://微信
                    payIvChange(PayType.WECHAT);
                    break;
                case R.id.btn_buy:
                    // Connectivity is checked again at purchase time, because it may have dropped
                    // since the plans loaded.
                    if (TANetWorkUtil.isNetworkAvailable(mBaseContext) == false) {
                        showToastPic("网络异常", PersonBuyVipActivity.this);
                    } else {
                        goBuy();
                    }
                    break;
            }
        }
    };

    /**
     * Icon of the currently checked plan row, kept so that the next selection can uncheck it.
     */
    public ImageView before_ic = null;
    @Override
    public void onItemClick(AdapterView<?> adapterView, View convertView, int position, long l) {
        // the footer view is also a list item; it has no vip entry
        if (position >= vipModels.size()) {
            return;
        }
        // The checked state is drawn by swapping the icon between shop_order_pay and
        // shop_order_pay_p, one row at a time. For example, tapping row 2 after row 0 reverts row
        // 0's icon and fills row 2's.
        ImageView icon_vip_pay = (ImageView)convertView.findViewById(R.id.icon_vip_pay);
        if(before_ic!=null){
            before_ic.setImageResource(R.drawable.shop_order_pay);
        }
        before_ic = icon_vip_pay;
        icon_vip_pay.setImageResource(R.drawable.shop_order_pay_p);

        vipModelId = vipModels.get(position).getId();
    }

    /**
     * Gives the chosen method's icon the checked drawable and the other icon the unchecked one, so
     * for either method the footer passes in, one icon shows as selected. It then records the
     * choice in pay_type and payForType; for example, WECHAT gives pay_type 1.
     */
    private void payIvChange(PayType payType){
        if (payType == PayType.ALIPAY){
            pay_type = 0;
            shop_order_ic_alipay.setImageResource(R.drawable.shop_order_pay_p);
        }
        else {shop_order_ic_alipay.setImageResource(R.drawable.shop_order_pay);}
        if (payType == PayType.WECHAT){
            pay_type = 1;
            shop_order_ic_weixin.setImageResource(R.drawable.shop_order_pay_p);
        }
        else {shop_order_ic_weixin.setImageResource(R.drawable.shop_order_pay);}
        payForType = payType;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
        // Cancels pending OkHttp calls tagged with this activity.
        OkHttpUtils.getInstance().cancelTag(this);
    }

}
