/*
 * Edits a shipping address kept as JSON in PropertiesUtil. The stored AddressParam, or an empty
 * one, prefills the text fields and the three cascading province, city and area spinners. Each
 * spinner keeps its LocationModel list in its tag, so a selected position maps back to a location
 * code. A province selection refills the cities and a city selection refills the areas, each
 * refill preselecting the stored code. Saving requires every field and an area, writes the codes
 * back as strings and returns RESULT_OK.
 */
package com.selrono.strawberry.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.selrono.strawberry.R;
import com.selrono.strawberry.dao.LocationDao;
import com.selrono.strawberry.dao.domain.LocationModel;
import com.selrono.strawberry.dao.domain.shop.AddressParam;
import com.selrono.strawberry.util.JsonUtil;
import com.selrono.strawberry.util.PropertiesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Shipping address form for ShopOrderActivity: saves the address as JSON under SpKey.ShopAddress
 * and returns RESULT_OK.
 */
public class ShopReceiptAddressActivity extends Activity implements AdapterView.OnItemSelectedListener {

    private LocationDao locationDao;
    private AddressParam address;
    private EditText et_consignee, et_phone, et_detail;
    private Spinner sp_province, sp_city, sp_area;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_receipt_address);
        ((TextView) findViewById(R.id.title_name)).setText(R.string.address_title);
        locationDao = LocationDao.getInstance(this);
        et_consignee = (EditText) findViewById(R.id.et_address_consignee);
        et_phone = (EditText) findViewById(R.id.et_address_phone);
        et_detail = (EditText) findViewById(R.id.et_address_detail);
        sp_province = (Spinner) findViewById(R.id.sp_address_province);
        sp_city = (Spinner) findViewById(R.id.sp_address_city);
        sp_area = (Spinner) findViewById(R.id.sp_address_area);
        // A null from Json2T is replaced by an empty address, so the getters below always have an
        // object to read.
        address = JsonUtil.Json2T(PropertiesUtil.getInstance().getString(PropertiesUtil.SpKey.ShopAddress, null), AddressParam.class);
        if (address == null) {
            address = new AddressParam();
        }
        et_consignee.setText(address.getConsignee());
        et_phone.setText(address.getPhone());
        et_detail.setText(address.getDetail());
        sp_province.setOnItemSelectedListener(this);
        // Only province and city listen, because an area selection has nothing below it to refill.
        sp_city.setOnItemSelectedListener(this);
        // Parent 0 lists the top level. The selection set here starts the chain that fills the
        // city and area spinners.
        fill(sp_province, 0, address.getProCode());
    }

    /** Lists the places under parent in spinner, selecting the one whose code is code. */
    private void fill(Spinner spinner, int parent, String code) {
        List<LocationModel> places = locationDao.getChildren(parent);
        List<String> names = new ArrayList<String>();
        int selected = 0;
        for (LocationModel place : places) {
            // A code not in the list, or a null code, matches nothing and leaves position 0. With
            // codes 11 and 12 and code "12", position 1 is selected.
            if (String.valueOf(place.getCode()).equals(code)) {
                selected = names.size();
            }
            names.add(place.getName());
        }
        // The tag holds the same list the names were built from, so adapter position i is place i.
        spinner.setTag(places);
        spinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, names));
        spinner.setSelection(selected);
    }

    /** Code of the selected place, or -1 when the spinner is empty. */
    @SuppressWarnings("unchecked")
    private int code(Spinner spinner) {
        int position = spinner.getSelectedItemPosition();
        // When the list is empty nothing is selected and -1 comes back, which onSave treats as
        // incomplete.
        return position < 0 ? -1 : ((List<LocationModel>) spinner.getTag()).get(position).getCode();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (parent == sp_province) {
            // After the province changes, the stored city code usually matches none of the new
            // cities, so the first city is chosen.
            fill(sp_city, code(sp_province), address.getCityCode());
        } else {
            fill(sp_area, code(sp_city), address.getAreaCode());
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    public void onSave(View view) {
        String consignee = et_consignee.getText().toString().trim();
        String phone = et_phone.getText().toString().trim();
        String detail = et_detail.getText().toString().trim();
        // code(sp_area) below 0 means the area list is empty, which counts as missing information.
        if (consignee.length() == 0 || phone.length() == 0 || detail.length() == 0 || code(sp_area) < 0) {
            Toast.makeText(this, "请填写完整的收货信息", Toast.LENGTH_SHORT).show();
            return;
        }
        address.setConsignee(consignee);
        address.setPhone(phone);
        address.setProCode("" + code(sp_province));
        address.setCityCode("" + code(sp_city));
        address.setAreaCode("" + code(sp_area));
        address.setDetail(detail);
        // Codes are stored as decimal strings, which is the form fill compares against on the next
        // visit.
        PropertiesUtil.getInstance().setString(PropertiesUtil.SpKey.ShopAddress, JsonUtil.Object2Json(address));
        setResult(RESULT_OK);
        finish();
    }

    public void onBack(View view) {
        finish();
    }
}
