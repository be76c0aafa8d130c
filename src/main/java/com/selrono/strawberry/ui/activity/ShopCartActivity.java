/*
 * Shows the shopping cart: initContent sets the header, creates a ShopCartView and adds it to the
 * bound container, and onResume refreshes that view each time the screen comes to the foreground.
 * onDestroy passes this activity to OkHttpUtils.cancelTag.
 */
package com.selrono.strawberry.ui.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.selrono.strawberry.R;
import com.selrono.strawberry.base.BaseAppCompatActivity;
import com.selrono.strawberry.okhttp.OkHttpUtils;
import com.selrono.strawberry.ui.ShopCartView;

public class ShopCartActivity extends BaseAppCompatActivity {

    @Bind(R.id.layout)
    LinearLayout layout;


    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.title_name)
    TextView title_name;

    /**
     * Created in initContent; onResume calls refresh on it, so it must exist before the first
     * resume.
     */
    ShopCartView shopCartView;

    public ShopCartActivity() {
        super(R.layout.activity_shop_cart, true);
    }

    @Override
    protected void initLogic() {

    }

    @Override
    protected void initContent() {
        back.setVisibility(View.VISIBLE);
        title_name.setText("购物车");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        shopCartView = new ShopCartView(this);
        layout.addView(shopCartView);

    }

    @Override
    protected void initHead() {

    }

    @Override
    protected void initLocation() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, the first after creation included.
        shopCartView.refresh();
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
            // Called after super.onDestroy, with this activity instance as the tag.
            OkHttpUtils.getInstance().cancelTag(this);
        }

}
