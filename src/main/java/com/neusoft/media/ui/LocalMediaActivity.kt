/*
 * Shows the media picker's entry screen, whose buttons open either the image selector or the local
 * video selector.
 */
package com.neusoft.media.ui

import android.os.Bundle
import com.neusoft.nmaf.base.NmafFragmentActivity
import com.sxzm.bdzh.R
import kotlinx.android.synthetic.main.activity_media_main.*
import org.jetbrains.anko.startActivity

/**
 * @Description 本地图片&视频选择
 */
class LocalMediaActivity : NmafFragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_media_main)
        // Anko's startActivity sends an explicit Intent with no extras, so each selector starts
        // without input.
        btn_image_select.setOnClickListener {
            startActivity<ImageSelectActivity>()
        }

        btn_video_select.setOnClickListener {
            startActivity<LocalVideoSelectActivity>()
        }
    }
}
