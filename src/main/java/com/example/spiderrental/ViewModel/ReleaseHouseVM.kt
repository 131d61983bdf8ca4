/*
 * Holds the network calls behind publishing, editing and loading a house listing, and exposes each
 * result as LiveData for the screen to observe. Every method follows the same path: it builds a
 * request from api.createService(), applies the RxUtil scheduler and result-unwrapping
 * transformers, and subscribes with a CommonSubscriber registered through addSubscribe. On success
 * the subscriber writes the unwrapped body into one MutableLiveData that belongs to that call. On
 * failure it packs the code and message into a BaseException and sets the error LiveData inherited
 * from BaseModel. Calls do not depend on each other's order, and no state passes between them
 * except through these LiveData fields.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.AreaBean
import com.example.spiderrental.Bean.HomeTypeBean
import com.example.spiderrental.Bean.HousePriceAssessmentBean
import com.example.spiderrental.Bean.ListingDetailsBean
import com.example.spiderrental.Bean.NullBean
import com.example.spiderrental.Bean.upSecurityTokenBean
import com.example.spiderrental.Bean.uploadImgBean
import com.example.spiderrental.Bean.uploadImgBeans
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

import java.io.File
import java.net.URLEncoder

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class ReleaseHouseVM : BaseModel() {

    /**
     * Both this field and Deploys receive the same getHouseType response; the flag argument
     * decides which one is written.
     */
    var HomeTypeBeans: MutableLiveData<List<HomeTypeBean>> = MutableLiveData()
    var Deploys: MutableLiveData<List<HomeTypeBean>> = MutableLiveData()


    /**
     * Routes the list by flag: 0 writes HomeTypeBeans, and any other value, such as 1 or -1,
     * writes Deploys, so two pickers can share one endpoint.
     */
    fun getHouseType(context: Context?, type: String, flag: Int) {
        val flowable = api.createService()
            .getHouseType(type)

            .compose(RxUtil.rxSchedulerHelper())

            .compose(RxUtil.handleResult())
        // The request is built before this line, but context!! throws NullPointerException when
        // context is null, so nothing is subscribed or added in that case; every method here has
        // the same rule.
        addSubscribe(flowable.subscribeWith(object : CommonSubscriber<List<HomeTypeBean>>(context!!) {
            override fun _onNext(homeBean: List<HomeTypeBean>) {
                if (flag == 0) {
                    this@ReleaseHouseVM.HomeTypeBeans.value = homeBean
                } else {
                    this@ReleaseHouseVM.Deploys.value = homeBean
                }

            }

            override fun _onError(code: Int, message: String) {
                // Every method reports failures into the one shared error LiveData, so an observer
                // cannot tell which request failed from the value alone.
                val e = BaseException()
                e.code = code
                e.msg = message
                this@ReleaseHouseVM.error.value = e
            }
        }

        ))

    }

    /**
     * Passes all 25 listing fields straight through in the service's parameter order. Most are
     * Strings, so swapping two arguments still compiles and sends wrong data.
     */
    fun getRelease(
        context: Context?, member_id: Int, houes_type: String, name: String, mobile: String, region: String,
        house_area: String, floor_no: String, apartment: String, floor: String,
        title_floor: String, area: String, money: String, is_money: String, deposit: String,
        pay: String, dir: String, houes_ren: String, see_time: String, bright_spot: String,
        title: String, litpic: String, video: String, litpics: String, houes_mat: String, describe: String
    ) {
        val flowable = api.createService()
            .getRelease(member_id, houes_type, name, mobile, region, house_area, floor_no, apartment, floor, title_floor, area, money, is_money, deposit, pay, dir, houes_ren, see_time, bright_spot, title, litpic, video, litpics, houes_mat, describe)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
        addSubscribe(flowable.subscribeWith(object : CommonSubscriber<List<NullBean>>(context!!) {
            override fun _onNext(nullBean: List<NullBean>) {
                // A successful publish is signalled through dataNull inherited from BaseModel,
                // while an edit is signalled through editBean instead.
                this@ReleaseHouseVM.dataNull.value = nullBean
            }

            override fun _onError(code: Int, message: String) {
                val e = BaseException()
                e.code = code
                e.msg = message
                this@ReleaseHouseVM.error.value = e
            }
        })
        )

    }


    /**
     * Image and video uploads hit the same endpoint and return the same bean type; separate fields
     * let observers tell the two results apart.
     */
    var UploadedImg: MutableLiveData<uploadImgBean> = MutableLiveData()
    var VideoBean: MutableLiveData<uploadImgBean> = MutableLiveData()


    /**
     * Treats url as a local file path. The file becomes a form part named "file" with type
     * image/jpg, and the part's filename is the URL-encoded path; for example "/sdcard/a b.jpg" is
     * sent as "%2Fsdcard%2Fa+b.jpg".
     */
    fun UpLoadImgMsg(context: Context?, url: String) {

        // The one-argument URLEncoder.encode uses the platform default charset.
        var image_url = URLEncoder.encode(url)

        var file = File(url)
        // OkHttp reads the file when the request body is written, not here, so a missing path does
        // not fail at this line.
        var requestFile = RequestBody.create(MediaType.parse("image/jpg"), file)
        var bodyparts = MultipartBody.Part.createFormData("file", image_url, requestFile)


        val flowable = api.createService()
            .UpLoadImgMsg(bodyparts)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
        addSubscribe(flowable.subscribeWith(object : CommonSubscriber<uploadImgBean>(context!!) {
            override fun _onNext(nullBean: uploadImgBean) {
                this@ReleaseHouseVM.UploadedImg.value = nullBean
            }

            override fun _onError(code: Int, message: String) {
                val e = BaseException()
                e.code = code
                e.msg = message
                this@ReleaseHouseVM.error.value = e
            }
        })
        )

    }


    /**
     * Same as UpLoadImgMsg except that the part is labelled video/mp4 and the result goes to
     * VideoBean.
     */
    fun UpVideoMsg(context: Context?, url: String) {

        var image_url = URLEncoder.encode(url)

        var file = File(url)

        //文件上传文件路径
        var requestFiles = RequestBody.create(MediaType.parse("video/mp4"), file)
        var bodyparts = MultipartBody.Part.createFormData("file", image_url, requestFiles)


        // Deliberately the image upload endpoint; only the media type of the part differs.
        val flowable = api.createService()
            .UpLoadImgMsg(bodyparts)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
        addSubscribe(flowable.subscribeWith(object : CommonSubscriber<uploadImgBean>(context!!) {
            override fun _onNext(nullBean: uploadImgBean) {
                this@ReleaseHouseVM.VideoBean.value = nullBean
            }

            override fun _onError(code: Int, message: String) {
                val e = BaseException()
                e.code = code
                e.msg = message
                this@ReleaseHouseVM.error.value = e
            }
        })
        )

    }


    var UploadedImgs: MutableLiveData<uploadImgBeans> = MutableLiveData()

    /**
     * Builds one part per path, in list order, and sends them all in a single request. An empty
     * list still sends a request with no parts.
     */
    fun UpLoadImgMsgs(context: Context?, url: ArrayList<String>) {

        var listparts = arrayListOf<MultipartBody.Part>()
        for (i in url.indices) {
            var image_url = URLEncoder.encode(url[i])

            var file = File(url[i])
            var requestFile = RequestBody.create(MediaType.parse("image/jpg"), file)
            // Every part reuses the field name "file[]", so the server receives them as one
            // repeated field rather than distinct keys.
            val bodyparts =
                MultipartBody.Part.createFormData("file[]", image_url, requestFile)

            listparts.add(bodyparts)
        }



        val flowable = api.createService()
            .UpLoadImgMsgs(
                listparts
            )
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
        addSubscribe(flowable.subscribeWith(object : CommonSubscriber<uploadImgBeans>(context!!) {
            override fun _onNext(nullBean: uploadImgBeans) {
                this@ReleaseHouseVM.UploadedImgs.value = nullBean
            }

            override fun _onError(code: Int, message: String) {
                val e = BaseException()
                e.code = code
                e.msg = message
                this@ReleaseHouseVM.error.value = e
            }
        })
        )

    }


    var listingDetailsBean: MutableLiveData<ListingDetailsBean> = MutableLiveData()

    /**
     * Loads one listing by id for the given member.
     */
    fun getListingDetails(context: Context?, member_id: Int, id: Int) {
        val flowable = api.createService()
            .getListingDetails(member_id, id)

            .compose(RxUtil.rxSchedulerHelper())

            .compose(RxUtil.handleResult())
        // This is the only subscriber in this class built with the extra true argument; the other
        // calls use the one-argument constructor.
        addSubscribe(flowable.subscribeWith(object : CommonSubscriber<ListingDetailsBean>(context!!, true) {
            override fun _onNext(homeBean: ListingDetailsBean) {

                this@ReleaseHouseVM.listingDetailsBean.value = homeBean


            }

            override fun _onError(code: Int, message: String) {
                val e = BaseException()
                e.code = code
                e.msg = message
                this@ReleaseHouseVM.error.value = e
            }
        }

        ))

    }


    /**
     * Set only by getEdit, so the edit screen can react to a saved edit separately from a new
     * publish.
     */
    var editBean: MutableLiveData<List<NullBean>> = MutableLiveData()

    /**
     * Takes the same fields as getRelease plus the listing id. The area is passed as house_area_id
     * here but as house_area in getRelease, and the same positional-order rule applies.
     */
    fun getEdit(
        context: Context?,
        member_id: Int,
        id: Int,
        houes_type: String,
        name: String,
        mobile: String,
        region: String,
        house_area_id: String,
        floor_no: String,
        apartment: String,
        floor: String,
        title_floor: String,
        area: String,
        money: String,
        is_money: String,
        deposit: String,
        pay: String,
        dir: String,
        houes_ren: String,
        see_time: String,
        bright_spot: String,
        title: String,
        litpic: String,
        video: String,
        litpics: String,
        houes_mat: String,
        describe: String
    ) {
        val flowable = api.createService()
            .getEdit(
                member_id,
                id,
                houes_type,
                name,
                mobile,
                region,
                house_area_id,
                floor_no,
                apartment,
                floor,
                title_floor,
                area,
                money,
                is_money,
                deposit,
                pay,
                dir,
                houes_ren,
                see_time,
                bright_spot,
                title,
                litpic,
                video,
                litpics,
                houes_mat,
                describe
            )
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())

        // The response list is forwarded unchanged; observers use the arrival of the value as the
        // success signal.
        addSubscribe(flowable.subscribeWith(object : CommonSubscriber<List<NullBean>>(context!!) {
            override fun _onNext(nullBean: List<NullBean>) {
                this@ReleaseHouseVM.editBean.value = nullBean
            }

            override fun _onError(code: Int, message: String) {
                val e = BaseException()
                e.code = code
                e.msg = message
                this@ReleaseHouseVM.error.value = e
            }
        })
        )

    }

    var AreaBeans: MutableLiveData<List<AreaBean>> = MutableLiveData()

    /**
     * Fetches the areas for one region and stores them in AreaBeans.
     */
    fun getAreaBean(context: Context?, region: String) {
        val flowable = api.createService()
            .getAreaBean(region)

            .compose(RxUtil.rxSchedulerHelper())

            .compose(RxUtil.handleResult())
        addSubscribe(flowable.subscribeWith(object : CommonSubscriber<List<AreaBean>>(context!!) {
            override fun _onNext(homeBean: List<AreaBean>) {

                this@ReleaseHouseVM.AreaBeans.value = homeBean

            }

            override fun _onError(code: Int, message: String) {
                val e = BaseException()
                e.code = code
                e.msg = message
                this@ReleaseHouseVM.error.value = e
            }
        }

        ))
    }


    var TypeBeans: MutableLiveData<List<HomeTypeBean>> = MutableLiveData()

    /**
     * Calls a different endpoint from getHouseType, has no flag, and always writes TypeBeans.
     */
    fun getTypeBean(context: Context?, type: String) {
        val flowable = api.createService()
            .getTypeBean(type)

            .compose(RxUtil.rxSchedulerHelper())

            .compose(RxUtil.handleResult())
        addSubscribe(flowable.subscribeWith(object : CommonSubscriber<List<HomeTypeBean>>(context!!) {
            override fun _onNext(homeBean: List<HomeTypeBean>) {

                this@ReleaseHouseVM.TypeBeans.value = homeBean

            }

            override fun _onError(code: Int, message: String) {
                val e = BaseException()
                e.code = code
                e.msg = message
                this@ReleaseHouseVM.error.value = e
            }
        }

        ))
    }


    var HousePriceAssessmentBeans: MutableLiveData<List<HousePriceAssessmentBean>> = MutableLiveData()

    /**
     * Asks for a price assessment for an area and apartment pair and stores the returned list in
     * HousePriceAssessmentBeans.
     */
    fun getHousePriceAssessment(context: Context?, house_area: String, apartment: String) {
        val flowable = api.createService()
            .getHousePriceAssessment(house_area, apartment)

            .compose(RxUtil.rxSchedulerHelper())

            .compose(RxUtil.handleResult())
        addSubscribe(flowable.subscribeWith(object : CommonSubscriber<List<HousePriceAssessmentBean>>(context!!) {
            override fun _onNext(homeBean: List<HousePriceAssessmentBean>) {

                this@ReleaseHouseVM.HousePriceAssessmentBeans.value = homeBean

            }

            override fun _onError(code: Int, message: String) {
                val e = BaseException()
                e.code = code
                e.msg = message
                this@ReleaseHouseVM.error.value = e
            }
        }

        ))
    }


    /**
     * Written only by getOss.
     */
    var upSecurityTokenBeans: MutableLiveData<upSecurityTokenBean> = MutableLiveData()

    /**
     * Takes no request parameters; context is used only to build the subscriber.
     */
    fun getOss(context: Context? ) {

        val flowable = api.createService()
            .getOss()
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
        addSubscribe(flowable.subscribeWith(object : CommonSubscriber<upSecurityTokenBean>(context!!) {
            override fun _onNext(listingDetailsBean: upSecurityTokenBean) {



                // The parameter is named like a listing detail, but it carries the
                // upSecurityTokenBean returned by getOss.
                this@ReleaseHouseVM.upSecurityTokenBeans.value = listingDetailsBean
            }

            override fun _onError(code: Int, message: String) {
                val e = BaseException()
                e.code = code
                e.msg = message
                this@ReleaseHouseVM.error.value = e
            }
        }

        ))
    }
}
