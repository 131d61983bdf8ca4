package com.example.spiderrental.Bean

/**
 * One banner page built on the client: type 1 is a video, 2 an image.
 */
data class BannerBean(var path: String = "", var type: Int = 0)
