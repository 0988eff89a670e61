// Stand-in for Kotlin Android Extensions: view properties of layout activity_video_select.
package kotlinx.android.synthetic.main.activity_video_select

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.neusoft.libuicustom.SnapTitleBar
import com.sxzm.bdzh.R

/**
 * Each access calls findViewById again, unlike Kotlin Android Extensions, which caches the views.
 */
val Activity.title_bar: SnapTitleBar get() = findViewById<SnapTitleBar>(R.id.title_bar)!!
val Activity.rv_video: RecyclerView get() = findViewById<RecyclerView>(R.id.rv_video)!!
val Activity.choose_text: View get() = findViewById<View>(R.id.choose_text)!!
