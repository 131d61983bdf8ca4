/*
 * Mutable bean for one booking, with scalar fields and three nested beans: the rent request, its
 * area name and the member. Every object field, top level or nested, is null until set, and ints
 * read as 0. An unset status therefore looks the same as a cancelled booking.
 */
package com.example.spiderrental.Bean;

/** A viewing the lessor booked on a rent request; status 1 pending, 2 agreed, 0 cancelled, -1 refused. */
public class MineReservationBean {
    private int id;
    private int house_id;
    private int status;
    private String time;
    /**
     * is_see is a string. Its reader is named is_see() rather than a get-prefixed getter, while
     * its writer is setIs_see.
     */
    private String is_see;
    /**
     * rentSeeking is the only camel-case field name here; the other fields keep underscores.
     */
    private RentSeekingBean rentSeeking;
    /**
     * Here house_area is a nested object holding a name, whereas RentSeekingBean.house_area is a
     * plain string.
     */
    private HouseAreaBean house_area;
    private MemberBean member;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getHouse_id() {
        return house_id;
    }

    public void setHouse_id(int house_id) {
        this.house_id = house_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String is_see() {
        return is_see;
    }

    public void setIs_see(String is_see) {
        this.is_see = is_see;
    }

    public RentSeekingBean getRentSeeking() {
        return rentSeeking;
    }

    public void setRentSeeking(RentSeekingBean rentSeeking) {
        this.rentSeeking = rentSeeking;
    }

    public HouseAreaBean getHouse_area() {
        return house_area;
    }

    public void setHouse_area(HouseAreaBean house_area) {
        this.house_area = house_area;
    }

    public MemberBean getMember() {
        return member;
    }

    public void setMember(MemberBean member) {
        this.member = member;
    }

    /**
     * Unlike LessorCollection.RentSeekingBean, this class carries no id, so it alone does not
     * identify the request.
     */
    public static class RentSeekingBean {
        private String describe;
        private String region;
        private String house_area;
        private String type;
        private String apartment;
        private String houes_ren;

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public String getRegion() {
            return region;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public String getHouse_area() {
            return house_area;
        }

        public void setHouse_area(String house_area) {
            this.house_area = house_area;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getApartment() {
            return apartment;
        }

        public void setApartment(String apartment) {
            this.apartment = apartment;
        }

        public String getHoues_ren() {
            return houes_ren;
        }

        public void setHoues_ren(String houes_ren) {
            this.houes_ren = houes_ren;
        }
    }

    /**
     * Wraps only an area name string, null until set.
     */
    public static class HouseAreaBean {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Adds mobile to the picture and name that LessorCollection.MemberBean holds.
     */
    public static class MemberBean {
        private String litpic;
        private String mobile;
        private String name;

        public String getLitpic() {
            return litpic;
        }

        public void setLitpic(String litpic) {
            this.litpic = litpic;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
