/*
 * Lists shop orders, one row per order, showing the first item of each order plus a "more" strip
 * when the order has several items, and turns taps on a row into a details screen or an action
 * sheet. getView tags three clickable views of each row with their BaseOrderModel and makes the
 * adapter itself their click listener, so onClick reads the order back from the tag. showDialog
 * picks sheet entries from the order's state byte. Each entry calls postOrderState with an
 * operation code, which starts an OrderDetailsDoTask, opens a support chat or opens the order
 * details for payment.
 */
package com.selrono.strawberry.adapter.listview;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrono.strawberry.R;
import com.selrono.strawberry.dao.domain.shop.BaseOrderModel;
import com.selrono.strawberry.dao.domain.shop.OrderItemModel;
import com.selrono.strawberry.dao.enums.OrderStateEnum;
import com.selrono.strawberry.hxchat.others.ChatActivity;
import com.selrono.strawberry.task.OrderDetailsDoTask;
import com.selrono.strawberry.ui.activity.OrderDetailsActivity;
import com.selrono.strawberry.ui.activity.OrderManageActivity;
import com.selrono.strawberry.util.glide.GlideImageUtil;
import com.selrono.strawberry.util.netstate.TANetWorkUtil;
import com.selrono.strawberry.view.dialog.ActionSheetDialog;

import java.util.List;

/**
 * One instance is the shared click listener for every bound row, and it dispatches on the clicked
 * view's id rather than on the row position.
 */
public class ShopOrderManageAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * The holder is an instance field reused across getView calls, so it only points at the row
     * bound most recently; click handling never reads it and uses view tags instead.
     */
    ViewHolder holder = null;
    private LayoutInflater mInflater;
    private List<BaseOrderModel> modelList;
    private OrderManageActivity activity;
    /**
     * Reused by the row-click path and the GO_PAY path, each of which puts a fresh Intent here
     * before starting the activity.
     */
    private Intent intent;
    private ActionSheetDialog sheetDialog;
    /**
     * Holds the most recent task started by postOrderState; each new operation replaces the
     * reference.
     */
    private OrderDetailsDoTask doTask;

    /**
     * Operation codes for postOrderState. DELETE, CANCEL and CONFIRM are forwarded unchanged to
     * OrderDetailsDoTask, so their numeric values are what the task receives, while GO_PAY and
     * REFUND are handled inside this adapter.
     */
    private final int DELETE = -2;//删除订单
    private final int CANCEL = -1;//取消定单
    private final int GO_PAY = 1;//去付款
    private final int REFUND = 3;//申请退款
    private final int CONFIRM = 2;//确认收货

    public ShopOrderManageAdapter(final OrderManageActivity activity, List<BaseOrderModel> baseMode) {
        this.activity = activity;
        this.modelList = baseMode;
        mInflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so after setData(null) the list view shows no rows.
        return null == modelList ? 0 : modelList.size();
    }

    public void setData(List<BaseOrderModel> modelList) {
        this.modelList = modelList;
        notifyDataSetChanged();
    }

    /**
     * Appends into the list object already held, so the list passed to the constructor or setData
     * is modified too; the held list must be non-null here.
     */
    public void addData(List<BaseOrderModel> modelList) {
        this.modelList.addAll(modelList);
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return null == modelList ? null : modelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift whenever setData or addData changes the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = mInflater.inflate(R.layout.shop_order_manage_item, null);
            //更多的布局
            holder.layout_show_more=(RelativeLayout)convertView.findViewById(R.id.layout_show_more);
            holder.shop_layout=(RelativeLayout)convertView.findViewById(R.id.shop_layout);
            //商品图片
            holder.shop_icon = (ImageView) convertView.findViewById(R.id.shop_icon);
            //订单操作
            holder.order_do_something = (TextView) convertView.findViewById(R.id.order_do_something);
            //订单商品状态
            holder.order_item_state = (TextView) convertView.findViewById(R.id.order_item_state);
            //商品单价展示
            holder.shop_price = (TextView) convertView.findViewById(R.id.shop_price);
            //提交时间
            holder.orderTime = (TextView) convertView.findViewById(R.id.orderTime);
            //商品名称展示
            holder.shop_name = (TextView) convertView.findViewById(R.id.shop_name);
            //购买数量
            holder.shop_count = (TextView) convertView.findViewById(R.id.shop_count);
            //订单号
            holder.order_number=(TextView)convertView.findViewById(R.id.order_number);
            // The holder is stored on the row view so a recycled convertView skips the
            // findViewById lookups.
            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

         // Only the first item of each order is shown, so every order is expected to carry at
         // least one item.
         BaseOrderModel model = modelList.get(position);
        OrderItemModel item = model.getItems().get(0);

        holder.shop_name.setText("" + item.getTitle());
        holder.shop_price.setText("￥" + item.getPrice());
        holder.orderTime.setText("提交时间：" + model.getOrderTime());
        holder.shop_count.setText("X" + item.getNum());
        holder.order_number.setText("订单号"+model.getOrderNum());
        // The state byte is mapped through OrderStateEnum.getType, and the label text comes from
        // its tip.
        holder.order_item_state.setText("" + OrderStateEnum.getType(model.getState()).tip);
        GlideImageUtil.setPhotoFast(activity, null, item.getImageUrl(),holder.shop_icon, R.drawable.photo_default);
        //如果商品多于一件，就多显示
        if (model.getItems().size() > 1) {
            holder.layout_show_more.setVisibility(View.VISIBLE);
        } else {
            holder.layout_show_more.setVisibility(View.GONE);
        }
        //控件中自己的数据
        holder.order_do_something.setTag(model);
        //按键的监听
        holder.order_do_something.setOnClickListener(this);

        // The same order is tagged on all three clickable views on every bind; without this a
        // recycled row would still carry the previous order and a tap would act on the wrong one.
        holder.layout_show_more.setTag(model);
        holder.layout_show_more.setOnClickListener(this);

        holder.shop_layout.setTag(model);
        holder.shop_layout.setOnClickListener(this);
        return convertView;
    }

    /**
     * Builds a cancelable action sheet whose entries depend on the state: -1 offers delete, 0
     * offers pay or cancel, 1 offers refund, 2 offers confirm receipt or refund, and 3 offers
     * refund or delete. Any other state adds no entries and shows nothing. Example: tapping the
     * action button of an order in state 2 shows two entries, and picking the first calls
     * postOrderState(CONFIRM, orderNum).
     */
    private void showDialog(final byte state, final long order_number) {
        // With no network only a toast appears and no dialog is built.
        if (!TANetWorkUtil.isNetworkAvailable(activity)) {
            activity.showToastPic("网络异常", activity);
        } else {
            // A new dialog is built on every call, replacing the previous reference in
            // sheetDialog.
            sheetDialog = new ActionSheetDialog(activity);
            sheetDialog.builder();
            sheetDialog.setCancelable(true);
            sheetDialog.setCanceledOnTouchOutside(true);
            switch (state) {
                case -1:
                    sheetDialog.addSheetItem("删除",ActionSheetDialog.SheetItemColor.Blue,new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            postOrderState(DELETE,order_number);
                        }
                    });
                    sheetDialog.show();
                    break;
                case 0:

                    sheetDialog.addSheetItem("去付款",ActionSheetDialog.SheetItemColor.Blue,new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            postOrderState(GO_PAY,order_number);
                        }
                    });
                    sheetDialog.addSheetItem("取消订单",ActionSheetDialog.SheetItemColor.Blue,new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            postOrderState(CANCEL,order_number);
                        }
                    });
                    sheetDialog.show();
                    break;
                case 1:
                    sheetDialog.addSheetItem("申请退款",ActionSheetDialog.SheetItemColor.Blue,new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            postOrderState(REFUND,order_number);
                        }
                    });
                    sheetDialog.show();
                    break;
                case 2:
                    sheetDialog.addSheetItem("确认收货",ActionSheetDialog.SheetItemColor.Blue,new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            postOrderState(CONFIRM,order_number);
                        }
                    });
                    sheetDialog.addSheetItem("申请退款",ActionSheetDialog.SheetItemColor.Blue,new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            postOrderState(REFUND,order_number);
                        }
                    });
                    sheetDialog.show();
                    break;
                case 3:
                    sheetDialog.addSheetItem("申请退款",ActionSheetDialog.SheetItemColor.Blue,new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            postOrderState(REFUND,order_number);
                        }
                    });
                    sheetDialog.addSheetItem("删除",ActionSheetDialog.SheetItemColor.Blue,new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            postOrderState(DELETE,order_number);
                        }
                    });
                    sheetDialog.show();
                    break;
            }

        }
    }

    //传给服务器的订单状态
    private void postOrderState(int operate,long order_number) {
        // CANCEL, CONFIRM and DELETE share one path that hands this adapter, the order number and
        // the operation code to OrderDetailsDoTask and then calls request(0).
        switch (operate) {
            case CANCEL:
            case CONFIRM:
            case DELETE:
                doTask = new OrderDetailsDoTask(this, order_number,operate);
                doTask.request(0);
                break;
            case REFUND:
                // A refund does not go through the task; it opens a chat screen preset with a
                // support contact and a first message that contains the order number.
                Intent intent = new Intent(activity,ChatActivity.class);
                intent.putExtra("userId", "support_account_001");
                intent.putExtra("toUserNick", "客服");
                intent.putExtra("toUserAvatar", "http://cdn.example/avatar/support.png");
                intent.putExtra("toUserSex", "2");
                intent.putExtra("system_msg", "我要退款，订单号是：" + order_number);
                activity.startActivity(intent);
                break;
            case GO_PAY:
                // The network is checked again when the entry is picked, since the sheet may have
                // stayed open for some time after showDialog checked it.
                if (!TANetWorkUtil.isNetworkAvailable(activity)) {
                    activity.showToastPic("网络异常", activity);
                } else {
                    this.intent = new Intent(activity, OrderDetailsActivity.class);
                    this.intent.putExtra("order_number", order_number);
                    // The state extra is fixed at 0, the same state whose sheet offers the pay
                    // entry.
                    this.intent.putExtra("order_state", 0);
                    activity.startActivity(this.intent);
                }
                break;
        }

    }

    /**
     * Returns the OrderManageActivity given to the constructor.
     */
    public OrderManageActivity getActivity() {
        return activity;
    }

    @Override
    public void onClick(View v) {
        // The adapter listens to three views in every row, so the view id decides the action and
        // the view's tag supplies the order.
        switch (v.getId()) {
            case R.id.shop_layout:
            case R.id.layout_show_more:
                if (!TANetWorkUtil.isNetworkAvailable(activity)) {
                    activity.showToastPic("网络异常", activity);
                } else {
                    BaseOrderModel model_more = (BaseOrderModel) v.getTag();
                    // An order in state -1 opens no details screen from the row; it gets the same
                    // sheet as the action button, which offers only delete. Every other state
                    // opens OrderDetailsActivity with the order number and state.
                    if (model_more.getState() == -1) {
                        showDialog(model_more.getState(),model_more.getOrderNum());
                    } else {
                        intent = new Intent(activity, OrderDetailsActivity.class);
                        intent.putExtra("order_number", model_more.getOrderNum());
                        intent.putExtra("order_state", model_more.getState());
                        activity.startActivity(intent);
                    }
                }
                break;

            // No network check is done here because showDialog performs it before building the
            // sheet.
            case R.id.order_do_something:
                BaseOrderModel model = (BaseOrderModel) v.getTag();
                byte state = model.getState();
                long order_number = model.getOrderNum();
                showDialog(state,order_number);
                break;
        }
    }

    /**
     * Inner holder for one row's views; its fields are looked up once at inflation and reused
     * whenever the row is recycled.
     */
    class ViewHolder {
        RelativeLayout shop_layout;
        ImageView shop_icon;//商品图片
        TextView order_item_state;//订单状态
        TextView shop_name;//商品名称
        TextView shop_price;//商品单价
        TextView shop_count;//商品个数
        TextView orderTime;//交易时间
        TextView order_do_something;//立即点评、订单过期等订单操作（其中背景设置需要注意）
        TextView order_number;//订单号
        RelativeLayout layout_show_more;//多件商品时显示
    }
}
