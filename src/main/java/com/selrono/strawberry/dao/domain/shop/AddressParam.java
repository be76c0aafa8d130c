/*
 * Carries a delivery address as plain strings: the receiver's name, a phone number, three region
 * codes and a free-text detail line. PlaceOrderParam sends it with a new order, and
 * OrderDetailModel returns it inside an order's details.
 */
package com.selrono.strawberry.dao.domain.shop;

public class AddressParam {
    private String consignee;
    private String phone;
    /**
     * The three region codes are strings here, while UserDo keeps its own region codes as ints.
     */
    private String proCode;
    private String cityCode;
    private String areaCode;
    private String detail;

    public String getConsignee() { return consignee; }
    public void setConsignee(String consignee) { this.consignee = consignee; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getProCode() { return proCode; }
    public void setProCode(String proCode) { this.proCode = proCode; }
    public String getCityCode() { return cityCode; }
    public void setCityCode(String cityCode) { this.cityCode = cityCode; }
    public String getAreaCode() { return areaCode; }
    public void setAreaCode(String areaCode) { this.areaCode = areaCode; }
    public String getDetail() { return detail; }
    public void setDetail(String detail) { this.detail = detail; }
}
