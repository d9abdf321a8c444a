/*
 * Carries what one order of any type needs: contact details and times, plus per-type extras in
 * maintain_item, guzhang_info, image_item, the insurance fields, renewal_item and
 * car_buy_tao_can_info. It parcels the whole object so screens can hand it on. Most fields are
 * plain holders with no checks; the one computed value, getBetweenMonth, turns last_time into a
 * count of whole months. writeToParcel and the Parcel constructor walk the same forty-seven fields
 * in the same order. The nested CarInfo, GuzhangInfo, CarBuyTaoCanInfo, Maintain, ImageItem and
 * Renewal types must themselves be Parcelable for this to work.
 */
package com.welratia.cardiy.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.welratia.cardiy.common.utils.StringUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * An order as the booking and order screens hold it: built by the booking screens, or from the
 * server's OrderInfo. Type: 1 maintenance, 2 repair, 3 accident, 4 insurance renewal, 5 car
 * purchase. Status: 1 placed, 2 in service, 3 served and waiting for payment, 4 being paid, 5
 * paid, 6 done and waiting for a review, 7 cancelled, 8 reviewed. Each kind of adviser (maintenance or sales waiter, accident, insurance)
 * has its own id, name and mobile. Times are "yyyy-MM-dd HH:mm:ss" strings.
 */
public class OrderDetail implements Parcelable {

    private int order_id;
    private String bianhao;
    private int type;
    private int status;
    private String title;
    private int car_id;
    /**
     * user_car and car_id are separate fields, and nothing here keeps them in agreement. user_car
     * may be null, and writeParcelable and readParcelable carry that across as null.
     */
    private CarInfo user_car;
    private String car_desc;
    private String register_time;
    private String contact;
    private String mobile;
    /**
     * yuyuetime, create_time, starttime and latesttime are held as strings and are never parsed in
     * this class. Only last_time is read as a time, by getBetweenMonth.
     */
    private String yuyuetime;
    private String create_time;
    private String starttime;
    private String latesttime;
    private String special_req;
    /**
     * An int stored alongside the free text in special_req; its value is not checked here.
     */
    private int special_req_type;
    /**
     * The three adviser triples are independent, so filling one does not clear or check the
     * others.
     */
    private int waiter_id;
    private String waiter;
    private String waiter_mobile;
    private int accident_id;
    private String accident;
    private String accident_mobile;
    private int baoxian_id;
    private String baoxian;
    private String baoxian_mobile;
    private String help;
    private String location;
    /**
     * cur_mileage and last_miles are ints, and no step here compares them or derives a distance
     * from them.
     */
    private int cur_mileage;
    private int last_miles;
    /**
     * Must be in a form StringUtils.toDateTime accepts for getBetweenMonth to count months from
     * it.
     */
    private String last_time;
    /**
     * The list fields may be null. writeTypedList records null as -1 and createTypedArrayList
     * restores null, so screens reading them after a round trip still have to check.
     */
    private List<Maintain> maintain_item;
    private GuzhangInfo guzhang_info;
    private List<ImageItem> image_item;
    private String jiaoqiang;
    private String shangye;
    private int baodan_type;
    private String baodan_address;
    private String baoxiangongsi;
    private List<Renewal> renewal_item;
    private CarBuyTaoCanInfo car_buy_tao_can_info;
    private int car_buy_type;
    private String car_color;
    private int chexi_id;
    private int chexing_id;
    private int comment_id;
    /**
     * The last value in the Parcel, written with writeDouble and read with readDouble.
     */
    private double price_total;

    public int getOrderId() {
        return order_id;
    }

    public void setOrderId(int order_id) {
        this.order_id = order_id;
    }

    public String getBianhao() {
        return bianhao;
    }

    public void setBianhao(String bianhao) {
        this.bianhao = bianhao;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCarId() {
        return car_id;
    }

    public void setCarId(int car_id) {
        this.car_id = car_id;
    }

    public CarInfo getUserCar() {
        return user_car;
    }

    public void setUserCar(CarInfo user_car) {
        this.user_car = user_car;
    }

    public String getCarDesc() {
        return car_desc;
    }

    public void setCarDesc(String car_desc) {
        this.car_desc = car_desc;
    }

    public String getRegisterTime() {
        return register_time;
    }

    public void setRegisterTime(String register_time) {
        this.register_time = register_time;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getYuyuetime() {
        return yuyuetime;
    }

    public void setYuyuetime(String yuyuetime) {
        this.yuyuetime = yuyuetime;
    }

    public String getCreateTime() {
        return create_time;
    }

    public void setCreateTime(String create_time) {
        this.create_time = create_time;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getLatesttime() {
        return latesttime;
    }

    public void setLatesttime(String latesttime) {
        this.latesttime = latesttime;
    }

    public String getSpecialReq() {
        return special_req;
    }

    public void setSpecialReq(String special_req) {
        this.special_req = special_req;
    }

    public int getSpecialReqType() {
        return special_req_type;
    }

    public void setSpecialReqType(int special_req_type) {
        this.special_req_type = special_req_type;
    }

    public int getWaiterId() {
        return waiter_id;
    }

    public void setWaiterId(int waiter_id) {
        this.waiter_id = waiter_id;
    }

    public String getWaiter() {
        return waiter;
    }

    public void setWaiter(String waiter) {
        this.waiter = waiter;
    }

    public String getWaiterMobile() {
        return waiter_mobile;
    }

    public void setWaiterMobile(String waiter_mobile) {
        this.waiter_mobile = waiter_mobile;
    }

    public int getAccidentId() {
        return accident_id;
    }

    public void setAccidentId(int accident_id) {
        this.accident_id = accident_id;
    }

    public String getAccident() {
        return accident;
    }

    public void setAccident(String accident) {
        this.accident = accident;
    }

    public String getAccidentMobile() {
        return accident_mobile;
    }

    public void setAccidentMobile(String accident_mobile) {
        this.accident_mobile = accident_mobile;
    }

    public int getBaoxianId() {
        return baoxian_id;
    }

    public void setBaoxianId(int baoxian_id) {
        this.baoxian_id = baoxian_id;
    }

    public String getBaoxian() {
        return baoxian;
    }

    public void setBaoxian(String baoxian) {
        this.baoxian = baoxian;
    }

    public String getBaoxianMobile() {
        return baoxian_mobile;
    }

    public void setBaoxianMobile(String baoxian_mobile) {
        this.baoxian_mobile = baoxian_mobile;
    }

    public String getHelp() {
        return help;
    }

    public void setHelp(String help) {
        this.help = help;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public int getCurMileage() {
        return cur_mileage;
    }

    public void setCurMileage(int cur_mileage) {
        this.cur_mileage = cur_mileage;
    }

    public int getLastMiles() {
        return last_miles;
    }

    public void setLastMiles(int last_miles) {
        this.last_miles = last_miles;
    }

    public String getLastTime() {
        return last_time;
    }

    public void setLastTime(String last_time) {
        this.last_time = last_time;
    }

    public List<Maintain> getMaintainItem() {
        return maintain_item;
    }

    public void setMaintainItem(List<Maintain> maintain_item) {
        this.maintain_item = maintain_item;
    }

    public GuzhangInfo getGuzhangInfo() {
        return guzhang_info;
    }

    public void setGuzhangInfo(GuzhangInfo guzhang_info) {
        this.guzhang_info = guzhang_info;
    }

    public List<ImageItem> getImageItem() {
        return image_item;
    }

    public void setImageItem(List<ImageItem> image_item) {
        this.image_item = image_item;
    }

    public String getJiaoqiang() {
        return jiaoqiang;
    }

    public void setJiaoqiang(String jiaoqiang) {
        this.jiaoqiang = jiaoqiang;
    }

    public String getShangye() {
        return shangye;
    }

    public void setShangye(String shangye) {
        this.shangye = shangye;
    }

    public int getBaodanType() {
        return baodan_type;
    }

    public void setBaodanType(int baodan_type) {
        this.baodan_type = baodan_type;
    }

    public String getBaodanAddress() {
        return baodan_address;
    }

    public void setBaodanAddress(String baodan_address) {
        this.baodan_address = baodan_address;
    }

    public String getBaoxiangongsi() {
        return baoxiangongsi;
    }

    public void setBaoxiangongsi(String baoxiangongsi) {
        this.baoxiangongsi = baoxiangongsi;
    }

    public List<Renewal> getRenewalItem() {
        return renewal_item;
    }

    public void setRenewalItem(List<Renewal> renewal_item) {
        this.renewal_item = renewal_item;
    }

    public CarBuyTaoCanInfo getCarBuyTaoCanInfo() {
        return car_buy_tao_can_info;
    }

    public void setCarBuyTaoCanInfo(CarBuyTaoCanInfo car_buy_tao_can_info) {
        this.car_buy_tao_can_info = car_buy_tao_can_info;
    }

    public int getCarBuyType() {
        return car_buy_type;
    }

    public void setCarBuyType(int car_buy_type) {
        this.car_buy_type = car_buy_type;
    }

    public String getCarColor() {
        return car_color;
    }

    public void setCarColor(String car_color) {
        this.car_color = car_color;
    }

    public int getChexiId() {
        return chexi_id;
    }

    public void setChexiId(int chexi_id) {
        this.chexi_id = chexi_id;
    }

    public int getChexingId() {
        return chexing_id;
    }

    public void setChexingId(int chexing_id) {
        this.chexing_id = chexing_id;
    }

    public int getCommentId() {
        return comment_id;
    }

    public void setCommentId(int comment_id) {
        this.comment_id = comment_id;
    }

    public double getPriceTotal() {
        return price_total;
    }

    public void setPriceTotal(double price_total) {
        this.price_total = price_total;
    }

    /**
     * Whole months from last_time (the last maintenance) to today, for the "months since"
     * explanation of a maintenance order. 0 when last_time is missing, unreadable or later than
     * today.
     */
    public int getBetweenMonth() {
        // Checked before parsing, so a null last_time is never handed to StringUtils.toDateTime.
        if (last_time == null || last_time.length() == 0) return 0;
        Date last = StringUtils.toDateTime(last_time);
        // A null result from toDateTime also gives 0, so an unparsable last_time never reaches the
        // Calendar arithmetic.
        if (last == null) return 0;
        // Both calendars come from Calendar.getInstance, so they share the default time zone and
        // calendar system.
        Calendar from = Calendar.getInstance();
        from.setTime(last);
        // The current time is taken once, so the year, month and day used below all come from the
        // same instant.
        Calendar now = Calendar.getInstance();
        // Counts the calendar-month boundaries crossed. For last in month 3 and now in month 5 of
        // the next year, the count is 1 * 12 + 5 - 3 = 14. Calendar.MONTH is zero-based, but only
        // the difference is used, so the offset cancels.
        int months = (now.get(Calendar.YEAR) - from.get(Calendar.YEAR)) * 12
                + now.get(Calendar.MONTH) - from.get(Calendar.MONTH);
        // Takes off the month that is not yet complete. Continuing the example, day 10 now against
        // day 20 in last_time gives 14 - 1 = 13. Only the day of month is compared, so hours and
        // minutes never change the result.
        if (now.get(Calendar.DAY_OF_MONTH) < from.get(Calendar.DAY_OF_MONTH)) months--;
        // A last_time later in the current month or in a later month gives a negative count. For
        // example, the same month with day 25 against today's day 10 gives 0 - 1 = -1, which is
        // returned as 0.
        return months < 0 ? 0 : months;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // These writes fix the Parcel layout. The Parcel constructor reads the same forty-seven
        // values in this same order, so inserting, removing or retyping a field must be done at
        // the same position on both sides.
        dest.writeInt(this.order_id);
        dest.writeString(this.bianhao);
        dest.writeInt(this.type);
        dest.writeInt(this.status);
        dest.writeString(this.title);
        dest.writeInt(this.car_id);
        // writeParcelable records the object's class name before its contents, and writes a null
        // user_car as null. The reader therefore needs a class loader that can find CarInfo.
        dest.writeParcelable(this.user_car, flags);
        dest.writeString(this.car_desc);
        dest.writeString(this.register_time);
        dest.writeString(this.contact);
        dest.writeString(this.mobile);
        dest.writeString(this.yuyuetime);
        dest.writeString(this.create_time);
        dest.writeString(this.starttime);
        dest.writeString(this.latesttime);
        dest.writeString(this.special_req);
        dest.writeInt(this.special_req_type);
        dest.writeInt(this.waiter_id);
        dest.writeString(this.waiter);
        dest.writeString(this.waiter_mobile);
        dest.writeInt(this.accident_id);
        dest.writeString(this.accident);
        dest.writeString(this.accident_mobile);
        dest.writeInt(this.baoxian_id);
        dest.writeString(this.baoxian);
        dest.writeString(this.baoxian_mobile);
        dest.writeString(this.help);
        dest.writeString(this.location);
        dest.writeInt(this.cur_mileage);
        dest.writeInt(this.last_miles);
        dest.writeString(this.last_time);
        // writeTypedList writes only the element data, not each class name, so the reader must
        // name Maintain.CREATOR explicitly.
        dest.writeTypedList(this.maintain_item);
        dest.writeParcelable(this.guzhang_info, flags);
        dest.writeTypedList(this.image_item);
        dest.writeString(this.jiaoqiang);
        dest.writeString(this.shangye);
        dest.writeInt(this.baodan_type);
        dest.writeString(this.baodan_address);
        dest.writeString(this.baoxiangongsi);
        dest.writeTypedList(this.renewal_item);
        dest.writeParcelable(this.car_buy_tao_can_info, flags);
        dest.writeInt(this.car_buy_type);
        dest.writeString(this.car_color);
        dest.writeInt(this.chexi_id);
        dest.writeInt(this.chexing_id);
        dest.writeInt(this.comment_id);
        // price_total closes the layout, so a field appended after it must also be read after
        // price_total in the constructor.
        dest.writeDouble(this.price_total);
    }

    public OrderDetail() {
    }

    /**
     * Each read has to match the write at the same position. A string read where an int was
     * written would shift every value after it and corrupt the rest of the order.
     */
    protected OrderDetail(Parcel in) {
        this.order_id = in.readInt();
        this.bianhao = in.readString();
        this.type = in.readInt();
        this.status = in.readInt();
        this.title = in.readString();
        this.car_id = in.readInt();
        // Passing CarInfo's class loader lets readParcelable resolve the class name that
        // writeParcelable wrote. The same holds for GuzhangInfo and CarBuyTaoCanInfo below.
        this.user_car = in.readParcelable(CarInfo.class.getClassLoader());
        this.car_desc = in.readString();
        this.register_time = in.readString();
        this.contact = in.readString();
        this.mobile = in.readString();
        this.yuyuetime = in.readString();
        this.create_time = in.readString();
        this.starttime = in.readString();
        this.latesttime = in.readString();
        this.special_req = in.readString();
        this.special_req_type = in.readInt();
        this.waiter_id = in.readInt();
        this.waiter = in.readString();
        this.waiter_mobile = in.readString();
        this.accident_id = in.readInt();
        this.accident = in.readString();
        this.accident_mobile = in.readString();
        this.baoxian_id = in.readInt();
        this.baoxian = in.readString();
        this.baoxian_mobile = in.readString();
        this.help = in.readString();
        this.location = in.readString();
        this.cur_mileage = in.readInt();
        this.last_miles = in.readInt();
        this.last_time = in.readString();
        // A list written as null comes back as null here, not as an empty list.
        this.maintain_item = in.createTypedArrayList(Maintain.CREATOR);
        this.guzhang_info = in.readParcelable(GuzhangInfo.class.getClassLoader());
        this.image_item = in.createTypedArrayList(ImageItem.CREATOR);
        this.jiaoqiang = in.readString();
        this.shangye = in.readString();
        this.baodan_type = in.readInt();
        this.baodan_address = in.readString();
        this.baoxiangongsi = in.readString();
        this.renewal_item = in.createTypedArrayList(Renewal.CREATOR);
        this.car_buy_tao_can_info = in.readParcelable(CarBuyTaoCanInfo.class.getClassLoader());
        this.car_buy_type = in.readInt();
        this.car_color = in.readString();
        this.chexi_id = in.readInt();
        this.chexing_id = in.readInt();
        this.comment_id = in.readInt();
        this.price_total = in.readDouble();
    }

    /**
     * Android finds this public static field named CREATOR when it rebuilds an OrderDetail from a
     * Parcel. newArray only allocates an empty array of the requested size.
     */
    public static final Parcelable.Creator<OrderDetail> CREATOR = new Parcelable.Creator<OrderDetail>() {
        @Override
        public OrderDetail createFromParcel(Parcel source) {
            return new OrderDetail(source);
        }

        @Override
        public OrderDetail[] newArray(int size) {
            return new OrderDetail[size];
        }
    };
}
