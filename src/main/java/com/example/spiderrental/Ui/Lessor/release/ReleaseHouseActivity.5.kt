package com.example.spiderrental.Ui.Lessor.release

import androidx.lifecycle.ViewModelProvider
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Util.PictureSelectConfig
import com.example.spiderrental.ViewModel.ReleaseHouseVM
import com.example.spiderrental.aop.annotation.Permission
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia

class ReleaseHouseActivity : BaseActivity<ReleaseHouseVM>() {
    val imgList=ArrayList<LocalMedia>()
    /**
     * Request codes passed to forResult; each must stay distinct so onActivityResult can tell
     * image and video results apart.
     */
    companion object{
        val OPEN_SINGLE_VIDEO = 2
        val OPEN_SINGLE_IMG = 1
        val OPEN_MULTI_IMG=3
    }
    override val layoutResID: Int
        get() = R.layout.activity_release_house

    override fun initView() {
    }

    /**
     * Open multiple-image gallery
     */
    @Permission("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE")
    fun openMultiImg(num: Int) {
        // num caps how many images can be picked.
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .maxSelectNum(num)// 最大图片选择数量

            .forResult(OPEN_MULTI_IMG) //结果回调onActivityResult code
    }

    /**
     * Open single-image gallery
     */

    @Permission("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE")
    private fun openSingleImg() {
        PictureSelectConfig.OpenImageSelectOne(this, OPEN_SINGLE_IMG)
    }
    @Permission("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE")
    private fun openSingleVideo() {

        // One video only, limited to 60 seconds.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofVideo())
                .maxSelectNum(1)
                .videoMaxSecond(60)
                .forResult(OPEN_SINGLE_VIDEO) //结果回调onActivityResult code
    }






    override fun initVM() {
        // NewInstanceFactory builds a fresh instance through the no-arg constructor without a
        // ViewModelStore, so the view model is not kept across a configuration change.
        val vm = ViewModelProvider.NewInstanceFactory().create(ReleaseHouseVM::class.java)
        setupVM(vm)
    }



}
