/*
 * Holds one rental listing record whose constructor properties are all mutable; HouseStatus
 * defaults to -1 and IsHead to false, so callers may leave both out.
 */
package com.example.spiderrental.Bean

data class Hist(
    var add_time: Int,
    var apartment: String,
    var area: String,
    var bright_spot: String,
    var browse: Int,
    var deposit: Int,
    var describe: String,
    var dir: String,
    var floor: Int,
    var floor_no: String,
    var houes_mat: String,
    var houes_ren: String,
    var houes_type: String,
    var house_area: String,
    var id: Int,
    var is_money: String,
    var is_personal: String,
    var lat: String,
    var litpic: String,
    var litpics: String,
    var lng: String,
    var member_id: Int,
    var mobile: String,
    var money: Int,
    var name: String,
    var pay: String,
    var region: String,
    var see_time: String,
    var status: Int,
    var title:String,
    var title_floor:String,
    var video: String,
    @set:JvmName("putHouseStatus") var HouseStatus:Int = -1,
    @set:JvmName("putIsHead") var IsHead:Boolean=false
) {
    /**
     * The generated property setters are renamed to putHouseStatus and putIsHead through JvmName,
     * because their default JVM names would otherwise clash with these explicit methods.
     */
    fun setHouseStatus(houseStatus: Int) { HouseStatus = houseStatus }
    /**
     * IsHead and HouseStatus are constructor properties, so they count in equals, hashCode and
     * copy.
     */
    fun setIsHead(isHead: Boolean) { IsHead = isHead }
}
