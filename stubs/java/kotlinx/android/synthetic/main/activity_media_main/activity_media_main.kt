// Stand-in for Kotlin Android Extensions: view properties of layout activity_media_main.
package kotlinx.android.synthetic.main.activity_media_main

import android.app.Activity
import android.view.View
import com.sxzm.bdzh.R

val Activity.btn_image_select: View get() = findViewById<View>(R.id.btn_image_select)!!
val Activity.btn_video_select: View get() = findViewById<View>(R.id.btn_video_select)!!
