/*
 * Models a saved favourite as mutable Java beans. The top level holds two ints and three nested
 * objects, each a plain bean with getters and setters. Which nested object is filled depends on
 * the side the favourite belongs to, so callers must check house or rent_seeking for null before
 * reading. ListingDynamicsBean also extends RentSeekingBean, so that type shares its fields.
 */
package com.example.spiderrental.Bean;

/** A favourite: a house (lessee side) or a rent request (lessor side, rent_seeking; null otherwise). */
public class LessorCollection {
    /**
     * id and house_id are separate int fields that read as 0 when unset, never null, so 0 has to
     * be treated as absent.
     */
    private int id;
    private int house_id;
    /**
     * house, member and rent_seeking stay null until set, so each of their getters may return
     * null.
     */
    private HouseBean house;
    private MemberBean member;
    private RentSeekingBean rent_seeking;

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

    public HouseBean getHouse() {
        return house;
    }

    public void setHouse(HouseBean house) {
        this.house = house;
    }

    public MemberBean getMember() {
        return member;
    }

    public void setMember(MemberBean member) {
        this.member = member;
    }

    public RentSeekingBean getRent_seeking() {
        return rent_seeking;
    }

    public void setRent_seeking(RentSeekingBean rent_seeking) {
        this.rent_seeking = rent_seeking;
    }

    /**
     * House summary inside a favourite. All fields are strings, including money and area, so
     * numeric use needs both parsing and a null check.
     */
    public static class HouseBean {
        private String litpic;
        private String title;
        private String area;
        private String apartment;
        private String dir;
        private String title_floor;
        private String money;
        /**
         * is_personal is text here, while LessorMineBean holds a field of the same name as an Int.
         */
        private String is_personal;
        private String bright_spot;

        public String getLitpic() {
            return litpic;
        }

        public void setLitpic(String litpic) {
            this.litpic = litpic;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getApartment() {
            return apartment;
        }

        public void setApartment(String apartment) {
            this.apartment = apartment;
        }

        public String getDir() {
            return dir;
        }

        public void setDir(String dir) {
            this.dir = dir;
        }

        public String getTitle_floor() {
            return title_floor;
        }

        public void setTitle_floor(String title_floor) {
            this.title_floor = title_floor;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getIs_personal() {
            return is_personal;
        }

        public void setIs_personal(String is_personal) {
            this.is_personal = is_personal;
        }

        public String getBright_spot() {
            return bright_spot;
        }

        public void setBright_spot(String bright_spot) {
            this.bright_spot = bright_spot;
        }
    }

    /**
     * Minimal member view with picture and name only; both are null until set.
     */
    public static class MemberBean {
        private String litpic;
        private String name;

        public String getLitpic() {
            return litpic;
        }

        public void setLitpic(String litpic) {
            this.litpic = litpic;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * The rent-request side of a favourite. ListingDynamicsBean.ListBean.RentSeekingBean extends
     * this class, so adding or changing a field here also changes that type.
     */
    public static class RentSeekingBean {
        /**
         * id is the only numeric field in this class and reads 0 when unset.
         */
        private int id;
        private String describe;
        private String region;
        private String house_area;
        private String type;
        private String apartment;
        /**
         * houes_ren keeps this spelling, matching the same-named field in
         * HomeRecommendBean.ListBean and RentDetailBean.
         */
        private String houes_ren;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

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
}
