/*
 * Lists the device's local videos in a three-column grid and returns the one the user picks to the
 * caller. Storage permission is checked or requested first. The scan runs on a background thread,
 * stores its list in videoData, and posts a message. The handler receives that message on the main
 * thread and attaches the adapter with the list. Tapping a tile calls onVideoSelect, which either
 * rejects an oversized file or arms the choose button. That button saves a thumbnail and finishes
 * with RESULT_OK and the paths as extras.
 */
package com.neusoft.media.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.neusoft.media.adapter.LocalVideoAdapter
import com.neusoft.media.entity.impl.VideoMediaEntity
import com.neusoft.media.utils.MediaUtils
import com.neusoft.nmaf.base.NmafFragmentActivity
import com.neusoft.nmaf.utils.MyImageUtils
import com.neusoft.snap.constant.FilePathConstant
import com.neusoft.snap.utils.SnapToast
import com.sxzm.bdzh.R
import kotlinx.android.synthetic.main.activity_video_select.*
import java.io.File
import java.lang.ref.WeakReference
import java.util.UUID

/**
 * @Description 视频选择页
 */
class LocalVideoSelectActivity : NmafFragmentActivity(), LocalVideoAdapter.OnLocalVideoSelectListener {

    /**
     * Filled by the background scan and indexed by adapter positions in onVideoSelect, so it must
     * be the same list the adapter shows.
     */
    private var videoData: List<VideoMediaEntity>? = mutableListOf()
    /**
     * Created on the activity's thread, so messages posted from the scan thread are handled on the
     * main thread, where views may be touched.
     */
    private var handler: Handler = WithoutLeakHandler(this)
    private val adapter = LocalVideoAdapter()

    /**
     * Last accepted video path, read by the choose button's listener when it fires rather than
     * when it is set.
     */
    private var currentVideo :String?= null
    private var currentVideoTitle :String?= null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_select)
        initView()
    }
    /**
     * 初始化View
     */
    private fun initView() {
        getPermission()
        title_bar.setLeftLayoutClickListener {
            this@LocalVideoSelectActivity.finish()
        }

        rv_video.layoutManager = GridLayoutManager(this,3)
        rv_video.addItemDecoration(MediaItemDecoration(8,3))
        // The adapter is attached to the RecyclerView only after the scan completes, in the
        // handler.
        adapter.listener = this
    }

    /**
     * 申请权限
     */
    private fun getPermission(){
        // Runtime permissions start with API 23. Below that, the install-time grant applies and
        // scanning starts immediately.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                searchForLocalVideos()
            } else {
                // Request code 111 must match the check in onRequestPermissionsResult, which
                // starts the scan once the user grants access.
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), 111)
            }
        }else{
            searchForLocalVideos()
        }
    }

    /**
     * 扫描本地视频
     */
    private fun searchForLocalVideos(){
            // The media query runs off the main thread, and its result reaches the views only
            // through the handler.
            Thread{
                this.videoData = MediaUtils.getLocalVideos(this)
                val message = Message()
                message.what=GET_LOCAL_VIDEOS
                handler.sendMessage(message)
            }.start()
    }

    companion object {
        const val GET_LOCAL_VIDEOS = 100

        /**
         * 防止handler内部持有对象导致Activity泄露
         */
        private class WithoutLeakHandler(mActivity: LocalVideoSelectActivity) : Handler() {
            private val weakReference = WeakReference(mActivity)

            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                when (msg.what) {
                    GET_LOCAL_VIDEOS -> {
                        val activity = weakReference.get()
                        // The weak reference is null once the activity has been collected, in
                        // which case the message is dropped.
                        if (activity != null && activity.videoData != null) {
                            activity.adapter.setData(activity.videoData!!)
                            activity.rv_video.adapter = activity.adapter
                            activity.adapter.notifyDataSetChanged()
                        }
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Discards any pending scan message so it is not delivered after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first entry, the read permission, decides whether scanning starts. A denial
        // leaves the grid empty.
        if (requestCode == 111 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            searchForLocalVideos()
        }
    }

    override fun onVideoSelect(view: View, position: Int) {
        currentVideoTitle = videoData!![position].title
        val videoSize = videoData!![position].size
        // The size string is parsed as a byte count. For example, "209715200" is greater than
        // 104857600, so it is refused.
        if (java.lang.Long.parseLong(videoSize) > 100L * 1024 * 1024) {
            SnapToast.showToast(this, "视频超过100M，不支持发送...")
            // Clears the listener so that a previously accepted video cannot be sent after an
            // oversized one is tapped.
            choose_text.setOnClickListener(null)
        } else {
            // Assigned only for accepted videos, so the listener below always reads a path that
            // passed the size check.
            currentVideo = videoData!![position].path
            choose_text.setOnClickListener {

                //申请一个UUID
                val videoDir = UUID.randomUUID().toString()
                //获取视频存储路径
                val videoDirPath = FilePathConstant.getVideoPath() + videoDir
                //生成视频帧
                val screenCut = MyImageUtils.createBitmapFromVideoPath(currentVideo, 480, 360)
                //生成视频缩略图名称
                val imgName = "$videoDir.jpg"
                //保存视频缩略图
                MyImageUtils.saveBitmap(screenCut, videoDirPath, imgName)
                val intent = Intent()
                //视频路径
                intent.putExtra("video_uri", currentVideo)
                //视频所在目录
                intent.putExtra("video_dir", videoDirPath)
                //视频截图路径
                intent.putExtra("video_screenshot", videoDirPath + File.separator + imgName)
                // The caller reads video_uri, video_dir and video_screenshot from this RESULT_OK
                // intent.
                setResult(Activity.RESULT_OK, intent)
                Log.d("sendCurrentVideo", currentVideo!!)
                finish()
            }
        }
    }
}
