package com.example.spiderrental.Bean;

import java.util.List;

/** Rent-request updates for the lessor: unread count and the entries; rent_seeking may be null. */
public class ListingDynamicsBean {
    private int count;
    private List<ListBean> list;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private String message;
        private String time;
        private RentSeekingBean rent_seeking;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public RentSeekingBean getRent_seeking() {
            return rent_seeking;
        }

        public void setRent_seeking(RentSeekingBean rent_seeking) {
            this.rent_seeking = rent_seeking;
        }

        public static class RentSeekingBean {
            private int id;
            private String describe;
            private String region;
            private String house_area;
            private String type;
            private String apartment;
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
}
